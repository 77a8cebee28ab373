/*
 * Logs each WebView page event and forwards it to an optional WebViewClientListener; page-finished
 * and error events go to the openrum WebViewInstrumentation first. For methods that return a
 * value, the listener answers with a nullable object: a non-null answer wins, while null, or
 * having no listener, falls back to the default WebViewClient behaviour. Form resubmission is
 * always allowed, and SSL errors are handled only by the default implementation and never reach
 * the listener.
 */
package com.garvobex.onesdk.frame.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.webview.listener.WebViewClientListener;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;

public class BtWebViewClient extends WebViewClient {

    /**
     * Optional; every place that forwards an event checks it for null.
     */
    private final WebViewClientListener clientListener;

    public BtWebViewClient(WebViewClientListener webViewClientListener) {
        this.clientListener = webViewClientListener;
    }


    /**
     * This is the string-URL variant; the request-based overload below follows the same rule, and
     * the platform picks one of them by API level. Example: if the listener returns TRUE, the
     * WebView does not load the URL; if it returns null, super decides, which returns false, so
     * the WebView loads it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("shouldOverrideUrlLoading " + view + ", url = " + url);
        if (clientListener != null) {
            Boolean isOverride = clientListener.shouldOverrideUrlLoading(view, url);
            return isOverride != null ? isOverride : super.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtil.d("shouldOverrideUrlLoading " + view + ", WebResourceRequest = " + request.toString());
        if (clientListener != null) {
            Boolean isOverride = clientListener.shouldOverrideUrlLoading(view, request);
            return isOverride != null ? isOverride : super.shouldOverrideUrlLoading(view, request);
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * A non-null response from the listener is served to the page instead of a network load; null
     * keeps the default, which lets the WebView fetch the resource itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtil.d("shouldInterceptRequest " + view + ", WebResourceRequest = " + request.toString());

        if (clientListener != null) {
            WebResourceResponse element = clientListener.shouldInterceptRequest(view, request);
            return element != null ? element : super.shouldInterceptRequest(view, request);
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.d("onPageStarted " + view + ", url = " + url);
        if (clientListener != null) {
            clientListener.onPageStarted(view, url, favicon);
        }
    }

    /**
     * The instrumentation is notified before the log and the listener, so it records page
     * completion even when no listener is set.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewInstrumentation.webViewPageFinished(view, url);
        LogUtil.d("onPageFinished " + view + ", url = " + url);
        if (clientListener != null) {
            clientListener.onPageFinished(view, url);
        }
    }

    /**
     * This request-based error callback does not call super; the int-code overload below covers
     * the older callback form. Both send the error to the instrumentation, then to the log, then
     * to the listener.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebViewInstrumentation.onReceivedError(view, request, error);
        LogUtil.d("onReceivedError " + view + ", WebResourceRequest=" + request.toString() + ", WebResourceError=" + error.toString());

        if (clientListener != null) {
            clientListener.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.d("onReceivedError " + view + ", errorCode=" + errorCode + ", desc=" + description + ", url=" + failingUrl);

        if (clientListener != null) {
            clientListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Reports HTTP error responses (status 400 and above) for any resource, not only the main
     * page.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
        LogUtil.d("onReceivedHttpError " + view + ", WebResourceRequest=" + request.toString() + ", WebResourceResponse=" + errorResponse.toString());
        if (clientListener != null) {
            clientListener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        LogUtil.d("onLoadResource " + view + ", url=" + url);
        if (clientListener != null) {
            clientListener.onLoadResource(view, url);
        }

    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        LogUtil.d("onFormResubmission" + view + ", dontResend=" + dontResend.toString() + ", resend=" + resend.toString());
        // The resend message is sent before the listener runs, so the form is always posted again.
        // The listener gets both messages after this decision and must not send either one,
        // because a Message can be dispatched only once.
        resend.sendToTarget();
        if (clientListener != null) {
            clientListener.onFormResubmission(view, dontResend, resend);
        }

    }

    /**
     * Same nullable rule: TRUE leaves the key event to the host app instead of the WebView, and
     * null defers to the default.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        LogUtil.d("shouldOverrideKeyEvent " + view + ", event=" + event.toString());

        if (clientListener != null) {
            Boolean shouldOverriderKeyEvent = clientListener.shouldOverrideKeyEvent(view, event);
            return shouldOverriderKeyEvent != null ? shouldOverriderKeyEvent : super.shouldOverrideKeyEvent(view, event);
        }

        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * Unlike the other callbacks, this one never reaches the listener. The outcome is left
     * entirely to the default handler, and the log line is written after it.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebViewInstrumentation.onReceivedSslError(view, handler, error);
        // 默认实现会取消加载，不信任有证书错误的页面
        super.onReceivedSslError(view, handler, error);
        LogUtil.d("onReceivedSslError " + view + ", SslErrorHandler=" + handler.toString() + ", SslError=" + error.toString());
    }
}
