/*
 * Tip view with one message and one logout button, built on RevisionBaseLayout. Every constructor
 * inflates the same layout into this view and wires the button. show(String) fills the message
 * from the caller's text or a default string resource before delegating to the base show. A button
 * click is forwarded to the ActionListener set through setActionListener; the listener is
 * optional, and with none set the click does nothing.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.StringUtils;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * 单独的提示Layout
 */
public class RevisionTipsLayout extends RevisionBaseLayout {

    private TextView contentTv;
    private ActionListener actionListener;

    public RevisionTipsLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionTipsLayout(Context c, AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // activity comes from RevisionBaseLayout and must already be non-null when the super
        // constructor returns, because inflation and every resource lookup here use it.
        LinearLayout v = (LinearLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(activity),
                ResourceUtil.getLayoutId(activity, "layout_revision_tips"), this);
        contentTv = v.findViewById(ResourceUtil.getId(activity, "revision_account_limit_content_tv"));
        Button logoutBtn = v.findViewById(ResourceUtil.getId(activity, "revision_account_limit_logout_btn"));

        // The MethodInfo enter and end calls bracket the click so the openrum instrumentation
        // records it, with click2Logout running between them.
        logoutBtn.setOnClickListener(v2 -> {
            MethodInfo.onClickEventEnter(v2, RevisionTipsLayout.class);
            click2Logout();
            MethodInfo.onClickEventEnd();
        });
    }

    /**
     * The no-argument show from the base class is routed through show(null), so the default text
     * is set before the view appears.
     */
    @Override
    public void show() {
        show(null);
    }

    public void show(String msg) {
        // A null or empty msg falls back to the default string resource; a non-empty one is passed
        // through wrapByMaxChar with a limit of 14.
        if (!TextUtils.isEmpty(msg)) {
            contentTv.setText(StringUtils.wrapByMaxChar(msg, 14));
        } else {
            contentTv.setText(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_account_limit_title")));
        }
        // The text is set before super.show() so the view appears with its final content.
        super.show();
    }

    private void click2Logout() {
        if (actionListener != null) {
            actionListener.click2Logout();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public String getViewTag() {
        return "LIMIT_TIPS";
    }

    public interface ActionListener {
        void click2Logout();
    }
}
