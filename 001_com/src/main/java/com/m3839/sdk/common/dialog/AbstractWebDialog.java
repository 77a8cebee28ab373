/*
 * A full-screen dialog that loads getUrl into a transparent WebView and exposes a JavaScript
 * bridge whose callbacks land on this class. initView finds the WebView, and initUI then applies
 * the shared settings, installs a chrome client and a page client that log console output and
 * errors, registers the bridge and loads the URL. onStart widens the window to match the parent,
 * and onDestroy clears the WebView data before the fragment is destroyed. The four bridge
 * callbacks are empty here, for subclasses to override.
 */
package com.m3839.sdk.common.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.LogMessageBuilder;
import com.m3839.sdk.common.js.JsInterface;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;

public abstract class AbstractWebDialog extends AbstractBlankDialog implements JsInterface.JsListener {
    public WebView webView;

    @Override
    public int getBackground() {
        // Color.TRANSPARENT is 0, so the base class skips setBackgroundResource and the layout
        // background stays in place.
        return Color.TRANSPARENT;
    }

    @Override
    public int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_abstract_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(R.id.common_dialog_web_webView);
    }

    @SuppressLint("JavascriptInterface")
    public void initUI() {
        super.initUI();
        // The settings, both clients and the bridge are installed before loadUrl at the end, so
        // the first page load already runs with them.
        WebUtils.setWebSettings(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The background drawable comes from the layout (android:background on the WebView).
        webView.getBackground().setAlpha(0);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewInstrumentation.setProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.i(TAG, "onConsoleMessage message = " + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.i(TAG, LogMessageBuilder.begin("onConsoleMessage consoleMessage = ").append(consoleMessage.message()).toString());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        this.webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewInstrumentation.webViewPageFinished(view, url);
                super.onPageFinished(view, url);
                LogUtils.i(TAG, "onPageFinished url:" + url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                WebViewInstrumentation.onReceivedError(view, request, error);
                // WebResourceError.getErrorCode and getDescription exist from API 23; older
                // versions fall back to toString.
                if (Build.VERSION.SDK_INT >= 23) {
                    String errorMsg = "网页加载失败";
                    if (error != null) {
                        errorMsg = error.getErrorCode() + "-" + error.getDescription();
                    }
                    LogUtils.i(TAG, LogMessageBuilder.begin("onReceivedError：request = ").append(request.getUrl())
                            .append(" - error").append(errorMsg).toString());
                } else {
                    String errorMsg = "网页加载失败";
                    if (error != null) {
                        errorMsg = error.toString();
                    }
                    LogUtils.i(TAG, LogMessageBuilder.begin("onReceivedError：error").append(errorMsg).toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                WebViewInstrumentation.onReceivedSslError(view, handler, error);
                // Any SSL error cancels the request, so pages with certificate problems do not
                // load.
                handler.cancel();
            }
        };
        WebView webView1 = this.webView;
        // A non-null WebView always takes the second branch, which passes the client to
        // WebViewInstrumentation.setsetWebViewClient instead of calling setWebViewClient directly.
        if (!(webView1 instanceof WebView)) {
            webView1.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient(webView1, webViewClient);
        }
        //addJavascriptInterface 用来添加本地代码到WebView的js中需要设置js可用
        JsInterface jsInterfaces = new JsInterface(getActivity(), this);
        // Page scripts reach the bridge as the global object HykbJsInterface.
        this.webView.addJavascriptInterface(jsInterfaces, "HykbJsInterface");
        String url = getUrl();
        LogUtils.i(TAG, "url:" + url);
        // getUrl is called during onCreateView, so subclasses must have their URL ready before the
        // dialog is shown.
        webView.loadUrl(url);
    }

    public abstract String getUrl();

    @Override
    public void setSystemUi() {
        // Unlike the base version, the layout-fullscreen and layout-hide-navigation flags are left
        // out, so content is not laid out behind the hidden bars.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Runs after the base onStart and replaces its getDialogWidth and getDialogHeight size
            // with match-parent in both directions.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy while the webView reference is still set.
        WebUtils.clearDataAndCache(webView);
        super.onDestroy();
    }

    @Override
    public void onRealNameCallback(int tag, String message) {

    }

    @Override
    public void onRealNameClose(int tag, String message) {

    }

    @Override
    public void onLoginCallback(String type, int state, String message) {

    }

    @Override
    public void onLoginClose() {

    }
}
