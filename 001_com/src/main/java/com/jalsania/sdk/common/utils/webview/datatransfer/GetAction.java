/*
 * Answers get messages: for the target getVersion, it sends the interface version string, v1 from
 * DefaultJsInterface, to the page's callback; other targets get no reply.
 */
package com.jalsania.sdk.common.utils.webview.datatransfer;

import android.webkit.WebView;

import java.util.Map;

/**
 *
 * get动作的处理者
 *
 */

public class GetAction extends Action {

    public GetAction(ActionBuilder builder) {
        super(builder);
    }

    @Override
    public void handle(Map<String, Object> map, final WebView view) {
        String target = getTarget();
        if ("getVersion".equalsIgnoreCase(target)) {
            callBackJs(view, getJsSDKVersion());
        }
    }
}
