/*
 * Account-and-password login panel with two input fields, a password visibility toggle, a login
 * button and a forgot-password link. show and dismiss both clear the fields and reset the password
 * to hidden, so typed text does not survive between displays. The login button checks both fields
 * are non-empty, then shows a loading dialog and calls NativeAccountPwdTask. Both callbacks hide
 * the dialog and pass the result to RevisionLoginController. The forgot-password link is handed to
 * the ActionListener.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.task.NativeAccountPwdTask;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * @Description: 重构-天梯账号登录布局
 */
public class RevisionTiantiAccountLayout extends RevisionBaseLayout {

    private EditText accountEt;

    private EditText pwdEt;

    private ImageView pwdIv;

    /**
     * Null until setActionListener; the forgot-password click is ignored while it is null.
     */
    private ActionListener actionListener;

    public RevisionTiantiAccountLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionTiantiAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionTiantiAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void show() {
        // 每次显示清除上一次数据
        clearViewData();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing after super.dismiss also resets the password toggle, so the next display starts
        // hidden even before show runs.
        clearViewData();
    }

    private void initView() {
        LinearLayout view = (LinearLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(activity),
                ResourceUtil.getLayoutId(activity, "layout_revision_login_tianti_account"), this);

        // 账号编辑
        accountEt = view.findViewById(ResourceUtil.getId(activity, "revision_login_tianti_account_et"));
        // 密码编辑
        pwdEt = view.findViewById(ResourceUtil.getId(activity, "revision_login_tianti_pwd_et"));

        // 密码显隐
        pwdIv = view.findViewById(ResourceUtil.getId(activity, "revision_login_tianti_pwd_iv"));
        // Each tap flips between hidden and visible, based on the current input type of the
        // password field.
        pwdIv.setOnClickListener(
                v -> {
                    MethodInfo.onClickEventEnter(v, RevisionTiantiAccountLayout.class);
                    switchPwdVisible();
                    MethodInfo.onClickEventEnd();
                });

        // 账号登录
        view.findViewById(ResourceUtil.getId(activity, "revision_login_tianti_account_bt"))
                .setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, RevisionTiantiAccountLayout.class);
                    click2LoginByTiantiAccount();
                    MethodInfo.onClickEventEnd();
                });

        // 忘记密码
        view.findViewById(ResourceUtil.getId(activity, "revision_login_forget_tianti_pwd_tv"))
                .setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, RevisionTiantiAccountLayout.class);
                    click2ForgetPwd();
                    MethodInfo.onClickEventEnd();
                });
    }

    /**
     * Resets the toggle as well as the text, so the icon and the input type stay in step after
     * every show and dismiss.
     */
    private void clearViewData() {
        accountEt.setText("");
        pwdEt.setText("");
        setPwdBlind();
    }

    private void switchPwdVisible() {
        // Only this exact combined value counts as hidden; any other type, including the
        // visible-password value set by setPwdVisible, leads to setPwdBlind.
        if (pwdEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            setPwdVisible();
        } else {
            setPwdBlind();
        }
    }

    private void setPwdVisible() {
        // The icon changes before the input type, so the image always matches the mode being
        // entered.
        pwdIv.setImageResource(ResourceUtil.getDrawableId(activity, "bt_revision_pwd_show"));
        // 设置密码显示
        pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // 编辑框光标在最后
        pwdEt.setSelection(pwdEt.getText().length());
    }

    private void setPwdBlind() {
        pwdIv.setImageResource(ResourceUtil.getDrawableId(activity, "bt_revision_pwd_hide"));
        // 设置密码不可见
        pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // 编辑框光标在最后
        pwdEt.setSelection(pwdEt.getText().length());
    }

    private void click2LoginByTiantiAccount() {
        // 天梯账号登录
        String colorAccount = accountEt.getText().toString();
        // The fields are checked in order, account first, and only the first empty one gets a
        // toast. Text made only of spaces passes, because TextUtils.isEmpty checks length alone.
        if (TextUtils.isEmpty(colorAccount)) {
            // 账号为空
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_hint_account")));
            return;
        }
        String colorPwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(colorPwd)) {
            // 请输入密码
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_hint_edit_pwd")));
            return;
        }

        // The request starts and returns at once; the login result is handled later by the
        // callbacks.
        loginByAccountPwd(colorAccount, colorPwd);

        // The login type is recorded for every attempt that passes validation, before the outcome
        // is known.
        NativeLoginTrackHelper.submitLoginType("天梯账号登录");
    }

    private void loginByAccountPwd(String colorAccount, String colorPwd) {
        // The dialog is hidden in both onSuccess and onFailed, before control passes to
        // RevisionLoginController.
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));
        NativeAccountPwdTask.loginByAccountPwd(colorAccount, colorPwd,
                new NativeAccountPwdTask.OnAccountPwdLoginCallback() {
                    @Override
                    public void onSuccess(LoginRespData responseData) {
                        hideLoadingDialog();
                        // 登录成功处理
                        RevisionLoginController.getInstance().handleLoginSuccessData(responseData);
                    }

                    @Override
                    public void onFailed(int resultCode, String msg) {
                        hideLoadingDialog();
                        // 登录失败处理
                        RevisionLoginController.getInstance().handleLoginFailedData(resultCode, msg,
                                false);
                    }
                });
    }

    /**
     * Only delegates; the screen switch to the forgot-password panel happens in the listener.
     */
    private void click2ForgetPwd() {
        if (actionListener != null) {
            actionListener.click2ForgetPwd();
        }
    }

    public interface ActionListener {
        void click2ForgetPwd();
    }

    public void setActionListener(
            ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public String getViewTag() {
        // Fixed tag that tells this panel apart from the other RevisionBaseLayout panels.
        return "TIANTI_ACCOUNT";
    }
}
