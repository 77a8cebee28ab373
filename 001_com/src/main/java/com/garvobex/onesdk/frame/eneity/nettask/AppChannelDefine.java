/*
 * Used two ways: as the getAppChannelDefine request with only oneId set, and as the channel
 * settings that initChannel hands to BtSdkManager.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 应用渠道定义（/common/getAppChannelDefine）
 */
public class AppChannelDefine {
    public int oneId;
    public String appExt1;
    public String platformId;
    // 缓存更新间隔，单位：秒
    public int defineInterval;

    /**
     * Used for logging.
     */
    @Override
    public String toString() {
        return "AppChannelDefine{" +
                "oneId=" + oneId +
                ", appExt1='" + appExt1 + '\'' +
                ", platformId='" + platformId + '\'' +
                ", defineInterval=" + defineInterval +
                '}';
    }
}
