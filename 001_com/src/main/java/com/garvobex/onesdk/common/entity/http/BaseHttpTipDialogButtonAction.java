/*
 * Describes a dialog button's action, either close or webview, with a url. type is stored as
 * given; nothing here checks it against the two constants.
 */
package com.garvobex.onesdk.common.entity.http;

public class BaseHttpTipDialogButtonAction {
    public static final String TYPE_CLOSE = "close";
    public static final String TYPE_WEBVIEW = "webview";

    public String type; // TYPE_CLOSE 或 TYPE_WEBVIEW
    public String url;

    public BaseHttpTipDialogButtonAction(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
