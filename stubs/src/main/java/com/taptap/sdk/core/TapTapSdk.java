/* Stand-in for the TapTap SDK: init keeps the options it was given. */
package com.taptap.sdk.core;

import android.content.Context;

public final class TapTapSdk {

    private static TapTapSdkOptions options;

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
    }

    /** For tests: the options of the last init (null before). */
    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
