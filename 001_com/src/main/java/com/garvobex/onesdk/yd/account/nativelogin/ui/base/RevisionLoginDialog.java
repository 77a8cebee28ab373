/*
 * Hosts the pages of the revised native login flow in one dialog that the back key and outside
 * taps cannot cancel. All page views are looked up and hidden at construction, and a singleton
 * page stack decides which one is visible. Entry methods clear the stack, push a starting page and
 * show the window, and page callbacks then push further pages. The stack calls back into this
 * dialog, which hides the outgoing page and shows the incoming one with its header state. A cached
 * recent-account flag sets the back button and push variant, and the top page tag feeds window
 * sizing.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.douyin.sdk.BTDouyinSdkController;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginStackController;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._activatecode.RevisionActivateLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.RevisionPhoneSmsCodeLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.RevisionRealNameLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._recorded.RevisionRecordLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._taptaptest.RevisionTaptapTestLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.RevisionBindPhoneLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.RevisionThirdLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.RevisionForgetPwdLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.RevisionTiantiAccountLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tips.RevisionTipsLayout;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;
import com.garvobex.onesdk.yd.account.thirdlogin.hykb.HykbHelper;
import com.garvobex.onesdk.yd.account.thirdlogin.qq.QQLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.TaptapLoginController;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;

import java.util.ArrayList;

/**
 * Implements the action listeners of every page, so each page reports its clicks here, and the
 * stack listener, so push and pop events toggle page visibility.
 */
public class RevisionLoginDialog extends Dialog implements RevisionLoginStackController.OnViewStackListener,
        RevisionPhoneSmsCodeLayout.ActionListener, RevisionTiantiAccountLayout.ActionListener,
        RevisionForgetPwdLayout.ActionListener, RevisionRecordLayout.ActionListener,
        RevisionRealNameLayout.ActionListener, RevisionTipsLayout.ActionListener,
        RevisionActivateLayout.ActionListener, RevisionThirdLayout.ActionListener,
        RevisionBindPhoneLayout.ActionListener {
    private FrameLayout headLayout;
    private ImageView backIv;
    /**
     * LOGO图
     */
    private ImageView logoIv;
    private TextView titleTv;

    private RevisionBindPhoneLayout bindPhoneLayout;
    private RevisionForgetPwdLayout forgetPwdLayout;
    private RevisionThirdLayout thirdLayout;
    private RevisionPhoneSmsCodeLayout phoneSmsCodeLayout;
    private RevisionRecordLayout recordLayout;
    private RevisionTiantiAccountLayout tiantiAccountLayout;
    @Deprecated
    private RevisionTaptapTestLayout taptapTestLayout;
    private RevisionRealNameLayout realNameLayout;
    private RevisionTipsLayout tipsLayout;
    private RevisionActivateLayout activateLayout;

    /**
     * 当前对话框中最顶层的界面TAG
     */
    private volatile String currentShowLayoutTag;

    /**
     * Cached result of getRecentUserInfoExist. It decides whether the SMS page shows a back button
     * and whether pushViewStack uses pushNoClear or push.
     */
    private boolean isRecentUserInfoExist;
    // 改版sdk所有View布局集合的父容器
    private ViewGroup rootContent;

    public RevisionLoginDialog(Activity activity) {
        // The style and layout are looked up by resource name at runtime, so renaming them in
        // resources breaks this lookup.
        super(activity, ResourceUtil.getStyleId(activity, "bt_revision_login_dialog_style"));

        // 处理刘海屏和打孔屏适配
        if (NotchCompatUtil.isNotchScreenAdapted(activity)) {
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }

        setContentView(ResourceUtil.getLayoutId(activity, "dialog_revision_login"));
        // The listener is registered before the pages exist. Stack callbacks only arrive after a
        // push, and pushes only happen after initView.
        initListener();
        initView(activity);
        // With both flags false, the back key and outside taps leave the dialog open, so closing
        // goes through dismissDialog or the Dialog dismiss it wraps.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The stack controller is a process-wide singleton. Constructing another dialog re-inits it
     * and replaces this dialog as its listener.
     */
    private void initListener() {
        RevisionLoginStackController.getInstance().init();
        RevisionLoginStackController.getInstance().setOnViewStackListener(this);
    }

    private void initView(Activity activity) {
        rootContent = findViewById(ResourceUtil.getId(activity, "layout_revision_root_content"));
        headLayout = findViewById(ResourceUtil.getId(activity, "revision_head_layout"));
        backIv = findViewById(ResourceUtil.getId(activity, "revision_back_iv"));

        // 回退按钮：弹出页面堆栈顶层界面
        backIv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionLoginDialog.class);
            click2Back();
            MethodInfo.onClickEventEnd();
        });
        hideBackIv();

        logoIv = findViewById(ResourceUtil.getId(activity, "revision_logo_iv"));
        logoIv.setVisibility(View.VISIBLE);
        titleTv = findViewById(ResourceUtil.getId(activity, "revision_top_title_tv"));
        titleTv.setVisibility(View.GONE);

        TextView revisionLoginSdkVersionTv = findViewById(ResourceUtil.getId(activity, "revision_login_sdk_version_tv"));
        revisionLoginSdkVersionTv.setText("3.60.4");

        // 输入框逻辑处理View
        taptapTestLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_login_taptap_test"));
        taptapTestLayout.dismiss();

        // Every page is hidden right after lookup, so nothing is visible until a show method
        // pushes one.
        phoneSmsCodeLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_login_phone_sms"));
        phoneSmsCodeLayout.setActionListener(this);
        phoneSmsCodeLayout.dismiss();

        thirdLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_login_third"));
        thirdLayout.setActionListener(this);
        thirdLayout.dismiss();

        tiantiAccountLayout = findViewById(
                ResourceUtil.getId(activity, "layout_revision_login_tianti_account"));
        tiantiAccountLayout.setActionListener(this);
        tiantiAccountLayout.dismiss();

        forgetPwdLayout = findViewById(
                ResourceUtil.getId(activity, "layout_revision_login_forget_pwd"));
        forgetPwdLayout.setActionListener(this);
        forgetPwdLayout.dismiss();

        recordLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_login_record"));
        recordLayout.setActionListener(this);
        recordLayout.dismiss();

        realNameLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_real_name"));
        realNameLayout.setActionListener(this);
        realNameLayout.dismiss();

        tipsLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_tips"));
        tipsLayout.setActionListener(this);
        tipsLayout.dismiss();

        activateLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_activate"));
        activateLayout.setActionListener(this);
        activateLayout.dismiss();

        bindPhoneLayout = findViewById(ResourceUtil.getId(activity, "layout_revision_bind_phone"));
        bindPhoneLayout.setActionListener(this);
        bindPhoneLayout.dismiss();
    }

    /**
     * Returns true only when the cache holds a non-empty list under
     * "revision_cache_recent_user_info". A missing entry or an empty list both give false.
     */
    private boolean getRecentUserInfoExist() {
        ArrayList<BtUserInfo> btUserInfos =
                (ArrayList<BtUserInfo>) LoginDataCache.get("revision_cache_recent_user_info");

        if (btUserInfos != null && btUserInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 首次显示改版登录Dialog时
     */
    public void showDialog() {
        // Clearing first means a reopened dialog starts with a single page on the stack.
        RevisionLoginStackController.getInstance().clear();
        // 是否展示历史账号界面
        if (BtParamUtil.isTaptapInTest(getContext())) {
            // taptap试玩
            showTaptapTestLayout();
        } else if (isRecentUserInfoExist = getRecentUserInfoExist()) {
            // 有历史账号
            showRecordLayout();
        } else {
            // 没有历史账号
            showPhoneSmsCodeLayout();
        }
        // The window is shown only after the first page is pushed, so adjustDialogSize already
        // sees that page's tag.
        showFinalDialog();
    }

    /**
     * 登录结果需要的后续处理
     *
     * @param tag 后续处理类型
     */
    public void showDialog(String tag) {
        RevisionBaseLayout layout;
        // Only "REAL_NAME" and "ACTIVATE_CODE" do anything. Any other tag neither pushes a page
        // nor shows the dialog, and a null tag throws NullPointerException from the String switch.
        switch (tag) {
            case "REAL_NAME":
                // 实名认证
                layout = realNameLayout;
                showAfterLoginLayout(layout);
                break;
            case "ACTIVATE_CODE":
                // 登录后激活码认证
                layout = activateLayout;
                showAfterLoginLayout(layout);
                break;
            default:
                break;
        }
    }

    /**
     * 用于登录后的二次验证，比如实名制验证、激活码验证
     */
    private void showAfterLoginLayout(RevisionBaseLayout layout) {
        // The stack is cleared so back navigation cannot return to the login pages. The back
        // button is also hidden for the same reason.
        RevisionLoginStackController.getInstance().clear();

        hideBackIv();
        hideLogoIv();
        pushViewStack(layout);
        layout.show();
        showFinalDialog();
    }

    /**
     * 显示一条文本提示信息
     */
    public void showTipLayoutWithMsg(String msg) {
        // Same pattern as showAfterLoginLayout: the tip page replaces the whole stack and is shown
        // with its message.
        RevisionLoginStackController.getInstance().clear();

        hideBackIv();
        hideLogoIv();
        pushViewStack(tipsLayout);
        tipsLayout.show(msg);
        showFinalDialog();
    }

    private void pushViewStack(RevisionBaseLayout layout) {
        // The tag is recorded before the push, so sizing triggered afterwards reflects the new top
        // page.
        currentShowLayoutTag = layout.getViewTag();
        if (isRecentUserInfoExist) {
            RevisionLoginStackController.getInstance().pushNoClear(layout);
        } else {
            RevisionLoginStackController.getInstance().push(layout);
        }
    }

    private void showTaptapTestLayout() {
        hideBackIv();
        showLogoIv();
        pushViewStack(taptapTestLayout);
        taptapTestLayout.show();
    }

    /**
     * 短信登录界面
     */
    private void showPhoneSmsCodeLayout() {
        // The back button appears only when recent accounts exist, so the user can pop back to the
        // record page. With no history the SMS page is the stack root and has nothing to return
        // to.
        if (isRecentUserInfoExist) {
            showBackIv();
        } else {
            hideBackIv();
        }
        showLogoIv();
        pushViewStack(phoneSmsCodeLayout);
        phoneSmsCodeLayout.show();
    }

    /**
     * 历史账号登录界面
     */
    private void showRecordLayout() {
        hideBackIv();
        showLogoIv();
        pushViewStack(recordLayout);
        recordLayout.show();
    }

    private void showFinalDialog() {
        LogUtil.p("【改版登录】显示登录弹窗");
        // The window size is recomputed on every show, so the current orientation and top page tag
        // apply.
        super.show();
        adjustDialogSize();
    }

    /**
     * 刷新历史账号列表
     */
    public void refreshRecordList() {
        recordLayout.refreshList();
    }

    /*
     * 适配屏幕尺寸、方向
     */
    public void adjustDialogSize() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Tablet is tested before landscape, so tablets always get 60% width with wrapped height,
        // even on the real-name page.
        boolean isLander = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        final boolean isTablet = DeviceUtils.INSTANCE.isTablet();
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        final float proportion;
        if (isTablet) {
            // dialog宽度占屏幕宽度的比例
            proportion = 0.60f;
        } else if (isLander) {
            proportion = 0.5f;
            if ("REAL_NAME".equals(currentShowLayoutTag)) {
                // Only phones in landscape showing the real-name page get a fixed height. For a
                // screen 1080 px high that is (int)(1080 × 0.85) = 918 px; every other case wraps
                // content.
                height = (int) (DimensionUtil.getPhoneHeightPixels(activity) * 0.85F);
            }
        } else {
            proportion = 0.95f;
        }

        // Example: a portrait phone 1080 px wide gives (int)(1080 × 0.95) = 1026 px, and a
        // landscape phone 2340 px wide gives 1170 px.
        lp.width = (int) (DimensionUtil.getPhoneWidthPixels(activity) * proportion);
        lp.height = height;

        dialogWindow.setAttributes(lp);
    }

    public void dismissDialog() {
        LogUtil.p("【改版登录】关闭登录弹窗");
        // The stack is cleared before the listener is detached. Stack operations after this no
        // longer reach this dialog's views.
        RevisionLoginStackController.getInstance().clear();
        RevisionLoginStackController.getInstance().setOnViewStackListener(null);
        super.dismiss();
    }

    private void showTitleTv() {
        titleTv.setVisibility(View.VISIBLE);
    }

    private void hideTitleTv() {
        titleTv.setVisibility(View.GONE);
    }

    private void showLogoIv() {
        logoIv.setVisibility(View.VISIBLE);
    }

    private void hideLogoIv() {
        logoIv.setVisibility(View.GONE);
    }

    private void showBackIv() {
        backIv.setVisibility(View.VISIBLE);
    }

    private void hideBackIv() {
        backIv.setVisibility(View.GONE);
    }

    private void click2Back() {
        // The tag returned by the stack pop is checked, and only "PHONE_BIND" gets an extra back
        // notification to the bind-phone page.
        String backTag = proce2Back();
        if ("PHONE_BIND".equals(backTag)) {
            bindPhoneLayout.onClickBack();
        }
    }

    private String proce2Back() {
        return RevisionLoginStackController.getInstance().pop();
    }

    @Override
    public void beforePush(String tag) {
        LogUtil.p("【页面堆栈】beforePush: " + tag + ", 隐藏");
        // Before a push, the page named by the tag is hidden so the new top page can replace it.
        handleViewStackResult(tag, false);
    }

    @Override
    public void afterPush(String tag) {
        LogUtil.p("【页面堆栈】afterPush: " + tag + "，显示");
    }

    @Override
    public void beforePop(String tag) {
        LogUtil.p("【页面堆栈】beforePop: " + tag + "，隐藏");
        // A pop hides the named page here, and afterPop then shows the page named in its own
        // callback.
        handleViewStackResult(tag, false);
    }

    @Override
    public void afterPop(String tag) {
        LogUtil.p("【页面堆栈】afterPop: " + tag + ", 显示");
        handleViewStackResult(tag, true);
    }

    private void handleViewStackResult(String tag, boolean result) {
        // An empty tag is ignored, so an empty stack or a null tag changes nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // When the dialog is not showing, this only logs a warning and still toggles the page.
        if (!isShowing()) {
            LogUtil.w("handleViewStackResult tag=" + tag + ", visible=" + result
                    + ", but dialog is dismiss");
        }

        // Tags are compared against each page's getViewTag(). A tag that matches no page is
        // ignored.
        if (tag.equals(phoneSmsCodeLayout.getViewTag())) {
            handleViewVisible(phoneSmsCodeLayout, result);
        } else if (tag.equals(taptapTestLayout.getViewTag())) {
            handleViewVisible(taptapTestLayout, result);
        } else if (tag.equals(tiantiAccountLayout.getViewTag())) {
            handleViewVisible(tiantiAccountLayout, result);
        } else if (tag.equals(thirdLayout.getViewTag())) {
            handleViewVisible(thirdLayout, result);
        } else if (tag.equals(forgetPwdLayout.getViewTag())) {
            handleViewVisible(forgetPwdLayout, result);
        } else if (tag.equals(recordLayout.getViewTag())) {
            handleViewVisible(recordLayout, result);
        } else if (tag.equals(realNameLayout.getViewTag())) {
            handleViewVisible(realNameLayout, result);
        } else if (tag.equals(tipsLayout.getViewTag())) {
            handleViewVisible(tipsLayout, result);
        } else if (tag.equals(activateLayout.getViewTag())) {
            handleViewVisible(activateLayout, result);
        } else if (tag.equals(bindPhoneLayout.getViewTag())) {
            handleViewVisible(bindPhoneLayout, result);
        }
    }

    private void handleViewVisible(RevisionBaseLayout layout, boolean visible) {
        // On becoming visible, each page restores its own header state, because pops do not rerun
        // the show methods that set the logo, back and title.
        if (visible) {
            layout.show();

            if (layout instanceof RevisionPhoneSmsCodeLayout) {
                // Mirrors showPhoneSmsCodeLayout: the back button stays visible when returning to
                // the SMS page only if recent accounts exist.
                if (!isRecentUserInfoExist) {
                    hideBackIv();
                }

                showLogoIv();
            } else if (layout instanceof RevisionTiantiAccountLayout) {
                showLogoIv();
            } else if (layout instanceof RevisionRecordLayout) {
                hideBackIv();
                showLogoIv();
            } else if (layout instanceof RevisionThirdLayout) {
                hideLogoIv();
            } else if (layout instanceof RevisionBindPhoneLayout) {
                showTitleTv();
            }
        } else {
            layout.dismiss();
            // Only the bind-phone page shows the title, so only its hiding clears the title.
            if (layout instanceof RevisionBindPhoneLayout) {
                hideTitleTv();
            }
        }
    }

    // =============================短信登录界面事件回调=============================

    /**
     * 点击【用其他账号登录】
     */
    @Override
    public void click2OtherAccounts() {
        // The logo is hidden and the back button shown, matching what handleViewVisible applies
        // when this page becomes visible again after a pop.
        showBackIv();
        hideLogoIv();
        pushViewStack(thirdLayout);
        thirdLayout.show();
        // The source label passed to the tracker tells this switch apart from the one started on
        // the record page.
        NativeLoginTrackHelper.switchAccount("手机号登录页面");
    }

    // ================================第三方登录界面事件回调=================================

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void hideNativeLoginDialog() {
        // INVISIBLE keeps the views in the layout, so the window keeps its size while hidden.
        rootContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNativeLoginDialog() {
        rootContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void click2ForgetPwd() {
        showBackIv();
        hideLogoIv();
        pushViewStack(forgetPwdLayout);
        forgetPwdLayout.show();
    }

    // ===============================忘记密码界面事件回调===================================
    /**
     * 这里统一切换到短信登录界面
     */
    @Override
    public void click2LoginSmsCodeFromForget() {
        // With a history list the stack is first unwound by pop2Head, so the SMS page is pushed
        // onto a short stack instead of above the forget-password page.
        if (isRecentUserInfoExist) {
            RevisionLoginStackController.getInstance().pop2Head();
        }

        showPhoneSmsCodeLayout();
    }

    // ===========================历史账号登录界面事件回调========================
    @Override
    public void click2OtherAccountOnRecord() {
        // The flag is recomputed because the record page's list may have changed. If the list is
        // now empty, the SMS page shows no back button and pushes use push instead of pushNoClear.
        isRecentUserInfoExist = getRecentUserInfoExist();
        showPhoneSmsCodeLayout();
        NativeLoginTrackHelper.switchAccount("历史账号登录页面");
    }

    // =========================实名认证界面事件回调=========================
    @Override
    public void onRealNameSuccess() {
        // The device check runs first. The window is then resized, because the real-name page's
        // landscape height no longer needs to apply once the flow moves on.
        RevisionLoginController.getInstance().checkDeviceInfo();
        adjustDialogSize();
    }

    @Override
    public void onRealNameClickBack() {
        // Backing out of real-name verification logs the user out and returns to a login page
        // instead of popping the stack.
        click2Logout();
    }

    /**
     * 激活码验证成功回调
     */
    @Override
    public void onActivateSuccess() {
        RevisionLoginController.getInstance().callbackLoginSuccessListener();
    }

    /**
     * 激活码验证失败回调
     */
    @Override
    public void onPhoneActivateFailed(String msg) {
        // A failed activation replaces the whole stack with a tip page carrying the failure
        // message.
        showTipLayoutWithMsg(msg);
    }

    @Override
    public void onActivateClickBack() {
        click2Logout();
    }

    // ===================================================绑定手机号==========================================================

    @Override
    public void showBindPhoneLayoutFromSms(ThirdPartLogin thirdPartLogin) {
        showBindPhoneLayout(thirdPartLogin);
    }

    @Override
    public void showBindPhoneLayoutFromThird(ThirdPartLogin thirdPartLogin) {
        // The current top entry is popped first, so the bind page takes its place instead of
        // stacking on the third-party page.
        proce2Back();
        showBindPhoneLayout(thirdPartLogin);
    }

    private void showBindPhoneLayout(ThirdPartLogin thirdPartLogin) {
        hideLogoIv();
        showBackIv();
        showTitleTv();
        bindPhoneLayout.setThirdPartLogin(thirdPartLogin);
        pushViewStack(bindPhoneLayout);
        bindPhoneLayout.show();
    }

    // ==========================================用户退出登录==================================================

    /**
     * 退出登录：
     * <p>
     * 1、清除第三方登录信息，
     * 2、清空页面堆栈，
     * 3、显示登录/历史账号界面
     */
    @Override
    public void click2Logout() {
        // 清除第三方登录数据
        clearThirdPartLogin();

        // 清空页面堆栈
        RevisionLoginStackController.getInstance().clear();

        // In the cloud case the SMS page is shown. Otherwise the record page is shown, even though
        // isRecentUserInfoExist is not recomputed here.
        if (BTDouyinSdkController.isRunningCloud()) {
            showPhoneSmsCodeLayout();
        } else {
            showRecordLayout();
        }

        // The dialog is resized because the top page tag changes from a post-login page back to a
        // login page.
        adjustDialogSize();
    }

    private void clearThirdPartLogin() {
        BtUserInfo currentUserInfo = RevisionLoginController.getInstance().getCurrentUserInfo();
        // With no current user there is nothing to log out, and the method returns early.
        if (currentUserInfo == null) {
            return;
        }
        LogUtil.p("clearThirdPartLogin userType = " + currentUserInfo.userType);
        // 属于哪个第三方登录
        switch (currentUserInfo.userType) {
            case 3:
                QQLoginController.getInstance().logout();
                break;
            case 5:
                TaptapLoginController.getInstance().logout();
                break;
            case 15:
                HykbHelper.INSTANCE.logout(ContextUtil2.getInstance().getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void showAccountFromThirdFromSms() {
        showTiantiAccoutLayout();
    }

    @Override
    public void showAccountFromThird() {
        showTiantiAccoutLayout();
    }

    /**
     * Both third-party callbacks end here, pushing the account page with the back button and logo
     * visible.
     */
    private void showTiantiAccoutLayout() {
        showBackIv();
        showLogoIv();
        pushViewStack(tiantiAccountLayout);
        tiantiAccountLayout.show();
    }

    @Override
    public void onBindPhoneBack2ThirdLayoutLogout(int channelCode) {
        // Pops the bind page, and the afterPop callback then re-shows the page beneath it.
        proce2Back();
    }

    @Override
    public void onBindPhoneBack2ThirdLayoutNotLogoutAutoLogin(int channelCode) {
        // After popping the bind page, third-party login is restarted for the same channelCode,
        // with null as the second argument.
        proce2Back();
        RevisionThirdLayout.thirdLogin(channelCode, null);
    }
}
