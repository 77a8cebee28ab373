/*
 * A LinearLayout that inflates a success screen with a single return button. Each constructor runs
 * initView, which wires the button. A press is handed to the optional ActionListener as
 * click2ReturnGame. Unlike the query layout, it makes no tracking call. As there, the listener is
 * read at click time, and inflation uses the activity from ContextBaseUtil rather than the
 * constructor's context.
 */
package com.garvobex.onesdk.yd.account.guidebind.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class GuideBindSuccessLayout extends LinearLayout {

    private ActionListener actionListener;

    public GuideBindSuccessLayout(Context context) {
        super(context);
        initView();
    }

    public GuideBindSuccessLayout(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideBindSuccessLayout(Context context,
                                  AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        // The layout is inflated into this view as its parent, so the return button is found
        // inside it.
        LinearLayout linearLayout = (LinearLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(activity), ResourceUtil.getLayoutId(activity, "layout_guide_bind_success"), this);
        Button returnBtn = linearLayout.findViewById(ResourceUtil.getId(activity, "guide_bind_phone_return_btn"));
        returnBtn.setOnClickListener(v -> {
            // The handler body is bracketed by MethodInfo enter and end calls.
            MethodInfo.onClickEventEnter(v, GuideBindSuccessLayout.class);
            click2Return();
            MethodInfo.onClickEventEnd();
        });
    }

    private void click2Return() {
        // A press before setActionListener is called does nothing.
        if (actionListener != null) {
            actionListener.click2ReturnGame();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void click2ReturnGame();
    }
}
