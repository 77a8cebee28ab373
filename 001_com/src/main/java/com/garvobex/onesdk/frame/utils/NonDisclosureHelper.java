package com.garvobex.onesdk.frame.utils;

/**
 * 对外展示的协议名称
 */
public class NonDisclosureHelper {

    /**
     * 返回一键登录页上展示的隐私协议名称；没有需要隐去的内容时原样返回
     */
    public static String getPrivacyName(String privacyName) {
        return privacyName;
    }
}
