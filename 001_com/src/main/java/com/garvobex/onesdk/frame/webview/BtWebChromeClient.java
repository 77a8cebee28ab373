/*
 * Passes each page-load progress update to the openrum WebViewInstrumentation, then to the default
 * WebChromeClient handling and the log, and finally to an optional WebChromeClientListener.
 */
package com.garvobex.onesdk.frame.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.webview.listener.WebChromeClientListener;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;

public class BtWebChromeClient extends WebChromeClient {

    private final WebChromeClientListener chromeClientListener;

    public BtWebChromeClient(WebChromeClientListener webChromeClientListener) {
        this.chromeClientListener = webChromeClientListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebViewInstrumentation.setProgressChanged(view, newProgress);
        super.onProgressChanged(view, newProgress);
        LogUtil.p("onProgressChanged " + view + ", newProgress=" + newProgress);

        // The listener may be null; in that case progress is only reported and logged.
        if (chromeClientListener != null) {
            chromeClientListener.onProgressChanged(view, newProgress);
        }

    }
}
