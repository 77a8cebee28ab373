/*
 * Looks up a named string-array resource and returns its entry for the given prompt type (TYPE_DEV
 * or TYPE_USER). It falls back to the "undefined_error" string when the array is missing or has
 * fewer than four entries.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

import com.garvobex.sdk.base.util.ResourceUtil;

public class PromptMsgUtil {

    public static final int TYPE_DEV = 1;
    public static final int TYPE_USER = 3;

    public static String getPromptMsg(Context context, String key, int type) {
        String[] msg = ResourceUtil.findStringArrayByName(context, key);
        if (msg != null && msg.length > TYPE_USER) {
            return msg[type];
        }
        return context.getString(ResourceUtil.getStringId(context, "undefined_error"));
    }
}
