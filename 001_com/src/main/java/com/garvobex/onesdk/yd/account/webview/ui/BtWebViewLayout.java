/*
 * Full-size frame that shows a spinner panel over a hidden WebView until the page is ready, then
 * swaps the two. openWeb loads the mapped URL and starts a 15 s timer; onPageFinished cancels that
 * timer and reveals the page 300 ms later. A failure on any URL outside the whitelist, or the
 * timer firing, calls hostChange and closes. The page talks back through a JsBtObject registered
 * as a JavaScript interface, whose listener calls jsCall, close, runJavascript and the rest here.
 * close stops the timers, destroys the WebView and notifies the WebViewListener, which makes each
 * layout single-use.
 */
package com.garvobex.onesdk.yd.account.webview.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.common.utils.WebViewUtil;
import com.garvobex.onesdk.frame.webview.BtWebViewClient;
import com.garvobex.onesdk.frame.webview.listener.WebViewClientListener;
import com.garvobex.onesdk.track.util.TrackUrlUtil;
import com.garvobex.onesdk.yd.account.onekeylogin.OneKeyLoginController;
import com.garvobex.onesdk.yd.account.webview.entity.JsClientCallbackResult;
import com.garvobex.onesdk.yd.account.webview.js.JsBtObject;
import com.garvobex.onesdk.yd.account.webview.listener.JsBtObjectListener;
import com.garvobex.onesdk.yd.account.webview.listener.WebViewListener;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.BitmapCacheUtil;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Deprecated
public class BtWebViewLayout extends FrameLayout {
    private final boolean isLogFlag;
    private WebView sdkWebView;
    private String currentRequestName;
    /**
     * The URL actually loaded, after HostUtil mapping. It rides on the timeout message and is
     * cleared at the end of close.
     */
    private String currentUrl;
    /**
     * Set only by jsCall. Once it is true, showLoading no longer brings the spinner back.
     */
    private boolean isWebLoading;
    /**
     * True from openWeb until close.
     */
    private boolean isShowing;

    /**
     * Latches the first failure so that only one toast and one handlePageError happen. openWeb
     * clears it only when no timeout is pending.
     */
    private boolean isWebError;
    /**
     * Set by jsCall. The pre-6.0 check in onPageFinished treats it still being false after 3 s as
     * a failed page.
     */
    private boolean isJSCallGetUserInfo;

    /**
     * A single Timer for the page timeout. Once close cancels it, it accepts no new tasks.
     */
    private Timer timer;
    private TimerTask timerTask;

    private LinearLayout processContentLinearLayout;
    /**
     * Bound to the constructing thread's Looper, so the timer thread posts the timeout here and
     * view work stays on that thread. close nulls it so that a late timer run sends nothing.
     */
    private Handler handler;
    /**
     * The same object as this, so the anonymous listeners can name the layout.
     */
    private final BtWebViewLayout instance;
    private WebViewListener webViewListener;
    /**
     * Single thread that runs the pre-6.0 JS check. Only the listener constructor creates it.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Created lazily by runJavascript and reused afterwards.
     */
    private SDKDialog loadingSDKDialog;
    private Activity activity;

    private static final String JSCALL_ERROR_MSG = "当前页面js功能无法启用。";
    /**
     * Error code for the missing JS callback. onReceivedError swaps in JSCALL_ERROR_MSG as the
     * logged description when it sees this code.
     */
    private static final int JSCALL_ERROR = 601;
    // 网页超时时间(毫秒)
    private static final int WEB_TIME_OUT = 15000;
    // 网页超时消息
    private static final int MSG_WEB_TIME_OUT = 1;
    //使用web端迭代需要绑定js，js没有正常绑定，且超过3s没有js回调，则执行error逻辑。
    private static final int JSCALL_TIMEOUT = 3;

    /**
     * Builds the views at once, so it must run on a thread with a Looper, or the requireNonNull in
     * initWebView throws.
     */
    public BtWebViewLayout(Activity context, WebViewListener webViewListener) {
        super(context);
        instance = this;
        this.activity = context;
        this.webViewListener = webViewListener;
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        isLogFlag = DebugUtil.getInstance().isLogFlag();
        initView();
    }

    /**
     * Leaves webViewListener and the scheduler null. close then notifies no one, and
     * onPageFinished skips the pre-6.0 check.
     */
    public BtWebViewLayout(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        isLogFlag = DebugUtil.getInstance().isLogFlag();
        instance = this;
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        timer = new Timer();
        // The spinner panel is added before the WebView, so the WebView draws above it once it is
        // visible.
        initProcessView();
        initWebView();
    }

    private JsBtObject initJsInterface(){
        // Bridge calls forward to this layout. A reopen request from the page also ends in
        // close().
        return new JsBtObject(activity, new JsBtObjectListener() {
            @Override
            public void jsCall() {
                instance.jsCall();
            }

            @Override
            public void close() {
                instance.close();
            }

            @Override
            public void showWebPage() {
                instance.showWebPage();
            }

            @Override
            public void reopen() {
                instance.close();
            }

            @Override
            public void runJavascript(String url) {
                instance.runJavascript(url);
            }

            @Override
            public void jsClientCallback(JsClientCallbackResult clientCallbackResult) {
                instance.jsClientCallback(clientCallbackResult);
            }

            @Override
            public void onGuestUpgradeAccount(String loginCallback) {

            }

            @Override
            public void onRealNameAuthentication(String loginCallback) {

            }


        });
    }

    private BtWebViewClient initWebViewClient(){
        return new BtWebViewClient(new WebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // After a failure the layout is already closing, so no spinner is shown.
                if (isWebError){
                    return;
                }
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page ends the 15 s timeout. Errors after this point can still close
                // the page through onReceivedError.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                if (isWebError){
                    return;
                }
                // Below API 23 (Android 6.0), a page whose script has not called jsCall within 3 s
                // is treated as failed with JSCALL_ERROR.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LogUtil.d("针对6.0以下的无法捕获web部分错误码而启动计时器");
                    if (mScheduledExecutorService != null) {
                        mScheduledExecutorService.schedule(() -> {
                            if (!isJSCallGetUserInfo) {
                                LogUtil.d("mScheduledExecutorService listener onReceivedError");
                                instance.onReceivedError(view, JSCALL_ERROR, url);
                            }
                        }, JSCALL_TIMEOUT, TimeUnit.SECONDS);
                    }
                }
                showWebPage();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return null;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // Every resource error on this path is reported with the same fixed code, -20, not
                // with the error's own code.
                instance.onReceivedError(view, -20, request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                instance.onReceivedError(view, errorCode, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                // HTTP status codes arrive as error codes. For example, a 404 on any subresource
                // outside the whitelist closes the whole page.
                instance.onReceivedError(view, errorResponse.getStatusCode(), request.getUrl().toString());
            }

            @Override
            public Boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return null;
            }

            @Override
            public Boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return null;
            }

            @Override
            public Boolean shouldOverrideUrlLoading(WebView view, String url) {
                return null;
            }

            @Override
            public void onFormResubmission(WebView webView, Message dontResend, Message resend){
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
    }

    /**
     * 顶级域名白名单
     *
     * @param link 域名链接
     * @return boolean
     */
    private boolean isInWhiteList(String link) {
        // Matching is plain text: startsWith for the tracking URL and contains for every other
        // entry.
        return link.startsWith(TrackUrlUtil.getUrl())
                || link.contains("jslog.sdk-host.example")
                || link.contains("static.sdk-host.example/yducaccount/wap/images/favicon.png")
                || link.contains("static.sdk-host.example/yducaccount/wap/lib/btdc.js?v=1.0.6")
                || link.contains("static.sdk-host.example/yducaccount/wap/html/protocol.html")
                || link.contains("static.sdk-host.example/yducaccount/wap/html/privacy.html")
                || link.contains("static.sdk-host.example/yducaccount/wap/html/css/index.css")
                || link.contains("static.sdk-host.example/yducaccount/wap/html/js/BTNativeBridge.js")
                || link.contains("static.sdk-host.example/yducaccount/wap/html/js/zepto.min.js")
                || link.contains("static.sdk-host.example/yducaccount/wap/html/js/index.js")
                || link.contains("static.sdk-host.example/yducaccount/wap/html/img/back.jpg");
    }

    private void onReceivedError(WebView view, int errorCode, String failingUrl) {
        // A failure on a listed URL is ignored completely: no toast and no close.
        if (isInWhiteList(failingUrl)) {
            return;
        }

        // Only the first failure acts; every later one returns here.
        if (isWebError){
            return;
        }
        isWebError = true;
        String toastMessage = activity.getString(ResourceUtil.getStringId(activity,"network_broken_toast"));
        String description = toastMessage;
        // description only feeds the log. The toast always shows the network message.
        if (errorCode == JSCALL_ERROR) {
            description = JSCALL_ERROR_MSG;
        }
        LogUtil.p("onReceivedError" + " errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
        ToastUtil.showMessageForShort(toastMessage);
        handlePageError();
    }

    public void openWeb(String webUrl) {
        isShowing = true;
        // The raw name passed in is kept as currentRequestName, and the URL HostUtil builds from
        // it is what gets loaded and sent with the timeout.
        String requestName = HostUtil.getInstance().getYdAccountUrl(webUrl);
        currentUrl = requestName;
        currentRequestName = webUrl;

        sdkWebView.loadUrl(requestName);
        // A timeout that is already pending is kept, not restarted, and isWebError is reset only
        // when a new timeout starts.
        if (timerTask == null) {
            isWebError = false;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts a message and leaves the view
                    // work to the handler.
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_WEB_TIME_OUT);
                        if (message != null) {
                            message.obj = currentUrl;
                        }
                        AsynchronousInstrumentation.sendMessage(handler, message);
                    }
                }
            };
            // Fires once after 15000 ms unless onPageFinished or close cancels it first.
            timer.schedule(timerTask, WEB_TIME_OUT);
        }
    }

    public int goback() {
        // Returns 200 after stepping back in history, or 0 when there is no earlier page.
        if (sdkWebView.canGoBack()) {
            sdkWebView.goBack();
            return 200;
        } else {
            return 0;
        }
    }

    public void onPause() {
        if (sdkWebView != null) {
            sdkWebView.onPause();
        }
    }

    public void onResume() {
        if (sdkWebView != null) {
            sdkWebView.onResume();
        }
    }

    public void close() {
        LogUtil.d("webview close");
        isShowing = false;
		// Dropping the handler stops a timer run that is already under way from posting.
		handler = null;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // After cancel the Timer rejects schedule, so openWeb cannot be called again on a closed
        // layout.
        timer.cancel();
        setOnClickListener(null);
        // Teardown and the listener call run on the main thread, and the listener sees the WebView
        // already destroyed.
        ThreadProxy.getInstance().runOnMainThread(()->{
            OneKeyLoginController.getInstance().dismissOneKeyLoginDialog();
            if (mScheduledExecutorService != null) {
                // shutdownNow drops a pending pre-6.0 check, so that check cannot report an error
                // after close.
                mScheduledExecutorService.shutdownNow();
            }
            mScheduledExecutorService = null;
            if (sdkWebView != null) {
                // This name must match the one used in initWebView, which is the lowercased simple
                // class name.
                sdkWebView.removeJavascriptInterface(JsBtObject.class.getSimpleName().toLowerCase());
                WebViewUtil.destroyWebView(sdkWebView);
            }
            if (webViewListener != null) {
                // Called after teardown. When WebViewController built the layout, this runs
                // handleViewHide, which detaches the layout.
                webViewListener.onCloseView();
            }
            currentUrl = null;
        });

    }

    /**
     * 页面出错时切换host并关闭页面
     */
    public void handlePageError() {
        OkHttpUtil.getInstance().hostChange();
        close();
    }

    public void showLoading() {
        // Once the page has called jsCall, later page starts leave the page visible.
        if (isWebLoading) {
            return;
        }
        processContentLinearLayout.setVisibility(View.VISIBLE);
        sdkWebView.setVisibility(GONE);
    }

    public void showWebPage() {
        // The no-argument Handler binds to the calling thread's Looper, so every caller needs one.
        // The page replaces the spinner 300 ms after the call.
        new Handler().postDelayed(()-> {
            processContentLinearLayout.setVisibility(GONE);
            sdkWebView.setVisibility(VISIBLE);
        }, 300);
    }

    private void jsCall() {
        isWebLoading = true;
        isJSCallGetUserInfo = true;
    }

    private void initProcessView() {
        // A 25 dp spinner with 30 dp of padding around it, placed at wrap-content size in the
        // centre of the layout.
        int padding = ConvertUtils.dp2px(30.0F);
        processContentLinearLayout = new LinearLayout(getContext());
        processContentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        processContentLinearLayout.setGravity(Gravity.CENTER);
        processContentLinearLayout.setPadding(padding, padding, padding, padding);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        LogUtil.d("currentapiVersion = " + currentapiVersion);
        Drawable drawable = BitmapCacheUtil.getInstance().getStateListDrawableColor(0x77333333, 0x77333333, 7, 0);
        processContentLinearLayout.setBackground(drawable);

        ProgressBar progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams progressBarlayoutParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(25.0F), ConvertUtils.dp2px(25.0F));
        processContentLinearLayout.addView(progressBar, progressBarlayoutParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(processContentLinearLayout, layoutParams);
    }

    private void initWebView(){
        sdkWebView = new WebView(activity);
        WebViewUtil.setBaseWebView(sdkWebView);
        WebViewUtil.setBaseWebSettings(activity,sdkWebView);
        WebViewInstrumentation.setsetWebViewClient(sdkWebView, initWebViewClient());
        JsBtObject jsBtObject = initJsInterface();
        // js事件执行回调
        sdkWebView.addJavascriptInterface(jsBtObject, jsBtObject.getClass().getSimpleName().toLowerCase());
        addView(sdkWebView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays hidden until showWebPage, and the spinner shows in the meantime.
        sdkWebView.setVisibility(View.GONE);
        // requireNonNull fails fast when the layout is built on a thread without a Looper.
        handler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
            @Override
            public void handleMessage(Message msg) {
                AsynchronousInstrumentation.handlerMessageBegin(this, msg);
                super.handleMessage(msg);
                // On timeout, loading stops and handlePageError closes the page without a toast.
                // isWebError is set afterwards so that late page callbacks are ignored.
                if (msg.what == MSG_WEB_TIME_OUT) {
                    sdkWebView.stopLoading();
                    handlePageError();
                    isWebError = true;
                    timerTask = null;
                }
                AsynchronousInstrumentation.handlerMessageEnd();
            }
        };
        // Setting any click listener makes the layout clickable, so taps on the overlay are
        // consumed and do not reach the views beneath. The body only reports the click to
        // instrumentation.
        setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, BtWebViewLayout.class);
            MethodInfo.onClickEventEnd();
        });
    }

    public WebView getSdkWebView() {
        return sdkWebView;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void runJavascript(String url) {
        LogUtil.p(url);
        // Runs on the main thread whatever thread the caller is on.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            if (loadingSDKDialog == null) {
                loadingSDKDialog = new SDKDialog(activity);
            }
            // The dialog stays up only while this block runs, because evaluateJavascript returns
            // before the script's result arrives.
            loadingSDKDialog.showDialog("");
            try {
                // Clears the WebView's cache, disk files included, before each script.
                sdkWebView.clearCache(true);
                sdkWebView.evaluateJavascript(url, value -> {
                    LogUtil.d("runJavascript onReceiveValue = " + value);
                });
            } catch (Exception e) {
                // A failure is logged and swallowed, and the dialog is still dismissed below.
                LogUtil.w("runJavascript exception", e);
            }
            if (loadingSDKDialog.isShowing()) {
                loadingSDKDialog.dismiss();
            }
        });
    }

    public void jsClientCallback(JsClientCallbackResult clientCallbackResult) {
        StringBuilder sb = new StringBuilder();
        // Produces javascript:clientCallback('<json>'). In script, "javascript:" reads as a
        // statement label, so the call still runs. Backslashes are doubled so the string literal
        // turns them back into the JSON's own escapes: for example, \n in the JSON is written as
        // \\n and the page receives \n.
        sb.append("javascript:clientCallback('")
                .append(GsonInstrumentation.toJson(new Gson(), clientCallbackResult).replace("\\", "\\\\"))
                .append("')");
        runJavascript(sb.toString());
    }
}
