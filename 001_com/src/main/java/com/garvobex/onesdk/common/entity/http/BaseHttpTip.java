/*
 * A tip for the user: toast text plus an optional dialog description.
 */
package com.garvobex.onesdk.common.entity.http;

public class BaseHttpTip {
    public String toast;
    public BaseHttpTipDialog dialog;
}
