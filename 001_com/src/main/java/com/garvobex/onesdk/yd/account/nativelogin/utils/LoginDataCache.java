/*
 * Named slots for login-flow data kept in the shared in-memory CacheMemoryUtils instance. put, get
 * and remove pass straight through to that cache by key. removeAll clears each key listed in keys,
 * which holds all eleven public constants; values stored under any other key survive it.
 */
package com.garvobex.onesdk.yd.account.nativelogin.utils;

import com.garvobex.sdk.base.util.CacheMemoryUtils;

public class LoginDataCache {

    public static final String USER_INFO = "revision_cache_user_info";
    public static final String PHONE_NUMBER = "revision_cache_phone_number";
    // 已经实名的文案提示
    public static final String REAL_NAME_TEXT = "revision_cache_real_name_text";
    // 行为验证 提交到服务端的msg
    public static final String DEVICE_VERIFY_INFO = "revision_cache_device_verify_info";
    public static final String SMS_CODE = "revision_cache_sms_code";
    public static final String ACTIVATE_INFO = "revision_cache_activate_info";
    public static final String THIRD_ENTRY_LIST = "revision_cache_third_entry_list";
    // 常用登录方式
    public static final String RECENT_USER_INFO = "revision_cache_recent_user_info";
    // 自动登录过期信息
    public static final String AUTO_LOGIN_OVERDUE_INFO = "revision_cache_auto_login_overdue_info";
    public static final String ONE_KEY_LOGIN_INFO = "revision_one_key_login_info";
    public static final String ONE_KEY_LOGIN_CHECK_ENV_SUCCESS = "revision_one_key_login_check_env_success";
    /**
     * A new key constant must also be added to this array, or removeAll will leave its value in
     * the cache.
     */
    private static final String[] keys = {RECENT_USER_INFO, PHONE_NUMBER, SMS_CODE, USER_INFO, ACTIVATE_INFO,
            DEVICE_VERIFY_INFO, REAL_NAME_TEXT, THIRD_ENTRY_LIST, AUTO_LOGIN_OVERDUE_INFO, ONE_KEY_LOGIN_INFO,
            ONE_KEY_LOGIN_CHECK_ENV_SUCCESS};

    public static void put(String key, Object object) {
        CacheMemoryUtils.getInstance().put(key, object);
    }

    /**
     * The value comes back typed as whatever the caller assigns it to, so a stored value of
     * another type fails with ClassCastException at the call site, not here.
     */
    public static <T> T get(String key) {
        return CacheMemoryUtils.getInstance().get(key);
    }

    public static void remove(String key) {
        CacheMemoryUtils.getInstance().remove(key);
    }

    public static void removeAll() {
        for (String key : keys) {
            CacheMemoryUtils.getInstance().remove(key);
        }
    }
}
