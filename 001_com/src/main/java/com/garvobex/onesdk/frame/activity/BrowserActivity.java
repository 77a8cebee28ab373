/*
 * Shows a web page in a bridge-enabled WebView set up from a BrowserBuilder carried in the
 * launching Intent, covering it with a loading dialog until the page completes and offering a top
 * bar for close, refresh, back and forward. Each load is guarded by a 10-second Timer:
 * onPageStarted schedules it, progress 100 cancels it, and if it fires the main-thread Handler
 * stops loading and takes the error path. That path, like a reported load error, toasts a message
 * and finishes the activity. A page's file input is answered by checking storage permission,
 * opening a system content picker and returning the picked Uri through the held WebView callback.
 * Bridge get-actions are answered by a static listener that onDestroy clears.
 */
package com.garvobex.onesdk.frame.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalsania.sdk.common.utils.PermissionUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebChromeClient;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.GetActionResultListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.WebViewUtil;
import com.garvobex.onesdk.frame.browser.BrowserBuilder;
import com.garvobex.onesdk.frame.browser.FileType;
import com.garvobex.onesdk.frame.permission.PermissionHintDialog;
import com.garvobex.onesdk.frame.ui.V2WebViewTopBarLayout;
import com.garvobex.sdk.base.activity.BaseActivity;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.DisplayCutoutUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.PermissionHelperUtils;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.MethodInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BrowserActivity extends BaseActivity {
    /**
     * initData reads the Parcelable BrowserBuilder under this key and uses it without a null
     * check, so the launching Intent must carry it.
     */
    public static final String INTENT_DATA_BUILDER = "browser_builder";
    /**
     * Changed by the page's "fileClick" postAction; its content URI value is passed as the MIME
     * type in startImageChooser, so the page must post it before opening the file input to get the
     * video picker.
     */
    private FileType mFileType = FileType.IMG;
    /**
     * Milliseconds between onPageStarted and the timeout message, unless progress reaches 100
     * first and cancels the task.
     */
    private final static int WEB_TIME_OUT = 10000;
    private final static int MSG_WEB_TIME_OUT = 1;
    /**
     * The three request codes differ so the activity-result and permission-result callbacks can
     * tell their replies apart.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 9527;
    private static final int REQUEST_PERMISSION_CODE = 9528;
    private static final int REQUEST_CODE_APP_DETAILS = 9529;
    private String permissionTips;
    private String permissionDeniedTips;

    private SDKDialog sdkDialog;
    private boolean isHideNav;
    private FrameLayout webViewFl;
    protected BridgeWebView webView;
    private boolean isSupportNotchCompat;
    private String url;
    private Handler mHandler;
    private Timer mTimer;
    /**
     * Non-null only while a timeout is pending; onPageStarted schedules a new task only when this
     * is null, so redirects within one load share the first task and its deadline.
     */
    private TimerTask timerTask;
    /**
     * Once set by a timeout or onReceivedError it is never cleared back on the error side; later
     * page events then go straight to showErrorPage, which finishes the activity.
     */
    private boolean isWebError;
    /**
     * Held from onShowFileChooser until a Uri or null is delivered; each delivery nulls it so the
     * same callback is answered once.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Static, so it is shared by all instances and outlives them; onDestroy resets it to null, so
     * it has to be set again before each launch that needs get-actions answered.
     */
    private static GetActionResultListener getActionResultListener;
    /**
     * Makes setTopBarDisPlayCutout apply the cutout only on the first completed load.
     */
    private boolean isSetTopBarDisPlayCutout;

    /**
     * Updated on every onPageStarted, including redirects; read only by subclasses.
     */
    protected String currentUrl;

    private V2WebViewTopBarLayout barLayout;
    private PermissionHintDialog permissionHintDialog;

    public static GetActionResultListener getGetActionResultListener() {
        return getActionResultListener;
    }

    public static void setGetActionResultListener(GetActionResultListener getActionResultListener) {
        BrowserActivity.getActionResultListener = getActionResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // initData has to run first because it fills isHideNav, isSupportNotchCompat and url,
        // which setOrientation, setUpNavBar, the notch step and openWeb all depend on.
        BrowserBuilder builder = initData(getIntent());
        setOrientation(builder);

        // Bound to the creating thread's looper, so the timeout message sent from the Timer's
        // background thread is handled on the thread that owns the WebView.
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AsynchronousInstrumentation.handlerMessageBegin(this, msg);
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_WEB_TIME_OUT: {
                        String timeoutUrl = (String) msg.obj;
                        // Loading is stopped before showErrorPage so no late progress callback
                        // shows the page while the activity is closing.
                        webView.stopLoading();
                        LogUtil.e("timeoutUrl = " + timeoutUrl);
                        showErrorPage();
                        isWebError = true;
                        // Clearing the task lets a later onPageStarted schedule again, though with
                        // isWebError set it returns before doing so.
                        timerTask = null;
                        break;
                    }
                    default:
                }
                AsynchronousInstrumentation.handlerMessageEnd();
            }
        };

        setContentView(ResourceUtil.getLayoutId(this, "activity_bt_browser"));
        permissionHintDialog = new PermissionHintDialog(this);
        webViewFl = findViewById(ResourceUtil.getId(this, "bt_browser_wb_fl"));

        // The chrome and view clients are field initializers, which run before onCreate, so they
        // are already built when passed here.
        webView = new BridgeWebView.BridgeWebViewBuilder()
                .activity(this)
                .webChromeClient(webChromeClient)
                .webViewClient(webViewClient)
                .webSettings(new DefaultBridgeWebSettings() {
                    @Override
                    public BridgeWebSettings toSetting(WebView webView) {
                        // Base settings come from WebViewUtil instead of the library defaults;
                        // returning this satisfies the builder's chaining contract.
                        WebViewUtil.setBaseWebSettings(BrowserActivity.this, webView);
                        return this;
                    }
                })
                .targetListener(new SubTargetListener() {
                    @Override
                    public void closeWebView() {
                        LogUtil.p("closeWebView");
                        onCloseWebView();
                    }

                    @Override
                    public boolean interceptBack(String toTarget, Map<String, Object> paramsMap) {
                        // Returns false for every target and parameter map.
                        return false;
                    }

                    @Override
                    public void pageCall(boolean isReady, String pageId) {

                    }
                })
                .actionListener(new ActionListener() {
                    @Override
                    public void goAction(String method, String callBack, Map<String, Object> paramsMap) {
                        LogUtil.p("goAction");
                    }

                    @Override
                    public void postAction(String method, String callBack, Map<String, Object> paramsMap) {
                        LogUtil.p("postAction target = " + method + ", cb = " + callBack);
                        // Only "fileClick" is acted on; other postAction methods are just logged.
                        if ("fileClick".equals(method)) {
                            String fileType = (String) paramsMap.get("fileType");
                            // Any other fileType, including a missing one (null), falls back to
                            // IMG.
                            if ("video".equals(fileType)) {
                                mFileType = FileType.VIDEO;
                            } else {
                                mFileType = FileType.IMG;
                            }
                        }
                    }

                    @Override
                    public void getAction(String method, String callBack, Map<String, Object> paramsMap) {
                        LogUtil.p("getAction method = " + method + ", cb = " + callBack);
                        // Without a listener the page's callback is never invoked; with one, its
                        // string result is sent back to the JavaScript callback named by callBack.
                        if (getGetActionResultListener() != null) {
                            String result = getGetActionResultListener().getAction(method, callBack, paramsMap);
                            webView.callBackJsByLoadUrl(callBack, result);
                        }
                    }

                    @Override
                    public void callAction(String method, String callBack, Map<String, Object> paramsMap) {
                        LogUtil.p("callAction");
                    }
                })
                .build();
        // The WebView must be in the layout before setUpNavBar wires refresh and navigation
        // buttons to it.
        webViewFl.addView(webView);
        WebViewUtil.setBaseWebView(webView);
        setUpNavBar();
        mTimer = new Timer();
        sdkDialog = new SDKDialog(this);
        if (isSupportNotchCompat) {
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }
        // openWeb runs last because onPageStarted schedules on mTimer and the loading dialog needs
        // sdkDialog, both created just above.
        openWeb();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void setOrientation(BrowserBuilder builder) {
        // The launcher's orientation is the default; a non-null orientation in the builder
        // overrides it.
        int screenOrientation = ScreenUtil.getInstance().getLauncherScreenOrientation(this);
        if (null != builder.getRequestOrientation()) {
            screenOrientation = builder.getRequestOrientation();
        }
        // The change is applied only when it differs from the current request and the activity is
        // neither translucent nor floating.
        if (screenOrientation != getRequestedOrientation() && !ScreenUtil.isTranslucentOrFloating(this)) {
            setRequestedOrientation(screenOrientation);
        }
    }

    private BrowserBuilder initData(Intent intent) {
        BrowserBuilder builder = intent.getParcelableExtra(INTENT_DATA_BUILDER);
        String permissionTips = builder.getPermissionTips();
        String permissionDeniedText = builder.getPermissionDeniedTips();
        isHideNav = builder.isHideBar();
        isSupportNotchCompat = builder.isSupportNotchCompat();

        // A null or empty tip from the builder falls back to the named string resource; the same
        // holds for the denied text below.
        this.permissionTips = TextUtils.isEmpty(permissionTips) ? ResourceUtils.getStringByName(this, "bt_storage_request_permission_tips") : permissionTips;
        this.permissionDeniedTips = TextUtils.isEmpty(permissionDeniedText) ? ResourceUtils.getStringByName(this, "bt_storage_permission_denied_dialog_text") : permissionDeniedText;

        url = builder.getUrl();
        return builder;
    }

    private void setUpNavBar() {
        barLayout = findViewById(ResourceUtil.getId(this, "layout_revision_webview_bar"));
        // A hidden bar still gets its title and listener set, so its callbacks stay wired if it is
        // shown later.
        if (isHideNav) {
            barLayout.setVisibility(View.GONE);
        }
        barLayout.setTitle("");
        barLayout.setListener(new V2WebViewTopBarLayout.ActionListener() {
            @Override
            public void onCloseClick() {
                onCloseWebView();
            }

            @Override
            public void onRefreshClick() {
                // Reloads the WebView's current URL, which after navigation may differ from the
                // url field; nothing happens before any page has loaded.
                String url = webView.getUrl();
                LogUtil.d("onRefreshClick url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }

            @Override
            public void onBackClick() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }

            @Override
            public void onForwardClick() {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
    }

    /**
     * Both the bridge's closeWebView and the bar's close button end here; the isFinishing check
     * keeps a second call from finishing again.
     */
    private void onCloseWebView() {
        if (isFinishing()) {
            return;
        }
        finishSelf();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // The null checks cover lifecycle calls that arrive when onCreate did not reach the
        // WebView setup.
        if (null != webView) {
            webView.onResume();
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Cancelling the Timer stops a pending task, and removing queued messages drops a timeout
        // already sent, so neither can reach the WebView after destruction.
        if (null != mTimer) {
            mTimer.cancel();
        }
        if (null != mHandler) {
            mHandler.removeMessages(MSG_WEB_TIME_OUT);
        }
        if (null != webView) {
            WebViewUtil.destroyWebView(webView, webViewFl);
        }
        // Releases the static listener so it does not outlive this activity.
        setGetActionResultListener(null);
    }

    private void showWebPage() {
        // Posted through ThreadProxy so it runs on the main thread whatever thread calls it.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            webView.setVisibility(View.VISIBLE);
        });
    }

    protected void showErrorPage() {
        // Every error path ends the activity after a short toast instead of showing an error page
        // in place.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            String hint = getString(ResourceUtil.getStringId(BrowserActivity.this, "bt_browser_error"));
            ToastUtil.showMessageForShort(hint);
            webView.setVisibility(View.GONE);
            finishSelf();
        });
    }

    public void finishSelf() {
        finish();
    }

    public void showLoading() {
        // Does nothing when the dialog is already showing, so repeated loads do not stack dialogs.
        if (sdkDialog != null && !sdkDialog.isShowing()) {
            sdkDialog.showDialog(getString(ResourceUtil.getStringId(BrowserActivity.this, "bt_loading_toast")));
        }
    }

    public void dismissLoading() {
        if (sdkDialog != null && sdkDialog.isShowing()) {
            sdkDialog.dismiss();
        }
    }

    @Deprecated
    public static Intent getUrlIntent(Context context, String url) {
        final Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_DATA_BUILDER, new BrowserBuilder(url));
        return intent;
    }

    private void openWeb() {
        // The WebView stays hidden behind the loading dialog until onProgressChanged reaches 100
        // and calls showWebPage.
        showLoading();
        webView.setVisibility(View.GONE);
        LogUtil.p("BrowserActivity load url = " + url);
        webView.loadUrl(url);
    }

    private final DefaultBridgeWebChromeClient webChromeClient = new DefaultBridgeWebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.p("onProgressChanged " + view + ", newProgress=" + newProgress);
            // Example: a page started at 0 ms that reaches 100 at 3000 ms cancels the 10000 ms
            // task, shows the WebView and sets the cutout; if the timeout had already fired,
            // isWebError routes to showErrorPage instead.
            if (newProgress == 100) {
                dismissLoading();
                if (!isWebError) {
                    showWebPage();
                    setTopBarDisPlayCutout();
                } else {
                    showErrorPage();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                LogUtil.d("isWebError = " + isWebError);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.p("onShowFileChooser");
            mFilePathCallback = filePathCallback;
            showImageChooser();
            return true;
        }
    };

    private void setTopBarDisPlayCutout() {
        // The flag is set before the UI post, so a second completed load never repeats the cutout
        // layout.
        if (isSetTopBarDisPlayCutout) {
            return;
        }
        isSetTopBarDisPlayCutout = true;
        final boolean landscapePreSet = ScreenUtil.getInstance().isScreenLandscapePreSet(this);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                barLayout.setDisplayCutout(landscapePreSet, DisplayCutoutUtil.getDisplayCutoutInfo(BrowserActivity.this));
            }
        });
    }

    private final DefaultBridgeWebViewClient webViewClient = new DefaultBridgeWebViewClient() {

        @Override
        public void onPageStarted(final WebView webView, final String url, Bitmap bitmap) {
            LogUtil.p("onPageStarted url = " + url);
            currentUrl = url;
            // After an error no new timeout is scheduled, since the activity is already finishing.
            if (isWebError) {
                return;
            }

            // Example: a load starting at 0 ms schedules the task for 10000 ms; a redirect at 2000
            // ms sees a non-null task and keeps the original deadline instead of restarting it.
            if (timerTask == null) {
                isWebError = false;
                timerTask = new TimerTask() {
                    public void run() {
                        Message msg = mHandler.obtainMessage(MSG_WEB_TIME_OUT);
                        msg.obj = url;
                        if (mHandler instanceof Handler) {
                            AsynchronousInstrumentation.sendMessage(mHandler, msg);
                            return;
                        }
                        mHandler.sendMessage(msg);
                    }
                };
                mTimer.schedule(timerTask, WEB_TIME_OUT);
            }
        }

        public void onPageFinished(WebView view, String url) {
            LogUtil.p("onPageFinished url = " + url);
            // A page that finishes after an error still takes the error path; otherwise only the
            // bar's back and forward buttons are refreshed from the history.
            if (isWebError) {
                showErrorPage();
            }
            barLayout.setViewEnable(view.canGoBack(), view.canGoForward());
        }

        // Any error reported through this callback ends the session: the flag blocks further
        // timeout scheduling and showErrorPage finishes the activity.
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            LogUtil.e("onReceivedError failingUrl = " + failingUrl);
            LogUtil.e("onReceivedError description = " + description);
            LogUtil.e("onReceivedError errorCode = " + errorCode);
            isWebError = true;
            showErrorPage();
        }
    };

    private void showImageChooser() {
        // With storage read permission granted the picker opens at once; otherwise a hint dialog
        // is shown and the request's answer arrives in onRequestPermissionsResult with
        // REQUEST_PERMISSION_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startImageChooser();
        } else {
            permissionHintDialog.show(permissionTips);
            PermissionHelperUtils.request(this, REQUEST_PERMISSION_CODE, "STORAGE");
        }
    }

    private void startImageChooser() {
        LogUtil.p("startImageChooser");
        // GET_CONTENT over the external images URI, with the MIME type taken from mFileType, lets
        // the system picker return one content Uri.
        Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mFileType.contentUri);
        startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The hint shown while asking is dismissed for every result, whatever the request code.
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
        }
        // Empty arrays occur when the request is interrupted. The pending web file choice is
        // released in that case.
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            LogUtil.e("onRequestPermissionsResult error");
            clearWebChoose();
            return;
        }
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                boolean isDenied = false;
                // A single denied entry is enough to treat the whole request as denied.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        isDenied = true;
                        break;
                    }
                }
                if (isDenied) {
                    // The WebView callback is released first, so the page's file input is freed
                    // even if the user then goes to settings.
                    clearWebChoose();
                    boolean tipVisible = false;
                    // When the rationale check is false for any permission, which is the case
                    // after the user chose not to be asked again, a dialog is shown instead of
                    // silently failing.
                    for (final String permission : permissions) {
                        boolean shows = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                        if (!shows) {
                            tipVisible = true;
                            break;
                        }
                    }
                    if (tipVisible) {
                        String title = "提示";
                        String message = permissionDeniedTips;
                        String res = ResourceUtils.getStringByName(this, "base_browser_permission_dialog_btn_left_text");
                        // The left button only closes the dialog; the right one closes it and
                        // opens this app's details settings with REQUEST_CODE_APP_DETAILS.
                        BtAlertDialog.showDialog(this,
                                title,
                                message,
                                null,
                                res,
                                null,
                                ResourceUtils.getStringByName(this, "base_browser_permission_dialog_btn_right_text"),
                                view -> {
                                    MethodInfo.onClickEventEnter(view, BrowserActivity.class);
                                    BtAlertDialog.hideDialog();
                                    MethodInfo.onClickEventEnd();
                                },
                                null,
                                view -> {
                                    MethodInfo.onClickEventEnter(view, BrowserActivity.class);
                                    BtAlertDialog.hideDialog();
                                    PermissionUtils.launcherAppDetailsSettings(BrowserActivity.this, REQUEST_CODE_APP_DETAILS, getPackageName());
                                    MethodInfo.onClickEventEnd();
                                },
                                true,
                                true,
                                null);
                    }
                } else {
                    // All permissions granted, so the picker opens for the request that is still
                    // held in mFilePathCallback.
                    startImageChooser();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A cancelled pick or an empty result becomes null, which leads to clearWebChoose
            // below; only the single Uri from getData is passed on.
            Uri result = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
            if (result != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The callback is null when it was already answered, for example by a denied
                    // permission, and the Uri is then dropped.
                    if (mFilePathCallback != null) {
                        LogUtil.p("onActivityResult result " + result);
                        mFilePathCallback.onReceiveValue(new Uri[]{result});
                        mFilePathCallback = null;
                    }
                }
            } else {
                clearWebChoose();
            }
        }
    }

    private void clearWebChoose() {
        if (mFilePathCallback != null) {
            // Delivering null tells the WebView the choice was cancelled, so the page can open its
            // file input again.
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

}
