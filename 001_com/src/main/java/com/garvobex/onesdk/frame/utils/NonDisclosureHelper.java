/*
 * Picks which privacy policy name to show from the current platform. Callers pass the Tianti name
 * and get it back only when BtUtil reports the Tianti platform; otherwise PolicyUtil's name is
 * returned.
 */
package com.garvobex.onesdk.frame.utils;

import com.garvobex.onesdk.common.utils.BtUtil;

/**
 * 不披露平台名：非天梯平台不显示天梯自有的协议名称，改用当前平台的隐私协议名称
 */
public class NonDisclosureHelper {

    /**
     * @param privacyName 天梯平台下的隐私协议名称
     * @return 天梯平台返回原名称，其他平台返回 PolicyUtil.getPrivacyName()
     */
    public static String getPrivacyName(String privacyName) {
        if (BtUtil.getInstance().isPlatformTianti()) {
            return privacyName;
        }
        return PolicyUtil.getPrivacyName();
    }
}
