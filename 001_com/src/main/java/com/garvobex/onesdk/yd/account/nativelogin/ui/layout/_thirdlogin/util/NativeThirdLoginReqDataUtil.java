/*
 * Selects which ThirdPartLogin fields fill the token, code and openId login parameters, keyed on
 * its numeric type. Types 2 and 3 use data and key, type 1 uses data as the code, and every other
 * type yields null for all three.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.util;

import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;

/**
 * @Description: 本地第三方登录请求数据工具类
 */
public class NativeThirdLoginReqDataUtil {

    // type=2、3 时传递token和openId，type=1 时传递code
    public static String getToken(ThirdPartLogin thirdPartLogin) {
        // Example: type 3 with data "a" and key "b" gives token "a", openId "b" and a null code.
        return ((thirdPartLogin.type == 2) || (thirdPartLogin.type == 3)) ? thirdPartLogin.data : null;
    }

    public static String getCode(ThirdPartLogin thirdPartLogin) {
        return thirdPartLogin.type == 1 ? thirdPartLogin.data : null;
    }

    public static String getOpenId(ThirdPartLogin thirdPartLogin) {
        return ((thirdPartLogin.type == 2) || (thirdPartLogin.type == 3)) ? thirdPartLogin.key : null;
    }
}
