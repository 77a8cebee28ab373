/*
 * Bridges Unity calls to BtOneSDKManager and sends the SDK's callbacks back to Unity as JSON. Each
 * public static entry takes a JSON string, which NativeManager.convertToJsonMap turns into a map
 * that the opt helpers read with fixed defaults. Calls that show UI or start a flow are posted to
 * the activity's UI thread, while getters run on the caller's thread and return their value
 * directly. init must run first: it hands the SDK the activity and registers the five static
 * listener objects. Their callbacks build a result map with newResult and push it out through
 * notifyUnity.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.util.Log;

import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.SplashUtil;
import com.garvobex.onesdk.frame.community.CommunityLifecycle;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.LoginResultInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnPrivacyViewListener;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.TapTapListener;
import com.garvobex.onesdk.manager.BtOneSDKManager;
import com.jalsania.bridge.NativeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * OneSDK 对 Unity 的接口。每个 public static 方法收一个 JSON 字符串；异步结果经 NativeManager.sendMessage 发回，
 * msgkey 区分结果类型。
 */
public class OneSDKWrap {

    public static final String TAG = "OneSDKWrap";

    /**
     * Each constant is the msgkey value sent by one kind of callback, and the receiver tells
     * results apart only by this string. Changing a value changes what every receiver sees.
     */
    private static final String KEY_INIT = "key_sdk_init";
    private static final String KEY_LOGIN = "key_sdk_login";
    private static final String KEY_LOGOUT = "key_sdk_logout";
    private static final String KEY_PAY = "key_sdk_pay";
    private static final String KEY_EXIT = "key_sdk_exit";
    private static final String KEY_COMMUNITY_OPEN_FAILED = "key_sdk_community_open_failed";
    private static final String KEY_PRIVACY_VIEW_CLOSED = "key_sdk_privacy_view_closed";
    private static final String KEY_PROTOCOL_VIEW_CLOSED = "key_sdk_protocol_view_closed";
    private static final String KEY_TAPTAP_UPDATE_CANCEL = "key_sdk_taptap_update_cancel";
    private static final String KEY_UPLOAD_LOGAN = "key_sdk_upload_logan";

    /**
     * Receives init, account, payment and exit results once sdkInited has been called. Each
     * callback copies its fields into a map under the names below, with the SDK code as
     * statusCode.
     */
    private static final OnSDKListener sdkListener = new OnSDKListener() {
        @Override
        public void onInitResult(int code, String msg) {
            Map<String, Object> result = newResult(KEY_INIT, code);
            result.put("statusDesc", msg);
            notifyUnity(result);
        }

        @Override
        public void onLoginResult(LoginResultInfo loginResultInfo) {
            // For example, a login with statusCode 0 sends msgkey key_sdk_login, statusCode 0, and
            // statusDesc, sessionId (taken from btSessionId), openId and platformId.
            Map<String, Object> result = newResult(KEY_LOGIN, loginResultInfo.statusCode);
            result.put("statusDesc", loginResultInfo.desc);
            result.put("sessionId", loginResultInfo.btSessionId);
            result.put("openId", loginResultInfo.openId);
            result.put("platformId", loginResultInfo.platformId);
            notifyUnity(result);
        }

        @Override
        public void onLogoutResult(int code) {
            // Logout and exit results carry only the msgkey and statusCode entries.
            notifyUnity(newResult(KEY_LOGOUT, code));
        }

        @Override
        public void onPayResult(int code, String orderId, String msg) {
            Map<String, Object> result = newResult(KEY_PAY, code);
            result.put("statusDesc", msg);
            result.put("orderId", orderId);
            notifyUnity(result);
        }

        @Override
        public void onExitResult(int code) {
            notifyUnity(newResult(KEY_EXIT, code));
        }
    };

    /**
     * Only community open failures are forwarded, with errorCode sent as statusCode and errorMsg
     * sent as statusDesc.
     */
    private static final CommunityLifecycle communityLifecycle = new CommunityLifecycle() {
        @Override
        public void openFailed(int errorCode, String errorMsg) {
            Map<String, Object> result = newResult(KEY_COMMUNITY_OPEN_FAILED, errorCode);
            result.put("statusDesc", errorMsg);
            notifyUnity(result);
        }
    };

    /**
     * These callbacks carry no code, so statusCode is fixed at 0 and only the msgkey tells which
     * page was closed.
     */
    private static final OnPrivacyViewListener privacyViewListener = new OnPrivacyViewListener() {
        @Override
        public void closePrivacyView() {
            notifyUnity(newResult(KEY_PRIVACY_VIEW_CLOSED, 0));
        }

        @Override
        public void closeProtocolView() {
            notifyUnity(newResult(KEY_PROTOCOL_VIEW_CLOSED, 0));
        }
    };

    /**
     * A cancelled update has no code of its own, so statusCode is always 0.
     */
    private static final TapTapListener tapTapListener = new TapTapListener() {
        @Override
        public void onUpdateCancel() {
            notifyUnity(newResult(KEY_TAPTAP_UPDATE_CANCEL, 0));
        }
    };

    private static final BtLoganGlobalListener loganListener = new BtLoganGlobalListener() {
        @Override
        public void onUploadResult(int resultCode, String errorMsg, String requestId) {
            // resultCode is sent as statusCode, and requestId is renamed taskId in the message.
            Map<String, Object> result = newResult(KEY_UPLOAD_LOGAN, resultCode);
            result.put("statusDesc", errorMsg);
            result.put("taskId", requestId);
            notifyUnity(result);
        }
    };

    /*********************** 启动 ***********************/

    /**
     * Covers the game with the launch image. delayMilliSecond > 0 hides it after that time; by
     * default it stays until hideTransition.
     */
    public static void showTransition(String param) {
        Log.d(TAG, "showTransition param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // A missing delayMilliSecond passes -1, which is not above 0, so the image stays until
        // hideTransition. Unlike most entries, this call is not posted and runs on the calling
        // thread.
        SplashUtil.showTransitionDialog(NativeManager.getActivity(), optInt(paramMap, "delayMilliSecond", -1));
    }

    public static void hideTransition(String param) {
        Log.d(TAG, "hideTransition");
        // The param is ignored.
        SplashUtil.hideTransitionDialog();
    }

    /**
     * Called from the game activity's onCreate. The result arrives as key_sdk_init.
     */
    public static void init(Activity activity) {
        Log.d(TAG, "init");
        // The activity is handed over before any listener is registered or init is called. The
        // listeners are registered before sdkInited, so they are in place when it starts
        // reporting.
        BtOneSDKManager.getInstance().setcurrentmCtx(activity);
        BtOneSDKManager.getInstance().registerLoganListener(loganListener);
        BtOneSDKManager.getInstance().registerViewListener(privacyViewListener);
        BtOneSDKManager.getInstance().registerTapTapUpdateListener(tapTapListener);
        BtOneSDKManager.getInstance().setCommunityLifecycle(communityLifecycle);

        SDKInitInfo sdkInitInfo = new SDKInitInfo();
        // appId is the game id as text. For example, a game id of 1234 gives "1234".
        sdkInitInfo.appId = String.valueOf(BtUtil.getInstance().getGameId());
        // cpName is the application's label as shown to the user, resolved through the
        // PackageManager.
        sdkInitInfo.cpName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        // The init result returns through sdkListener as key_sdk_init, and later account and
        // payment results use the same listener.
        BtOneSDKManager.getInstance().sdkInited(sdkInitInfo, sdkListener);
    }

    public static int checkSdkInit(String param) {
        // Runs on the caller's thread and returns the SDK's int unchanged.
        return BtOneSDKManager.getInstance().checkSdkInit();
    }

    /*********************** 账号 ***********************/

    public static void login(String param) {
        Log.d(TAG, "login");
        // The SDK call is posted to the UI thread. The login result arrives later through
        // onLoginResult as key_sdk_login.
        runOnUiThread(() -> BtOneSDKManager.getInstance().login());
    }

    public static void logout(String param) {
        Log.d(TAG, "logout");
        // The logout result arrives later as key_sdk_logout.
        runOnUiThread(() -> BtOneSDKManager.getInstance().logout());
    }

    public static void showUserCenter(String param) {
        Log.d(TAG, "showUserCenter");
        runOnUiThread(() -> BtOneSDKManager.getInstance().showUserCenter());
    }

    public static boolean isShowUserCenterButton(String param) {
        // Returned synchronously on the calling thread.
        return BtOneSDKManager.getInstance().isShowUserCenterButton();
    }

    public static void exit(String param) {
        Log.d(TAG, "exit");
        // The exit result arrives later as key_sdk_exit.
        runOnUiThread(() -> BtOneSDKManager.getInstance().sdkExit());
    }

    /*********************** 支付与角色 ***********************/

    /**
     * param: money (分), gameGold, productName, goodsId, callBackInfo, notifyUrl and the role keys
     * of createRole. The result arrives as key_sdk_pay.
     */
    public static void pay(String param) {
        Log.d(TAG, "pay param = " + param);
        // Every field is read on the calling thread before anything is posted, so a malformed
        // number throws to the Unity caller rather than on the UI thread.
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        SDKPaymentInfo paymentInfo = new SDKPaymentInfo();
        // A missing money gives 0, and both "600" and 600 give 600.
        paymentInfo.money = optInt(paramMap, "money", 0);
        paymentInfo.gameGold = optString(paramMap, "gameGold");
        paymentInfo.productName = optString(paramMap, "productName");
        paymentInfo.goodsId = optString(paramMap, "goodsId");
        paymentInfo.callBackInfo = optString(paramMap, "callBackInfo");
        paymentInfo.notifyUrl = optString(paramMap, "notifyUrl");
        // The role fields come from the same JSON object, so they sit at the top level beside the
        // payment keys.
        GameRoleInfo roleInfo = toRoleInfo(paramMap);
        // The lambda captures the two objects built above. Nothing is parsed on the UI thread.
        runOnUiThread(() -> BtOneSDKManager.getInstance().pay(paymentInfo, roleInfo));
    }

    /**
     * param: roleId, roleName, roleLevel, serverId, serverName, roleCreateTime, ext.
     */
    public static void createRole(String param) {
        Log.d(TAG, "createRole param = " + param);
        GameRoleInfo roleInfo = toRoleInfo(NativeManager.convertToJsonMap(param));
        runOnUiThread(() -> BtOneSDKManager.getInstance().createRole(roleInfo));
    }

    public static void enterGame(String param) {
        Log.d(TAG, "enterGame param = " + param);
        GameRoleInfo roleInfo = toRoleInfo(NativeManager.convertToJsonMap(param));
        runOnUiThread(() -> BtOneSDKManager.getInstance().enterGame(roleInfo));
    }

    public static void upgradeRole(String param) {
        Log.d(TAG, "upgradeRole param = " + param);
        GameRoleInfo roleInfo = toRoleInfo(NativeManager.convertToJsonMap(param));
        runOnUiThread(() -> BtOneSDKManager.getInstance().upgradeRole(roleInfo));
    }

    public static void beforeGameStop(String param) {
        Log.d(TAG, "beforeGameStop param = " + param);
        GameRoleInfo roleInfo = toRoleInfo(NativeManager.convertToJsonMap(param));
        runOnUiThread(() -> BtOneSDKManager.getInstance().beforeGameStop(roleInfo));
    }

    /**
     * Shared by pay and the four role calls. String keys default to "", while roleLevel and
     * roleCreateTime default to 0. For example, a roleLevel of "12" is parsed to 12.
     */
    private static GameRoleInfo toRoleInfo(Map<String, Object> paramMap) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.roleId = optString(paramMap, "roleId");
        roleInfo.roleName = optString(paramMap, "roleName");
        roleInfo.roleLevel = optInt(paramMap, "roleLevel", 0);
        roleInfo.serverId = optString(paramMap, "serverId");
        roleInfo.serverName = optString(paramMap, "serverName");
        roleInfo.roleCreateTime = optLong(paramMap, "roleCreateTime");
        roleInfo.ext = optString(paramMap, "ext");
        return roleInfo;
    }

    /*********************** 网页、社区、客服 ***********************/

    /**
     * param: url, inApp (default true), fullScreen (default false).
     */
    public static void openBrowser(String param) {
        Log.d(TAG, "openBrowser param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        String url = optString(paramMap, "url");
        // inApp defaults to true and fullScreen to false. A string such as "yes" reads as false,
        // because Boolean.parseBoolean accepts only "true", ignoring case.
        boolean inApp = optBoolean(paramMap, "inApp", true);
        boolean fullScreen = optBoolean(paramMap, "fullScreen", false);
        runOnUiThread(() -> BtOneSDKManager.getInstance().openBrowserV2(url, inApp, fullScreen));
    }

    /**
     * param: pageUrl. A failed load arrives as key_sdk_community_open_failed.
     */
    public static void openCommunity(String param) {
        Log.d(TAG, "openCommunity param = " + param);
        // A missing pageUrl is passed as "".
        String pageUrl = optString(NativeManager.convertToJsonMap(param), "pageUrl");
        runOnUiThread(() -> BtOneSDKManager.getInstance().openCommunity(pageUrl));
    }

    public static void openIntelligentCustomer(String param) {
        Log.d(TAG, "openIntelligentCustomer");
        runOnUiThread(() -> BtOneSDKManager.getInstance().openIntelligentCustomer());
    }

    /**
     * param: loginNickName, roleName, serverId.
     */
    public static void openAiCustomerService(String param) {
        Log.d(TAG, "openAiCustomerService param = " + param);
        String loginNickName = optString(NativeManager.convertToJsonMap(param), "loginNickName");
        // Only loginNickName is extracted. The full param string is passed along unchanged as the
        // second argument, so roleName and serverId reach the SDK inside that JSON.
        runOnUiThread(() -> BtOneSDKManager.getInstance().openAiCustomerService(loginNickName, param));
    }

    /*********************** 二维码 ***********************/

    public static void openQrcodeScan(String param) {
        Log.d(TAG, "openQrcodeScan");
        runOnUiThread(() -> BtOneSDKManager.getInstance().openQrcodeScan());
    }

    public static void generateQrcode(String param) {
        Log.d(TAG, "generateQrcode");
        runOnUiThread(() -> BtOneSDKManager.getInstance().generateQrcode());
    }

    /*********************** 隐私政策 ***********************/

    /**
     * Closing the page sends key_sdk_privacy_view_closed.
     */
    public static void showPrivacyView(String param) {
        Log.d(TAG, "showPrivacyView");
        // Posted to the UI thread, and the param is ignored.
        runOnUiThread(() -> BtOneSDKManager.getInstance().showPrivacyView());
    }

    /**
     * Closing the page sends key_sdk_protocol_view_closed.
     */
    public static void showProtocolView(String param) {
        Log.d(TAG, "showProtocolView");
        runOnUiThread(() -> BtOneSDKManager.getInstance().showProtocolView());
    }

    public static String getPrivacyName(String param) {
        // The name getters call straight through on the calling thread and return the SDK's string
        // unchanged.
        return BtOneSDKManager.getInstance().getPrivacyName();
    }

    public static String getProtocolName(String param) {
        return BtOneSDKManager.getInstance().getProtocolName();
    }

    /**
     * param: msg.
     */
    public static void openPermissionHint(String param) {
        Log.d(TAG, "openPermissionHint param = " + param);
        String msg = optString(NativeManager.convertToJsonMap(param), "msg");
        // A missing msg is passed as "".
        runOnUiThread(() -> BtOneSDKManager.getInstance().openPermissionHint(msg));
    }

    /*********************** 实名 ***********************/

    public static boolean getGovAuthStatus(String param) {
        // The real-name status getters below run synchronously on the calling thread.
        return BtOneSDKManager.getInstance().getGovAuthStatus();
    }

    public static boolean getUserRealNameStatus(String param) {
        return BtOneSDKManager.getInstance().getUserRealNameStatus();
    }

    public static boolean isShowGuestUpgradeAccount(String param) {
        return BtOneSDKManager.getInstance().isShowGuestUpgradeAccount();
    }

    public static boolean isShowRealNameAuth(String param) {
        return BtOneSDKManager.getInstance().isShowRealNameAuth();
    }

    public static void gotoGuestUpgradeAccount(String param) {
        // Both goto calls ignore the param and post the SDK call to the UI thread.
        runOnUiThread(() -> BtOneSDKManager.getInstance().gotoGuestUpgradeAccount());
    }

    public static void gotoRealNameAuth(String param) {
        runOnUiThread(() -> BtOneSDKManager.getInstance().gotoRealNameAuth());
    }

    /*********************** 日志 ***********************/

    /**
     * param: callback (default true). The result arrives as key_sdk_upload_logan.
     */
    public static void loganUpload(String param) {
        Log.d(TAG, "loganUpload param = " + param);
        // callback defaults to true, and the value is read before posting. Upload results reach
        // Unity through loganListener as key_sdk_upload_logan.
        boolean callback = optBoolean(NativeManager.convertToJsonMap(param), "callback", true);
        runOnUiThread(() -> BtOneSDKManager.getInstance().loganUpload(callback));
    }

    /**
     * param: log.
     */
    public static void loganLogUnity(String param) {
        // Not posted, so the log call runs on whatever thread Unity called from. A missing log is
        // passed as "".
        BtOneSDKManager.getInstance().loganLogUnity(optString(NativeManager.convertToJsonMap(param), "log"));
    }

    /*********************** TapTap ***********************/

    public static boolean isSupportTapTap(String param) {
        // Returned synchronously on the calling thread.
        return BtOneSDKManager.getInstance().isSupportTapTap();
    }

    /**
     * A cancelled update sends key_sdk_taptap_update_cancel.
     */
    public static void updateFromTapTap(String param) {
        Log.d(TAG, "updateFromTapTap");
        // The update check is posted to the UI thread. Only a cancel is reported back.
        runOnUiThread(() -> BtOneSDKManager.getInstance().updateFromTapTap());
    }

    /**
     * param: appId.
     */
    public static void openReviewInTapTap(String param) {
        String appId = optString(NativeManager.convertToJsonMap(param), "appId");
        // A missing appId is passed as "".
        runOnUiThread(() -> BtOneSDKManager.getInstance().openReviewInTapTap(appId));
    }

    /*********************** 应用、渠道与设备 ***********************/

    /**
     * param: key, show.
     */
    public static boolean joinQQGroup(String param) {
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // This call runs synchronously because its boolean result is returned to the caller. key
        // defaults to "" and show defaults to false.
        return BtOneSDKManager.getInstance().joinQQGroup(optString(paramMap, "key"), optBoolean(paramMap, "show", false));
    }

    /**
     * param: packageName.
     */
    public static boolean isFromMobileApp(String param) {
        return BtOneSDKManager.getInstance().isFromMobileApp(optString(NativeManager.convertToJsonMap(param), "packageName"));
    }

    /**
     * param: scheme, packageName.
     */
    public static boolean openMobileApp(String param) {
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // Both strings default to "", and the SDK's boolean is returned directly.
        return BtOneSDKManager.getInstance().openMobileApp(optString(paramMap, "scheme"), optString(paramMap, "packageName"));
    }

    /**
     * param: zoneId.
     */
    public static void setZoneId(String param) {
        // Runs on the calling thread. A missing zoneId is passed as "".
        BtOneSDKManager.getInstance().setZoneId(optString(NativeManager.convertToJsonMap(param), "zoneId"));
    }

    public static long getChannelId(String param) {
        // The channel, device and token getters from here on all call straight through on the
        // calling thread and return the SDK's value unchanged.
        return BtOneSDKManager.getInstance().getChannelId();
    }

    public static int getCochannelId(String param) {
        return BtOneSDKManager.getInstance().getCochannelId();
    }

    public static String getAppCode(String param) {
        return BtOneSDKManager.getInstance().getAppCode();
    }

    public static String getGamePackageName(String param) {
        return BtOneSDKManager.getInstance().getGamePackageName();
    }

    public static boolean isAppReviewing(String param) {
        return BtOneSDKManager.getInstance().isAppReviewing();
    }

    public static String getDevJson(String param) {
        return BtOneSDKManager.getInstance().getDevJson();
    }

    public static String getDeviceProperties(String param) {
        return BtOneSDKManager.getInstance().getDeviceProperties();
    }

    public static String getSensorProperties(String param) {
        return BtOneSDKManager.getInstance().getSensorProperties();
    }

    public static String getZcToken(String param) {
        return BtOneSDKManager.getInstance().getZcToken();
    }

    public static boolean isValidZcToken(String param) {
        return BtOneSDKManager.getInstance().isValidZcToken();
    }

    public static long getActivityCreateTimeStamp(String param) {
        return BtOneSDKManager.getInstance().getActivityCreateTimeStamp();
    }

    /*********************** 工具 ***********************/

    private static void runOnUiThread(Runnable runnable) {
        // Uses the activity that NativeManager currently holds. Activity.runOnUiThread runs the
        // task at once when the caller is already on the UI thread and otherwise posts it.
        NativeManager.getActivity().runOnUiThread(runnable);
    }

    private static Map<String, Object> newResult(String msgKey, int code) {
        // Each result gets a fresh HashMap, so callbacks share no map state. Every message starts
        // with the msgkey and statusCode entries, and callers add their own keys after that.
        Map<String, Object> result = new HashMap<>();
        result.put(NativeManager.MESSAGE_KEY, msgKey);
        result.put("statusCode", code);
        return result;
    }

    private static void notifyUnity(Map<String, Object> result) {
        // The map is turned into one JSON string, which is logged and then handed to
        // NativeManager.sendMessage.
        String message = NativeManager.convertToJsonString(result);
        Log.d(TAG, "notifyUnity " + message);
        NativeManager.sendMessage(message);
    }

    /**
     * A missing key gives "", a number its decimal text.
     */
    private static String optString(Map<String, Object> paramMap, String key) {
        Object value = paramMap.get(key);
        // Any non-null value goes through String.valueOf, so a boolean gives "true" or "false".
        return value == null ? "" : String.valueOf(value);
    }

    private static int optInt(Map<String, Object> paramMap, String key, int defaultValue) {
        Object value = paramMap.get(key);
        // JSON numbers are narrowed with intValue, so 3.9 gives 3. Any other value is parsed as
        // text, and a string such as "abc" makes Integer.parseInt throw NumberFormatException to
        // the caller.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
    }

    private static long optLong(Map<String, Object> paramMap, String key) {
        Object value = paramMap.get(key);
        // Follows the same rules as optInt but widens to long. A missing value gives 0L, and a
        // non-numeric string makes Long.parseLong throw.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0L : Long.parseLong(String.valueOf(value));
    }

    private static boolean optBoolean(Map<String, Object> paramMap, String key, boolean defaultValue) {
        Object value = paramMap.get(key);
        // A real Boolean is returned as is. Only a missing key falls back to defaultValue, and any
        // other value is read with Boolean.parseBoolean.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }
}
