/*
 * A LinearLayout that inflates a two-button prompt asking whether to bind a phone and reports the
 * user's choice. Every constructor calls initView, so both buttons are wired as soon as the view
 * exists. A click first goes to the optional ActionListener and then to a tracking call, with true
 * for confirm and false for ignore. The listener is read at click time, so setActionListener may
 * be called after construction. Inflation uses the activity from ContextBaseUtil, not the context
 * passed to the constructor.
 */
package com.garvobex.onesdk.yd.account.guidebind.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class GuideBindQueryLayout extends LinearLayout {

    private ActionListener actionListener;

    public GuideBindQueryLayout(Context context) {
        super(context);
        initView();
    }

    public GuideBindQueryLayout(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideBindQueryLayout(Context context,
                                AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        // The layout is inflated with this view as its parent, so the buttons looked up below sit
        // inside this view.
        LinearLayout linearLayout = (LinearLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(activity), ResourceUtil.getLayoutId(activity, "layout_guide_bind_phone_query"), this);
        Button ignoreBtn = linearLayout.findViewById(ResourceUtil.getId(activity, "guide_bind_phone_ignore_btn"));
        ignoreBtn.setOnClickListener(v -> {
            // The real action is wrapped between MethodInfo enter and end calls, so the
            // instrumentation sees the whole handler.
            MethodInfo.onClickEventEnter(v, GuideBindQueryLayout.class);
            click2Ignore();
            MethodInfo.onClickEventEnd();
        });
        Button bindBtn = linearLayout.findViewById(ResourceUtil.getId(activity, "guide_bind_phone_confirm_btn"));
        bindBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, GuideBindQueryLayout.class);
            click2Confirm();
            MethodInfo.onClickEventEnd();
        });
    }

    private void click2Ignore() {
        // With no listener set, the click is still tracked but nothing else happens.
        if (actionListener != null) {
            actionListener.click2Ignore();
        }
        // Tracking runs after the listener and whether or not one is set.
        NativeLoginTrackHelper.clickGuideBindPhone(false);
    }

    private void click2Confirm() {
        if (actionListener != null) {
            actionListener.click2Confirm();
        }
        NativeLoginTrackHelper.clickGuideBindPhone(true);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
    public interface ActionListener {
        void click2Confirm();

        void click2Ignore();
    }
}
