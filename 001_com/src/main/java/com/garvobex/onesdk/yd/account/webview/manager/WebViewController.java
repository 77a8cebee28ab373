/*
 * Singleton that lays one BtWebViewLayout over an activity's whole window. show builds the layout,
 * then on the main thread attaches it to the decor view and opens the page. When the layout
 * reports it has closed, handleViewHide tears down its WebView and detaches it. It then forgets
 * the layout if it is still the current one and passes the close on to the caller's listener.
 */
package com.garvobex.onesdk.yd.account.webview.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.webview.listener.WebViewListener;
import com.garvobex.onesdk.yd.account.webview.ui.BtWebViewLayout;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.KeyBoardUtil;

@Deprecated
public class WebViewController {

    private BtWebViewLayout  btWebViewLayout;

    private static volatile WebViewController instance;

    /**
     * Double-checked locking. The volatile field stops other threads from seeing a half-built
     * instance.
     */
    public static WebViewController getInstance() {
        if (instance == null) {
            synchronized (WebViewController.class) {
                if (instance == null) {
                    instance = new WebViewController();
                }
            }
        }
        return instance;
    }

    public BtWebViewLayout getBtWebViewLayout() {
        return btWebViewLayout;
    }

    private Activity activity;

    /**
     * 私有化原型。
     */
    private WebViewController() {
    }

    public void onResume(){
        if (btWebViewLayout !=null) {
            btWebViewLayout.onResume();
        }
    }
    public void onPause(){
        if (btWebViewLayout !=null) {
            btWebViewLayout.onPause();
        }
    }

    public void show(Activity activity, String currentRequestName, WebViewListener webViewListener) {
        // Kept for the attach in handleViewShow. Each call overwrites both this and btWebViewLayout;
        // both are cleared when that layout closes.
        this.activity = activity;
        // An empty request name ends the call here, and nothing is built or shown.
        boolean initWebViewSuccess = initWebView(activity, currentRequestName, webViewListener);
        if (initWebViewSuccess){
            showWebView(currentRequestName);
        }
    }

    private boolean initWebView(Activity activity, String currentRequestName, WebViewListener webViewListener) {
        if (TextUtils.isEmpty(currentRequestName)){
            LogUtil.e("webview url is empty");
            return false;
        }
        // The one-slot array lets the close callback reach the very layout it is handed to, which
        // a local variable cannot do before its constructor returns.
        final BtWebViewLayout[] layoutHolder = new BtWebViewLayout[1];
        layoutHolder[0] = new BtWebViewLayout(activity,
                () -> handleViewHide(activity, layoutHolder[0], webViewListener));
        btWebViewLayout = layoutHolder[0];
        return true;
    }

    private void showWebView(String currentRequestName){
        // The attach and load run later on the main thread and read the fields only then. If
        // another show call comes in between, that newer call decides which layout is used.
        ThreadProxy.getInstance().runOnMainThread(() -> handleViewShow(currentRequestName));
    }

    private void handleViewShow(String currentRequestName) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null){
            ((ViewGroup) activity.getWindow().getDecorView()).addView(btWebViewLayout);
        }
        // openWeb gets the raw request name, and BtWebViewLayout maps it to the full URL itself.
        btWebViewLayout.openWeb(currentRequestName);
        KeyBoardUtil.getInstance().init(btWebViewLayout.getSdkWebView());
    }

    private void handleViewHide(Activity activity, BtWebViewLayout btWebViewLayout, WebViewListener webViewListener) {
        WebView sdkWebView = btWebViewLayout.getSdkWebView();
        if (sdkWebView != null) {
            // The WebView gets a blank page, loses its children and history, and is detached
            // before destroy, since a WebView should leave the view tree before it is destroyed.
            sdkWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            sdkWebView.removeAllViews();
            sdkWebView.clearHistory();
            if (sdkWebView.getParent() != null){
                ((ViewGroup) sdkWebView.getParent()).removeView(sdkWebView);
            }
            sdkWebView.destroy();
        }
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null){
            ((ViewGroup)activity.getWindow().getDecorView()).removeView(btWebViewLayout);
        }
        // A layout can close after a newer show has replaced it. In that case its close must not
        // wipe the newer layout's references, so the fields are cleared only on a match.
        if (this.btWebViewLayout == btWebViewLayout) {
            this.btWebViewLayout = null;
            this.activity = null;
        }
        if (webViewListener != null) {
            webViewListener.onCloseView();
        }
    }

}
