/*
 * Shows a URL full screen inside a non-cancelable Dialog built on BridgeWebView, with a top bar
 * holding back and refresh buttons. The Activity and URL are fixed at construction. onCreate sizes
 * the window and calls initView, which inflates the layout, applies optional drawables found by
 * name, initializes the bridge with a target listener and loads the URL. Back navigation walks the
 * page history first and closes the dialog when none is left. Every close goes through dismiss,
 * which also destroys the WebView.
 */
package com.jalsania.sdk.common.utils.webview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsania.sdk.common.R;
import com.jalsania.sdk.common.utils.NotchCompatUtil;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.ScreenUtils;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.openrum.sdk.agent.engine.external.MethodInfo;

import java.util.Map;

public class WebViewDialog extends Dialog {

    /**
     * Loaded once, at the end of initView.
     */
    private final String url;
    private BridgeWebView webView;

    private ImageView backView;
    private ImageView refreshView;
    private boolean backKeyEnabled;
    /**
     * Controls only the extra notch handling in initView; the display-cutout step in onCreate
     * depends on NotchCompatUtil instead.
     */
    private boolean NotchScreenSupport;
    private final Activity activity;

    /**
     * Uses the defaults: the back key navigates the page, and notch support is on.
     */
    public WebViewDialog(Activity activity, String url) {
        this(activity, url, true, true);
    }

    /**
     * 初始化弹框
     * @param activity activity
     * @param url url
     * @param backKeyEnabled 是否监听返回键事件，true监听，false不监听
     * @param NotchScreenSupport 是否适配刘海屏，true适配，false不适配
     */
    public WebViewDialog(Activity activity, String url, boolean backKeyEnabled, boolean NotchScreenSupport) {
        super(activity, R.style.btWebViewDialogFullScreenStyle);
        this.activity = activity;
        this.url = url;
        this.backKeyEnabled = backKeyEnabled;
        this.NotchScreenSupport = NotchScreenSupport;
        // Touches outside and the system cancel path do not close the dialog; it closes only
        // through doDialogBack, the page's close request or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Activity skips the cutout step, but the rest of the setup still runs.
        if (activity != null) {
            if (NotchCompatUtil.isNotchScreenAdapted(activity)) {
                NotchCompatUtil.immersiveDisplayCutout(getWindow());
            }
        }
        Window window = getWindow();
        // The window is stretched to full screen with a transparent background, and the navigation
        // bar is hidden before the layout is inflated.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        ScreenUtils.hideNavigationBar(window);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // The casts and setOnClickListener calls below require these ids to exist in this layout.
        setContentView(R.layout.bt_layout_full_screen_webview_dialog);
        if (NotchScreenSupport) {
            ScreenUtils.PNotchScreenSupport(getWindow());
        }

        LinearLayout webView_top = (LinearLayout) findViewById(R.id.bt_full_screen_webview_top);
        webView = (BridgeWebView) findViewById(R.id.bt_full_screen_weiview);
        backView = (ImageView) findViewById(R.id.bt_full_screen_weiview_back);
        refreshView = (ImageView) findViewById(R.id.bt_full_screen_webview_refresh);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click handling is wrapped in enter and end calls to the monitoring hook; the end
                // call runs after the action completes.
                MethodInfo.onClickEventEnter(v, WebViewDialog.class);
                doDialogBack();
                MethodInfo.onClickEventEnd();
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WebViewDialog.class);
                if (webView != null) {
                    webView.reload();
                }
                MethodInfo.onClickEventEnd();
            }
        });

        // Drawables are looked up by name at run time; an id of 0 means not found, and the
        // layout's own image is kept.
        int top_resId = ResourceUtils.getDrawableIdByName(getContext(), "btnoticeboardwebview_top");
        if (top_resId != 0) {
            webView_top.setBackgroundResource(top_resId);
        }
        int back_resId = ResourceUtils.getDrawableIdByName(getContext(), "btnoticeboardwebview_back");
        int refresh_resId = ResourceUtils.getDrawableIdByName(getContext(), "btnoticeboardwebview_refresh");
        if (back_resId != 0) {
            backView.setImageResource(back_resId);
        }
        if (refresh_resId != 0) {
            refreshView.setImageResource(refresh_resId);
        }

        // Only closeWebView acts: a close request from the page dismisses the dialog. pageCall is
        // ignored, and interceptBack returns false for every request.
        BridgeWebView.BridgeWebViewBuilder builder = new BridgeWebView.BridgeWebViewBuilder()
                .activity(activity)
                .targetListener(new SubTargetListener() {
                    @Override
                    public void pageCall(boolean isLoad, String paramsJson) {
                    }

                    @Override
                    public boolean interceptBack(String paramsJson, Map<String, Object> params) {
                        return false;
                    }

                    @Override
                    public void closeWebView() {
                        dismiss();
                    }
                });

        // The builder with the activity and listener is handed to the view before the page is
        // loaded.
        webView.init(builder);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.setBackgroundColor(Color.WHITE);
        webView.loadUrl(url);
    }

    /**
     * Teardown runs after super.dismiss, so the WebView is destroyed on every close path,
     * including the page's close request and doDialogBack.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the superclass call does not close it. Navigation
        // is left to doDialogBack, and with backKeyEnabled false the back key does nothing.
        super.onBackPressed();
        if (backKeyEnabled) {
            doDialogBack();
        }
    }

    /**
     * Example: after the page follows one link, the first back returns to the start page, and the
     * second, with no history left, dismisses the dialog.
     */
    public void doDialogBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }
}
