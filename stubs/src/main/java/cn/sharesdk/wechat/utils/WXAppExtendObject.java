/* Stand-in for MobTech ShareSDK (WeChat part): the app-extend payload of a WeChat message. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
