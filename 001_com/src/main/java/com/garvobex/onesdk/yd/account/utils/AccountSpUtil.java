/*
 * Persists and reads the logout flag as one boolean under a fixed key in the account preferences
 * file, using the context from ContextUtil2. The setter and the getter must keep the same file and
 * key names to match each other.
 */
package com.garvobex.onesdk.yd.account.utils;

import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;

/**
 * 账号:SharedPreferences 相关工具类
 */
public class AccountSpUtil {

    /**
     * 设置 : 退出登录标识
     *
     * @param flag 退出登录标识
     */
    public static void setLogoutFlag(boolean flag) {
        SharedPreferencesUtil.setBoolean(ContextUtil2.getInstance().getContext(),
                "sp_file_account", "sp_key_account_logout", flag);
    }

    /**
     * 获取 : 退出登录标识
     *
     * @return 退出登录标识
     */
    public static boolean getLogoutFlag() {
        // If the flag was never set, the value is whatever default
        // SharedPreferencesUtil.getBoolean returns.
        return SharedPreferencesUtil.getBoolean(ContextUtil2.getInstance().getContext(),
                "sp_file_account", "sp_key_account_logout");
    }
}
