/*
 * Handles messages whose action type is post; its handle method leaves both the message and the
 * WebView untouched.
 */
package com.jalsania.sdk.common.utils.webview.datatransfer;

import android.webkit.WebView;

import java.util.Map;

/**
 *
 * post动作的处理者
 *
 */

public class PostAction extends Action {

    public PostAction(ActionBuilder builder) {
        super(builder);
    }

    @Override
    public void handle(Map<String, Object> map, WebView view) {

    }
}
