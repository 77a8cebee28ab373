/*
 * Extends WebView with a fixed set of settings and a JavaScript bridge. A caller constructs it,
 * optionally supplies clients through webViewClient and webChromeClient, sets a listener, then
 * calls init with an Activity. init applies the settings, registers a DefaultJsInterface under
 * INTERFACE_NAME, and installs the chosen clients, creating defaults when none were supplied.
 * Close requests from the page, and the default chrome client's progress and file-chooser events,
 * are forwarded to the single BtWebViewListener. The listener field is read when each event fires,
 * so setListener may be called before or after init.
 */
package com.jalsania.sdk.common.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsania.sdk.common.utils.webview.datatransfer.DefaultJsInterface;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;

/**
 * 等同于WebView
 * 加上通用的设置，使用时可不必考虑WebView的其它一些配置内容
 *
 */
@Deprecated
public class BtWebView extends WebView {

    /**
     * JavaScript global name under which init exposes the DefaultJsInterface, so page scripts
     * reach postMessage through this object.
     */
    public static final String INTERFACE_NAME = "nativeBridge";

    /**
     * Read only inside init; replacing it through webViewClient after init does not change the
     * installed client unless init runs again.
     */
    private volatile WebViewClient webViewClient;
    private volatile WebChromeClient webChromeClient;

    /**
     * May stay null, in which case close and progress events are dropped and onShowFileChooser
     * returns false.
     */
    private BtWebViewListener listener;

    public BtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BtWebView(Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from every constructor, so the white background is in place before init is called.
     */
    private void initView() {
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Objects added through addJavascriptInterface become visible to pages loaded afterwards, so
     * call this before loadUrl.
     */
    public void init(final Activity activity) {
        // 设置各种options
        setUpOptions();
        // 默认兼容jssdk的js接口
        final DefaultJsInterface jsInterface = new DefaultJsInterface(this, activity);
        // onReceiveMessage is ignored here; only the page's close request is passed on to
        // listener.
        jsInterface.setListener(new DefaultJsInterface.JsInterfaceListener() {
            @Override
            public void onReceiveMessage(String json) {
            }

            @Override
            public void onCloseWebView() {
                if (listener != null) {
                    listener.onCloseWebView();
                }
            }
        });
        addJavascriptInterface(jsInterface, INTERFACE_NAME);

        // A client passed to webViewClient before init wins; otherwise a plain WebViewClient is
        // installed, so links load inside this view.
        if (webViewClient == null) {
            webViewClient = new WebViewClient();
        }
        setWebViewClient(webViewClient);

        // When a custom chrome client was supplied, progress and file-chooser events go to it and
        // are not forwarded to listener.
        if (webChromeClient == null) {
            webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(final WebView view, int newProgress) {
                    // Progress is reported to the monitoring hook before the superclass and the
                    // listener see it.
                    WebViewInstrumentation.setProgressChanged(view, newProgress);
                    super.onProgressChanged(view, newProgress);
                    if (listener != null) {
                        listener.onProgressChange(newProgress, view);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    if (listener != null) {
                        // The listener's boolean is returned unchanged; with no listener, false
                        // reports the request as unhandled.
                        return listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    }
                    return false;
                }
            };
        }
        setWebChromeClient(webChromeClient);
    }

    /**
     * Called only from init, so these settings are applied each time init runs.
     */
    private void setUpOptions() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(true);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        // 暂时不将图片放大到合适屏幕
        getSettings().setUseWideViewPort(false);
        // 不缩放至屏幕的大小
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);

        // 允许内容访问
        getSettings().setAllowContentAccess(true);

        // 设置内容的编码
        getSettings().setDefaultTextEncodingName("UTF-8");

        // 允许访问文件
        getSettings().setAllowFileAccess(true);

        // 允许js开启window
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置网络图像是否显示
        getSettings().setBlockNetworkImage(false);

        // 自动加载图片
        getSettings().setLoadsImagesAutomatically(true);

        // HTML5允许媒体自动播放
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            // 混合内容和非安全内容都允许加载
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // File access stays on, but scripts in file URLs may not read other files or content from
        // other origins.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);

        // 允许网络访问
        getSettings().setBlockNetworkLoads(false);

        getSettings().setSupportMultipleWindows(false);
    }

    /**
     * setWebContentsDebuggingEnabled is static, so this flag affects every WebView in the process,
     * not just this one.
     */
    public void setDebug(boolean debug) {
        setWebContentsDebuggingEnabled(debug);
    }

    /**
     * Returns this for chaining; it takes effect only if called before init.
     */
    public BtWebView webViewClient(WebViewClient client) {
        webViewClient = client;
        return this;
    }

    public BtWebView webChromeClient(WebChromeClient client) {
        webChromeClient = client;
        return this;
    }

    public void setListener(BtWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Every URL load is reported to the monitoring hook before WebView starts it.
     */
    @Override
    public void loadUrl(String url) {
        WebViewInstrumentation.loadUrlInOverride(this, url);
        super.loadUrl(url);
    }

    /**
     * 用于设置需要监听的WebView的相关事件
     */
    public interface BtWebViewListener {

        /**
         * WebView加载进度发生变更时调用
         *
         * @param newProgress 加载的新进度
         * @param view        触发的view
         */
        void onProgressChange(int newProgress, WebView view);

        /**
         * WebView中js调用closeWebView时触发
         */
        void onCloseWebView();

        /**
         * Input标签中，上传文件会调用此方法
         *
         * @param webView 加载的view
         * @param filePathCallback 回调函数
         * @param fileChooserParams 参数列表
         * @return 是否处理了此方法
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);
    }
}
