/*
 * Builds a welcome banner for a logged-in user and attaches it to the activity's decor view for a
 * fixed time. The constructor inflates the layout, pushes its content below any display cutout,
 * and fills the icon and text from BtUserInfo through RevisionViewDataUtil. show() adds the
 * inflated view to the decor view and schedules dismiss() on the main thread after SHOW_TIME.
 * isShowing stops a second show from attaching the view again until dismiss has run.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._welcome;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.utils.RevisionViewDataUtil;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.DisplayCutoutUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * Description:
 * 新版欢迎界面
 */
public class RevisionWelcomeView extends LinearLayout {
    /**
     * 欢迎View展示时间
     */
    private static final int SHOW_TIME = 4000;

    private final Activity activity;
    private LinearLayout welcomeView;
    private boolean isShowing;

    public RevisionWelcomeView(Activity activity, BtUserInfo btUserInfo) {
        super(activity);
        this.activity = activity;
        initView(btUserInfo);
    }

    private void initView(BtUserInfo btUserInfo) {
        welcomeView = (LinearLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(activity),
                ResourceUtil.getLayoutId(activity, "layout_revision_login_welcome"), this);
        welcomeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The cutout shift runs only on API 28 and above with a cutout present: its top safe inset
        // is added to the content's existing top margin, so a 20px margin with an 80px inset
        // becomes 100px.
        DisplayCutout displayCutout = DisplayCutoutUtil.getDisplayCutoutInfo(activity);
        if (displayCutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LinearLayout contentIL = welcomeView.findViewById(ResourceUtil.getId(activity, "revision_login_welcome_ll"));
            MarginLayoutParams params = (MarginLayoutParams) contentIL.getLayoutParams();
            params.topMargin += displayCutout.getSafeInsetTop();
            contentIL.setLayoutParams(params);
        }

        ImageView iconIv = welcomeView.findViewById(ResourceUtil.getId(activity, "revision_login_welcome_iv"));
        iconIv.setImageResource(RevisionViewDataUtil.getAccountTypeResId(btUserInfo));

        TextView contentTv = welcomeView.findViewById(ResourceUtil.getId(activity, "revision_login_welcome_tv"));
        setTextData(contentTv, btUserInfo);
    }

    private void setTextData(TextView contentTv, BtUserInfo btUserInfo) {
        // Text is the display name, an optional in-progress note, then the greeting; for nickname
        // "Tom", not a guest and realNameResult 1, it reads "Tom(实名认证中)，欢迎进入游戏".
        StringBuilder content = new StringBuilder();
        content.append(RevisionViewDataUtil.getShowAccount(btUserInfo.nickname, btUserInfo.account));
        if (!btUserInfo.isVistor && btUserInfo.realNameResult == 1) {
            // 非游客且实名认证中才展示
            content.append("(实名认证中)");
        }
        content.append("，欢迎进入游戏");

        contentTv.setText(content.toString());
    }

    public void show() {
        // Returning early keeps the view from being added twice and a second dismiss timer from
        // being posted while one is pending.
        if (isShowing) {
            return;
        }
        // The view is detached from any current parent first because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        ViewGroup exist = (ViewGroup) welcomeView.getParent();
        if (exist != null) {
            exist.removeView(welcomeView);
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(welcomeView);
        isShowing = true;
        // The posted task is not kept, so nothing here cancels it; dismiss runs SHOW_TIME, 4000
        // ms, after each successful show.
        ThreadProxy.getInstance().runOnMainThread(this::dismiss, SHOW_TIME);
    }

    private void dismiss() {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.removeView(welcomeView);
        // Resetting the flag lets a later show() attach the view again.
        isShowing = false;
    }
}
