/*
 * Singleton facade with one method. It forwards all four arguments unchanged to the library's
 * singleton, returns that drawable and keeps no state of its own.
 */
package com.garvobex.sdk.base.util;

import android.graphics.drawable.Drawable;

/**
 * 背景 drawable 工具，转交 com.jalsania.sdk.common.utils.BitmapCacheUtil
 */
public class BitmapCacheUtil {

    private static final BitmapCacheUtil instance = new BitmapCacheUtil();

    private BitmapCacheUtil() {
    }

    public static BitmapCacheUtil getInstance() {
        return instance;
    }

    /**
     * radius and strokeWidth are passed through as given, so their unit is whatever the library
     * expects.
     */
    public Drawable getStateListDrawableColor(int normalColor, int pressedColor, int radius, int strokeWidth) {
        return com.jalsania.sdk.common.utils.BitmapCacheUtil.getInstance()
                .getStateListDrawableColor(normalColor, pressedColor, radius, strokeWidth);
    }
}
