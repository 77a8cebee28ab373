/* Stand-in for the TapTap SDK share service: no share service runs, so there is no app id. */
package com.taptap.sdk.share.utils;

public final class TapShareServiceManager {

    private TapShareServiceManager() {
    }

    public static String getAppId() {
        return null;
    }
}
