package com.garvobex.onesdk.common.constants;

/**
 * Only these two platform ids have names; any other platformId value has no constant here.
 */
public class SDKPlatformId {
    public static final int TIANTI_ANDROID = 2;
    public static final int BILIBILI = 25;
}
