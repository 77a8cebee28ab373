/* Stand-in for Huawei AGConnect: initialize only keeps the options it was given; nothing connects. */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {

    /** The options of the last initialize call, or null. */
    public static AGConnectOptionsBuilder initializedWith;

    public static void initialize(Context context, AGConnectOptionsBuilder builder) {
        initializedWith = builder;
    }
}
