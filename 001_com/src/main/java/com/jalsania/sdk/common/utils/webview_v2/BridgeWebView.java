/*
 * A WebView that holds the native side of a JavaScript bridge. init copies the builder's activity
 * and listeners, applies settings and clients with defaults where none are given, and registers a
 * BaseJavascriptInterface bound back to this view. Messages come in through handleMessage, move to
 * the main thread and are routed by action and target. Replies go back to the page through
 * callBackJs or callBackJsByLoadUrl, which build a script from WebViewV2Constant.JS_TEMPLATE. init
 * must run before a page uses the bridge, because the interface object is registered there.
 */
package com.jalsania.sdk.common.utils.webview_v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.WebViewV2Constant;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;

import java.util.Map;

/**
 * 带js桥的WebView
 * 通过BridgeWebViewBuilder创建，或在布局中声明后调用init(builder)
 * 页面消息的分发（在主线程）：
 * get getVersion 直接回调版本；call toast/openLink 由本类处理；call page/back/close 交给SubTargetListener；
 * 其余get/post/go/call 交给ActionListener
 */
public class BridgeWebView extends WebView {


    /**
     * Preferred context for opening external links; when it is null, openLink falls back to the
     * view's own context.
     */
    private Activity activity;
    private ActionListener actionListener;
    private SubTargetListener targetListener;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any builder field may be null: settings and clients get defaults, a missing interface gets
     * an anonymous one with no extension version, and a missing listener leaves its messages
     * unhandled.
     */
    public void init(BridgeWebViewBuilder builder) {
        this.activity = builder.activity;
        this.actionListener = builder.actionListener;
        this.targetListener = builder.targetListener;

        BridgeWebSettings webSettings = builder.webSettings != null ? builder.webSettings : DefaultBridgeWebSettings.create();
        webSettings.toSetting(this);

        setWebViewClient(builder.webViewClient != null ? builder.webViewClient : new DefaultBridgeWebViewClient());
        setWebChromeClient(builder.webChromeClient != null ? builder.webChromeClient : new DefaultBridgeWebChromeClient());

        BaseJavascriptInterface javascriptInterface = builder.javascriptInterface;
        if (javascriptInterface == null) {
            javascriptInterface = new BaseJavascriptInterface() {
                @Override
                protected String getExtendVersion() {
                    return null;
                }
            };
        }
        // The interface is bound before it is registered, so every message the page posts already
        // has this view to go to.
        javascriptInterface.bindWebView(this);
        addJavascriptInterface(javascriptInterface, WebViewV2Constant.JS_CALL_JAVA_NAME);
    }

    /**
     * 以evaluateJavascript回调页面方法 cb('json')
     */
    public void callBackJs(String cb, String json) {
        // Backslashes are doubled so they survive inside the script's string literal; e.g. C:\dir
        // becomes C:\\dir. A null json becomes the text "null".
        final String js = String.format(WebViewV2Constant.JS_TEMPLATE, cb, String.valueOf(json).replace("\\", "\\\\"));
        Log.d(WebViewV2Constant.TAG, "callBackJs js = " + js);
        // evaluateJavascript must run on the UI thread, so a call from any other thread is posted
        // there.
        ThreadUtils.runOnUiThread(() -> evaluateJavascript(js, null));
    }

    /**
     * 以loadUrl回调页面方法 cb('result')
     */
    public void callBackJsByLoadUrl(String cb, String result) {
        final String js = String.format(WebViewV2Constant.JS_TEMPLATE, cb, String.valueOf(result).replace("\\", "\\\\"));
        Log.d(WebViewV2Constant.TAG, "callBackJsByLoadUrl js = " + js);
        // Formats the script the same way as callBackJs but delivers it through loadUrl, which
        // returns no result to the caller.
        ThreadUtils.runOnUiThread(() -> loadUrl(js));
    }

    void handleMessage(final Map<String, Object> map, final String version) {
        // postMessage arrives on a WebView background thread, so routing and every listener call
        // are moved to the main thread.
        ThreadUtils.runOnUiThread(() -> dispatch(map, version));
    }

    private void dispatch(Map<String, Object> map, String version) {
        // A missing key gives null, which matches no constant, so a message without an action is
        // only logged; a JSON null value gives the text "null".
        String action = valueOf(map.get(WebViewV2Constant.KEY_ACTION));
        String target = valueOf(map.get(WebViewV2Constant.KEY_TARGET));
        String cb = valueOf(map.get(WebViewV2Constant.KEY_CB));
        if (WebViewV2Constant.ACTION_GET.equals(action)) {
            if (WebViewV2Constant.TARGET_GET_VERSION.equals(target)) {
                // Version requests are answered here even without an ActionListener, using the
                // string that postMessage computed, e.g. "v2".
                callBackJs(cb, version);
            } else if (actionListener != null) {
                actionListener.getAction(target, cb, map);
            }
        } else if (WebViewV2Constant.ACTION_POST.equals(action)) {
            // Without an ActionListener, get, post and go messages and any unhandled call are
            // dropped without a log.
            if (actionListener != null) {
                actionListener.postAction(target, cb, map);
            }
        } else if (WebViewV2Constant.ACTION_GO.equals(action)) {
            if (actionListener != null) {
                actionListener.goAction(target, cb, map);
            }
        } else if (WebViewV2Constant.ACTION_CALL.equals(action)) {
            dispatchCall(target, cb, map);
        } else {
            Log.d(WebViewV2Constant.TAG, "unknown action: " + action);
        }
    }

    private void dispatchCall(String target, String cb, Map<String, Object> map) {
        if (WebViewV2Constant.TARGET_TOAST.equals(target)) {
            // A missing content key gives null and shows nothing, but a JSON null gives the text
            // "null", which is shown.
            String content = valueOf(map.get("content"));
            if (!TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
            }
        } else if (WebViewV2Constant.TARGET_OPEN_LINK.equals(target)) {
            openLink(valueOf(map.get("url")));
        } else if (WebViewV2Constant.TARGET_PAGE.equals(target)) {
            if (targetListener != null) {
                // isBlack is true only for the text "true" in any letter case, e.g. a JSON true or
                // "TRUE"; anything else, including a missing key, gives false.
                targetListener.pageCall(Boolean.parseBoolean(valueOf(map.get("isBlack"))), valueOf(map.get("imgUrl")));
            }
        } else if (WebViewV2Constant.TARGET_BACK.equals(target)) {
            // 未被拦截时网页后退
            if (targetListener == null || !targetListener.interceptBack(valueOf(map.get("canGoBack")), map)) {
                // canGoBack is handed to the listener as text, e.g. "true". When nothing
                // intercepts, the page steps back only if its history allows; otherwise nothing
                // happens.
                if (canGoBack()) {
                    goBack();
                }
            }
        } else if (WebViewV2Constant.TARGET_CLOSE.equals(target)) {
            if (targetListener != null) {
                targetListener.closeWebView();
            }
        } else if (actionListener != null) {
            // Any other call target, such as one the page defines itself, goes to
            // ActionListener.callAction.
            actionListener.callAction(target, cb, map);
        }
    }

    private void openLink(String url) {
        // Only urls that start with the http or https constant are opened, and startsWith is
        // case-sensitive; empty urls and other schemes are logged and ignored.
        if (TextUtils.isEmpty(url) || !(url.startsWith(WebViewV2Constant.HTTP_SCHEME) || url.startsWith(WebViewV2Constant.HTTPS_SCHEME))) {
            Log.d(WebViewV2Constant.TAG, "openLink url error: " + url);
            return;
        }
        // An Activity context is used when known, because starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        Context context = activity != null ? activity : getContext();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.d(WebViewV2Constant.TAG, "openLink no activity for url: " + url);
        }
    }

    private static String valueOf(Object value) {
        // A missing key stays null rather than becoming the text "null", so toast and openLink can
        // tell it apart from a real value.
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Collects optional parts for init; build uses the activity as the view's context, so the
     * activity should be set before build.
     */
    public static class BridgeWebViewBuilder {
        private Activity activity;
        /**
         * Typed as the default client classes, so a custom client must extend them.
         */
        private DefaultBridgeWebViewClient webViewClient;
        private DefaultBridgeWebChromeClient webChromeClient;
        private BridgeWebSettings webSettings;
        private BaseJavascriptInterface javascriptInterface;
        private ActionListener actionListener;
        private SubTargetListener targetListener;

        public BridgeWebViewBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public BridgeWebViewBuilder webViewClient(DefaultBridgeWebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public BridgeWebViewBuilder webChromeClient(DefaultBridgeWebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public BridgeWebViewBuilder webSettings(BridgeWebSettings webSettings) {
            this.webSettings = webSettings;
            return this;
        }

        public BridgeWebViewBuilder javascriptInterface(BaseJavascriptInterface javascriptInterface) {
            this.javascriptInterface = javascriptInterface;
            return this;
        }

        public BridgeWebViewBuilder actionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public BridgeWebViewBuilder targetListener(SubTargetListener targetListener) {
            this.targetListener = targetListener;
            return this;
        }

        public BridgeWebView build() {
            BridgeWebView webView = new BridgeWebView(activity);
            // init runs right after construction, so a built view is ready before any page is
            // loaded.
            webView.init(this);
            return webView;
        }
    }
}
