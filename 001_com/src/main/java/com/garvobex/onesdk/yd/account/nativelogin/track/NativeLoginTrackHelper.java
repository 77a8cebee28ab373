/*
 * Sends login-flow analytics events through SaTrackManager: each public static method builds an
 * optional String-to-String property map and passes it to saTrackEvent with a fixed event id and
 * the flag true. The class keeps no state of its own. Its only input beyond the arguments is the
 * recent-user list that showRecord reads from LoginDataCache. The two submitLoginType overloads
 * share one event id and are told apart by submit_history_account, -1 for a type picked by the
 * caller and 1 for an entry from the history list.
 */
package com.garvobex.onesdk.yd.account.nativelogin.track;

import android.text.TextUtils;

import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.sdk.base.util.PatternUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeLoginTrackHelper {

    /**
     * Display strings sent as the LoginType property; the RecentUserInfo overload of
     * submitLoginType picks one of them from the user's type number, while the String overloads
     * send whatever the caller passes.
     */
    public static final String LOGIN_TYPE_ACCOUNT = "天梯账号登录";
    public static final String LOGIN_TYPE_MOBILE = "手机号登录";
    public static final String LOGIN_TYPE_WEIXIN = "微信登录";
    public static final String LOGIN_TYPE_QQ = "QQ登录";
    public static final String LOGIN_TYPE_WEIBO = "微博登录";
    public static final String LOGIN_TYPE_HYKB = "好游快爆登录";
    public static final String LOGIN_TYPE_TAPTAP = "Taptap登录";
    public static final String LOGIN_TYPE_ONE_KEY = "一键登录";
    /**
     * Page-name strings of the same kind as the pageSource values that switchAccount and
     * showOneKeyLoginPage send; nothing in this class uses them itself.
     */
    public static final String SWITCH_ACCOUNT_RECORD_PAGE = "历史账号登录页面";
    public static final String SWITCH_ACCOUNT_ONE_KEY_PAGE = "一键登录页面";
    public static final String SWITCH_ACCOUNT_PHONE_PAGE = "手机号登录页面";

    /**
     * 开启改版登录
     */
    public static void startRevisionLogin() {
        startNativeLogin("正常开启改版登录");
    }

    /**
     * trigReason is sent as TrigReason, so this one event id can carry different start reasons;
     * startRevisionLogin is its only caller here.
     */
    private static void startNativeLogin(String trigReason) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("TrigReason", trigReason);
        SaTrackManager.getInstance().saTrackEvent("500987", eventMap, true);
    }

    /**
     * 展示改版登录窗口
     */
    public static void showLoginView(boolean hasLoginHistory) {
        Map<String, String> eventMap = new HashMap<>();
        // The event map holds only strings, so the boolean is sent as "1" or "0".
        eventMap.put("LoginHistory", hasLoginHistory ? "1" : "0");
        SaTrackManager.getInstance().saTrackEvent("500988", eventMap, true);
    }

    /**
     * 选择登录方式
     */
    public static void selectLoginType(String type) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("LoginType", type);
        SaTrackManager.getInstance().saTrackEvent("500989", eventMap, true);
    }

    /**
     * 展示一键登录授权页
     */
    public static void showOneKeyLoginPage(String pageSource) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("pageSource", pageSource);
        SaTrackManager.getInstance().saTrackEvent("500990", eventMap, true);
    }

    /**
     * 展示手机号验证码页面
     */
    public static void showSmsCodeView() {
        SaTrackManager.getInstance().saTrackEvent("500991", true);
    }

    /**
     * 点击获取验证码按钮
     */
    public static void clickSmsCode() {
        SaTrackManager.getInstance().saTrackEvent("101053", true);
    }

    /**
     * 登录类型
     */
    public static void submitLoginType(String type) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("LoginType", type);
        // -1 marks a login chosen by type rather than from the history list; the RecentUserInfo
        // overload sends 1 under the same event id.
        eventMap.put("submit_history_account", "-1");
        SaTrackManager.getInstance().saTrackEvent("500992", eventMap, true);
    }

    public static void submitLoginType(RecentUserInfo recentUserInfo) {
        Map<String, String> eventMap = new HashMap<>();
        int type = recentUserInfo.getType();
        // Stays empty for any type not listed below, such as 0, so LoginType is then sent as an
        // empty string.
        String trackLoginType = "";
        switch (type) {
            case 3:
                trackLoginType = LOGIN_TYPE_QQ;
                break;
            case 2:
                trackLoginType = LOGIN_TYPE_WEIXIN;
                break;
            case 4:
                trackLoginType = LOGIN_TYPE_WEIBO;
                break;
            case 15:
                trackLoginType = LOGIN_TYPE_HYKB;
                break;
            case 5:
                trackLoginType = LOGIN_TYPE_TAPTAP;
                break;
            // Type 1 covers both phone and account logins, and the account text decides which:
            // text that PatternUtil accepts as a mobile number is reported as LOGIN_TYPE_MOBILE,
            // anything else as LOGIN_TYPE_ACCOUNT.
            case 1:
                if (PatternUtil.isMobilePhone(recentUserInfo.getAccount())) {
                    trackLoginType = LOGIN_TYPE_MOBILE;
                } else {
                    trackLoginType = LOGIN_TYPE_ACCOUNT;
                }
                break;
        }
        eventMap.put("LoginType", trackLoginType);
        eventMap.put("submit_history_account", "1");
        SaTrackManager.getInstance().saTrackEvent("500992", eventMap, true);
    }

    /**
     * 展示实名认证页面
     */
    public static void showRealNameView() {
        SaTrackManager.getInstance().saTrackEvent("500993", true);
    }

    /**
     * 提交实名认证信息
     */
    public static void submitRealName() {
        SaTrackManager.getInstance().saTrackEvent("500994", true);
    }

    /**
     * 展示安全验证码页面
     */
    public static void showActivateCodeView() {
        SaTrackManager.getInstance().saTrackEvent("500995", true);
    }

    /**
     * 输入安全验证码
     */
    public static void submitActivateCode() {
        SaTrackManager.getInstance().saTrackEvent("500996", true);
    }

    /**
     * 自动登录
     */
    public static void autoLogin() {
        SaTrackManager.getInstance().saTrackEvent("500997", true);
    }

    /**
     * Builds a new map on each call, so the two real-name events never share one mutable instance.
     */
    private static Map<String, String> getLoginOptionsMap() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("LoginOptions", "本地登录");
        return eventMap;
    }

    public static void submitRealNameSuccess() {
        SaTrackManager.getInstance().saTrackEvent("500185", getLoginOptionsMap(), true);
    }

    public static void submitRealNameFailed() {
        SaTrackManager.getInstance().saTrackEvent("500184", getLoginOptionsMap(), true);
    }

    public static void showRecord() {
        // An absent or empty cached list sends no event at all.
        ArrayList<RecentUserInfo> recentUserList = (ArrayList<RecentUserInfo>) LoginDataCache.get("revision_cache_recent_user_info");
        if (recentUserList == null || recentUserList.size() == 0) {
            return;
        }
        int historyAccountCount = recentUserList.size();
        // Counted apart from the switch below, so a third-party user adds one here whatever bucket
        // its type lands in.
        int historyThirdAccountCount = 0;
        StringBuilder phoneIds = new StringBuilder();
        StringBuilder tiantiIds = new StringBuilder();
        StringBuilder wxIds = new StringBuilder();
        StringBuilder qqIds = new StringBuilder();
        StringBuilder wbIds = new StringBuilder();
        StringBuilder taptapIds = new StringBuilder();
        StringBuilder hykbIds = new StringBuilder();
        // Each user's jalsaniaId goes into one comma-ended bucket chosen by type. Type 0 shares
        // tiantiIds with type-1 users whose account is not a mobile number. Unlisted types go into
        // no bucket but still count in history_account_count. For example, types 2, 2 and 3 with
        // ids 7, 8 and 9 give wxIds "7,8," and qqIds "9,".
        for (RecentUserInfo recentUserInfo : recentUserList) {
            long jalsaniaId = recentUserInfo.getJalsaniaId();
            int type = recentUserInfo.getType();
            switch (type) {
                case 0:
                    tiantiIds.append(jalsaniaId).append(",");
                    break;
                case 1:
                    if (PatternUtil.isMobilePhone(recentUserInfo.getAccount())) {
                        phoneIds.append(jalsaniaId).append(",");
                    } else {
                        tiantiIds.append(jalsaniaId).append(",");
                    }
                    break;
                case 2:
                    wxIds.append(jalsaniaId).append(",");
                    break;
                case 3:
                    qqIds.append(jalsaniaId).append(",");
                    break;
                case 4:
                    wbIds.append(jalsaniaId).append(",");
                    break;
                case 5:
                    taptapIds.append(jalsaniaId).append(",");
                    break;
                case 15:
                    hykbIds.append(jalsaniaId).append(",");
                    break;
            }
            if (recentUserInfo.isThirdParty()) {
                historyThirdAccountCount++;
            }
        }
        Map<String, String> eventMap = new HashMap<>();
        // Counts are sent as decimal strings, and empty buckets are sent as empty strings rather
        // than left out.
        eventMap.put("history_account_count", historyAccountCount + "");
        eventMap.put("history_third_account_count", historyThirdAccountCount + "");
        eventMap.put("phoneId", getStrWithoutEnd(phoneIds));
        eventMap.put("tiantiId", getStrWithoutEnd(tiantiIds));
        eventMap.put("wxId", getStrWithoutEnd(wxIds));
        eventMap.put("qqId", getStrWithoutEnd(qqIds));
        eventMap.put("wbId", getStrWithoutEnd(wbIds));
        eventMap.put("taptapId", getStrWithoutEnd(taptapIds));
        eventMap.put("hykbId", getStrWithoutEnd(hykbIds));
        SaTrackManager.getInstance().saTrackEvent("501415", eventMap, true);
    }

    /**
     * Drops the one trailing comma the loop leaves, so "7,8," becomes "7,8"; an empty builder
     * gives an empty string.
     */
    private static String getStrWithoutEnd(StringBuilder stringBuilder) {
        String result = stringBuilder.toString();
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        if (result.endsWith(",")) {
            return result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static void showThirdEntry() {
        SaTrackManager.getInstance().saTrackEvent("501417", true);
    }

    public static void agreePolicyInThirdEntry() {
        SaTrackManager.getInstance().saTrackEvent("501418", true);
    }

    public static void showGuideBindPhone() {
        SaTrackManager.getInstance().saTrackEvent("501419", true);
    }

    public static void clickGuideBindPhone(boolean clickBindPhone) {
        Map<String, String> eventMap = new HashMap<>();
        // Sends "1" when the bind option was clicked and "2" otherwise, not "0".
        eventMap.put("click", clickBindPhone ? "1" : "2");
        SaTrackManager.getInstance().saTrackEvent("501420", eventMap, true);
    }

    public static void showBindPhone() {
        SaTrackManager.getInstance().saTrackEvent("501421", true);
    }

    public static void selectAliPay() {
        selectPayChannel("1");
    }

    public static void selectWXPay() {
        selectPayChannel("2");
    }

    /**
     * Shared by selectAliPay and selectWXPay, which differ only in the pay_way value, "1" or "2".
     */
    private static void selectPayChannel(String payType) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("pay_way", payType);
        SaTrackManager.getInstance().saTrackEvent("501426", eventMap, true);
    }

    public static void switchAccount(String switchAccountPage) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("pageSource", switchAccountPage);
        SaTrackManager.getInstance().saTrackEvent("500927", eventMap, true);
    }

}
