/*
 * Sorts the device's current connection into a NetworkType and its short lowercase label.
 * getNetworkType asks ConnectivityManager for the active network. It returns NETWORK_NO when there
 * is none or when it is not connected, and it maps Ethernet and Wi-Fi directly. A mobile
 * connection's subtype goes to getMobileType, which groups radio technologies from 2G to 5G.
 * getNetworkTypeStr only returns the label of that result.
 */
package com.jalsania.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Type of the active network. Needs ACCESS_NETWORK_STATE.
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET("ethernet"),
        NETWORK_WIFI("wifi"),
        NETWORK_5G("5g"),
        NETWORK_4G("4g"),
        NETWORK_3G("3g"),
        NETWORK_2G("2g"),
        NETWORK_UNKNOWN("unknown"),
        NETWORK_NO("no");

        /**
         * The lowercase label returned by getNetworkTypeStr, e.g. "4g"; it is separate from the
         * constant's name(), which would be "NETWORK_4G".
         */
        private final String name;

        NetworkType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * @return NETWORK_NO when no network is connected; a mobile network is told apart by its radio
     * technology, and anything not recognised is NETWORK_UNKNOWN
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and a network that
        // exists but is still connecting is also treated as none.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        // Connection types other than Ethernet, Wi-Fi and mobile, such as Bluetooth or VPN, fall
        // to NETWORK_UNKNOWN.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileType(info.getSubtype());
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * @return the name of getNetworkType, e.g. "wifi" or "4g"
     */
    public static String getNetworkTypeStr(Context context) {
        return getNetworkType(context).getName();
    }

    /**
     * Groups a TelephonyManager subtype by generation; e.g. NETWORK_TYPE_HSPAP gives NETWORK_3G
     * and NETWORK_TYPE_LTE gives NETWORK_4G.
     */
    private static NetworkType getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN carries cellular service over Wi-Fi and is counted here with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, give NETWORK_UNKNOWN rather
            // than a guessed generation.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
