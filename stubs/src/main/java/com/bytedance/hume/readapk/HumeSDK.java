/* Stand-in for Bytedance's Hume channel reader: reads no channel block from the APK, so the channel and extra are empty. */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getExtra(Context context) {
        return "";
    }
}
