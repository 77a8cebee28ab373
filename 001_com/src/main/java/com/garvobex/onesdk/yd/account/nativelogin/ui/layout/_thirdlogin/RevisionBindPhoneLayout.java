/*
 * Binds a phone number, verified by SMS code, to an account signed in through third-party login
 * type 4 or 15. The get-code button checks the number and blocks repeat requests. It sends the
 * code and starts a countdown on success. The submit button checks the number and code, chooses
 * the request by thirdPartLogin.type, and shows a loading dialog. doBindAccountResult then reports
 * the outcome and, for most result codes, logs out of the third party before notifying
 * ActionListener. setThirdPartLogin must be called before either button is used, because only
 * onClickBack checks it for null. show and dismiss both clear the inputs and reset the countdown.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespDataV2;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.task.NativePhoneSmsTask;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.util.RevisionSmsCodeTimer;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountV2ReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountV2ReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.task.NativeThirdLoginTask;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;
import com.garvobex.onesdk.yd.account.thirdlogin.hykb.HykbHelper;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.TaptapLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginEventUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.KeyBoardUtil;
import com.garvobex.sdk.base.util.PatternUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class RevisionBindPhoneLayout extends RevisionBaseLayout {

    @Deprecated
    public static final int TAP_BIND_ACCOUNT_CODE_SUCCESS = 0;
    @Deprecated
    public static final int TAP_BIND_ACCOUNT_CODE_TAP_VERIFY_FAIL = -1;
    @Deprecated
    public static final int TAP_BIND_ACCOUNT_CODE_TIANTI_VERIFY_FAIL = -2;
    @Deprecated
    public static final int TAP_BIND_ACCOUNT_CODE_TIANTI_BINDED_PHONE = -4;

    /**
     * doBindAccountResult has no case for this value, so a -1 code takes the default branch: the
     * third-party account is logged out and onBindPhoneBack2ThirdLayoutLogout is called.
     */
    public static final int BIND_ACCOUNT_RETURN_LOGIN = -1;
    /**
     * 绑定结果：绑定流程未成功，无任何操作
     */
    public static final int BIND_ACCOUNT_NO_ACTION = -2;
    /**
     * 绑定结果：绑定成功
     */
    public static final int BIND_ACCOUNT_SUCCESS = 0;

    private EditText phoneEt;
    private EditText smsCodeEt;
    private TextView getSmsCodeTv;
    /**
     * Runs the countdown shown on getSmsCodeTv. It is created in initView before the first
     * stopSmsCodeTimer call.
     */
    private RevisionSmsCodeTimer smsCodeTimer;

    /**
     * Its type chooses the bind request and the logout path. args.arg1 to arg6 fill the verify
     * input. The click handlers and result handling read it without a null check.
     */
    private ThirdPartLogin thirdPartLogin;

    public ThirdPartLogin getThirdPartLogin() {
        return thirdPartLogin;
    }

    public void setThirdPartLogin(ThirdPartLogin thirdPartLogin) {
        this.thirdPartLogin = thirdPartLogin;
    }

    public RevisionBindPhoneLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionBindPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionBindPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * When null, doBindAccountResult still records the result but skips both the third-party
     * logout and the navigation callback.
     */
    private ActionListener actionListener;

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void initView() {
        // activity is the field inherited from RevisionBaseLayout and is used here while the
        // constructor is still running.
        LayoutInflater inflater = LayoutInflater.from(activity);
        int layoutId = ResourceUtil.getLayoutId(activity, "layout_revision_login_bind_phone");
        LinearLayout contentView = (LinearLayout) XMLParseInstrumentation.inflate(inflater, layoutId, this);
        phoneEt = contentView.findViewById(ResourceUtil.getId(activity, "revision_login_bind_phone_number_et"));
        smsCodeEt = contentView.findViewById(ResourceUtil.getId(activity, "revision_login_bind_sms_code_et"));
        getSmsCodeTv = contentView.findViewById(ResourceUtil.getId(activity, "revision_login_bind_get_sms_code_tv"));
        getSmsCodeTv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionBindPhoneLayout.class);
            handleClickGetSmsCode();
            MethodInfo.onClickEventEnd();
        });
        Button smsBtn = contentView.findViewById(ResourceUtil.getId(activity, "revision_login_bind_sms_btn"));
        smsBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionBindPhoneLayout.class);
            handleClickLoginBySmsCode();
            MethodInfo.onClickEventEnd();
        });
        smsCodeTimer = new RevisionSmsCodeTimer(getSmsCodeTv);
        // Puts the get-code view into its enabled idle state. This call must come after
        // smsCodeTimer is assigned, because stopping cancels the timer.
        stopSmsCodeTimer();
    }

    /**
     * Set just before the request and cleared only in the two callbacks of requestGetSmsCode.
     * While it is true, every further get-code click only shows the too-quick warning.
     */
    private volatile boolean isGettingSmsCode;

    /**
     * 点击：获取短信验证码
     */
    private void handleClickGetSmsCode() {
        String phone = phoneEt.getText().toString();
        // The number is checked before the in-flight flag, so an invalid number shows the phone
        // error even while a request is pending.
        if (!PatternUtil.isMobilePhone(phone)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_phone_error")));
            return;
        }
        if (isGettingSmsCode) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_get_sms_code_too_quick")));
            return;
        }
        isGettingSmsCode = true;
        // Reads thirdPartLogin.type, so setThirdPartLogin must have been called before this click.
        ThirdPartLoginEventUtil.bindPhoneLayoutClickCaptcha(thirdPartLogin.type); // 三方登录绑定手机点击获取验证码埋点
        requestGetSmsCode();
    }

    private void requestGetSmsCode() {
        NativePhoneSmsTask.sendSmsCode(phoneEt.getText().toString(), new NativePhoneSmsTask.OnGetSmsCode2LoginCallback() {
            @Override
            public void onFailed(final int failCode, final String failMsg) {
                // The toast joins the message and code. For example, failMsg "busy" with failCode
                // 500 shows "busy(500)".
                isGettingSmsCode = false;
                ToastUtil.showMessageForShort(failMsg + "(" + failCode + ")");
            }

            @Override
            public void onSuccess() {
                isGettingSmsCode = false;
                // The countdown starts before the toast, which disables the get-code view. The
                // soft keyboard then opens on the code field.
                startSmsCodeTimer();
                ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_get_sms_code_success")));
                KeyBoardUtil.getInstance().showSoftKeyBoard(smsCodeEt);
            }
        });
    }

    private void handleClickLoginBySmsCode() {
        String phone = phoneEt.getText().toString();
        if (!PatternUtil.isMobilePhone(phone)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_phone_error")));
            return;
        }
        String smsCode = smsCodeEt.getText().toString();
        // Only emptiness is checked here. The code's format is left to the bind request.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_hint_sms_code")));
            return;
        }
        requestSubmitSmsCode2Bind(phone, smsCode);
    }

    private void requestSubmitSmsCode2Bind(String bindPhone, String smsCode) {
        // The "calling bind" event is recorded before the type check. A type other than 4 or 15
        // therefore records the event but sends nothing and shows no loading dialog.
        ThirdPartLoginEventUtil.thirdPartBindPhoneLayoutBindStatus("调用绑定接口", "success", "", thirdPartLogin.type);
        if (thirdPartLogin.type == 4) {
            bindTapAndTiantiAccount(bindPhone, smsCode);
        } else if (thirdPartLogin.type == 15) {
            bindHykbAndTiantiAccount(bindPhone, smsCode);
        }
    }

    // Hykb 绑定手机号
    private void bindHykbAndTiantiAccount(String bindPhone, String smsCode) {
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));
        // Arguments are passed as arg1, arg5, arg6, arg2, arg3, arg4, unlike type 4, which passes
        // arg1 to arg6 in order. The verify-input constructor's parameter order decides which
        // field each arg becomes.
        HykbBindAccountReqData.HykbVerifyInput verifyInput = new HykbBindAccountReqData.HykbVerifyInput(thirdPartLogin.args.arg1, thirdPartLogin.args.arg5, thirdPartLogin.args.arg6, thirdPartLogin.args.arg2, thirdPartLogin.args.arg3, thirdPartLogin.args.arg4);
        HykbBindAccountV2ReqData bindAccountReqData = new HykbBindAccountV2ReqData(verifyInput, bindPhone, smsCode);
        NativeThirdLoginTask.hykbBindAccountV2(bindAccountReqData, new NativeThirdLoginTask.OnThirdPartBindAccountCallback() {
            @Override
            public void onFailed(int failCode, String failMsg) {
                LogUtil.p("bindHykbAndTiantiAccount failCode = " + failCode + ", failMsg = " + failMsg);
                // A request failure skips doBindAccountResult. It only hides the dialog, runs the
                // controller's failure handling and records a fail event: there is no third-party
                // logout and no listener call.
                hideLoadingDialog();
                RevisionLoginController.getInstance().handleLoginFailedData(failCode, failMsg, false);
                ThirdPartLoginEventUtil.thirdPartBindPhoneLayoutBindStatus("绑定手机号结果", "fail", failCode + failMsg, thirdPartLogin.type);
            }

            @Override
            public void onSuccess(BaseRespDataV2 respDataV2) {
                LogUtil.p("bindHykbAndTiantiAccount respDataV2 = " + respDataV2);
                hideLoadingDialog();
                doBindAccountResult(respDataV2);
            }
        });
    }

    // TapTap 绑定手机号
    private void bindTapAndTiantiAccount(String bindPhone, String smsCode) {
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));
        // Here arg1 to arg6 are passed in order. Compare the type 15 builder above, which reorders
        // them.
        TapTapBindAccountReqData.TapTapVerifyInput verifyInput = new TapTapBindAccountReqData.TapTapVerifyInput(thirdPartLogin.args.arg1, thirdPartLogin.args.arg2, thirdPartLogin.args.arg3, thirdPartLogin.args.arg4, thirdPartLogin.args.arg5, thirdPartLogin.args.arg6);
        TapTapBindAccountV2ReqData bindAccountReqData = new TapTapBindAccountV2ReqData(verifyInput, bindPhone, smsCode);
        NativeThirdLoginTask.taptapBindAccountV2(bindAccountReqData, new NativeThirdLoginTask.OnThirdPartBindAccountCallback() {
            @Override
            public void onFailed(int failCode, String failMsg) {
                LogUtil.p("taptapBindAccount failCode = " + failCode + ", failMsg = " + failMsg);
                hideLoadingDialog();
                RevisionLoginController.getInstance().handleLoginFailedData(failCode, failMsg, false);
                ThirdPartLoginEventUtil.thirdPartBindPhoneLayoutBindStatus("绑定手机号结果", "fail", failCode + failMsg, thirdPartLogin.type);
            }

            @Override
            public void onSuccess(BaseRespDataV2 respDataV2) {
                LogUtil.p("taptapBindAccount respDataV2 = " + respDataV2);
                hideLoadingDialog();
                doBindAccountResult(respDataV2);
            }
        });
    }

    /**
     * Handles a response that arrived. For code 0: a success event, then
     * onBindPhoneBack2ThirdLayoutNotLogoutAutoLogin. For -2: failure handling and a fail event
     * only. For -1 or any other code: failure handling, a fail event, third-party logout by type,
     * then onBindPhoneBack2ThirdLayoutLogout.
     */
    private void doBindAccountResult(BaseRespDataV2<Object> respDataV2) {
        int code = respDataV2.getCode();
        String message = respDataV2.getMessage();
        if (code == BIND_ACCOUNT_SUCCESS) {
            ThirdPartLoginEventUtil.thirdPartBindPhoneLayoutBindStatus("绑定手机号结果", "success", "", thirdPartLogin.type);
        } else {
            RevisionLoginController.getInstance().handleLoginFailedData(code, message, false);
            // The event detail joins code and message with no separator. For example, -1 and
            // "expired" give "-1expired".
            ThirdPartLoginEventUtil.thirdPartBindPhoneLayoutBindStatus("绑定手机号结果", "fail", code + message, thirdPartLogin.type);
        }
        // Returning here also skips the logout in the default branch, not only the listener call.
        if (actionListener == null) return;
        switch (code) {
            case BIND_ACCOUNT_NO_ACTION:
                // 不进行操作
                break;
            // default is written between two cases, but Java still sends code 0 to its own case.
            // Only codes matching no case label reach here.
            default:
                // 其余失败：三方账号退出登录
                if (thirdPartLogin.type == 4) {
                    TaptapLoginController.getInstance().logout();
                } else if (thirdPartLogin.type == 15) {
                    HykbHelper.INSTANCE.logout(ContextUtil2.getInstance().getActivity());
                }
                actionListener.onBindPhoneBack2ThirdLayoutLogout(thirdPartLogin.type);
                break;
            case BIND_ACCOUNT_SUCCESS:
                // 绑定成功
                actionListener.onBindPhoneBack2ThirdLayoutNotLogoutAutoLogin(thirdPartLogin.type);
                break;
        }
    }

    /**
     * Shared by show and dismiss, so the screen opens with empty fields and an idle get-code view.
     */
    private void clearViewData() {
        phoneEt.setText("");
        smsCodeEt.setText("");
        stopSmsCodeTimer();
    }

    @Override
    public void show() {
        clearViewData();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The view is cleared after super.dismiss, and again in show, so input from an earlier
        // visit is never shown.
        clearViewData();
    }

    private void startSmsCodeTimer() {
        // Disabling and making the view unclickable stops repeat code requests while the countdown
        // runs.
        getSmsCodeTv.setEnabled(false);
        getSmsCodeTv.setClickable(false);
        smsCodeTimer.start();
    }

    /**
     * Re-enables the view, restores its text colour and label, then cancels the countdown. The
     * view ends idle wherever the countdown was stopped.
     */
    private void stopSmsCodeTimer() {
        getSmsCodeTv.setEnabled(true);
        getSmsCodeTv.setClickable(true);
        getSmsCodeTv.setTextColor(0xFF898C8C);
        getSmsCodeTv.setText(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_get_sms_code")));
        smsCodeTimer.cancel();
    }

    @Override
    public void onClickBack() {
        // The base back handling runs first. The third-party logout and back event below only
        // happen if a ThirdPartLogin was set.
        super.onClickBack();
        if (thirdPartLogin == null) return;
        if (thirdPartLogin.type == 4) {
            TaptapLoginController.getInstance().logout();
        } else if (thirdPartLogin.type == 15) {
            HykbHelper.INSTANCE.logout(ContextBaseUtil.getInstance().getActivity());
        }
        ThirdPartLoginEventUtil.thirdPartBindPhoneLayoutClickBack(thirdPartLogin.type);
    }

    @Override
    public String getViewTag() {
        return "PHONE_BIND";
    }

    /**
     * Implemented by the screen owner. The logout callback follows a third-party logout, and the
     * auto-login callback follows a successful bind.
     */
    public interface ActionListener {
        void onBindPhoneBack2ThirdLayoutLogout(int thirdPartLoginType);

        void onBindPhoneBack2ThirdLayoutNotLogoutAutoLogin(int thirdPartLoginType);
    }
}
