/*
 * Top bar for a web page view with back, forward, refresh and close icons and a title. Every icon
 * click goes through the single onClick, which forwards it to the matching ActionListener method.
 * setViewEnable switches the back and forward icons between enabled and disabled drawables, and
 * setDisplayCutout pads the content area for a screen cutout.
 */
package com.garvobex.onesdk.frame.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvobex.onesdk.frame.R;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class V2WebViewTopBarLayout extends FrameLayout implements View.OnClickListener{

    /**
     * Null until setListener is called; clicks before then reach no callback.
     */
    private ActionListener mListener;

    private ImageView backIv;
    private ImageView closeIv;
    private ImageView forwardIv;
    private ImageView refreshIv;
    private TextView titleTv;
    private FrameLayout contentLayout;

    public interface ActionListener{
        void onBackClick();
        void onCloseClick();
        void onForwardClick();
        void onRefreshClick();
    }

    public V2WebViewTopBarLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public V2WebViewTopBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public V2WebViewTopBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public V2WebViewTopBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Each of the four constructors ends here, so the bar is built the same whichever one the
     * inflater uses. Inflating with this as root attaches the views; the layout is found by name
     * while child ids come straight from R.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        FrameLayout layout = (FrameLayout) XMLParseInstrumentation.inflate(layoutInflater, ResourceUtil.getLayoutId(context, "layout_webview_v2_top_bar"), this);
        contentLayout = layout.findViewById(R.id.fl_webview_v2_top_bar_root_content);
        backIv = layout.findViewById(R.id.webview_v2_top_bar_back_iv);
        closeIv = layout.findViewById(R.id.webview_v2_top_bar_close_iv);
        forwardIv = layout.findViewById(R.id.webview_v2_top_bar_forward_iv);
        refreshIv = layout.findViewById(R.id.webview_v2_top_bar_refresh_iv);
        titleTv = layout.findViewById(R.id.webview_v2_top_bar_title_tv);

        backIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        forwardIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);

    }



    public void setTitle(String title){
        if (titleTv == null){
            return;
        }
        // A null or empty title hides the view and clears the old text, so an earlier title cannot
        // reappear when the view is next shown.
        if (TextUtils.isEmpty(title)){
            titleTv.setText("");
            titleTv.setVisibility(GONE);
        }else {
            titleTv.setText(title);
            titleTv.setVisibility(VISIBLE);
        }
    }


    /**
     * Icon, clickable and enabled are set together so a disabled arrow both looks and acts
     * inactive: setViewEnable(true, false) gives an active back icon and a dimmed forward icon
     * that ignores taps.
     */
    public void setViewEnable(boolean backEnable, boolean forwardEnable){
        if (backIv != null){
            if (backEnable) {
                backIv.setImageResource(R.drawable.bt_revision_web_back_enable);
            }else {
                backIv.setImageResource(R.drawable.bt_revision_web_back_unable);
            }
            backIv.setClickable(backEnable);
            backIv.setEnabled(backEnable);
        }

        if (forwardIv != null){
            if (forwardEnable) {
                forwardIv.setImageResource(R.drawable.bt_revision_web_forward_enable);
            }else {
                forwardIv.setImageResource(R.drawable.bt_revision_web_forward_unable);
            }
            forwardIv.setClickable(forwardEnable);
            forwardIv.setEnabled(forwardEnable);
        }
    }


    public void setListener(ActionListener listener) {
        this.mListener = listener;
    }

    public void setDisplayCutout(boolean isLandscape, DisplayCutout displayCutout) {
        // DisplayCutout exists only from API 28 (P), so earlier versions return before touching
        // it; a null cutout also leaves padding unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            return;
        }
        int realPadding;
        if (displayCutout == null){
            return;
        }
        if (isLandscape){
            // Landscape adds the larger side inset to both sides so the content stays centered:
            // left 80px and right 0 adds 80 on each side. Insets add to the current padding, so
            // each call adds them again.
            realPadding = Math.max(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight());
            contentLayout.setPadding(contentLayout.getPaddingLeft() + realPadding, contentLayout.getPaddingTop(),
                    contentLayout.getPaddingRight() + realPadding, contentLayout.getPaddingBottom());
            return;
        }
        // Portrait adds only the top inset, leaving the sides and bottom as they were.
        realPadding = displayCutout.getSafeInsetTop();
        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop() + realPadding,
                contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, V2WebViewTopBarLayout.class);
        // The end call also runs on this early path, so every enter call pairs with exactly one
        // end call.
        if (mListener == null){
            MethodInfo.onClickEventEnd();
            return;
        }
        // Views are matched by reference, so a view other than the four icons reaches no callback.
        if (v == refreshIv){
            mListener.onRefreshClick();
        }else if (v == backIv){
            mListener.onBackClick();
        }else if (v == forwardIv){
            mListener.onForwardClick();
        }else if (v == closeIv){
            mListener.onCloseClick();
        }
        MethodInfo.onClickEventEnd();
    }
}
