/*
 * Receives page-load progress, from 0 to 100, forwarded by BtWebChromeClient.
 */
package com.garvobex.onesdk.frame.webview.listener;

import android.webkit.WebView;

public interface WebChromeClientListener {

    void onProgressChanged(WebView view, int newProgress);
}
