/*
 * Non-cancelable dialog that walks the user through binding a phone number in three panes held in
 * one layout: a query pane that offers the bind, the phone and SMS code pane, and a success pane.
 * It listens to all three panes and switches between them by toggling visibility, so one pane is
 * visible at a time. It dismisses itself when the user ignores, closes or returns to the game.
 * showDialog must be used instead of show, because it hands the user record to the SMS pane,
 * resets to the query pane and sizes the window.
 */
package com.garvobex.onesdk.yd.account.guidebind.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

public class GuideBindDialog extends Dialog implements
        GuideBindPhoneSmsLayout.ActionListener,
        GuideBindSuccessLayout.ActionListener,
        GuideBindQueryLayout.ActionListener {

    private GuideBindQueryLayout queryLayout;
    private GuideBindPhoneSmsLayout phoneSmsLayout;
    private GuideBindSuccessLayout successLayout;

    public GuideBindDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "bt_revision_login_dialog_style"));

        // On screens the notch helper reports as adapted, the window is allowed to draw into the
        // cutout area.
        if (NotchCompatUtil.isNotchScreenAdapted(activity)) {
            Window window = getWindow();
            // 不使用 屏幕安全区域限制
            NotchCompatUtil.immersiveDisplayCutout(window);
        }

        setContentView(ResourceUtil.getLayoutId(activity, "dialog_guide_bind_phone"));
        initView(activity);

        // Neither the back key nor an outside touch dismisses the dialog; only the panes' buttons
        // close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(Activity activity) {
        queryLayout = findViewById(ResourceUtil.getId(activity, "layout_guide_bind_phone_query"));
        queryLayout.setActionListener(this);

        phoneSmsLayout = findViewById(ResourceUtil.getId(activity, "layout_guide_bind_phone_sms"));
        phoneSmsLayout.setActionListener(this);

        successLayout = findViewById(ResourceUtil.getId(activity, "layout_guide_bind_success"));
        successLayout.setActionListener(this);
    }

    public void showDialog(BtUserInfo btUserInfo) {
        phoneSmsLayout.setBtUserInfo(btUserInfo);

        showQueryView();

        // The width is set after show, and GuideBindController recalculates it when the
        // configuration changes in multi-window or folding mode.
        super.show();

        adjustDialogSize();
    }

    /**
     * Runs both on first display and when the user returns from the SMS pane, so the exposure
     * event is recorded each time the query pane appears.
     */
    private void showQueryView() {
        // 曝光
        NativeLoginTrackHelper.showGuideBindPhone();

        queryLayout.setVisibility(View.VISIBLE);
        phoneSmsLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void dismissDialog() {
        super.dismiss();
    }

    public void adjustDialogSize() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        Window window = getWindow();
        //设置Dialog宽度
        WindowManager.LayoutParams params = window.getAttributes();
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        // The width is a fraction of the screen width: 0.55 on tablets in either orientation, 0.45
        // on landscape phones and 0.95 otherwise. For example, a 1080-pixel-wide portrait phone
        // gets a 1026-pixel dialog.
        float ratio = 0.95f;
        if (DeviceUtils.INSTANCE.isTablet()) {
            ratio = 0.55f;
        } else if (isLandscape) {
            ratio = 0.45f;
        }
        int phoneWidth = DimensionUtil.getPhoneWidthPixels(activity);
        int dialogWidth = (int) (phoneWidth * ratio);
        params.width = dialogWidth;
        //设置Dialog 高度 根据内容自适应
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void click2Ignore() {
        // 取消绑定
        dismissDialog();
    }

    @Override
    public void click2Confirm() {
        // 绑定手机号
        NativeLoginTrackHelper.showBindPhone();
        queryLayout.setVisibility(View.GONE);
        phoneSmsLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void backFromPhoneSms() {
        showQueryView();
    }

    @Override
    public void closeDialog() {
        dismissDialog();
    }

    @Override
    public void bindSuccess() {
        queryLayout.setVisibility(View.GONE);
        phoneSmsLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void click2ReturnGame() {
        dismissDialog();
    }
}
