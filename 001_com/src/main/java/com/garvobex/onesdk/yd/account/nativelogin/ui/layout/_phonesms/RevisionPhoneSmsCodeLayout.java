/*
 * Runs a login screen where the user signs in with a phone number and an SMS code, and also offers
 * third-party and one-key login entries. The get-code button checks the number, passes through the
 * protocol consent check and requests a code; on success it starts a countdown on the button and
 * opens the keyboard on the code field. The login button checks both fields, caches them in
 * LoginDataCache, submits them and hands the result to RevisionLoginController. Screen switches
 * and hiding or showing the login dialog go out through the host's ActionListener. show() resets
 * fields and refreshes which entries are visible, and dismiss() clears the fields again.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.ThirdLoginConfigHelper;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.task.NativePhoneSmsTask;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.util.RevisionSmsCodeTimer;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._protocol.RevisionProtocolLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.RevisionThirdLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.RevisionThirdLoginItemLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm.RevisionThirdEntryEnum;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;
import com.garvobex.sdk.base.util.KeyBoardUtil;
import com.garvobex.sdk.base.util.PatternUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;

import java.util.List;

/**
 * 【改版】短信验证码登录
 */
public class RevisionPhoneSmsCodeLayout extends RevisionBaseLayout {

    /**
     * Read by both the get-code and the login handlers, and each one requires
     * PatternUtil.isMobilePhone to accept the text before any request is sent.
     */
    private EditText phoneEt;
    private EditText smsCodeEt;
    private TextView getSmsCodeTv;
    private RevisionThirdLoginItemLayout itemLayout;
    private TextView otherAccountTv;
    private TextView oneKeyLoginTv;
    private RevisionProtocolLayout protocolLayout;

    /**
     * True from the moment a code request is sent until one of its callbacks fires; a tap in
     * between shows a "too quick" toast instead of sending again. Both onSuccess and onFailed
     * clear it, so a failed request does not lock the button.
     */
    private boolean isGettingSmsCode;
    /**
     * Built around getSmsCodeTv in initView. startSmsCodeTimer and stopSmsCodeTimer pair it with
     * the button's enabled state.
     */
    private RevisionSmsCodeTimer smsCodeTimer;

    /**
     * Host callbacks for leaving this screen and toggling the native login dialog. The field stays
     * null until setActionListener is called.
     */
    private ActionListener actionListener;

    /**
     * All three constructors end in initView, so every view field is set by the time construction
     * returns.
     */
    public RevisionPhoneSmsCodeLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionPhoneSmsCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionPhoneSmsCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view, finds each child by resource name through ResourceUtil
     * and wires the clicks. The item listener refers to protocolLayout, which is assigned further
     * down; this works because the listener only runs on a later click.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout layout = (LinearLayout)inflater.inflate(ResourceUtil.getLayoutId(activity, "layout_revision_login_phone_sms"), this);
        phoneEt = layout.findViewById(ResourceUtil.getId(activity, "revision_login_phone_number_et"));
        smsCodeEt = layout.findViewById(ResourceUtil.getId(activity, "revision_login_sms_code_et"));
        getSmsCodeTv = layout.findViewById(ResourceUtil.getId(activity, "revision_get_sms_code_tv"));
        getSmsCodeTv.setOnClickListener(v -> handleClickGetSmsCode());
        Button phoneLoginBt = layout.findViewById(ResourceUtil.getId(activity, "revision_phone_sms_login_bt"));
        phoneLoginBt.setOnClickListener(v -> handleClickLoginBySmsCode());

        itemLayout = layout.findViewById(ResourceUtil.getId(activity, "layout_revision_login_third_login_item_list"));
        itemLayout.setListener(new RevisionThirdLoginItemLayout.ThirdLoginItemListListener() {
            @Override
            public void onClickItem(RevisionThirdEntryEnum rtee) {
                // The chosen entry's action is wrapped in a Runnable and handed to checkProtocol,
                // which decides whether it runs.
                Runnable runnable = ()->{
                    LogUtil.p("【改版登录】其它账号登录 "+rtee.name);
                    // TIANTI opens the host's account screen. Every other type starts a
                    // third-party login, and only its bind-phone outcome comes back to the host.
                    if (rtee == RevisionThirdEntryEnum.TIANTI) {
                        actionListener.showAccountFromThirdFromSms();

                        NativeLoginTrackHelper.selectLoginType("天梯账号登录");
                    } else  {
                        RevisionThirdLayout.thirdLogin(rtee.type, new RevisionThirdLayout.ThirdLoginListener() {
                            @Override
                            public void onShowBindPhoneLayout(ThirdPartLogin thirdPartLogin) {
                                if (actionListener != null) {
                                    actionListener.showBindPhoneLayoutFromSms(thirdPartLogin);
                                }
                            }
                        });
                    }
                };
                protocolLayout.checkProtocol(runnable);
            }
        });
        otherAccountTv = layout.findViewById(ResourceUtil.getId(activity, "revision_other_account_tv"));
        otherAccountTv.setOnClickListener(v -> handleClickOtherAccount());
        protocolLayout = layout.findViewById(ResourceUtil.getId(activity, "layout_revision_login_protocol"));
        oneKeyLoginTv = layout.findViewById(ResourceUtil.getId(activity, "revision_login_one_key_login_tv"));
        oneKeyLoginTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.p("onClick oneKeyLoginTv");
                // Hides the native dialog while the one-key dialog is up, then shows it again on
                // either success or failure before the controller handles the result.
                RevisionLoginController.getInstance().oneKeyLogin(new RevisionLoginController.OneKeyLoginListener() {
                    @Override
                    public void onShowOneKeyLoginDialog() {
                        if (actionListener != null) {
                            actionListener.hideNativeLoginDialog();
                        }
                    }

                    @Override
                    public void onLoginSuccess(LoginRespData loginRespData) {
                        if (actionListener != null) {
                            actionListener.showNativeLoginDialog();
                        }
                        RevisionLoginController.getInstance().handleLoginSuccessData(loginRespData);
                    }

                    @Override
                    public void onLoginFailed(Integer failCode, String failMsg) {
                        LogUtil.p("onLoginFailed failCode = "+failCode+", failMsg = " + failMsg);
                        if (actionListener != null) {
                            actionListener.showNativeLoginDialog();
                        }
                        RevisionLoginController.getInstance().doOneKeyLoginFailed(failCode, failMsg);
                    }
                });
            }
        });
        // Called here and again in show(), because the cached environment flag can change between
        // showings.
        setOneKeyLoginView();

        // The timer must exist before stopSmsCodeTimer runs, since that method calls
        // smsCodeTimer.cancel(); swapping these two lines would throw a NullPointerException.
        smsCodeTimer = new RevisionSmsCodeTimer(getSmsCodeTv);
        stopSmsCodeTimer();
    }

    /**
     * The number is checked before the consent check, so an invalid number only shows a toast and
     * never triggers the protocol prompt.
     */
    private void handleClickGetSmsCode() {
        if (!PatternUtil.isMobilePhone(phoneEt.getText().toString())) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_phone_error")));
            return;
        }

        Runnable runnable = ()->{
            // The busy check sits inside the Runnable, so it only counts taps that got past the
            // consent check.
            if (isGettingSmsCode) {
                ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_get_sms_code_too_quick")));
                return;
            }
            isGettingSmsCode = true;

            NativeLoginTrackHelper.clickSmsCode();

            requestGetSmsCode2Login();
        };
        protocolLayout.checkProtocol(runnable);
    }

    private void requestGetSmsCode2Login() {
        // Reads phoneEt again when the request is sent, rather than reusing the text that was
        // checked earlier.
        NativePhoneSmsTask.getSmsCode(phoneEt.getText().toString(), new NativePhoneSmsTask.OnGetSmsCode2LoginCallback() {
            @Override
            public void onSuccess() {
                isGettingSmsCode = false;

                handleSmsCodeRequestSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                isGettingSmsCode = false;

                ToastUtil.showMessageForShort(msg+"("+code+")");
            }
        });
    }

    /**
     * Toasts success, then locks the button into its countdown and brings up the keyboard on the
     * code field.
     */
    private void handleSmsCodeRequestSuccess() {
        ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_get_sms_code_success")));
        startSmsCodeTimer();
        focusEditText();
    }

    /**
     * 自动请求焦点
     */
    private void focusEditText() {
        KeyBoardUtil.getInstance().showSoftKeyBoard(smsCodeEt);
    }

    /**
     * Disables the button for the countdown. Within this file, stopSmsCodeTimer is the path that
     * enables it again.
     */
    private void startSmsCodeTimer() {
        getSmsCodeTv.setEnabled(false);
        getSmsCodeTv.setClickable(false);

        smsCodeTimer.start();
    }

    /**
     * Restores the label, the text colour and the enabled state, then cancels the countdown. It
     * runs at init and, through clearViewData, from both show and dismiss.
     */
    private void stopSmsCodeTimer() {
        getSmsCodeTv.setEnabled(true);
        getSmsCodeTv.setClickable(true);
        getSmsCodeTv.setTextColor(-7762804);
        getSmsCodeTv.setText(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_get_sms_code")));

        smsCodeTimer.cancel();
    }

    /**
     * Checks in order: phone format first, then a non-empty code; the code's length is not
     * checked. For example, a phone "13" with code "1234" stops at the first check with the phone
     * error.
     */
    private void handleClickLoginBySmsCode() {
        String phoneNumber = phoneEt.getText().toString();
        if (!PatternUtil.isMobilePhone(phoneNumber)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_phone_error")));
            return;
        }

        String smsCode = smsCodeEt.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_hint_sms_code")));
            return;
        }

        Runnable runnable = ()->{
            // Caches the phone and code captured at click time, before the login request is sent.
            LoginDataCache.put("revision_cache_phone_number", phoneNumber);
            LoginDataCache.put("revision_cache_sms_code", smsCode);

            requestSubmitSmsCode2Login(phoneNumber, smsCode);

            NativeLoginTrackHelper.submitLoginType("手机号登录");
        };
        protocolLayout.checkProtocol(runnable);
    }

    /**
     * The loading dialog is shown before the request and hidden in both callbacks, so it never
     * stays up after a reply. A failure is passed on with false as the third argument.
     */
    private void requestSubmitSmsCode2Login(String phoneNumber, String smsCode) {
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));
        NativePhoneSmsTask.submitSmsCode2TiantiLogin(phoneNumber, smsCode, new NativePhoneSmsTask.OnSubmitSmsCode2LoginCallback() {
            @Override
            public void onSuccess(LoginRespData loginRespData) {
                hideLoadingDialog();

                RevisionLoginController.getInstance().handleLoginSuccessData(loginRespData);
            }

            @Override
            public void onFailed(int code, String msg) {
                hideLoadingDialog();

                RevisionLoginController.getInstance().handleLoginFailedData(code, msg, false);
            }
        });
    }

    private void handleClickOtherAccount() {
        if (actionListener != null) {
            actionListener.click2OtherAccounts();
        }
    }

    /**
     * Empties both inputs, resets the code button and its timer, and refreshes the protocol
     * checkbox.
     */
    private void clearViewData() {
        phoneEt.setText("");
        smsCodeEt.setText("");

        stopSmsCodeTimer(); // 停止计时
        protocolLayout.updateCheckBox(); //【协议】
    }

    /**
     * Order: clear the fields, load the main-page third-party items, toggle the other-account and
     * one-key entries, call super.show, use up the overdue cache entry, then log the view.
     */
    @Override
    public void show() {
        clearViewData();
        itemLayout.initData(ThirdLoginConfigHelper.getMainPageVisibleConfig(ContextUtil2.getInstance().getContext()), false);
        setThirdEntryView();
        setOneKeyLoginView();

        super.show();

        handleAutoLoginOverdue();

        NativeLoginTrackHelper.showSmsCodeView();
    }

    /**
     * The other-account link shows only when the secondary-page list has at least one entry; a
     * null or empty list hides it.
     */
    private void setThirdEntryView() {
        List<RevisionThirdEntryEnum> list = ThirdLoginConfigHelper.getVisibleLoginTypesInSecondaryPage(ContextUtil2.getInstance().getContext());
        if (list != null && list.size() > 0) {
            otherAccountTv.setVisibility(View.VISIBLE);
        }else {
            otherAccountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Visible whenever the key holds any non-null value; the Boolean's true or false value itself
     * is not checked.
     */
    private void setOneKeyLoginView() {
        Boolean env = (Boolean) LoginDataCache.get("revision_one_key_login_check_env_success");
        if (env != null) {
            oneKeyLoginTv.setVisibility(View.VISIBLE);
        }else {
            oneKeyLoginTv.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the cached overdue info if it is present, so it is used only once. The fetched
     * object is not read any further here.
     */
    private void handleAutoLoginOverdue() {
        RecentUserInfo userInfo = (RecentUserInfo) LoginDataCache.get("revision_cache_auto_login_overdue_info");
        if (userInfo != null) {
            LoginDataCache.remove("revision_cache_auto_login_overdue_info");
        }
    }

    /**
     * Clears after the parent dismiss, so no typed phone or code remains and the countdown is
     * stopped.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        clearViewData();
    }

    /**
     * Fixed tag "PHONE_SMS_CODE" for this screen.
     */
    @Override
    public String getViewTag() {
        return "PHONE_SMS_CODE";
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 回调
     */
    public interface ActionListener {

        /**
         * Called when the other-account link is tapped.
         */
        void click2OtherAccounts();

        /**
         * Called for the TIANTI third-party entry.
         */
        void showAccountFromThirdFromSms();
        /**
         * Receives the third-party login data when that flow asks for a phone number to be bound.
         */
        void showBindPhoneLayoutFromSms(ThirdPartLogin thirdPartLogin);

        /**
         * Together with hideNativeLoginDialog, this brackets the one-key login flow.
         */
        void showNativeLoginDialog();
        void hideNativeLoginDialog();
    }

}
