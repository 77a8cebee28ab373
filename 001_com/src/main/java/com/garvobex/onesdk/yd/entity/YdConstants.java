/*
 * Holds shared constants: a dialog text length limit and a cache name.
 */
package com.garvobex.onesdk.yd.entity;

public class YdConstants {

    public static final int DIALOG_TEXT_MAX_CHAR = 14;

    @Deprecated
    public static final String FILE_WEB_CACHE = "web_cache";
}
