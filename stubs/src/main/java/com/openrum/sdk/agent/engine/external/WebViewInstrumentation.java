/* Stand-in for the APM agent's WebView shim: sets the client it is handed; the trace calls do nothing
   (the callers load URLs and handle SSL errors themselves). */
package com.openrum.sdk.agent.engine.external;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewInstrumentation {

    public static void setsetWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /** Called from an overridden loadUrl just before its super.loadUrl, so it must not load. */
    public static void loadUrlInOverride(WebView webView, String url) {
    }

    public static void setProgressChanged(WebView view, int newProgress) {
    }

    public static void webViewPageFinished(WebView view, String url) {
    }

    public static void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public static void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public static void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public static void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }
}
