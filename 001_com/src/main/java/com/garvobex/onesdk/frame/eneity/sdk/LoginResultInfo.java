package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * 类名称     :   LoginResultInfo (用户登录返回的相关信息)
 */
public class LoginResultInfo {

    /**
     * 错误码
     */
    public int statusCode;

    /**
     * 登录成功后的 oneSDK 的会话ID
     */
    public String btSessionId;


    /**
     * openId 当前用户的 ID
     */
    public String openId;

    /**
     * platformId 当前使用的平台 ID
     */
    public int platformId;

    /**
     * desc 获取用户信息的时候用到，当前非 one sdk 用户的展示信息
     */
    public String desc;

    /**
     * Strings are shown in single quotes, so a null field reads as 'null' and can be told apart
     * from an empty one.
     */
    @Override
    public String toString() {
        return "LoginResultInfo{" +
                "statusCode=" + statusCode +
                ", btSessionId='" + btSessionId + '\'' +
                ", openId='" + openId + '\'' +
                ", platformId=" + platformId +
                ", desc='" + desc + '\'' +
                '}';
    }
}
