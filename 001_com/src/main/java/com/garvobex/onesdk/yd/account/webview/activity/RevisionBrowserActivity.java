/*
 * Shows a web page in a bridge WebView with a title bar and a JavaScript object that the page can
 * call. jumpActivity passes the URL and title as Intent extras. onCreate fixes the orientation,
 * builds the views, loads the URL and then shows a loading dialog, which the chrome client
 * dismisses when progress reaches 100. The page's close call and the bar's action both end in
 * onCloseWebView. onDestroy removes the JavaScript interface under the name set in initJsBtObject,
 * then tears the WebView down.
 */
package com.garvobex.onesdk.yd.account.webview.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebChromeClient;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.WebViewUtil;
import com.garvobex.onesdk.frame.ui.BtWebViewBarLayout;
import com.garvobex.onesdk.yd.account.webview.entity.JsClientCallbackResult;
import com.garvobex.onesdk.yd.account.webview.js.JsBtObject;
import com.garvobex.onesdk.yd.account.webview.listener.JsBtObjectListener;
import com.garvobex.sdk.base.activity.BaseActivity;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

public class RevisionBrowserActivity extends BaseActivity {

    /**
     * The extra keys are this prefix with the suffix appended directly, with no separator between
     * them.
     */
    private static final String CLAZZ_NAME = "com.garvobex.onesdk.yd.account.webview.activity.RevisionBrowserActivity";

    public static final String INTENT_EXTRA_URL = CLAZZ_NAME + "intent_extra_url";

    public static final String INTENT_EXTRA_TITLE = CLAZZ_NAME + "intent_extra_title";

    private BridgeWebView webView;

    private FrameLayout webViewFl;

    private BtWebViewBarLayout barLayout;

    private SDKDialog loadingDialog;

    /**
     * This name is set in initJsBtObject, and the same value is used to add the interface in
     * initView and remove it in onDestroy.
     */
    private String jsInterfaceName;

    /**
     * The URL and title are stored as given, and the activity is started from the caller's
     * activity.
     */
    public static void jumpActivity(Activity activity, String url, String title) {
        Intent revisionBrowser = new Intent(activity, RevisionBrowserActivity.class);
        revisionBrowser.putExtra(INTENT_EXTRA_URL, url);
        revisionBrowser.putExtra(INTENT_EXTRA_TITLE, title);
        activity.startActivity(revisionBrowser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenMode = ScreenUtil.getInstance().getLauncherScreenOrientation(this);
        // Orientation is only requested when the launcher orientation differs and the window is
        // neither translucent nor floating, because the platform can reject orientation requests
        // from such windows.
        if (screenMode != getRequestedOrientation() && !ScreenUtil.isTranslucentOrFloating(this)) {
            setRequestedOrientation(screenMode);
        }
        // initView must run first, since showWebView uses the webView and loadingDialog it
        // creates.
        initView();
        showWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView stays null if onCreate failed before initView built it, so each lifecycle call
        // checks it.
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed first so it does not outlive the activity's window.
        hideLoadingDialog();
        if (null != webView) {
            webView.removeJavascriptInterface(jsInterfaceName);
            WebViewUtil.destroyWebView(webView, webViewFl);
        }
    }

    private void initView() {
        setContentView(ResourceUtil.getLayoutId(this, "activity_revision_browser"));

        loadingDialog = new SDKDialog(this);

        webViewFl = findViewById(ResourceUtil.getId(this, "revision_webview_fl"));

        // webViewClient and webChromeClient are field initializers, so they are already set when
        // onCreate reaches this builder.
        webView = new BridgeWebView.BridgeWebViewBuilder()
                .activity(this)
                .webViewClient(webViewClient)
                .webChromeClient(webChromeClient)
                .webSettings(new DefaultBridgeWebSettings() {

                    @Override
                    public BridgeWebSettings toSetting(android.webkit.WebView webView) {
                        // Base settings come from WebViewUtil, and the same settings object is
                        // returned to the builder.
                        WebViewUtil.setBaseWebSettings(RevisionBrowserActivity.this, webView);
                        return this;
                    }
                })
                .build();

        webViewFl.addView(webView);

        WebViewUtil.setBaseWebView(webView);

        JsBtObject jsBtObject = initJsBtObject();

        // This must follow initJsBtObject, because that call is what sets jsInterfaceName.
        webView.addJavascriptInterface(jsBtObject, jsInterfaceName);

        barLayout = findViewById(ResourceUtil.getId(this, "layout_revision_webview_bar"));
        barLayout.bindWebView(webView);
        barLayout.setTitle(getIntent().getStringExtra(RevisionBrowserActivity.INTENT_EXTRA_TITLE));
        // The bar's action and the page's close call share onCloseWebView.
        barLayout.setActionListener(this::onCloseWebView);
    }


    /**
     * Only close does anything here; every other listener callback is empty, so page calls that
     * reach them have no effect in this activity. The interface name is the object's simple class
     * name in lower case, so the page sees "jsbtobject".
     */
    private JsBtObject initJsBtObject() {
        JsBtObject jsBtObject = new JsBtObject(this, new JsBtObjectListener() {

            @Override
            public void showWebPage() {

            }

            @Override
            public void jsCall() {

            }

            @Override
            public void close() {
                onCloseWebView();
            }

            @Override
            public void reopen() {

            }

            @Override
            public void jsClientCallback(JsClientCallbackResult result) {

            }

            @Override
            public void onRealNameAuthentication(String result) {

            }

            @Override
            public void runJavascript(String javascript) {

            }

            @Override
            public void onGuestUpgradeAccount(String result) {

            }
        });
        jsInterfaceName = jsBtObject.getClass().getSimpleName().toLowerCase();
        return jsBtObject;
    }

    private final DefaultBridgeWebViewClient webViewClient = new DefaultBridgeWebViewClient() {

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            LogUtil.d("onFormResubmission" + view + ", dontResend=" + dontResend.toString() + ", resend=" + resend.toString());
            // Form data is always resent, without asking the user.
            resend.sendToTarget();
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, and the error is then logged.
            handler.cancel();
            super.onReceivedSslError(webView, handler, error);
            LogUtil.d("onReceivedSslError " + webView
                    + ", SslErrorHandler=" + handler.toString() + ", SslError=" + error.toString());
        }

    };


    private final DefaultBridgeWebChromeClient webChromeClient = new DefaultBridgeWebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            LogUtil.p("onProgressChanged " + webView + ", newProgress=" + newProgress);
            // Only full progress dismisses the dialog that showWebView opened and updates the bar
            // for the finished page.
            if (newProgress == 100) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                barLayout.setPageFinishedView(webView);
            }
        }
    };


    private void showLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.showDialog(getString(ResourceUtil.getStringId(RevisionBrowserActivity.this, "bt_loading_toast")));
        }
    }

    private void hideLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    private void showWebView() {
        // The URL comes only from the extra that jumpActivity sets.
        String url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        webView.loadUrl(url);
        LogUtil.p("showWebView " + url);
        showLoadingDialog();
    }


    private void onCloseWebView() {
        // Close can arrive from both the bar and the page, so this check makes sure finish runs
        // only once.
        if (isFinishing()) {
            return;
        }
        finish();
    }

}
