/*
 * Shows a payment-method picker for a game charge, built from the charge data and channel list in
 * the launching Intent, and hands the chosen channel to a WeChat or Alipay pay manager. onCreate
 * runs orientation, data, view and default selection in that order, because the view reads the
 * parsed channels and the default selection needs the radio buttons. Pay-manager callbacks,
 * request-1010 results and user cancels are all reported through handlePayResultData to
 * BtSdkManager, tagged with the selected channel id. A loading dialog acts as a lock against
 * resubmitting the same order, and the last used channel is stored in shared preferences to
 * preselect it next time.
 */
package com.garvobex.onesdk.yd.pay.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.MultiInvokeHandler;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.GameChargeData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelInfo;
import com.garvobex.onesdk.yd.pay.manager.BasePayManager;
import com.garvobex.onesdk.yd.pay.manager.alipay.AliPay;
import com.garvobex.onesdk.yd.pay.manager.wechatpay.WeChatPay;
import com.garvobex.onesdk.yd.pay.model.PayResult;
import com.garvobex.onesdk.yd.pay.sdkInterface.SdkPayInterface;
import com.garvobex.sdk.base.activity.BaseActivity;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.MethodInfo;

import java.util.ArrayList;
import java.util.Formatter;

public class PayActivity extends BaseActivity {
    /** Intent的传递游戏充值需要的数据 */
    public static final String GAME_CHARGE_DATA = "gameChargeData";
    /**
     * Intent extra holding an Args object that handlePayData reads and passes unchanged to the pay
     * manager.
     */
    public static final String GAME_CHARGE_EXTDATA = "gameChargeExtData";
    /** Intent传递的支付渠道 */
    public static final String PAY_CHANNEL_LIST = "payChannelList";
    /**
     * 记录最近支付方式的文件名称
     */
    @Deprecated
    private static final String SP_FILE = PayActivity.class.getName() + "_file";
    /**
     * 记录最近支付方式的key
     */
    @Deprecated
    private static final String SP_KEY_RECENT_SELECT = PayActivity.class.getName() + "_key_recent_select";

    /** 游戏充值界面传递的支付数据 */
    private GameChargeData gameChargeData;
    /**
     * Selected channel id: 3 for WeChat, 5 for Alipay, 0 for none; the same ids as
     * PayChannelInfo.paymentId in initData, and sent with ChargeData, PayResult and the stored
     * recent selection.
     */
    private int selectPayChannel;
    /**
     * Set once in initOrientation and used by adjustViewSize to pick the width ratio on phones.
     */
    private boolean isLandscape;
    /**
     * Written in onPause and onResume, read by the resize callback; volatile so that callback sees
     * the latest value.
     */
    private volatile boolean isPaused;

    /** 锁定确定界面的Dialog */
    private SDKDialog loadingDialog;

    /** 预订单id */
    private String preOrderId;

    /** 选择支付宝Button */
    private RadioButton alipayRb;
    /** 选择微信支付Button */
    private RadioButton wxpayRb;

    /** 支付宝渠道 */
    private PayChannelInfo alipayChannel;
    /** 微信渠道 */
    private PayChannelInfo wxpayChannel;

    /**
     * Stays null until initView finds it; adjustViewSize returns early while it is null.
     */
    private volatile FrameLayout rootLayout;

    /** 渠道支付接口实现类 */
    private BasePayManager channelSdkPay;

    /**
     * onConfigurationChanged passes the resize callback through this handler instead of resizing
     * directly.
     */
    private final MultiInvokeHandler invokeHandler = new MultiInvokeHandler(800L);
    private final MultiInvokeHandler.InvokeCallback callback = new MultiInvokeHandler.InvokeCallback() {
        @Override
        public void onInvoke() {
            // No resize is applied to an activity that is finishing or paused.
            if (isFinishing() || isPaused) {
                LogUtil.p("PayActivity finishing / isPaused, return adjustViewSize");
                return;
            }
            adjustViewSize();
        }
    };

    /**
     * Maps pay-manager result codes: 0 is success, -2 and -35 are cancel, any other code is
     * failure.
     */
    SdkPayInterface sdkPayInterface = payResultCode -> {
        switch (payResultCode) {
            case 0:
                handlePayResultData(true, "支付成功", payResultCode);
                break;
            case -2:
            case -35:
                handlePayResultData(false, "支付取消", payResultCode);
                break;
            default:
                handlePayResultData(false, "支付失败", payResultCode);
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start and end calls bracket the whole creation sequence.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // Order matters: initView reads gameChargeData and the channels set by initData, and
        // initPayChannelSelect needs the radio buttons from initView.
        initOrientation();
        initData();
        initView();
        initPayChannelSelect();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initOrientation() {
        isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(this);
        // Orientation is locked only when the window is neither translucent nor floating;
        // otherwise the request is skipped.
        if (!ScreenUtil.isTranslucentOrFloating(this)) {
            if (isLandscape) {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }
    }

    private void initData() {
        BtSdkManager.getInstance().setPayActivity(this);

        Intent intent = getIntent();
        // setMoneyTextView and initView read productName, roleName and money from this object.
        gameChargeData = (GameChargeData) intent.getSerializableExtra(GAME_CHARGE_DATA);

        // Only paymentId 3 and 5 are recognised and other entries are ignored; if an id repeats,
        // the later entry wins.
        ArrayList<PayChannelInfo> payChannelList = (ArrayList<PayChannelInfo>) intent.getSerializableExtra(PAY_CHANNEL_LIST);
        if (payChannelList != null) {
            for (PayChannelInfo payChannelInfo : payChannelList) {
                switch (payChannelInfo.paymentId) {
                    case 3:
                        wxpayChannel = payChannelInfo;
                        break;
                    case 5:
                        alipayChannel = payChannelInfo;
                        break;
                }
            }
        }
    }

    private void adjustViewSize() {
        if (rootLayout == null) {
            LogUtil.e("PayActivity adjustViewSize rootLayout == null");
            return;
        }
        // 使用dp单位来判定大小
        int widthDp = ConvertUtils.px2dp(DimensionUtil.getPhoneWidthPixels(this));
        // The layout params are changed in place and set back so the new width takes effect.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();

        // Tablets use 55% of the screen width; phones use 40% in landscape and 90% in portrait,
        // e.g. a 360dp-wide portrait phone gives 360 * 0.9 = 324dp, converted back to pixels.
        float rate;
        if (DeviceUtils.INSTANCE.isTablet()) {
            rate = 0.55F;
        } else {
            rate = isLandscape ? 0.4F : 0.9F;
        }
        params.width = ConvertUtils.dp2px(widthDp * rate);
        // Height follows the content, so only the width is scaled.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(params);
    }

    private void initView() {
        NotchCompatUtil.immersiveDisplayCutout(getWindow());
        ScreenUtil.getInstance().hideNavigationBar(getWindow());

        // Layout and view ids are looked up by resource name through ResourceUtil rather than
        // generated R fields.
        setContentView(ResourceUtil.getLayoutId(this, "activity_revision_pay"));

        rootLayout = findViewById(ResourceUtil.getId(this, "pay2_root_layout"));
        // Sizes the root once at creation; later sizing happens only on configuration changes.
        adjustViewSize();

        ImageView closeButton = findViewById(ResourceUtil.getId(this, "pay2_close_iv"));
        // The close button goes through the same cancel dialog as the back key.
        closeButton.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, PayActivity.class);
            showPayCancelDialog();
            MethodInfo.onClickEventEnd();
        });
        final TextView moneyTextView = findViewById(ResourceUtil.getId(this, "pay2_money_tv"));
        setMoneyTextView(moneyTextView);

        final TextView productTextView = findViewById(ResourceUtil.getId(this, "pay2_product_tv"));
        productTextView.setText(gameChargeData.productName);

        final TextView roleTextView = findViewById(ResourceUtil.getId(this, "pay2_role_tv"));
        roleTextView.setText(gameChargeData.roleName);

        alipayRb = findViewById(ResourceUtil.getId(this, "pay2_alipay_rb"));
        alipayRb.setOnClickListener(this::onClickAlipay);
        wxpayRb = findViewById(ResourceUtil.getId(this, "pay2_wxpay_rb"));
        wxpayRb.setOnClickListener(this::onClickWxpay);

        final FrameLayout wxpayFl = findViewById(ResourceUtil.getId(this, "pay2_wxpay_fl"));
        final FrameLayout alipayFl = findViewById(ResourceUtil.getId(this, "pay2_alipay_fl"));
        // Visibility depends on the channels parsed in initData, which must already have run.
        setCheckView(wxpayFl, alipayFl);
    }

    private void setCheckView(FrameLayout wxpayFl, FrameLayout alipayFl) {
        wxpayFl.setVisibility(wxpayChannel != null ? View.VISIBLE : View.GONE);
        alipayFl.setVisibility(alipayChannel != null ? View.VISIBLE : View.GONE);
        // With neither channel available, the dialog's only confirm button reports a cancel with
        // code -2.
        if (wxpayChannel == null && alipayChannel == null) {
            BtAlertDialog.showDialog(this, true,
                    getString(ResourceUtil.getStringId(this, "bt_pay_cancel_title")),
                    getString(ResourceUtil.getStringId(this, "bt_pay2_no_pay_channel")),
                    null, null, null,
                    getString(ResourceUtil.getStringId(this, "bt_pay2_no_pay_channel_confirm")),
                    null, null, (v) -> {
                        MethodInfo.onClickEventEnter(v, PayActivity.class);
                        handlePayCancelConfirm();
                        MethodInfo.onClickEventEnd();
                    }, false, false, null
            );
        }
    }

    private void setMoneyTextView(TextView moneyTextView) {
        // money holds an amount in cents, e.g. "648" becomes 6.48 and is shown as the currency
        // prefix plus "6.48"; a non-numeric string makes parseDouble throw NumberFormatException.
        double money = Double.parseDouble(gameChargeData.money) / 100;
        final StringBuilder moneyStr = new StringBuilder();
        moneyStr.append(getString(ResourceUtil.getStringId(this, "bt_pay2_rmb")));
        moneyStr.append(new Formatter().format("%.2f", money).toString());
        moneyTextView.setText(moneyStr.toString());
    }

    private void initPayChannelSelect() {
        // When both channels exist, a stored recent value of 3 selects WeChat, and any other
        // stored value selects Alipay.
        if (wxpayChannel != null && alipayChannel != null) {
            int recentPayment = SharedPreferencesUtil.getInt(this, SP_FILE, SP_KEY_RECENT_SELECT);
            if (recentPayment == 3) {
                // The View argument is unused, so null is passed for programmatic selection; the
                // tracking event still fires.
                onClickWxpay(null);
            } else {
                onClickAlipay(null);
            }
        } else {
            // With one channel, that channel is preselected; with none, nothing is checked and
            // selectPayChannel stays 0.
            if (alipayChannel != null) {
                onClickAlipay(null);
            } else if (wxpayChannel != null) {
                onClickWxpay(null);
            } else {
                uncheckAll();
            }
        }
    }

    /**
     * The public View-parameter signature lets initView use this as an OnClickListener method
     * reference; the id and both buttons are set together so they stay consistent.
     */
    public void onClickAlipay(View view) {
        selectPayChannel = 5;
        alipayRb.setChecked(true);
        wxpayRb.setChecked(false);
        // 埋点
        NativeLoginTrackHelper.selectAliPay();
    }

    public void onClickWxpay(View view) {
        selectPayChannel = 3;
        alipayRb.setChecked(false);
        wxpayRb.setChecked(true);
        // 埋点
        NativeLoginTrackHelper.selectWXPay();
    }

    /**
     * With nothing checked, onClickConfirm shows the select-none toast instead of paying.
     */
    private void uncheckAll() {
        selectPayChannel = 0;
        alipayRb.setChecked(false);
        wxpayRb.setChecked(false);
    }

    public void onClickConfirm(View view) {
        // The channel is chosen by which radio button is checked; the onClick methods keep this in
        // step with selectPayChannel.
        if (alipayRb.isChecked()) {
            handlePayData(alipayChannel);
        } else if (wxpayRb.isChecked()) {
            handlePayData(wxpayChannel);
        } else {
            ToastUtil.showMessageForShort(getString(ResourceUtil.getStringId(this, "bt_pay2_select_none")));
        }
    }

    private void handlePayData(PayChannelInfo payChannelInfo) {
        // The channel id is passed to ChargeData as a decimal string, e.g. "5".
        ChargeData chargeData = new ChargeData(gameChargeData, selectPayChannel + "");
        // Resubmission is blocked only while the lock dialog is showing and the new partnerOrderId
        // matches the previous one, ignoring case; a different order id proceeds.
        if (isConfirmViewLocked()) {
            if (chargeData.partnerOrderId != null && chargeData.partnerOrderId.equalsIgnoreCase(preOrderId)) {
                LogUtil.e("订单已提交，请勿重复提交");
                return;
            }
        }
        // Locking and recording preOrderId happen before the pay call, so a second confirm during
        // payment is caught by the check above.
        lockConfirmView();
        preOrderId = chargeData.partnerOrderId;
        switch (selectPayChannel) {
            case 3:
                channelSdkPay = new WeChatPay();
                break;
            case 5:
                channelSdkPay = new AliPay();
                break;
            default:
                // Any other id leaves no manager, which leads to the unsupported-channel toast
                // below.
                channelSdkPay = null;

        }

        if (channelSdkPay != null) {
            Args args = (Args) getIntent().getSerializableExtra(GAME_CHARGE_EXTDATA);
            channelSdkPay.pay(this, payChannelInfo, chargeData, args, sdkPayInterface);
            // The recent selection is saved only after pay() has been called, and
            // initPayChannelSelect reads it on the next launch.
            SharedPreferencesUtil.setInt(this, SP_FILE, SP_KEY_RECENT_SELECT, selectPayChannel);
        } else {
            ToastUtil.showMessageForShort(getString(ResourceUtil.getStringId(this, "bt_pay_un_support_channel")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data return early, except for request 1010, so a 1010 result with null
        // data still reaches handleRequest1010 and is reported as failure.
        if (data == null && requestCode != 1010) return;
        LogUtil.d("requestCode=" + requestCode + ", " + "resultCode=" + resultCode + ", "
                + "data=" + data);
        if (requestCode == 1010) {
            handleRequest1010(resultCode, data);
        }

    }

    /**
     * 处理支付插件返回的结果
     */
    private void handleRequest1010(int resultCode, Intent data) {
        LogUtil.d("支付插件返回");
        // Success needs RESULT_OK and non-null extras; missing keys fall back to Bundle defaults
        // of false, null and 0.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            final Bundle bundle = data.getExtras();
            final boolean isSuccess = bundle.getBoolean("isPaySuccess");
            final String resultMsg = bundle.getString("result");
            final int code = bundle.getInt("code");
            handlePayResultData(isSuccess, resultMsg, code);
        } else {
            // A cancelled result or missing data is reported as failure with code -36.
            handlePayResultData(false, "支付失败", -36);
        }
    }

    /**
     * 处理支付结果CallBack
     *
     * @param isPaySuccess true表示支付成功，false表示支付失败
     * @param resultMsg 支付结果的msg
     * @param code 支付结果代码
     */
    private void handlePayResultData(boolean isPaySuccess, String resultMsg, int code) {
        // Uses selectPayChannel as it is when the result arrives, not a copy taken at confirm
        // time.
        final PayResult result = new PayResult(isPaySuccess, resultMsg, code, selectPayChannel);
        // The activity does not finish itself here; the result goes to BtSdkManager, which
        // received this activity in initData.
        BtSdkManager.getInstance().btPayResult(result);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it only opens the cancel
        // dialog.
        showPayCancelDialog();
    }

    private void showPayCancelDialog() {
        BtAlertDialog.showDialog(this, true,
                getString(ResourceUtil.getStringId(this, "bt_pay_cancel_title")),
                getString(ResourceUtil.getStringId(this, "bt_pay_cancel_content")),
                null, getString(ResourceUtil.getStringId(this, "bt_pay_cancel_no")), null,
                getString(ResourceUtil.getStringId(this, "bt_pay_cancel_yes")), (v) -> {
                    // The "no" button only hides the dialog and keeps the user on the payment
                    // screen.
                    MethodInfo.onClickEventEnter(v, PayActivity.class);
                    BtAlertDialog.hideDialog();
                    MethodInfo.onClickEventEnd();
                }, null, (v) -> {
                    // The "yes" button reports the cancel and hides the dialog.
                    MethodInfo.onClickEventEnter(v, PayActivity.class);
                    handlePayCancelConfirm();
                    MethodInfo.onClickEventEnd();
                }, false, false, null
        );
    }

    private void handlePayCancelConfirm() {
        // Uses -2, the same code the pay-manager callback maps to cancel.
        handlePayResultData(false, "支付取消", -2);
        BtAlertDialog.hideDialog();
    }

    @Override
    protected void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        LogUtil.d("onRestart");
        // 云游戏环境下不在此处处理
        if (!LebianManager.runningOnYun(this) && channelSdkPay != null && isConfirmViewLocked()) {
            // Runs only outside the cloud-game environment, with a manager created and the lock
            // dialog still showing; for WeChatPay it calls sendReq again when the user returns to
            // this activity.
            if (channelSdkPay instanceof WeChatPay) {
                ((WeChatPay) channelSdkPay).sendReq();
            }
        }
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 确定界面是否被锁定
     *
     * @return true表示已锁定，false表示未锁定
     */
    private boolean isConfirmViewLocked() {
        // The lock state is the dialog's visibility, so anything that dismisses the dialog also
        // unlocks confirm.
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**
     * 将确定界面锁定，主要是防止连续创建订单
     */
    private void lockConfirmView() {
        // The dialog is created on first lock and reused for later orders.
        if (loadingDialog == null) {
            loadingDialog = new SDKDialog(this);
        }
        loadingDialog.showDialog("");
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Marks the activity as paused so the resize callback skips its work.
        isPaused = true;
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Clears the pause flag so configuration-change resizing works again.
        isPaused = false;
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizing goes through the handler rather than running immediately.
        invokeHandler.filterMultiInvoke(callback);
    }
}
