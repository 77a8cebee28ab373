/*
 * Finds the device's IPv4 address on the active network and returns an empty string for every
 * failure.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;

import java.net.Inet4Address;
import java.net.InetAddress;

/**
 * 网络工具类
 */
public class NetworkUtil {

    /**
     * 当前活动网络的本机 IPv4 地址；没有网络或没有 IPv4 地址时返回空串
     */
    public static String getIpAddress(Context context) {
        try {
            // A null context throws NullPointerException here; the catch below turns that into the
            // empty result.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "";
            }
            Network network = cm.getActiveNetwork();
            // getActiveNetwork needs API 23. A null network is handled the same way as missing
            // link properties.
            LinkProperties linkProperties = network == null ? null : cm.getLinkProperties(network);
            if (linkProperties == null) {
                return "";
            }
            for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                InetAddress address = linkAddress.getAddress();
                // Takes the first non-loopback IPv4 address in list order; IPv6 addresses are
                // skipped even when they come first.
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("获取ip地址异常", e);
        }
        return "";
    }
}
