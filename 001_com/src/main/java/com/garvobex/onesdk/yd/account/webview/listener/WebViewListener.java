/*
 * Single callback that tells the owner the web view has closed.
 */
package com.garvobex.onesdk.yd.account.webview.listener;

public interface WebViewListener {
    void onCloseView();
}
