/*
 * Supplies the names and URLs of the privacy policy and user agreement shown by the SDK. Each
 * method picks a string resource name from whether the platform is Tianti and, for URLs, whether
 * the environment is release, then resolves it through ResourceUtil. URLs get a timestamp, game id
 * and platform id appended by buildUrlWithParams.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

public class PolicyUtil {

    /**
     * 获取不同平台下协议的渠道名称
     */
    public static String getPolicyChannel() {
        Context context = ContextUtil2.getInstance().getContext();
        // Tianti uses the plain resource name, and every other platform uses the "_platform"
        // variant.
        String channelRes = BtUtil.getInstance().isPlatformTianti() ? "bt_policy_channel" : "bt_policy_channel_platform";
        return context.getString(ResourceUtil.getStringId(context, channelRes));
    }

    /**
     * 获取不同平台下隐私协议的名称
     */
    public static String getPrivacyName() {
        Context context = ContextUtil2.getInstance().getContext();
        String privacyRes = BtUtil.getInstance().isPlatformTianti() ? "bt_policy_privacy" : "bt_policy_privacy_platform";
        return context.getString(ResourceUtil.getStringId(context, privacyRes));
    }

    /**
     * 获取不同平台下的隐私协议地址
     */
    public static String getPrivacyUrl() {
        Context context = ContextUtil2.getInstance().getContext();
        String urlResStr = "bt_policy_privacy_url";
        // Tianti release uses bt_policy_privacy_url and Tianti non-release uses its _debug
        // variant. Other platforms use _platform in release and _platform_debug otherwise.
        if (BtUtil.getInstance().isPlatformTianti()) {
            if (EnvUtil.getInstance().isEnvRelease()) {
                urlResStr = "bt_policy_privacy_url";
            } else {
                urlResStr = "bt_policy_privacy_url_debug";
            }
        } else {
            if (EnvUtil.getInstance().isEnvRelease()) {
                urlResStr = "bt_policy_privacy_url_platform";
            } else {
                urlResStr = "bt_policy_privacy_url_platform_debug";
            }
        }
        String privacyUrl = context.getString(ResourceUtil.getStringId(context, urlResStr));
        // Only non-Tianti platforms fall back to the release platform URL when the chosen resource
        // is empty. An empty Tianti URL stays empty and still gets the query parameters appended.
        if (TextUtils.isEmpty(privacyUrl)) {
            if (!BtUtil.getInstance().isPlatformTianti()) {
                privacyUrl = context.getString(ResourceUtil.getStringId(context, "bt_policy_privacy_url_platform"));
                LogUtil.d("渠道隐私协议地址，一律使用正式环境域名：" + privacyUrl);
            }
        }
        privacyUrl = buildUrlWithParams(privacyUrl);
        LogUtil.p("privacyUrl=" + privacyUrl);
        return privacyUrl;
    }

    /**************************用户协议****************************/



    /**
     * 获取不同平台下用户协议的名称
     */
    public static String getProtocolName() {
        Context context = ContextUtil2.getInstance().getContext();
        String protocolRes = BtUtil.getInstance().isPlatformTianti() ? "bt_policy_protocol" : "bt_policy_protocol_platform";
        return context.getString(ResourceUtil.getStringId(context, protocolRes));
    }

    /**
     * 获取不同平台下用户协议的地址
     */
    public static String getProtocolUrl() {
        Context context = ContextUtil2.getInstance().getContext();
        String urlResStr = "bt_policy_protocol_url";
        // The same four-way choice as getPrivacyUrl, with protocol resource names.
        if (BtUtil.getInstance().isPlatformTianti()) {
            if (EnvUtil.getInstance().isEnvRelease()) {
                urlResStr = "bt_policy_protocol_url";
            } else {
                urlResStr = "bt_policy_protocol_url_debug";
            }
        } else {
            if (EnvUtil.getInstance().isEnvRelease()) {
                urlResStr = "bt_policy_protocol_url_platform";
            } else {
                urlResStr = "bt_policy_protocol_url_platform_debug";
            }
        }
        String protocolUrl = context.getString(ResourceUtil.getStringId(context, urlResStr));
        // As for privacy, only non-Tianti platforms fall back to the release platform URL.
        if (TextUtils.isEmpty(protocolUrl)) {
            if (!BtUtil.getInstance().isPlatformTianti()) {
                protocolUrl = context.getString(ResourceUtil.getStringId(context, "bt_policy_protocol_url_platform"));
                LogUtil.d("渠道用户协议地址，一律使用正式环境域名：" + protocolUrl);
            }
        }
        protocolUrl = buildUrlWithParams(protocolUrl);
        LogUtil.p("protocolUrl=" + protocolUrl);
        return protocolUrl;
    }

    /**
     * Always starts the query with "?", so the resource URL is expected to carry no query of its
     * own. Example: "U" with game 1 and platform 2 becomes "U?t=<current
     * ms>&gameId=1&platformId=2", and t differs on every call.
     */
    private static String buildUrlWithParams(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?t=");
        sb.append(System.currentTimeMillis());
        sb.append("&gameId=");
        sb.append(BtUtil.getInstance().getGameId());
        sb.append("&platformId=");
        sb.append(BtUtil.getInstance().getPlatformId());
        return sb.toString();
    }
}
