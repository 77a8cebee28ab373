/*
 * Picks user-facing failure messages for login responses. Failure code -100 is treated as a
 * network failure and mapped to a prompt text from PromptMsgUtil. For other codes,
 * getNetworkFailMsg keeps the message it was given, while SMS-code failures get one fixed string
 * resource.
 */
package com.garvobex.onesdk.yd.account.nativelogin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.PromptMsgUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 处理response data 的公共工具类
 */
public class ResponseDataUtil {

    /**
     * promptTypeKey only matters for -100, where a null or empty key falls back to the
     * connection-failure prompt; for any other code, such as 404, failMsg is returned unchanged,
     * even when null.
     */
    public static String getNetworkFailMsg(int failCode, String failMsg, String promptTypeKey) {
        if (failCode == -100) {
            if (TextUtils.isEmpty(promptTypeKey)) {
                promptTypeKey = "native_login_network_connection_fail";
            }
            failMsg = PromptMsgUtil.getPromptMsg(ContextBaseUtil.getInstance().getContext(), promptTypeKey, 3);
        }
        return failMsg;
    }

    public static String getNetworkFailMsg(int failCode, String failMsg) {
        return getNetworkFailMsg(failCode, failMsg, null);
    }

    /**
     * Unlike getNetworkFailMsg, no server message is used: each code other than -100 gives the
     * same string resource, read from the current activity.
     */
    public static String getSmsCodeFailedMsg(int statusCode) {
       if (statusCode == -100) {
            return PromptMsgUtil.getPromptMsg(ContextBaseUtil.getInstance().getContext(), "native_login_network_connection_fail", 3);
        } else {
           Activity activity = ContextBaseUtil.getInstance().getActivity();
           return activity.getString(ResourceUtil.getStringId(activity, "bt_native_get_sms_code_failed"));
       }
    }
}
