/* Stand-in for the TapTap share SDK's service manager: the TapTap app id, null until a test sets one. */
package com.taptap.sdk.share.utils;

public class TapShareServiceManager {
    private static String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
