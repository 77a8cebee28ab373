/*
 * Callbacks for sub-target events: deciding whether a back press is intercepted, closing the web
 * view and handling page calls.
 */
package com.jalsania.sdk.common.utils.webview_v2.agreement;

import java.util.Map;

/**
 * SubTarget回调接口
 */
public interface SubTargetListener {

    boolean interceptBack(String canGoBack, Map<String, Object> params);

    void closeWebView();

    void pageCall(boolean isBlack, String imgUrl);
}
