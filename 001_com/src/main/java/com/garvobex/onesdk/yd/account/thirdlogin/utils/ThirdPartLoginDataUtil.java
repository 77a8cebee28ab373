package com.garvobex.onesdk.yd.account.thirdlogin.utils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;

/**
 * 封装第三方登录结果的工具类
 */

public class ThirdPartLoginDataUtil {


    /**
     * 封装对外返回结果实体
     *
     * @param loginType 登录类型
     * @param errorCode 0成功 -1失败 -2取消
     * @param descr     成功或失败或取消时对应的文案
     * @param key       结果键
     * @param data      结果数据
     * @return ThirdPartLogin
     */
    public static ThirdPartLogin getLoginResultData(int loginType, int errorCode, String descr,
                                                    String key, String data){
        // Builds a new result on every call and copies the fields exactly as passed, with no
        // checks, so errorCode follows 0 / -1 / -2 only if callers keep to that rule.
        ThirdPartLogin result = new ThirdPartLogin();
        result.type = loginType;
        result.errorCode = errorCode;
        result.msg = descr;
        result.key = key;
        result.data = data;
        LogUtil.d("getLoginResultData: " + result.toString());
        return result;
    }
}
