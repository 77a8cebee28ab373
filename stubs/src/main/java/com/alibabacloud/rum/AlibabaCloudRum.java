/* Stand-in for Alibaba Cloud RUM: keeps the started configuration and the extra info it was given, collects nothing. */
package com.alibabacloud.rum;

import android.content.Context;

import java.util.Map;

public class AlibabaCloudRum {

    public enum Env { PROD, DAILY }

    /** The configuration start() was last called on, or null. */
    public static AlibabaCloudRum started;
    /** The map setExtraInfo() was last called with, or null. */
    public static Map<String, Object> extraInfo;

    public final String appId;
    public String configAddress;
    public String channelId;
    public Env environment;

    private AlibabaCloudRum(String appId) {
        this.appId = appId;
    }

    public static AlibabaCloudRum withAppID(String appId) {
        return new AlibabaCloudRum(appId);
    }

    public AlibabaCloudRum withConfigAddress(String configAddress) {
        this.configAddress = configAddress;
        return this;
    }

    public AlibabaCloudRum withChannelID(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public AlibabaCloudRum withEnvironment(Env environment) {
        this.environment = environment;
        return this;
    }

    public void start(Context context) {
        started = this;
    }

    public static void setExtraInfo(Map<String, Object> info) {
        extraInfo = info;
    }
}
