/*
 * Pane where the user types a phone number, requests an SMS code and submits the bind. Both
 * requests go through GuideBindPhoneTask with the account and token from the BtUserInfo given to
 * setBtUserInfo, so that must be called before either button is used. A loading dialog is shown
 * during each request, a flag rejects a second code request while one is pending, and a countdown
 * disables the get-code button after a code is sent. Outcomes go back to the hosting dialog
 * through ActionListener.
 */
package com.garvobex.onesdk.yd.account.guidebind.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.guidebind.task.GuideBindPhoneTask;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.util.RevisionSmsCodeTimer;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.KeyBoardUtil;
import com.garvobex.sdk.base.util.PatternUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class GuideBindPhoneSmsLayout extends LinearLayout {
    private EditText phoneEt, smsCodeEt;
    private TextView getSmsCodeTv;
    /**
     * Taken from ContextBaseUtil rather than from the constructor's context, and used for
     * inflation, strings and the loading dialog.
     */
    private Activity activity;
    private SDKDialog loadingDialog;
    /**
     * True only while a code request is pending. It is cleared in either callback, not when the
     * countdown ends.
     */
    private boolean isGettingSmsCode;
    private ActionListener actionListener;
    private BtUserInfo btUserInfo;
    private RevisionSmsCodeTimer smsCodeTimer;

    public GuideBindPhoneSmsLayout(Context context) {
        super(context);
        initView();
    }

    public GuideBindPhoneSmsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideBindPhoneSmsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        activity = ContextBaseUtil.getInstance().getActivity();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        LinearLayout layout = (LinearLayout) XMLParseInstrumentation.inflate(layoutInflater, ResourceUtil.getLayoutId(activity, "layout_guide_bind_phone_sms"), this);

        ImageView backIv = layout.findViewById(ResourceUtil.getId(activity, "guide_bind_phone_back_iv"));
        backIv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, GuideBindPhoneSmsLayout.class);
            click2Back();
            MethodInfo.onClickEventEnd();
        });

        ImageView closeIv = layout.findViewById(ResourceUtil.getId(activity, "guide_bind_phone_close_iv"));
        closeIv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, GuideBindPhoneSmsLayout.class);
            click2Close();
            MethodInfo.onClickEventEnd();
        });

        phoneEt = layout.findViewById(ResourceUtil.getId(activity, "guide_bind_phone_number_et"));
        smsCodeEt = layout.findViewById(ResourceUtil.getId(activity, "guide_bind_sms_code_et"));

        getSmsCodeTv = layout.findViewById(ResourceUtil.getId(activity, "guide_bind_get_sms_code_tv"));
        getSmsCodeTv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, GuideBindPhoneSmsLayout.class);
            click2GetSmsCode();
            MethodInfo.onClickEventEnd();
        });

        Button btn = layout.findViewById(ResourceUtil.getId(activity, "guide_bind_phone_btn"));
        btn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, GuideBindPhoneSmsLayout.class);
            click2Bind();
            MethodInfo.onClickEventEnd();
        });

        loadingDialog = new SDKDialog(activity);

        // 短信验证码计时器
        smsCodeTimer = new RevisionSmsCodeTimer(getSmsCodeTv);
        // Called once during setup to give the get-code button its enabled state, colour and
        // default text before the first request.
        stopSmsCodeTimer();
    }

    public void setBtUserInfo(BtUserInfo btUserInfo) {
        this.btUserInfo = btUserInfo;
    }

    /**
     * The timer is reset when the user leaves this pane, so on return the get-code button is
     * enabled again even if a countdown was running.
     */
    private void click2Back() {
        stopSmsCodeTimer();

        if (actionListener != null) {
            actionListener.backFromPhoneSms();
        }
    }

    private void click2Close() {
        stopSmsCodeTimer();

        if (actionListener != null) {
            actionListener.closeDialog();
        }
    }

    private void showLoadingDialog() {
        loadingDialog.showDialog("");
    }

    private void hideLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * The number is checked before the pending-request flag, so an invalid number always shows the
     * phone error, even while a request is pending.
     */
    private void click2GetSmsCode() {
        if (!PatternUtil.isMobilePhone(phoneEt.getText().toString())) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_phone_error")));
            return;
        }

        if (isGettingSmsCode) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_get_sms_code_too_quick")));
            return;
        }

        requestGetSmsCode();
    }

    private void requestGetSmsCode() {
        showLoadingDialog();
        // Set before the call, so a second tap while waiting shows the too-quick toast instead of
        // sending another request.
        isGettingSmsCode = true;

        GuideBindPhoneTask.getSmsCode(phoneEt.getText().toString(), btUserInfo.account, btUserInfo.token, new GuideBindPhoneTask.TaskCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                isGettingSmsCode = false;

                handleSmsCodeRequestSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                hideLoadingDialog();
                isGettingSmsCode = false;

                // The toast shows the message with its code in parentheses; a -100 failure, for
                // example, shows the message followed by "(-100)".
                ToastUtil.showMessageForShort(message + "(" + code + ")");
            }
        });
    }

    private void handleSmsCodeRequestSuccess() {
        ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_get_sms_code_success")));
        // 发送成功后开始倒计时
        startSmsCodeTimer();

        // 输入框获取焦点
        focusEditText();
    }

    private void focusEditText() {
        // After a successful send, focus moves to the code field and the soft keyboard opens
        // there.
        KeyBoardUtil.getInstance().showSoftKeyBoard(smsCodeEt);
    }

    /**
     * Disables the get-code button for the countdown, which runs on the timer built around
     * getSmsCodeTv.
     */
    private void startSmsCodeTimer() {
        getSmsCodeTv.setEnabled(false);
        getSmsCodeTv.setClickable(false);
        smsCodeTimer.start();
    }

    /**
     * Restores the button's enabled state, its grey 0xff898c8c colour and its default label, then
     * cancels the countdown.
     */
    private void stopSmsCodeTimer() {
        getSmsCodeTv.setEnabled(true);
        getSmsCodeTv.setClickable(true);
        getSmsCodeTv.setTextColor(0xff898c8c);
        getSmsCodeTv.setText(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_get_sms_code")));

        smsCodeTimer.cancel();
    }

    /**
     * Checks the phone format and that the code is not empty before any request; the code is
     * checked here only for being empty.
     */
    private void click2Bind() {
        String phone = phoneEt.getText().toString();
        boolean isPhoneValid = PatternUtil.isMobilePhone(phone);
        if (!isPhoneValid) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_phone_error")));
            return;
        }

        String smsCode = smsCodeEt.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_hint_sms_code")));
            return;
        }

        bindPhone(phone, smsCode);
    }

    /**
     * On success the dialog is told to switch to the success pane. On failure this pane stays, so
     * the user can retry with the same inputs.
     */
    private void bindPhone(String phone, String smsCode) {
        showLoadingDialog();

        GuideBindPhoneTask.bindPhone(phone, smsCode, btUserInfo.account, btUserInfo.token, new GuideBindPhoneTask.TaskCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();

                if (actionListener != null) {
                    actionListener.bindSuccess();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                hideLoadingDialog();
                ToastUtil.showMessageForShort(message + "(" + code + ")");
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * GuideBindDialog implements this interface: back returns to the query pane, close dismisses
     * the dialog, and bindSuccess shows the success pane.
     */
    public interface ActionListener {
        void backFromPhoneSms();

        void closeDialog();

        void bindSuccess();
    }
}
