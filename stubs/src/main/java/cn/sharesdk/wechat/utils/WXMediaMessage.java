/* Stand-in for MobTech ShareSDK (WeChat part): a message WeChat hands to the app. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
