/*
 * Shows a community web page as a full-screen overlay on an activity's decor view, using one
 * bridge web view built per instance. openWebView attaches the view and starts a load under a
 * loading dialog and a 15-second timeout. Reaching progress 100 without an error reveals the page,
 * while a load error or the timeout closes the overlay and reports openFailed to the registered
 * CommunityLifecycle. Page scripts reach native code through the action listener, which answers
 * the sensorProperties query and sets the media type for file picks. The host activity must
 * forward lifecycle, permission and activity results here so file chooser callbacks get answered.
 */
package com.garvobex.onesdk.frame.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalsania.sdk.common.utils.PermissionUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.ScreenUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebChromeClient;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.common.utils.WebViewUtil;
import com.garvobex.onesdk.frame.browser.FileType;
import com.garvobex.onesdk.frame.permission.PermissionHintDialog;
import com.garvobex.onesdk.frame.sdkInterface.IViewLifecycle;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.PermissionHelperUtils;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;

import java.util.Map;

@Deprecated
public class CommunityService implements WebViewLifecycleListener, IViewLifecycle {
    /**
     * Request codes for the picker, the storage permission request and the app settings screen.
     * Results are matched by code alone, so these must differ from each other and from codes the
     * host activity uses.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 19527;
    private static final int REQUEST_PERMISSION_CODE = 19528;
    private static final int REQUEST_CODE_APP_DETAILS = 19529;
    // 超时时间 15秒
    private static final int WEB_TIME_OUT = 15 * 1000;

    @Deprecated
    public static final String SP_FILE_NAME = "browser_game_community";
    @Deprecated
    public static final String SP_KEY_NAME = "sensor_properties";
    /**
     * Code passed to openFailed when the timer fires before progress reaches 100; web view load
     * errors pass their own code instead.
     */
    public static final int LOAD_TIMEOUT_CODE = 3005;

    private BridgeWebView webView;
    /**
     * Overlay container added to the decor view; null while no page is open, which closeWebView
     * and the key handlers test.
     */
    private FrameLayout contentLayout;
    /**
     * Full-screen view handed over by the page through onShowCustomView, kept so removeVideo can
     * detach it.
     */
    private View videoView;
    private Activity mActivity;

    private CommunityLifecycle communityLifecycle;
    private PermissionHintDialog permissionHintDialog;
    private SDKDialog loadingDialog;

    /**
     * Media type for the next picker launch; set by a fileClick postAction and kept until the next
     * one, starting as images.
     */
    private FileType mFileType = FileType.IMG;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread where the web view may be
     * touched.
     */
    private Handler timeOutHandler;
    private String currentLoadUrl;
    /**
     * Set by onReceivedError and reset at each startLoad; keeps the page hidden if progress still
     * reaches 100 after a failure.
     */
    private boolean isWebError;

    /**
     * Posted at each load start and removed when progress hits 100 or on destroy. If it runs
     * first, loading stops and the failure is reported with LOAD_TIMEOUT_CODE.
     */
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("webview load timeoutUrl = " + currentLoadUrl);
            webView.stopLoading();
            showErrorPage(LOAD_TIMEOUT_CODE, "timeout");
        }
    };

    /**
     * Pending answer to the page's file input. It is answered once, with a URI array or null, and
     * every path through the chooser ends by calling it and clearing the field.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    private final DefaultBridgeWebChromeClient webChromeClient = new DefaultBridgeWebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.p("onProgressChanged newProgress=" + newProgress);
            // Only full progress cancels the timer; intermediate values are just logged.
            if (newProgress == 100) {
                timeOutHandler.removeCallbacks(timeOutRunnable);
                if (!isWebError) {
                    showWebPage();
                }
                LogUtil.d("isWebError = " + isWebError);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.p("onShowFileChooser");
            // Stored before the permission check, because the answer may come later through
            // onRequestPermissionsResult or onActivityResult.
            mFilePathCallback = filePathCallback;
            showImageChooser();
            // Returning true tells the web view the request is handled here and the callback will
            // be invoked later.
            return true;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Both custom view variants keep the view and lay it over the page inside
            // contentLayout.
            videoView = view;
            addVideo();
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            videoView = view;
            addVideo();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            removeVideo();
        }
    };

    /**
     * Page readiness is judged by progress in the chrome client, so start and finish are only
     * logged here; errors end the load.
     */
    private final DefaultBridgeWebViewClient webViewClient = new DefaultBridgeWebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.p("onPageStarted url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.p("onPageFinished url = " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.e("onReceivedError failingUrl = " + failingUrl
                    + ", description = " + description + ", errorCode = " + errorCode);
            // Set before showErrorPage so a later progress of 100 does not make the page visible
            // again.
            isWebError = true;
            showErrorPage(errorCode, description);
        }
    };

    /**
     * Dialogs, handler and web view are built up front, so openWebView can be called again later
     * with the same web view.
     */
    public CommunityService(Activity activity) {
        mActivity = activity;
        permissionHintDialog = new PermissionHintDialog(activity);
        loadingDialog = new SDKDialog(activity);
        timeOutHandler = new Handler(Looper.getMainLooper());
        initWebView(activity);
    }


    private void initWebView(final Activity activity) {
        webView = new BridgeWebView.BridgeWebViewBuilder()
                .activity(activity)
                .webChromeClient(webChromeClient)
                .webViewClient(webViewClient)
                .webSettings(new DefaultBridgeWebSettings() {
                    @Override
                    public BridgeWebSettings toSetting(WebView webView) {
                        // Applies the shared base settings to the web view in place of the default
                        // settings.
                        WebViewUtil.setBaseWebSettings(activity, webView);
                        return this;
                    }
                })
                .targetListener(new SubTargetListener() {
                    @Override
                    public void closeWebView() {
                        LogUtil.p("closeWebView");
                        // A page-requested close uses the same teardown as errors, removing the
                        // overlay without destroying the web view.
                        CommunityService.this.closeWebView();
                    }

                    @Override
                    public boolean interceptBack(String target, Map<String, Object> params) {
                        return false;
                    }

                    @Override
                    public void pageCall(boolean hasCb, String cb) {

                    }
                })
                .actionListener(new ActionListener() {
                    @Override
                    public void goAction(String target, String cb, Map<String, Object> params) {
                        LogUtil.p("goAction");
                    }

                    @Override
                    public void getAction(final String method, final String cb, Map<String, Object> params) {
                        LogUtil.p("getAction method = " + method + ", cb = " + cb);
                        // The reply is posted to the main thread, since web view methods must run
                        // on the UI thread.
                        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the sensorProperties method gets a reply: the JSON string
                                // stored in shared preferences under SP_FILE_NAME and SP_KEY_NAME.
                                // Any other method gets no callback.
                                if (TextUtils.equals("sensorProperties", method)) {
                                    String sensorPropertiesJsonStr = SharedPreferencesUtil.getString(activity, SP_FILE_NAME, SP_KEY_NAME);
                                    webView.callBackJs(cb, sensorPropertiesJsonStr);
                                }
                            }
                        });

                    }

                    @Override
                    public void postAction(String target, String cb, Map<String, Object> params) {
                        LogUtil.p("postAction target = " + target + ", cb = " + cb);
                        if (TextUtils.equals("fileClick", target)) {
                            String fileType = (String) params.get("fileType");
                            if (TextUtils.equals("video", fileType)) {
                                mFileType = FileType.VIDEO;
                            } else {
                                //默认为image
                                mFileType = FileType.IMG;
                            }
                        }

                    }

                    @Override
                    public void callAction(String target, String cb, Map<String, Object> params) {
                        LogUtil.p("callAction");
                    }
                })
                .build();
        // Base web view setup applied after build, alongside the settings hook above.
        WebViewUtil.setBaseWebView(webView);
    }

    /**
     * Both dialog helpers check the dialog's state, so repeated calls do not stack, and both do
     * nothing once onDestroy has nulled the dialog.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.showDialog(mActivity.getString(ResourceUtil.getStringId(mActivity, "bt_loading_toast")));
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Posted to the main thread because it is reached from web client callbacks.
     */
    private void showWebPage() {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            webView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Runs on any failure: hides the loading dialog, shows a toast, hides and closes the overlay,
     * then calls openFailed if a listener is set.
     */
    protected void showErrorPage(final int errorCode, final String description) {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            ToastUtil.showMessageForShort(mActivity.getString(ResourceUtil.getStringId(mActivity, "bt_browser_error")));
            webView.setVisibility(View.GONE);

            closeWebView();
            if (communityLifecycle != null) {
                communityLifecycle.openFailed(errorCode, description);
            }
        });
    }

    /**
     * If permission is already granted, the picker opens at once. Otherwise a hint is shown and
     * the storage group is requested, leaving the callback pending until
     * onRequestPermissionsResult.
     */
    private void showImageChooser() {
        int readPermissionStatus = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermissionStatus == PackageManager.PERMISSION_GRANTED) {
            startImageChooser();
        } else {
            permissionHintDialog.show(ResourceUtils.getStringByName(mActivity, "bt_storage_request_permission_tips"));
            PermissionHelperUtils.request(mActivity, REQUEST_PERMISSION_CODE, "STORAGE");
        }
    }

    private void startImageChooser() {
        LogUtil.p("startImageChooser");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        // Picker filtered by the current mFileType; its result returns through onActivityResult
        // under REQUEST_CODE_FILE_CHOOSER.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mFileType.contentUri);
        mActivity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Cancels a pending file request by answering null, so the page's file input can be used
     * again.
     */
    private void clearWebChoose() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }


    /**
     * Each call builds a new container, moves the shared web view into it, lays it over the whole
     * window through the decor view, then starts loading.
     */
    public synchronized void openWebView(String url) {
        contentLayout = new FrameLayout(mActivity);
        // A view may have only one parent, so the web view is detached from any earlier container
        // before it is added again.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup contentParent = (ViewGroup) contentLayout.getParent();
        if (contentParent != null) {
            contentParent.removeView(contentLayout);
        }

        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        decorView.addView(contentLayout);
        // 打开web
        startLoad(url);
    }

    //加载网页和计时
    private synchronized void startLoad(String url) {
        // Shows the loading dialog, keeps the URL for the timeout log, clears the error flag left
        // by an earlier load, and arms the 15-second timer before loading.
        showLoading();
        currentLoadUrl = url;
        isWebError = false;
        timeOutHandler.postDelayed(timeOutRunnable, WEB_TIME_OUT);
        webView.loadUrl(url);

    }

    private synchronized void addVideo() {
        ThreadUtils.runOnUiThread(() -> {
            if (videoView.getParent() != null) {
                ((ViewGroup) (videoView.getParent())).removeView(videoView);
            }
            // One pixel smaller than the screen each way: for example, a 1080 by 2400 screen gives
            // 1079 by 2399.
            int screenWidth = ScreenUtils.getScreenWidth(mActivity) - 1;
            int screenHeight = ScreenUtils.getScreenHeight(mActivity) - 1;
            LogUtil.p("addVideo screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);
            // Added after the web view, so it is drawn above the page in the same container.
            contentLayout.addView(videoView, new LinearLayout.LayoutParams(screenWidth, screenHeight));
        });
    }

    private synchronized void removeVideo() {
        ThreadUtils.runOnUiThread(() -> {
            // Does nothing when no custom view is held.
            if (videoView != null) {
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                videoView = null;
            }
        });
    }

    /**
     * The null check runs now, but the removal is posted, so contentLayout is cleared only when
     * the posted block runs.
     */
    private synchronized void closeWebView() {
        if (contentLayout != null) {
            ThreadProxy.getInstance().runOnMainThread(() -> {
                LogUtil.p("CommunityService closeWebView");
                ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
                decorView.removeView(contentLayout);
                // Detaches the web view so the next openWebView can place it in a new container.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                contentLayout = null;
            });
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Final teardown: blanks and clears the web view, detaches and destroys it, cancels the timer
     * and drops references. Afterwards webView and the dialogs are null, which the resume, pause
     * and dialog helpers check for.
     */
    @Override
    public void onDestroy() {
        LogUtil.p("Community WebView onDestroy");
        dismissLoading();
        // Replaces the current page with empty content before history and cache are cleared.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.clearCache(true);
        webView.removeAllViews();
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        // Removes the pending timeout so it cannot run against the destroyed web view.
        timeOutHandler.removeCallbacks(timeOutRunnable);
        mActivity = null;
        webView = null;
        permissionHintDialog = null;
        timeOutHandler = null;
        loadingDialog = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
        }
        // A null or empty result, such as an interrupted request, is treated as a refusal for the
        // storage request and cancels the pending file pick.
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            LogUtil.e("onRequestPermissionsResult error");
            if (requestCode == REQUEST_PERMISSION_CODE) {
                clearWebChoose();
            }
            return;
        }

        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean denied = false;
            // A single denied entry is enough to cancel the pick.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                    break;
                }
            }
            if (denied) {
                clearWebChoose();
                boolean noMorePrompt = false;
                // When any permission no longer shows a rationale, the system will not prompt
                // again. In that case a dialog offers the app settings screen instead; otherwise
                // nothing more is shown and the page can ask again.
                for (String permission : permissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                        noMorePrompt = true;
                        break;
                    }
                }
                if (noMorePrompt) {
                    BtAlertDialog.showDialog(mActivity,
                            "提示",
                            ResourceUtils.getStringByName(mActivity, "bt_storage_permission_denied_dialog_text"),
                            null,
                            ResourceUtils.getStringByName(mActivity, "base_browser_permission_dialog_btn_left_text"),
                            null,
                            ResourceUtils.getStringByName(mActivity, "base_browser_permission_dialog_btn_right_text"),
                            v -> {
                                // Both button handlers hide the dialog between the MethodInfo
                                // enter and end calls that bracket the click.
                                MethodInfo.onClickEventEnter(v, CommunityService.class);
                                BtAlertDialog.hideDialog();
                                MethodInfo.onClickEventEnd();
                            },
                            null,
                            v -> {
                                MethodInfo.onClickEventEnter(v, CommunityService.class);
                                BtAlertDialog.hideDialog();
                                // Opens this app's details screen in system settings under
                                // REQUEST_CODE_APP_DETAILS.
                                PermissionUtils.launcherAppDetailsSettings(mActivity, REQUEST_CODE_APP_DETAILS, mActivity.getPackageName());
                                MethodInfo.onClickEventEnd();
                            },
                            true, true, null
                    );
                }

            } else {
                // All permissions granted: the picker opens, with the callback still pending from
                // onShowFileChooser.
                startImageChooser();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A pick counts only with RESULT_OK and non-null data; a cancel gives null, and the
            // pending callback is then answered with null.
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            if (result != null) {
                if (mFilePathCallback != null) {
                    LogUtil.p("onActivityResult result " + result);
                    // Only the single URI from getData is passed, as a one-element array.
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                    mFilePathCallback = null;
                }
            } else {
                clearWebChoose();
            }
        }
    }

    /**
     * Listener told of load errors and timeouts; it may stay null, and showErrorPage checks for
     * that.
     */
    public void setCommunityLifecycle(CommunityLifecycle communityLifecycle) {
        this.communityLifecycle = communityLifecycle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both key handlers only log when an overlay is still attached but the web view has been
        // destroyed. They return false so the activity keeps handling the key.
        if (contentLayout != null && keyCode == KeyEvent.KEYCODE_BACK && webView == null) {
            //网页未关闭，且webview已被销毁
            LogUtil.e("CommunityService onKeyDown webview = null");
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (contentLayout != null && keyCode == KeyEvent.KEYCODE_BACK && webView == null) {
            //网页未关闭，且webview已被销毁
            LogUtil.e("CommunityService onKeyUp webview = null");
        }
        return false;
    }
}
