/*
 * Builds a web view title bar from a layout resource and turns taps on its back, forward and close
 * icons into calls on an ActionListener set by the owner. The owner calls changedIconStatus with
 * its WebView after navigation, so the back and forward icons show and obey the WebView's history
 * state. It calls setTitle to show or hide the title text. Taps that arrive before a listener is
 * set do nothing.
 */
package com.jalsania.android.webview.bridge.web.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsania.android.webview.bridge.R;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class SDKWebViewBarLayout extends FrameLayout {


    /**
     * Every constructor ends in initView, so the child views and click handlers exist whether the
     * bar is created from code or from XML.
     */
    public SDKWebViewBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public SDKWebViewBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SDKWebViewBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SDKWebViewBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private ImageView backIv;

    private ImageView forwardIv;

    private ImageView closeIv;

    private TextView titleTv;

    /**
     * Receives the three icon actions; it stays null until setActionListener, and each click
     * handler checks for null first.
     */
    private ActionListener actionListener;

    /**
     * Inflates the bar layout with this view as its parent, then looks up the four children in the
     * returned view; all four IDs must be present in that layout.
     */
    public void initView(Context context) {
        FrameLayout ly = (FrameLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.web_sdk_layout_webview_title_bar, this);
        backIv = (ImageView) ly.findViewById(R.id.web_sdk_webview_title_bar_back_iv);
        forwardIv = (ImageView) ly.findViewById(R.id.web_sdk_webview_title_bar_forward_iv);
        closeIv = (ImageView) ly.findViewById(R.id.web_sdk_webview_title_bar_close_iv);
        titleTv = (TextView) ly.findViewById(R.id.web_sdk_webview_title_bar_title_tv);

        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler puts the listener call between the MethodInfo enter and end calls,
                // so the end call still runs when no listener is set.
                MethodInfo.onClickEventEnter(v, SDKWebViewBarLayout.class);
                if (actionListener != null) {
                    actionListener.onBack();
                }
                MethodInfo.onClickEventEnd();
            }
        });

        forwardIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SDKWebViewBarLayout.class);
                if (actionListener != null) {
                    actionListener.onForward();
                }
                MethodInfo.onClickEventEnd();
            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SDKWebViewBarLayout.class);
                if (actionListener != null) {
                    actionListener.onClose();
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Reads canGoForward and canGoBack from the given WebView and sets each icon's image,
     * clickable flag and enabled flag together. For example, on a first page with no history both
     * icons switch to their unable images and stop taking taps. A null WebView leaves the icons as
     * they are.
     */
    public void changedIconStatus(WebView webView) {
        if (webView == null) {
            return;
        }
        boolean enableForward = webView.canGoForward();
        forwardIv.setImageResource(enableForward ? R.drawable.web_sdk_title_forward_enable : R.drawable.web_sdk_title_forward_unable);
        forwardIv.setClickable(enableForward);
        forwardIv.setEnabled(enableForward);

        boolean enableBack = webView.canGoBack();
        backIv.setImageResource(enableBack ? R.drawable.web_sdk_title_back_enable : R.drawable.web_sdk_title_back_unable);
        backIv.setClickable(enableBack);
        backIv.setEnabled(enableBack);
    }

    /**
     * A null or empty title hides the text view with GONE so it takes no space; the text is still
     * set, so old text is cleared.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(title);
            titleTv.setVisibility(View.GONE);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {

        void onBack();

        void onForward();

        void onClose();
    }
}
