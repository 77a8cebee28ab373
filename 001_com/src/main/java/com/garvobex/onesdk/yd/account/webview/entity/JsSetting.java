/*
 * Holds the setting name and type code that a page sends as JSON to getSetting or
 * getSingerSetting, with a toString that labels the type for logs.
 */
package com.garvobex.onesdk.yd.account.webview.entity;

/**
 * description：getSetting方法的参数
 */
public class JsSetting {

    /**
     * Any type outside these three codes makes the lookups return an empty JSON object.
     */
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_STRING = 3;

    public String name;
    public int type;// 1布尔，2整型，3字符串

    /**
     * Codes other than the three constants fall back to the "unknown" label.
     */
    private String getType2Str() {
        switch (type) {
            case TYPE_BOOLEAN:
                return "布尔型";
            case TYPE_INT:
                return "整型";
            case TYPE_STRING:
                return "字符串";
        }
        return "未知";
    }

    @Override
    public String toString() {
        return "get JsSetting name=" + name + ", type=" + getType2Str();
    }

}
