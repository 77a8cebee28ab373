package com.m3839.sdk.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * Whether the app's assets hold the config file of that name.
     */
    public static boolean hasConfig(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
