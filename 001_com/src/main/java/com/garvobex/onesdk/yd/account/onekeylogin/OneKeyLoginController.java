/*
 * Runs a phone-number one-tap login through a single shared controller that wraps
 * PhoneNumberAuthHelper. initSdk must run first, because checkEnv and startLogin only log and
 * return while the helper is null. One TokenResultListener receives every helper callback, and
 * handleTokenResult routes each parsed TokenRet by its code and by actionStatus (CHECK or LOGIN)
 * to either the environment listener or the login-result listener. Each notify step resets the
 * status to NONE, so one operation delivers its result at most once. The privacy checkbox choice
 * is saved to SharedPreferences when the checkbox is clicked and is read back each time the auth
 * page UI is built.
 */
package com.garvobex.onesdk.yd.account.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.utils.NonDisclosureHelper;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.onekeylogin.config.UIConfig;
import com.garvobex.onesdk.yd.account.onekeylogin.config.UIConfigRevision;
import com.garvobex.onesdk.yd.account.onekeylogin.entity.OneKeyLoginResult;
import com.garvobex.onesdk.yd.account.onekeylogin.entity.OneKeyPrivacyClickResult;
import com.garvobex.onesdk.yd.account.onekeylogin.task.OneKeyLoginTrackTask;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

/**
 * 一键登录的所有业务逻辑
 */

public class OneKeyLoginController {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OneKeyLoginController instance;
    /**
     * Starts at 0. The only assignment sets it to 1 when a token callback carries 600011, and the
     * value is passed into both login tracking calls after that.
     */
    private int hasOneKeyLoginFailed;//一键登录是否成功。1：失败，0：成功
    private OnOneKeyLoginEnvListener onOneKeyLoginEnvListener;
    private OnOneKeyLoginResultListener onOneKeyLoginResultListener;
    private SDKDialog loadingDialog;
    private static final String STATUS_NONE = "NONE";
    private static final String STATUS_INIT = "INIT";
    private static final String STATUS_CHECK = "CHECK";
    private static final String STATUS_LOGIN = "LOGIN";
    /**
     * Decides where handleTokenResult sends a callback: CHECK goes to the environment listener,
     * LOGIN goes to the result listener, and NONE or INIT drop most results.
     */
    private String actionStatus = "NONE";

    /**
     * Start times for the durations sent to tracking; each duration is the current time minus one
     * of these fields.
     */
    private long checkEnvStartTime;
    /**
     * Saved from checkEnv because the prefetch starts later, from the 600024 callback, after that
     * call has returned.
     */
    private int accelerateTimeOut;
    private long accelerateStartTime;
    private long loginStartTime;

    /**
     * Captured once in initSdk. Later resource lookups, the UI build and getLoginToken all use
     * this activity, not one supplied by the caller.
     */
    private Activity activity;
    /**
     * Stays null until initSdk runs; non-null means the SDK is initialized, and a second initSdk
     * call returns early.
     */
    private PhoneNumberAuthHelper phoneNumberAuthHelper;

    private OneKeyLoginController() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static OneKeyLoginController getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginController.class) {
                if (instance == null) {
                    instance = new OneKeyLoginController();
                }
            }
        }
        return instance;
    }

    /**
     * Fallback timeout for checkEnv and startLogin whenever the caller passes zero or a negative
     * value.
     */
    public static final int TIME_OUT = 5000;

    /**
     * 获取当前操作状态
     */
    private String getActionStatus() {
        return actionStatus;
    }

    /**
     * 设置当前操作状态
     */
    private void setActionStatus(String status) {
        LogUtil.d("actionStatus = " + status);
        actionStatus = status;
    }

    /** 状态残留自动清理：
     *  一键登录标记为进行中，但又开始了新的操作时，说明上次操作的 Callback 未回调（异常情况）。
     *  强制重置所有状态，保证正常功能流程不阻塞。 */
    private void resetStaleStatus() {
        // Only CHECK and LOGIN count as leftovers. For example, a check whose callback never came
        // leaves CHECK; a following startLogin then nulls both listeners, so a late check callback
        // is ignored.
        if (!STATUS_NONE.equals(getActionStatus()) && !STATUS_INIT.equals(getActionStatus())) {
            LogUtil.w("一键登录状态异常，上次操作未完成，强制重置 actionStatus=" + getActionStatus());
            setActionStatus(STATUS_NONE);
            onOneKeyLoginEnvListener = null;
            onOneKeyLoginResultListener = null;
        }
    }

    /**
     * 一键登录初始化
     */
    public void initSdk(String authSdkInfo) {
        // Makes initSdk run only once; a later call with different authSdkInfo is ignored.
        if (phoneNumberAuthHelper != null) {
            LogUtil.p("oneKeyLogin isInited");
            return;
        }
        LogUtil.d("initSdk authSdkInfo length = " + (authSdkInfo == null ? 0 : authSdkInfo.length()));
        activity = ContextBaseUtil.getInstance().getActivity();
        OneKeyLoginTrackTask.trackEvent("500917", true);
        // INIT holds only while setup runs and is set back to NONE below; resetStaleStatus does
        // not treat INIT as stale.
        setActionStatus(STATUS_INIT);

        if (phoneNumberAuthHelper == null) {
            phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), tokenResultListener);
        }
        // The same listener object is passed to getInstance and again here, so every check and
        // login result reaches handleTokenResult.
        phoneNumberAuthHelper.setAuthListener(tokenResultListener);
        //设置sdk info
        phoneNumberAuthHelper.setAuthSDKInfo(authSdkInfo);
        phoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        if (DebugUtil.getInstance().isLogFlag()) {
        }
        setActionStatus(STATUS_NONE);
        OneKeyLoginTrackTask.trackEvent("500918", true);
    }

    public void checkEnv(OnOneKeyLoginEnvListener onOneKeyLoginEnvListener) {
        checkEnv(TIME_OUT, onOneKeyLoginEnvListener);
    }

    public void checkEnv(int timeOut, OnOneKeyLoginEnvListener onOneKeyLoginEnvListener) {
        OnOneKeyLoginEnvListener listener = onOneKeyLoginEnvListener;
        if (phoneNumberAuthHelper == null) {
            LogUtil.e("一键登录SDK未初始化，请先调用initSdk接口");
            return;
        }
        // 只清理时序状态（actionStatus / Listener）
        resetStaleStatus();
        OneKeyLoginTrackTask.trackEvent("500919", true);
        // Set after the stale reset; otherwise resetStaleStatus would treat this new check as a
        // leftover.
        setActionStatus(STATUS_CHECK);
        // A zero or negative timeout falls back to the default, so checkEnv(0, l) uses 5000.
        if (timeOut <= 0) {
            timeOut = TIME_OUT;
        }
        LogUtil.p("checkEnv timeOut=" + timeOut);
        this.accelerateTimeOut = timeOut;
        // Stored before the asynchronous call so the callback can find it; the local copy is the
        // argument itself, so the reset above cannot clear it.
        this.onOneKeyLoginEnvListener = listener;
        // Taken just before checkEnvAvailable, so the tracked time covers the whole check.
        checkEnvStartTime = System.currentTimeMillis();
        // The result arrives through tokenResultListener. Code 600024 chains into
        // startAccelerateLogin, and failure codes reach the environment listener with status -1.
        phoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    /**
     * 启动加速预取号流程
     *
     * @param tokenRet 从 checkEnv 的 TokenResultListener 返回中获取到的 TokenRet
     */

    private void startAccelerateLogin(TokenRet tokenRet) {
        // Runs only from the 600024 branch, while the status is still CHECK, so the notify calls
        // below are delivered.
        LogUtil.p("检测环境成功，开始预取号");
        accelerateStartTime = System.currentTimeMillis();
        OneKeyLoginTrackTask.trackEvent("500923", true);
        // Both outcomes pass the check's own tokenRet, so resultCode is 600024 either way. Success
        // gives statusCode 0 and onCheckOneKeyLoginSuccess; failure gives
        // onCheckOneKeyLoginFailed(-2, 600024, environment-unsupported text).
        phoneNumberAuthHelper.accelerateLoginPage(accelerateTimeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                long useTime = System.currentTimeMillis() - accelerateStartTime;
                LogUtil.p("accelerateLoginPage onTokenSuccess vendor=" + vendor + ", useTime=" + (useTime));
                // A null error marks this tracking call as a successful prefetch.
                OneKeyLoginTrackTask.handleAccelerateResultTrack(getTrackVendorName(vendor), null, useTime);
                notifyOneKeyLoginEnvListener(0, tokenRet);
            }

            @Override
            public void onTokenFailed(String vendor, String errorMsg) {
                long useTime = System.currentTimeMillis() - accelerateStartTime;
                LogUtil.p("accelerateLoginPage onTokenFailed vendor=" + vendor + ", ret=" + errorMsg + ", useTime=" + (System.currentTimeMillis() - accelerateStartTime));
                OneKeyLoginTrackTask.handleAccelerateResultTrack(getTrackVendorName(vendor), errorMsg, useTime);
                notifyOneKeyLoginEnvListener(-2, tokenRet);
            }
        });
    }

    /**
     * Maps the three vendor codes to display names for tracking; any other value is returned
     * unchanged.
     */
    private String getTrackVendorName(String vendor) {
        switch (vendor) {
            case "CUCC":
                vendor = "中国联通";
                break;
            case "CMCC":
                vendor = "中国移动";
                break;
            case "CTCC":
                vendor = "中国电信";
                break;
        }
        return vendor;
    }

    /**
     * statusCode is 0 on success, -1 when the check failed, and -2 when the prefetch failed or
     * code 600012 arrived. resultCode is -2 when no TokenRet could be parsed.
     */
    public interface OnOneKeyLoginEnvListener {

        void onCheckOneKeyLoginSuccess();

        void onCheckOneKeyLoginFailed(int statusCode, int resultCode, String tipsMsg);

    }

    /**
     * onShowOneKeyLoginDialog fires on code 600001, when the auth page opens; onOneKeyLoginResult
     * fires once per login when the status leaves LOGIN.
     */
    public interface OnOneKeyLoginResultListener {

        void onShowOneKeyLoginDialog();

        void onOneKeyLoginResult(OneKeyLoginResult oneKeyLoginResult);

    }

    public void startLogin(OnOneKeyLoginResultListener oneKeyLoginResultListener) {
        startLogin(TIME_OUT, oneKeyLoginResultListener);
    }

    /**
     * The UI config must be set before getLoginToken opens the auth page. Custom register views
     * are removed first so none carry over from an earlier call. Nothing here requires checkEnv to
     * have run.
     */
    public void startLogin(int timeOut, OnOneKeyLoginResultListener oneKeyLoginResultListener) {
        if (phoneNumberAuthHelper == null) {
            LogUtil.e("一键登录SDK未初始化，请先调用initSdk接口");
            return;
        }
        // 只清理时序状态（actionStatus / Listener）
        resetStaleStatus();
        setActionStatus(STATUS_LOGIN);
        if (timeOut <= 0) {
            timeOut = TIME_OUT;
        }
        LogUtil.p("startLogin timeOut=" + timeOut);
        this.onOneKeyLoginResultListener = oneKeyLoginResultListener;
        // Clicks inside the auth page reach uiControlClickListener, which saves the checkbox state
        // and records the login start time.
        phoneNumberAuthHelper.setUIClickListener(uiControlClickListener);
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        phoneNumberAuthHelper.removeAuthRegisterViewConfig();
        phoneNumberAuthHelper.expandAuthPageCheckedScope(true);
        // Rebuilt on every login, so the saved privacy state and the current orientation are read
        // again each time.
        buildLoginDialog(activity);
        //唤起授权页
        phoneNumberAuthHelper.getLoginToken(activity, timeOut);
    }

    /**
     * Sizes are worked out in dp from the screen size and UIConfigRevision multipliers, then
     * applied to the helper through one AuthUIConfig.
     */
    private void buildLoginDialog(Activity activity) {
        UIConfig config = new UIConfigRevision(activity);

        /**
         * 0. 尺寸&背景相关计算
         */
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        //dialog宽高
        int dialogHeight;
        int dialogWidth;
        boolean isTablet = DeviceUtils.INSTANCE.isTablet();

        // Pixel sizes become dp so they match the dp-based dialog setters.
        int screenWidthDp =  ConvertUtils.px2dp(DimensionUtil.getPhoneWidthPixels(activity));
        int screenHeightDp = ConvertUtils.px2dp(DimensionUtil.getPhoneHeightPixels(activity));
        // Tablet: width is screen width times widthMulTablet, and height follows from width.
        // Landscape: a 340dp-high screen is not above 345, so height is 340*0.9=306 and width is
        // 306*widthMulLandscape. Portrait: a 320dp-wide screen gives width and height
        // 320*0.95=304, and wider screens use heightMulPortrait.
        if (isTablet) {
            dialogWidth = (int) (screenWidthDp * config.widthMulTablet);
            dialogHeight = (int) (dialogWidth * config.heightMulTablet);
        } else if (isLandscape) {
            dialogHeight = (int) (screenHeightDp * ((screenHeightDp > 345) ? config.heightMulLandscape : 0.9f));
            dialogWidth = (int) (dialogHeight * config.widthMulLandscape);
        } else {
            dialogWidth = (int) (screenWidthDp * ((screenWidthDp > 345) ? config.heightMulPortrait : 0.95f));
            dialogHeight = dialogWidth;
        }
        LogUtil.d("isTablet = " + isTablet);
        LogUtil.d("isLandscape = " + isLandscape);
        LogUtil.d("dialogHeight = " + dialogHeight);
        LogUtil.d("dialogWidth = " + dialogWidth);
        //授权页背景
        String bgResId = (isTablet || !isLandscape) ? config.pageBgPathPortrait : config.pageBgPathLandscape;
        BitmapDrawable bgDrawable = null;
        Bitmap bitmapBG = BitmapFactoryInstrumentation.decodeResource(activity.getResources(), ResourceUtils.getDrawableIdByName(activity, bgResId));
        // If decoding fails, only an error is logged and the page keeps its default background,
        // because the drawable stays null.
        if (bitmapBG != null) {
            bgDrawable = new BitmapDrawable(activity.getResources(), bitmapBG);
        } else {
            LogUtil.e("一键登录背景图资源加载失败, bgResName=" + bgResId);
        }

        /**
         * 1. 设置页面/layout/dialog
         */
        int offsetOfBottomY = dialogHeight / 2;
        // Half the dialog height is added to the number, slogan, login-button and privacy offsets;
        // with dialogHeight 304 each one moves by 152. The switch-account offset is not shifted.
        // The checkbox starts from the last saved choice, and the first privacy name starts with a
        // newline.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                //隐藏默认标题
                .setNavHidden(true)
                //隐藏默认返回按钮
                .setNavReturnHidden(true)

                /** layout - 手机号码 */
                //居中
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                //字体尺寸
                .setNumberSizeDp(config.phoneNumberTextSizeDp)
                //字体颜色
                .setNumberColor(config.phoneNumberColor)
                //距底部边缘
                .setNumFieldOffsetY(config.phoneNumberOffsetY + offsetOfBottomY)

                /** layout - 服务提供方 */
                //字体尺寸
                .setSloganTextSizeDp(config.sloganTextSizeDp)
                //字体颜色
                .setSloganTextColor(config.sloganColor)
                //距底部边缘
                .setSloganOffsetY((isLandscape ? config.sloganOffsetYLandscape : config.sloganOffsetYPortrait) + offsetOfBottomY)

                /** layout - 登录按钮 */
                //按钮背景图
                .setLogBtnBackgroundPath(config.loginBtnBgDrawableName)
                //高度、宽度dp
                .setLogBtnHeight(config.loginBtnHeight)
                .setLogBtnWidth(dialogWidth)
                //字体颜色
                .setLogBtnTextColor(config.loginBtnTextColor)
                //字体尺寸
                .setLogBtnTextSizeDp(config.loginBtnTextSizeDp)
                //居中
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                //左右边距
                .setLogBtnMarginLeftAndRight(isLandscape ? config.loginBtnLeftRightMarginLandscape : config.loginBtnLeftRightMarginPortrait)
                //距底部边缘
                .setLogBtnOffsetY((isLandscape ? config.loginBtnOffsetYLandscape : config.loginBtnOffsetYPortrait) + offsetOfBottomY)
                //文本声明
                .setLogBtnText(activity.getResources().getString(ResourceUtil.getStringId(activity, config.loginBtnTextResStringName)))

                /** layout - 切换账号 */
                //显示
                .setSwitchAccHidden(false)
                //字体尺寸
                .setSwitchAccTextSizeDp(config.switchTextSizeDp)
                //字体颜色
                .setSwitchAccTextColor(config.switchColor)
                //文字
                .setSwitchAccText(activity.getResources().getString(ResourceUtil.getStringId(activity, config.switchTextResStringName)))
                //距底部边缘
                .setSwitchOffsetY_B(isLandscape ? config.switchOffsetYLandscape : config.switchOffsetYPortrait)
                //协议字体大小
                .setPrivacyTextSizeDp(isLandscape ? config.privacyTextSizeDpLandscape : config.privacyTextSizeDpPortrait)

                /** layout - 隐私按钮 */
                //距底部边缘
                .setPrivacyOffsetY(offsetOfBottomY + (isLandscape ? config.privacyOffsetYLandscape : config.privacyOffsetYPortrait))
                //初始化状态
                .setPrivacyState(getPrivacyState())
                //是否显示选择框
                .setCheckboxHidden(false)
                //前缀后缀
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                //勾选框图片
                .setCheckedImgPath(config.privacyCheckedImgPath)
                .setUncheckedImgPath(config.privacyUncheckImgPath)
                .setProtocolGravity(Gravity.CENTER)
                .setAppPrivacyColor(config.privacyContentColor, config.privacyUrlColor) // 用户协议文字、用户协议连接文字的颜色

                // 设置协议内容
                .setAppPrivacyOne("\n" + NonDisclosureHelper.getPrivacyName(activity.getResources().getString(ResourceUtil.getStringId(activity, config.privacyOneResStringName))), config.privacyPolicyUrl)
                // 隐私条款终点
                .setPrivacyEnd(activity.getResources().getString(ResourceUtil.getStringId(activity, config.privacyEndResStringName)))

                // 隐私条款弹窗配置
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertWidth(350)
                .setPrivacyAlertHeight(200)
                .setPrivacyAlertCornerRadiusArray(new int[]{4, 4, 4, 4})
                .setPrivacyAlertAlignment(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertContentColor(Color.BLUE)
                .setPrivacyAlertBtnBackgroundImgDrawable(activity.getDrawable(ResourceUtil.getDrawableId(activity, "bt_shape_button_strong")))
                .setPrivacyAlertBtnTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "bt_base_button_text")))
        ;

        /**
         * 2. 设置dialog对齐方式(目前只用中间的)
         */
        builder
                //设置授权页是否贴近底部
                .setDialogBottom(false)
                //弹窗宽高
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                //设置授权页方向
                .setScreenOrientation(activity.getRequestedOrientation())
                //导航栏、层背景色
                .setNavColor(0)
                //透明状态栏
                .setStatusBarColor(0);
        //背景图
        if (bgDrawable != null) builder.setPageBackgroundDrawable(bgDrawable);

        //设置
        phoneNumberAuthHelper.setAuthUIConfig(builder.create());
    }

    /**
     * 授权页控件点击回调监听
     */
    private final AuthUIControlClickListener uiControlClickListener = new AuthUIControlClickListener() {
        @Override
        public void onClick(String code, Context context, String jsonObj) {
            // Empty JSON skips the whole handler, so even a checkbox click then saves nothing.
            if (!TextUtils.isEmpty(jsonObj)) {
                LogUtil.d("一键登录UI点击监听:" + jsonObj);
                // Stays false if parsing fails or isChecked is missing, because the exception is
                // swallowed.
                boolean privacyState = false;
                try {
                    JsonElement jsonElement = new JsonParser().parse(jsonObj);
                    privacyState = jsonElement.getAsJsonObject().get("isChecked").getAsBoolean();
                } catch (Throwable e) {

                }
                switch (code) {
                    case "700000":
                        // 点击返回，用户取消免密登录
                        LogUtil.d("点击返回，用户取消免密登录 " + jsonObj);
                        break;
                    case "700001":
                        // 点击切换按钮，用户取消免密登录
                        LogUtil.d("点击切换按钮，用户取消免密登录 " + jsonObj);
                        break;
                    case "700002":
                        // 点击登录按钮事件
                        LogUtil.d("点击登录按钮事件");

                        // The start time is recorded only when the login can proceed with the box
                        // checked, so later login durations count from that click.
                        if (privacyState) {
                            loginStartTime = System.currentTimeMillis();
                        }
                        break;

                    case "700003":
                        // 点击check box事件
                        LogUtil.d("点击check box事件 " + jsonObj);
                        // Saved so that the next buildLoginDialog opens with the same checkbox
                        // state.
                        setPrivacyState(privacyState);
                        break;

                    case "700004":
                        // 点击协议富文本文字事件
                        LogUtil.d("点击协议富文本文字事件");

                        // The click JSON holds the tapped link, which decides whether a tracking
                        // event fires.
                        handlePrivacyOnClick(jsonObj);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 清除用户上一次选择的隐私政策协议状态
     */
    public static void clearPrivacyState() {
        // Uses the same file and key as setPrivacyState and getPrivacyState; writing false makes
        // the next auth page open with the box unchecked.
        SharedPreferencesUtil.setBoolean(ContextBaseUtil.getInstance().getContext(), "sdk_one_key_login_file", "sdk_one_key_login_privacy_state", false);
    }

    /**
     * 记录用户上一次选择的隐私政策协议状态
     *
     * @param privacyState 隐私政策协议状态
     */
    private void setPrivacyState(boolean privacyState) {
        SharedPreferencesUtil.setBoolean(ContextBaseUtil.getInstance().getContext(), "sdk_one_key_login_file", "sdk_one_key_login_privacy_state", privacyState);
    }

    /**
     * 获取用户上一次选择的隐私政策协议状态
     *
     * @return 隐私政策协议状态
     */
    private boolean getPrivacyState() {
        return SharedPreferencesUtil.getBoolean(ContextBaseUtil.getInstance().getContext(), "sdk_one_key_login_file", "sdk_one_key_login_privacy_state");
    }

    /**
     * Fires tracking only when the tapped URL starts with the app's privacy-policy URL resource.
     * If parsing fails, the error is logged and nothing is tracked.
     */
    private void handlePrivacyOnClick(String jsonStr) {
        // 点击协议富文本文字事件
        OneKeyPrivacyClickResult result = null;
        try {
            result = (OneKeyPrivacyClickResult) GsonInstrumentation.fromJson(new Gson(), jsonStr, OneKeyPrivacyClickResult.class);
        } catch (Exception e) {
            LogUtil.e("OneKeyPrivacyClickResult fromJson exception: " + e.getMessage());
        }
        String privacyUrl = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_policy_privacy_url"));
        if (result != null) {
            if (result.getUrl().startsWith(privacyUrl)) {
                OneKeyLoginTrackTask.trackEvent("500912", true);
            }
        }
    }

    /**
     * Success and failure both go to one handler, because the code inside the JSON, not the
     * callback used, decides what the result means.
     */
    private final TokenResultListener tokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String data) {
            LogUtil.p("TokenResultListener onTokenSuccess");

            handleTokenResult(data);
        }

        @Override
        public void onTokenFailed(String data) {
            LogUtil.p("TokenResultListener onTokenFailed: " + data);

            handleTokenResult(data);
        }
    };

    /**
     * Parses the callback JSON, then routes by code. Codes that could belong to either flow are
     * split by actionStatus, and the notify methods ignore any result whose flow is no longer
     * active.
     */
    private void handleTokenResult(String jsonStr) {
        // 收到token或错误的第一件事：隐藏加载弹窗
        dismissLoadingDialog();
        TokenRet tokenRet = null;
        try {
            tokenRet = (TokenRet) GsonInstrumentation.fromJson(new Gson(), jsonStr, TokenRet.class);
        } catch (Exception e) {
            LogUtil.e("TokenRet JSON.parseObject exception: " + e.getMessage());
        }
        // Unreadable JSON still ends the active operation, so a waiting caller gets a failure
        // instead of no answer.
        if (tokenRet == null) {
            if (getActionStatus().equals(STATUS_CHECK)) {
                OneKeyLoginTrackTask.handleCheckResultTrack(null, "500921", System.currentTimeMillis() - checkEnvStartTime);
                notifyOneKeyLoginEnvListener(-1, null);
            } else if (getActionStatus().equals(STATUS_LOGIN)) {
                notifyOneKeyLoginResultListener(null);
            }
            return;
        }

        // These codes always go to the result listener, which drops them unless the status is
        // LOGIN.
        switch (tokenRet.getCode()) {
            case "600000":
            case "700001":
            case "700000":
            case "600021":
            case "600002":
                notifyOneKeyLoginResultListener(tokenRet);
                break;

            // These failure codes end whichever flow is active: a check reports status -1 and
            // tracks it, while a login passes the TokenRet on.
            case "600004": case "600017": case "600014": case "600013":
            case "600009": case "600008": case "600007": case "600005":
                if (getActionStatus().equals(STATUS_CHECK)) {
                    OneKeyLoginTrackTask.handleCheckResultTrack(tokenRet, "500921", System.currentTimeMillis() - checkEnvStartTime);
                    notifyOneKeyLoginEnvListener(-1, tokenRet);
                } else if (getActionStatus().equals(STATUS_LOGIN)) {
                    notifyOneKeyLoginResultListener(tokenRet);
                }
                break;
            // Shows a toast and tracks the failure, but notifies no listener and leaves the status
            // at LOGIN.
            case "600011":
                LogUtil.p("一键登录失败，获取token失败");
                hasOneKeyLoginFailed = 1;
                String vendorName = tokenRet.getVendorName();
                if (vendorName == null) {
                    vendorName = phoneNumberAuthHelper.getCurrentCarrierName();
                }
                OneKeyLoginTrackTask.handleLoginResultTrack("500922", tokenRet, System.currentTimeMillis() - loginStartTime, getTrackVendorName(vendorName), hasOneKeyLoginFailed);

                ToastUtil.showMessageForLong(activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_one_key_login_failed_tips")));
                break;
            // The helper's loading indicator was already hidden above; the listener is only told
            // that the auth page is showing.
            case "600001":
                // 唤起授权页成功
                if (onOneKeyLoginResultListener != null) onOneKeyLoginResultListener.onShowOneKeyLoginDialog();
                LogUtil.p("唤起授权页成功");
                break;

            // Goes only to the environment listener with status -2; outside CHECK it is dropped.
            case "600012":
                notifyOneKeyLoginEnvListener(-2, tokenRet);
                break;

            // Check tracking happens here, but the environment listener is told only after the
            // prefetch finishes, in startAccelerateLogin.
            case "600024":
                // 环境检测通过，开始加速预取号
                OneKeyLoginTrackTask.handleCheckResultTrack(tokenRet, "500920", System.currentTimeMillis() - checkEnvStartTime);
                startAccelerateLogin(tokenRet);
                break;

            // Unlisted codes fail the active flow the same way as the grouped failure codes above.
            default:
                // 其他返回状态码按当前操作分发失败结果
                if (getActionStatus().equals(STATUS_CHECK)) {
                    OneKeyLoginTrackTask.handleCheckResultTrack(tokenRet, "500921", System.currentTimeMillis() - checkEnvStartTime);
                    notifyOneKeyLoginEnvListener(-1, tokenRet);
                } else if (getActionStatus().equals(STATUS_LOGIN)) {
                    notifyOneKeyLoginResultListener(tokenRet);
                }
                break;
        }
    }

    /**
     * Does nothing unless the status is CHECK. It resets to NONE before posting, so a second
     * callback for the same check is dropped.
     */
    private void notifyOneKeyLoginEnvListener(int statusCode, TokenRet tokenRet) {
        if (getActionStatus().equals(STATUS_CHECK)) {
            setActionStatus(STATUS_NONE);
            // -2 stands in for the result code when no TokenRet could be parsed.
            int code = -2;
            if (tokenRet != null) {
                code = Integer.parseInt(tokenRet.getCode());
            }
            LogUtil.p("OneKeyLoginEnv: code=" + code + ", statusCode=" + statusCode);
            int finalCode = code;
            // Listener callbacks run on the main thread, and the listener field is read when the
            // posted task runs.
            ThreadProxy.getInstance().runOnMainThread(() -> {
                if (DebugUtil.getInstance().isLogFlag()) {
                    ToastUtil.showMessageForShort("OneKeyLoginEnv: code=" + finalCode + ", statusCode=" + statusCode);
                }
                if (onOneKeyLoginEnvListener != null) {
                    if (statusCode == 0) {
                        onOneKeyLoginEnvListener.onCheckOneKeyLoginSuccess();
                    } else {
                        String codeDesc;
                        // Codes 600021, 600008 and 600007 get the check-network tip; every other
                        // failure gets the unsupported-environment tip.
                        switch (finalCode) {
                            case 600021:
                            case 600008:
                            case 600007:
                                codeDesc = ContextUtil2.getInstance().getContext().getString(ResourceUtil.getStringId(activity, "bt_one_key_login_check_network"));
                                break;
                            default:
                                codeDesc = ContextUtil2.getInstance().getContext().getString(ResourceUtil.getStringId(activity, "bt_one_key_login_env_unsupported"));
                                break;
                        }
                        onOneKeyLoginEnvListener.onCheckOneKeyLoginFailed(statusCode, finalCode, codeDesc);
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless the status is LOGIN. Success means only that a non-empty token is
     * present: 600000 with a token gives statusCode 0, and 700000 without one gives -1. A tip
     * message is set even on success.
     */
    private void notifyOneKeyLoginResultListener(TokenRet tokenRet) {
        if (getActionStatus().equals(STATUS_LOGIN)) {
            OneKeyLoginResult oneKeyLoginResult = new OneKeyLoginResult();
            if (tokenRet != null) {
                oneKeyLoginResult.setCode(Integer.parseInt(tokenRet.getCode()));
                oneKeyLoginResult.setLoginToken(tokenRet.getToken());
                oneKeyLoginResult.setStatusCode(!TextUtils.isEmpty(tokenRet.getToken()) ? 0 : -1);
                switch (oneKeyLoginResult.getCode()) {
                    case 600021:
                    case 600008:
                    case 600007:
                        oneKeyLoginResult.setTipsMsg(ContextUtil2.getInstance().getContext().getString(ResourceUtil.getStringId(activity, "bt_one_key_login_check_network")));
                        break;
                    default:
                        oneKeyLoginResult.setTipsMsg(ContextUtil2.getInstance().getContext().getString(ResourceUtil.getStringId(activity, "bt_one_key_login_env_unsupported")));
                        break;
                }
            } else {
                oneKeyLoginResult.setStatusCode(-1);
                oneKeyLoginResult.setTipsMsg(ContextUtil2.getInstance().getContext().getString(ResourceUtil.getStringId(activity, "bt_one_key_login_env_unsupported")));
            }
            LogUtil.p(oneKeyLoginResult.toString());
            // Reset before the page closes and the callback fires, so a further token callback
            // from the same page is ignored.
            setActionStatus(STATUS_NONE);
            if (DebugUtil.getInstance().isLogFlag()) {
                ToastUtil.showMessageForShort(oneKeyLoginResult.toString());
            }
            //隐藏一键登录弹窗
            dismissOneKeyLoginDialog();
            // The listener is called on the current thread, after the page close has been posted
            // to the main thread.
            if (onOneKeyLoginResultListener != null) onOneKeyLoginResultListener.onOneKeyLoginResult(oneKeyLoginResult);
            // Success is tracked with the login duration. A failure, including a user cancel, is
            // tracked as a switch to another login method.
            if (oneKeyLoginResult.getStatusCode() == 0) {
                OneKeyLoginTrackTask.handleLoginResultTrack("500926", tokenRet, System.currentTimeMillis() - loginStartTime, "", hasOneKeyLoginFailed);
            } else {
                NativeLoginTrackHelper.switchAccount("一键登录页面");
            }
        }
    }

    private void showLoadingDialog() {
        // The dialog is created lazily and only on the main thread, then reused on later calls.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            if (loadingDialog == null)
                loadingDialog = new SDKDialog(activity);
            loadingDialog.showDialog("");
        });
    }

    /**
     * 关闭一键登录弹窗
     */
    public void dismissOneKeyLoginDialog() {
        //隐藏一键登录弹窗
        dismissLoadingDialog();
        // Runs after dismissLoadingDialog has posted its own main-thread task, so the loading
        // indicators are hidden before the auth page quits.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            if (phoneNumberAuthHelper != null) {
                phoneNumberAuthHelper.quitLoginPage();
            }
        });
    }

    /**
     * 关闭授权页LoadingDialog
     */
    public void dismissLoadingDialog() {
        // Hides both this SDK's loading dialog, if it is showing, and the helper's own login
        // loading. It is safe to call when neither exists.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                LogUtil.p("dismissLoadingDialog btLoaDing");
                loadingDialog.dismiss();
            }
            if (phoneNumberAuthHelper != null) {
                LogUtil.p("dismissLoadingDialog auth sdk loading");
                phoneNumberAuthHelper.hideLoginLoading();
            }
        });
    }
}
