/*
 * Dialog description: title, body text and its buttons in list order.
 */
package com.garvobex.onesdk.common.entity.http;

import java.util.ArrayList;

public class BaseHttpTipDialog {
    public String title;
    public String content;
    public ArrayList<BaseHttpTipDialogButton> buttons;
}
