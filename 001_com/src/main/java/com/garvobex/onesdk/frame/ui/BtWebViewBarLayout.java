/*
 * A toolbar for a WebView, inflated into this FrameLayout, with back, forward and close buttons
 * and a title. bindWebView supplies the view that the back and forward buttons act on, and it must
 * be called before those buttons are clicked. setPageFinishedView refreshes the icons and enabled
 * state from a WebView's history. Close is handed to an optional ActionListener.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class BtWebViewBarLayout extends FrameLayout {
    private Activity activity;
    private WebView webView;
    private ImageView backIv;
    private ImageView forwardIv;
    private TextView titleTv;
    private ActionListener actionListener;

    /**
     * Implemented by the host to close the web page when the close button is pressed.
     */
    public interface ActionListener{
        void onCloseWebView();
    }

    public BtWebViewBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public BtWebViewBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BtWebViewBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BtWebViewBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity; any other context makes this cast throw a
        // ClassCastException in every constructor.
        activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing this as the root attaches the bar's views to this layout, so the lookups below
        // find them through the returned view.
        final FrameLayout barLayout = (FrameLayout) XMLParseInstrumentation.inflate(inflater,
                ResourceUtil.getLayoutId(activity, "layout_revision_webview_bar"), this);
        backIv = barLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_back_iv"));
        backIv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BtWebViewBarLayout.class);
            click2Back();
            MethodInfo.onClickEventEnd();
        });
        forwardIv = barLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_forward_iv"));
        forwardIv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BtWebViewBarLayout.class);
            click2Forward();
            MethodInfo.onClickEventEnd();
        });
        ImageView closeIv = barLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_close_iv"));
        closeIv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BtWebViewBarLayout.class);
            click2Close();
            MethodInfo.onClickEventEnd();
        });
        titleTv = barLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_title_tv"));
    }

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * A null or empty title hides the text view entirely instead of leaving an empty gap.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("");
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * History is read from the argument, not from the bound WebView. For example, when canGoBack
     * is false, the back icon becomes "bt_revision_web_back_unable" and the button can no longer
     * be clicked or used.
     */
    public void setPageFinishedView(WebView webView) {
        boolean enableForward = webView.canGoForward();
        final String forwardName = enableForward ? "bt_revision_web_forward_enable" : "bt_revision_web_forward_unable";
        forwardIv.setImageResource(ResourceUtil.getDrawableId(activity, forwardName));
        forwardIv.setClickable(enableForward);
        forwardIv.setEnabled(enableForward);
        boolean enableBack = webView.canGoBack();
        final String backName = enableBack ? "bt_revision_web_back_enable" : "bt_revision_web_back_unable";
        backIv.setImageResource(ResourceUtil.getDrawableId(activity, backName));
        backIv.setClickable(enableBack);
        backIv.setEnabled(enableBack);
    }


    /**
     * The history check makes a click a no-op when there is nothing to go back to; the WebView
     * must already be bound.
     */
    private void click2Back() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void click2Forward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Without a listener, close does nothing, because the bar never removes itself or the WebView.
     */
    private void click2Close() {
        if (actionListener != null) {
            actionListener.onCloseWebView();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
