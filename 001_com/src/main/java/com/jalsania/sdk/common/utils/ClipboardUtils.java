/*
 * Copies a string onto the system clipboard as plain text, replacing the current primary clip.
 */
package com.jalsania.sdk.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * Puts plain text on the system clipboard.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
