package com.garvobex.sdk.base.util;

/**
 * 颜色工具类
 */
public class ColorUtils {

    /**
     * 按资源 id 取颜色，使用 ContextBaseUtil 的上下文
     */
    public static int getColor(int colorId) {
        return ContextBaseUtil.getInstance().getContext().getResources().getColor(colorId, null);
    }
}
