/*
 * Caches the TapTap login Args as one JSON string under "taptap_account" in the "taptap"
 * preferences file. The controller calls setData after a successful login, removeData after a
 * failure or cancel, and getData before the test check.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.taptap.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.google.gson.Gson;

/**
 * taptap登录相关sp工具类
 */
public class TaptapLoginSpUtil {

    public static void setData(Args args) {

        Context context = ContextBaseUtil.getInstance().getContext();
        // A null args is written as a null string, not as JSON, and getData then sees an empty
        // value.
        String data = null;
        if (args != null) {
            data = new Gson().toJson(args);
        }
        SharedPreferencesUtil.setString(context, "taptap", "taptap_account", data);
    }

    public static Args getData() {

        String data = SharedPreferencesUtil.getString(ContextBaseUtil.getInstance().getContext(),//
                "taptap", "taptap_account");

        // A missing or empty value returns null without parsing. A parse exception is swallowed
        // and also yields null, so callers see a single "no data" case.
        if (!TextUtils.isEmpty(data)) {
            Args args = null;
            try {
                args = new Gson().fromJson(data, Args.class);
            } catch (Exception e) {

            }

            return args;
        }

        return null;
    }

    public static void removeData() {

        SharedPreferencesUtil.remove(ContextBaseUtil.getInstance().getContext(),//
                "taptap", "taptap_account");
    }
}
