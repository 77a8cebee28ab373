/*
 * Callbacks that BtWebViewClient forwards its WebViewClient events to, one method for each event
 * it overrides. Methods that return Boolean or WebResourceResponse may return null to make
 * BtWebViewClient use the default WebViewClient behaviour; void methods only observe.
 */
package com.garvobex.onesdk.frame.webview.listener;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewClientListener {


    Boolean shouldOverrideUrlLoading(WebView view, String url);

    Boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onLoadResource(WebView view, String url);

    /**
     * Called after BtWebViewClient has already sent resend, so implementations must not send
     * either message.
     */
    void onFormResubmission(WebView view, Message dontResend, Message resend);

    Boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

}
