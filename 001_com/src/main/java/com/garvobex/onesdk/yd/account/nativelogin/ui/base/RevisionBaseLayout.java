/*
 * Gives each login-flow panel a common base: a LinearLayout that shows or hides itself while
 * logging its getViewTag, and that offers a loading dialog that can be shown or hidden from a
 * background thread. Every constructor runs initView, which takes the Activity from
 * ContextBaseUtil rather than from the Context argument and builds the dialog on it. Subclasses
 * supply the tag, for which the string constants here are candidates, and may override the empty
 * back, pause and resume hooks.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ContextBaseUtil;

public abstract class RevisionBaseLayout extends LinearLayout {

    protected Activity activity;

    public static final String OTHER_ACCOUNT = "OTHER_ACCOUNT";
    public static final String TIANTI_ACCOUNT = "TIANTI_ACCOUNT";
    public static final String RECORDED = "RECORDED";
    public static final String FORGET_PWD = "FORGET_PWD";
    public static final String LIMIT_TIPS = "LIMIT_TIPS";
    public static final String REAL_NAME = "REAL_NAME";
    public static final String ACTIVATE_CODE = "ACTIVATE_CODE";
    public static final String PHONE_BIND = "PHONE_BIND";
    public static final String PHONE_SMS_CODE = "PHONE_SMS_CODE";//验证码输入框
    public static final String TAPTAP_TEST = "TAPTAP_TEST";

    public RevisionBaseLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionBaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Uses the Activity held by ContextBaseUtil, so the dialog's owner does not depend on the
        // Context passed to the constructor.
        activity = ContextBaseUtil.getInstance().getActivity();
        loadingDialog = new SDKDialog(activity);
    }

    private SDKDialog loadingDialog;

    protected void show() {
        LogUtil.p("【改版登录】显示 " + getViewTag());
        // Calls super.setVisibility directly, so any subclass override of setVisibility is
        // skipped.
        super.setVisibility(VISIBLE);
    }

    protected void dismiss() {
        LogUtil.p("【改版登录】隐藏 " + getViewTag());
        super.setVisibility(GONE);
    }

    public abstract String getViewTag();

    public void onClickBack() {

    }

    protected void onPause() {

    }

    protected void onResume() {

    }

    protected void showLoadingDialog(String message) {
        // Posted to the main thread so that code running on a network callback thread can call it;
        // hideLoadingDialog does the same.
        ThreadProxy.getInstance().runOnMainThread(() -> loadingDialog.showDialog(message));
    }

    protected void hideLoadingDialog() {
        ThreadProxy.getInstance().runOnMainThread(() -> loadingDialog.dismiss());
    }

}
