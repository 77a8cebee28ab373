package com.jalsania.sdk.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Makes drawables in code, for layouts built without resources.
 */
public class BitmapCacheUtil {

    private static volatile BitmapCacheUtil instance;

    private BitmapCacheUtil() {
    }

    public static BitmapCacheUtil getInstance() {
        if (instance == null) {
            synchronized (BitmapCacheUtil.class) {
                if (instance == null) {
                    instance = new BitmapCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A rounded rectangle filled with normalColor, and with pressedColor while pressed. A new
     * drawable is made on every call, since one drawable cannot serve several views.
     *
     * @param radius      corner radius in dp
     * @param strokeWidth width in dp of an outline in the fill colour; 0 for none
     */
    public Drawable getStateListDrawableColor(int normalColor, int pressedColor, int radius, int strokeWidth) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getRoundRect(pressedColor, radius, strokeWidth));
        drawable.addState(new int[]{}, getRoundRect(normalColor, radius, strokeWidth));
        return drawable;
    }

    private GradientDrawable getRoundRect(int color, int radius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(ConvertUtils.dp2px(radius));
        if (strokeWidth > 0) {
            drawable.setStroke(ConvertUtils.dp2px(strokeWidth), color);
        }
        return drawable;
    }
}
