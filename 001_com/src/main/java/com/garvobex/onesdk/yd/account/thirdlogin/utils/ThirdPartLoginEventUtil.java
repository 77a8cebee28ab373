/*
 * Builds a string property map for each third-party login step and sends it through the shared
 * SaTrackManager singleton under a fixed event id, always passing true as the third argument.
 * Optional text values are added only when TextUtils.isEmpty reports them non-empty, so null or ""
 * leaves the key out rather than sending an empty value. Integer platforms and booleans are always
 * added through String.valueOf. The start and callback pairs are called by WechatLoginController,
 * which passes its platform string "1" or "2".
 */
package com.garvobex.onesdk.yd.account.thirdlogin.utils;

import android.text.TextUtils;

import com.garvobex.onesdk.track.SaTrackManager;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartLoginEventUtil {
    /**
     * A null or empty loginType gives an empty map, but the event is still sent.
     */
    public static void loginStart(String loginType) {
        Map<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(loginType)) {
            properties.put("login_platform", loginType);
        }
        SaTrackManager.getInstance().saTrackEvent("500399", properties, true);
    }

    /**
     * Has the same shape as loginStart under a separate event id. WechatLoginController calls it
     * only on the cloud path, just before the general start event.
     */
    public static void yunLoginStart(String loginType) {
        Map<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(loginType)) {
            properties.put("login_platform", loginType);
        }
        SaTrackManager.getInstance().saTrackEvent("501365", properties, true);
    }

    /**
     * The first parameter carries the login platform despite its name. The controller passes
     * result as "0", "-2" or "-1" and fail_reason as 成功, 取消 or 失败, so each key is present for its
     * calls.
     */
    public static void loginCallback(String payType, String result, String fail_reason) {
        Map<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(payType)) {
            properties.put("login_platform", payType);
        }
        if (!TextUtils.isEmpty(result)) {
            properties.put("login_result", result);
        }
        if (!TextUtils.isEmpty(fail_reason)) {
            properties.put("fail_reason", fail_reason);
        }
        SaTrackManager.getInstance().saTrackEvent("500400", properties, true);
    }

    /**
     * Sent on top of loginCallback, and only on the cloud path when an auth code was received.
     */
    public static void yunLoginCallback(String payType) {
        Map<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(payType)) {
            properties.put("login_platform", payType);
        }
        SaTrackManager.getInstance().saTrackEvent("501369", properties, true);
    }

    // 绑定手机号弹窗点击返回
    public static void thirdPartBindPhoneLayoutClickBack(int loginPlatform) {
        Map<String, String> properties = new HashMap<>();
        properties.put("login_platform", String.valueOf(loginPlatform));
        SaTrackManager.getInstance().saTrackEvent("502570", properties, true);
    }

    /***
     *      第三方登录授权成功后触发
     * @param isBindPhone   通行证是否绑定手机号
     * @param isForce       游戏是否开启强制绑手机
     * @param loginPlatform 第三方登录平台类型
     */
    public static void thirdPartLoginAuthSuccessIsBindPhone(boolean isBindPhone, boolean isForce, int loginPlatform) {
        Map<String, String> properties = new HashMap<>();
        properties.put("is_bd_phone", String.valueOf(isBindPhone));
        properties.put("is_bd_force", String.valueOf(isForce));
        properties.put("login_platform", String.valueOf(loginPlatform));
        SaTrackManager.getInstance().saTrackEvent("502568", properties, true);
    }

    /**
     * 获取验证码
     */
    public static void bindPhoneLayoutClickCaptcha(int loginPlatform) {
        Map<String, String> properties = new HashMap<>();
        properties.put("login_platform", String.valueOf(loginPlatform));
        SaTrackManager.getInstance().saTrackEvent("502569", properties, true);

    }

    /**
     * 第三方登录绑定手机号的绑定状态
     *
     * @param bdStatus      绑定状态
     * @param bdResult      绑定结果
     * @param bdFailReason  绑定失败原因
     * @param loginPlatform 第三方登录平台类型
     */
    public static void thirdPartBindPhoneLayoutBindStatus(String bdStatus, String bdResult, String bdFailReason, int loginPlatform) {
        Map<String, String> properties = new HashMap<>();
        // bdStatus and bdResult are put with no emptiness check, so a null value is stored as a
        // null map entry, unlike bdFailReason.
        properties.put("bd_status", bdStatus);
        properties.put("bd_result", bdResult);
        if (!TextUtils.isEmpty(bdFailReason)) {
            properties.put("bd_fail_reason", bdFailReason);
        }
        properties.put("login_platform", String.valueOf(loginPlatform));
        SaTrackManager.getInstance().saTrackEvent("502571", properties, true);
    }
}
