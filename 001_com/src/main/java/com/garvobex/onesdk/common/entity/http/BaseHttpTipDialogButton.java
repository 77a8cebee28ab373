/*
 * One dialog button, pairing its label text with an action description.
 */
package com.garvobex.onesdk.common.entity.http;

public class BaseHttpTipDialogButton {
    public String text;
    public BaseHttpTipDialogButtonAction action;

    public BaseHttpTipDialogButton(String text, BaseHttpTipDialogButtonAction action) {
        this.text = text;
        this.action = action;
    }
}
