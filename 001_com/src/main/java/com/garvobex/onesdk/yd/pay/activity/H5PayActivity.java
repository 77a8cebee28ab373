/*
 * Shows a web payment page in a sized BridgeWebView and reports one PayResult to BtSdkManager
 * before closing. onCreate sets the orientation, sizes the root layout, builds the WebView with
 * custom clients and listeners, shows a loading dialog and loads the URL from HostUtil. The page
 * becomes visible only at full progress when no main-frame error has been seen. The 15 s load
 * timer, main-frame errors, JS postAction calls and the confirmed cancel dialog all end in
 * finishSelf. Http links go through the Alipay PayTask interceptor, which sends its result back to
 * the page through postMessage.
 */
package com.garvobex.onesdk.yd.pay.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.jalsania.sdk.common.utils.DeviceUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebChromeClient;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.GetActionResultListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;
import com.garvobex.onesdk.common.entity.webview.SDKCallJsData;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.MultiInvokeHandler;
import com.garvobex.onesdk.common.utils.PromptMsgUtil;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.pay.eneity.H5PayResult;
import com.garvobex.onesdk.yd.pay.model.PayResult;
import com.garvobex.sdk.base.activity.BaseActivity;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;

import java.util.Map;

public class H5PayActivity extends BaseActivity {
    public static final String JS_METHOD_PAY_RESULT = "postMessage";
    /**
     * Because this field is static it outlives any single activity. finishSelf resets it to null,
     * and after that the page's getAction requests get no reply.
     */
    private static volatile GetActionResultListener getActionResultListener;

    private boolean isLandscape;
    private FrameLayout rootLayout;
    private BridgeWebView webView;
    private DefaultBridgeWebViewClient webViewClient;
    private DefaultBridgeWebChromeClient webChromeClient;
    private ActionListener actionListener;
    private SubTargetListener targetListener;
    /**
     * Cleared in onPageStarted and set in onPageFinished; the timer's onFinish reads it to decide
     * whether the load timed out.
     */
    private volatile boolean pageLoaded = false;
    private SDKDialog loadingDialog;

    /**
     * onConfigurationChanged passes callback to this handler instead of calling adjustViewSize
     * itself.
     */
    private final MultiInvokeHandler invokeHandler = new MultiInvokeHandler(800L);
    private volatile boolean isPaused;
    /**
     * Nothing clears this flag, so after one counted main-frame error the WebView stays hidden
     * even if a later load reaches 100%.
     */
    private volatile boolean isWebError = false;
    private volatile CountDownTimer loadTimer;
    /**
     * In milliseconds: 15 * 1000 = 15000, the length of the load timer that every onPageStarted
     * restarts.
     */
    public static final int TIME_OUT = 15 * 1000;

    /**
     * Skips the resize while the activity is finishing or paused, because adjustViewSize reads
     * screen metrics and rewrites rootLayout's params.
     */
    private final MultiInvokeHandler.InvokeCallback callback = new MultiInvokeHandler.InvokeCallback() {
        @Override
        public void onInvoke() {
            if (isFinishing() || isPaused) {
                LogUtil.p("H5PayActivity finishing / isPaused, return adjustViewSize");
                return;
            }
            adjustViewSize();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before initView calls setContentView. The isLandscape value
        // recorded here also picks the size ratios in adjustViewSize.
        initOrientation();
        initData();
        initView();
    }

    private void initView() {
        loadingDialog = new SDKDialog(this);
        loadingDialog.setCanceledOnTouchOutside(true);
        NotchCompatUtil.immersiveDisplayCutout(getWindow());
        ScreenUtil.getInstance().hideNavigationBar(getWindow());
        setContentView(ResourceUtil.getLayoutId(this, "activity_revision_pay_h5"));
        rootLayout = findViewById(ResourceUtil.getId(this, "pay_h5_root_layout"));

        // Sizing runs once here; later resizes come only through onConfigurationChanged.
        adjustViewSize();

        webViewClient = new DefaultBridgeWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return myShouldOverriderUrl(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                return myShouldOverriderUrl(view, url.toString());
            }

            private boolean myShouldOverriderUrl(WebView view, String url) {
                // Any URL starting with http, which includes https, is offered to the payment SDK.
                // Every URL returns true, so the WebView loads nothing by itself, and navigation
                // happens only through the explicit loadUrl calls.
                if (url.startsWith("http") || url.startsWith("https")) {
                    final PayTask task = new PayTask(H5PayActivity.this);
                    // payInterceptorWithUrl returns whether the SDK took over the URL; if it did,
                    // the outcome arrives later in onPayResult.
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            LogUtil.p("onPayResult code = " + result.getResultCode() + ", url = " + result.getReturnUrl());
                            // The SDK result is wrapped under the type payResult, serialized with
                            // Gson and posted to the page through postMessage. A non-empty
                            // returnUrl is then loaded through runOnUiThread, since WebView calls
                            // belong on the UI thread.
                            H5PayResult resultData = new H5PayResult<>(22, result);
                            SDKCallJsData callJsData = new SDKCallJsData<>("payResult", resultData);
                            String json = new Gson().toJson(callJsData);
                            webView.callBackJs(JS_METHOD_PAY_RESULT, json);
                            final String returnUrl = result.getReturnUrl();
                            if (!TextUtils.isEmpty(returnUrl)) {
                                H5PayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(returnUrl);
                                    }
                                });
                            }
                        }
                    });
                    if (!isIntercepted) {
                        //链接没有拦截就继续加载
                        view.loadUrl(url);
                    } else {
                        LogUtil.p("拦截成功，url = " + url);
                    }
                    return true;
                } else {
                    return true;
                }
            }

            //开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.p("onPageStarted");
                // Each new page load resets pageLoaded and restarts the 15 s timer, so every page
                // in a redirect chain gets its own timeout.
                pageLoaded = false;
                startLoadTimer();
            }

            //页面结束加载
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.p("onPageFinished");
                pageLoaded = true;
                // Stopping the timer here means a page that finishes within 15000 ms never reaches
                // errorFinish through the timeout.
                cancelLoadTimer();
            }

            //页面加载错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only this API 23 overload calls doReceivedError; the older overload just calls
                // super.
                super.onReceivedError(view, request, error);
                doReceivedError(view, request, error);
            }

            private void doReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only API 23+ main-frame errors with a description count, and ERR_BLOCKED_BY_ORB is ignored.
                // Any other error sets isWebError, which keeps onProgressChanged from revealing
                // the page, then finishes after 1 s.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request != null && request.isForMainFrame()
                        && error != null && error.getDescription() != null) {
                    if (error.getDescription().toString().contains("ERR_BLOCKED_BY_ORB") == false) {
                        isWebError = true;
                        // Finishing is delayed by 1000 ms and then rechecks isFinishing and
                        // isDestroyed, because the timer or postAction may already have closed the
                        // activity by then.
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                dismissLoading();
                                errorFinish();
                            }
                        }, 1000);

                    }
                }
            }
        };
        webChromeClient = new DefaultBridgeWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Shows the WebView and removes the loading dialog at full progress, unless a
                // main-frame error has already been recorded.
                if (newProgress == 100 && !isWebError) {
                    LogUtil.p("加载完成100");
                    webView.setVisibility(View.VISIBLE);
                    dismissLoading();
                }
            }
        };
        actionListener = new ActionListener() {
            @Override
            public void getAction(String target, String cb, Map<String, Object> param) {
                // The page's callback cb gets whatever string the static listener returns. If no
                // listener is set, nothing is sent back.
                if (getGetActionResultListener() != null) {
                    String result = getGetActionResultListener().getAction(target, cb, param);
                    webView.callBackJsByLoadUrl(cb, result);
                }
            }

            @Override
            public void postAction(String target, String cb, Map<String, Object> param) {
                LogUtil.p("postAction target = " + target + ",cb = " + cb + ", param = " + param);
                PayResult resultMsg = new PayResult();
                // paySuccess becomes success with status 0 and the page's orderId. payFailed
                // becomes status -36 with statusMsg built as msg(code), so msg declined and code
                // 1001 give declined(1001). Any other target still finishes, with a PayResult left
                // at its defaults.
                if ("paySuccess".equals(target)) {
                    String orderId = (String) param.get("orderId");
                    resultMsg.setSuccess(true);
                    resultMsg.setStatusCode(0);
                    resultMsg.setOneServerOrderId(orderId);
                } else if ("payFailed".equals(target)) {
                    String code = (String) param.get("code");
                    String msg = (String) param.get("msg");
                    String orderId = null;
                    if (param.containsKey("orderId")) {
                        orderId = (String) param.get("orderId");
                    }
                    resultMsg.setSuccess(false);
                    resultMsg.setStatusCode(-36);
                    resultMsg.setStatusMsg(msg + "(" + code + ")");
                }
                finishSelf(resultMsg);
            }

            @Override
            public void callAction(String target, String cb, Map<String, Object> param) {
                //不处理
            }

            @Override
            public void goAction(String target, String cb, Map<String, Object> param) {
                //不处理
            }
        };
        targetListener = new SubTargetListener() {
            @Override
            public boolean interceptBack(String target, Map<String, Object> param) {
                // Returning false leaves back handling to the bridge; the activity's own
                // onBackPressed shows the cancel dialog.
                return false;
            }

            @Override
            public void closeWebView() {
                // A close request from the page does not finish directly; it goes through the same
                // cancel confirmation as the back key.
                showPayCancelDialog();
            }

            @Override
            public void pageCall(boolean b, String s) {
                //不处理
            }
        };

        webView = new BridgeWebView.BridgeWebViewBuilder()
                .activity(this)
                .webSettings(new DefaultBridgeWebSettings() {
                    @Override
                    public BridgeWebSettings toSetting(WebView webView) {
                        super.toSetting(webView);
                        return this;
                    }
                })
                .javascriptInterface(new BaseJavascriptInterface() {
                    @Override
                    protected String getExtendVersion() {
                        return "h5_pay_v1";
                    }
                })
                .webViewClient(webViewClient)
                .webChromeClient(webChromeClient)
                .actionListener(actionListener)
                .targetListener(targetListener)
                .build();

        rootLayout.addView(webView);
        // The WebView stays GONE behind the loading dialog until onProgressChanged reveals it.
        webView.setVisibility(View.GONE);
        showLoading();
        String url = HostUtil.getInstance().getH5PayUrl();
        LogUtil.p("h5PayUrl = " + url);
        webView.loadUrl(url);
    }

    private void initData() {
    }

    private void initOrientation() {
        isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(this);
        // Orientation is requested only when the activity is neither translucent nor floating;
        // isLandscape is recorded either way for sizing.
        if (!ScreenUtil.isTranslucentOrFloating(this)) {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly; leaving requires confirming in the cancel dialog,
        // which reports status -2.
        showPayCancelDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPaused lets callback skip adjustViewSize while the activity is in the background.
        isPaused = true;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invokeHandler.filterMultiInvoke(callback);
    }

    private void adjustViewSize() {
        if (rootLayout == null) {
            LogUtil.e("PayActivity adjustViewSize rootLayout == null");
            return;
        }
        // Screen size is converted to dp, scaled, then converted back to px. Tablets use 0.55 both
        // ways. Phones use 0.4 of the width and 0.9 of the height in landscape, and the reverse in
        // portrait. For example, an 800 x 360 dp landscape phone gives 320 x 324 dp.
        int screenWidth = ConvertUtils.px2dp(DimensionUtil.getPhoneWidthPixels(this));
        int screenHeight = ConvertUtils.px2dp(DimensionUtil.getPhoneHeightPixels(this));

        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        float ratioW = 0.55f;
        float ratioH = 0.55f;
        if (!DeviceUtils.INSTANCE.isTablet()) {
            if (isLandscape) {
                ratioW = 0.4f;
                ratioH = 0.9f;
            } else {
                ratioW = 0.9f;
                ratioH = 0.4f;
            }
        }
        params.width = ConvertUtils.dp2px(screenWidth * ratioW);
        params.height = ConvertUtils.dp2px(screenHeight * ratioH);
        rootLayout.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its onFinish cannot call errorFinish after destruction. Any
        // BtAlertDialog shown with this activity as its context is also hidden.
        cancelLoadTimer();
        dismissLoading();
        BtAlertDialog.hideDialog();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            // The isShowing checks make a repeat call do nothing when the dialog is already shown
            // or already hidden.
            if (!loadingDialog.isShowing()) {
                loadingDialog.showDialog(getString(ResourceUtil.getStringId(this, "bt_loading_toast")));
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void showPayCancelDialog() {
        // Posted with runOnUiThread so the dialog can be requested from bridge callbacks as well
        // as from onBackPressed.
        H5PayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BtAlertDialog.showDialog(H5PayActivity.this,
                        true,
                        getString(ResourceUtil.getStringId(H5PayActivity.this, "bt_pay_cancel_title")),
                        getString(ResourceUtil.getStringId(H5PayActivity.this, "bt_pay_cancel_content")),
                        null,
                        getString(ResourceUtil.getStringId(H5PayActivity.this, "bt_pay_cancel_no")),
                        null,
                        getString(ResourceUtil.getStringId(H5PayActivity.this, "bt_pay_cancel_yes")),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BtAlertDialog.hideDialog();
                            }
                        }, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BtAlertDialog.hideDialog();
                                cancelFinish();
                            }
                        },
                        false,
                        false,
                        null);
            }
        });
    }

    /**
     * Serves both the 15 s timeout and main-frame errors. It shows a browser-error toast and
     * reports status -36 with a prompt message, the same code payFailed uses.
     */
    private void errorFinish() {
        LogUtil.p("errorFinish");
        ToastUtil.showMessageForShort(ResourceUtils.getStringByName(H5PayActivity.this, "bt_browser_error"));
        String msg = PromptMsgUtil.getPromptMsg(this, "pay_failed_target_error", 3);
        PayResult result = new PayResult();
        result.setStatusMsg(msg);
        result.setSuccess(false);
        result.setStatusCode(-36);
        finishSelf(result);
    }

    /**
     * Status -2 marks cancellation from the confirm dialog, set apart from the -36 failures.
     */
    private void cancelFinish() {
        String msg = PromptMsgUtil.getPromptMsg(this, "pay_cancel", 3);
        PayResult result = new PayResult();
        result.setStatusMsg(msg);
        result.setSuccess(false);
        result.setStatusCode(-2);
        finishSelf(result);
    }

    private void finishSelf(final PayResult payResult) {
        // The result is reported to BtSdkManager, the static listener is cleared, and then the
        // activity finishes, all in that order on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BtSdkManager.getInstance().h5PayResult(payResult);
                setGetActionResultListener(null);
                finish();
            }
        });
    }

    private void startLoadTimer() {
        // Cancelling first leaves at most one timer pending; onTick does nothing, so only onFinish
        // matters.
        cancelLoadTimer();
        loadTimer = new CountDownTimer(TIME_OUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // At 15 s, errorFinish runs only if no onPageFinished has arrived since the last
                // onPageStarted, and only while the activity is still alive.
                if (!pageLoaded) {
                    LogUtil.p("超时没加载完成 onFinish");
                    H5PayActivity.this.runOnUiThread(() -> {
                        if (!isFinishing() && !isDestroyed()) {
                            errorFinish();
                        }
                    });

                }
            }
        };
        loadTimer.start();
    }

    private void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }
    }

    public static GetActionResultListener getGetActionResultListener() {
        return getActionResultListener;
    }

    public static void setGetActionResultListener(GetActionResultListener getActionResultListener) {
        H5PayActivity.getActionResultListener = getActionResultListener;
    }

}
