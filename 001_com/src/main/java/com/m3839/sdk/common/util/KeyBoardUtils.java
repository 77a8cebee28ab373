/*
 * Hides the soft keyboard for the window the given EditText belongs to; nothing happens when the
 * input method service is unavailable.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    public static void hideInputKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 sets no HIDE_IMPLICIT_ONLY limit, so the keyboard is hidden however it was
            // shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
