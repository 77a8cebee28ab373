package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

/**
 * Extract the channel id parameters and extra parameters from the special signature space of the V2 signature file
 *
 * The signature file is read first; if it carries no channel info, the copy cached on disk is used
 */
public class V2SignerUtil {

    /**
     * Process-wide flag: once set, putChannelInfo never writes again in this process, so only the
     * first successful read is cached until the process restarts.
     */
    private static boolean backUpChannelInfo = false;

    /**
     * Returns null when the APK path is empty. Otherwise it reads the signature block, falls back
     * to the JSON cached in SharedPreferences, and returns null if both are missing or the cached
     * JSON is malformed.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = FileUtil.getApkPath(context);
        if(TextUtils.isEmpty(apkPath)) {
            return null;
        }

        // Read again on every call; a successful read also refreshes the disk cache, at most once
        // per process.
        ChannelInfo channelInfo = ChannelReader.get(new File(apkPath));
        if (channelInfo == null) {
            String json = SharedPreferencesUtil.getString(context, "v2_sign_space", "channel_info");
            if (!TextUtils.isEmpty(json)) {
                try {
                    // On a parse failure the exception is logged and channelInfo stays null.
                    channelInfo = new Gson().fromJson(json, ChannelInfo.class);
                } catch (Exception e) {
                    LogUtil.w("解析ChannelInfo异常", e);
                }
            }
            LogUtil.p("getChannelInfo V2签名空间channelInfo == null 从磁盘中获取 json = " + json);
        } else {
            // If successfully read, it will be cached to the disk
            putChannelInfo(context, channelInfo);
        }

        return channelInfo;
    }

    /**
     * Returns true only when it actually writes. A null argument, or a copy already written in
     * this process, returns false.
     */
    public static boolean putChannelInfo(Context context, ChannelInfo channelInfo) {
        if(channelInfo != null && !backUpChannelInfo) {
            String json = new Gson().toJson(channelInfo);
            SharedPreferencesUtil.setString(context, "v2_sign_space", "channel_info", json);
            LogUtil.p("getChannelInfo V2签名空间channelInfo != null 缓存进磁盘 json = " + json);
            backUpChannelInfo = true;
            return true;
        }
        return false;
    }

    /**
     * Get the channel id carried by the signature (defaults to 1)
     *
     * @param context Current top Activity/Service Context
     * @return Channel id
     */
    public static long getChannelInfoId(Context context) {
        return getChannelInfoId(context, 1);
    }

    /**
     * Get the channel id carried by the signature
     *
     * @param context       Current top Activity/Service Context
     * @param defaultChannelId  Channel id returned if the V2 signature space carries none
     * @return Channel id
     */
    public static long getChannelInfoId(Context context, long defaultChannelId) {
        // The default survives no channel info, a blank channel, or a non-numeric channel.
        long channelId = defaultChannelId;
        ChannelInfo channelInfo = getChannelInfo(context);
        if (channelInfo != null) {
            // Trimming lets " 10086 " parse as 10086. A value like "abc" throws, is logged, and
            // leaves the default.
            String channel = channelInfo.getChannel() == null ? "" : channelInfo.getChannel().trim();
            if(!TextUtils.isEmpty(channel)) {
                try {
                    channelId = Long.parseLong(channel);
                    LogUtil.d("V2签名空间ChannelInfo携带ID=" + channelId);
                } catch (Exception e) {
                    LogUtil.w("解析channelId异常", e);
                }
            }
        }
        return channelId;
    }

    /**
     * Get the extra Boolean parameter in the signature (defaults to false)
     *
     * @param context       Current top Activity/Service Context
     * @param key           Parameter key
     * @return Boolean parameter
     */
    public static boolean getParam2Boolean(Context context, String key) {
        return getParam2Boolean(context, key, false);
    }

    /**
     * Get the extra Boolean parameter in the signature
     *
     * @param context       Current top Activity/Service Context
     * @param key           Parameter key
     * @param defaultValue  Value returned if the V2 signature space carries no extra info
     * @return Boolean parameter
     */
    public static boolean getParam2Boolean(Context context, String key, boolean defaultValue) {
        // The default applies only when there is no info or the extra map is empty. Once the map
        // has entries, a missing key yields false even if defaultValue is true.
        boolean value = defaultValue;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null) {
                Map<String, String> extra = channelInfo.getExtraInfo();
                if (extra != null && extra.size() > 0) {
                    // Only the exact string "true" counts, so "TRUE" or "1" give false.
                    value = "true".equals(channelInfo.getExtraInfo().get(key));
                    LogUtil.d("V2签名空间参数" + key + "=" + value);
                }
            }
        } catch (Exception e) {
            LogUtil.w("获取签名空间参数异常", e);
        }
        return value;
    }

    public static boolean isOpenReyun(Context context) {
        return getParam2Boolean(context, "reyun", false);
    }

    public static boolean isOpenToutiao(Context context) {
        return getParam2Boolean(context, "toutiao", false);
    }

    public static boolean isOpenKuaishou(Context context) {
        return getParam2Boolean(context, "kuaishou", false);
    }

    public static boolean isOpenGdt(Context context) {
        return getParam2Boolean(context, "tencentAd", false);
    }

    public static boolean isOpenTaptap(Context context) {
        return getParam2Boolean(context, "taptap", false);
    }

    public static boolean isOpenTaptapInTest(Context context) {
        return getParam2Boolean(context, "taptapTest", false);
    }

    public static boolean isQQLoginEnable(Context context) {
        return getParam2Boolean(context, "qqLogin", false);
    }

    public static boolean isWxLoginEnable(Context context) {
        // The one-argument overload also defaults to false.
        return getParam2Boolean(context, "wxLogin");
    }

    public static boolean isWbLoginEnable(Context context) {
        return getParam2Boolean(context, "wbLogin");
    }

    public static boolean isOpenDouyin(Context context) {
        return getParam2Boolean(context, "douyin", false);
    }

    public static boolean isToutiaoApiSource(Context context) {
        return getParam2Boolean(context, "toutiaoApiSource");
    }

    public static boolean isGdtApiSource(Context context) {
        return getParam2Boolean(context, "gdtApiSource");
    }

    /**
     * Get the extra int parameter in the signature (defaults to -1)
     *
     * @param context       Current top Activity/Service Context
     * @param key           Parameter key
     * @return int parameters
     */
    public static int getParam2Int(Context context, String key) {
        // Callers should treat -1 as "absent or unparsable".
        return getParam2Int(context, key, -1);
    }

    /**
     * Get the extra int parameter in the signature
     *
     * @param context       Current top Activity/Service Context
     * @param key           Parameter key
     * @param defaultValue  Value returned if the parameter is absent or invalid
     * @return parameters
     */
    public static int getParam2Int(Context context, String key, int defaultValue) {
        // The default survives a missing, empty or non-numeric value. For example, "12" gives 12,
        // while "12a" throws, is logged and keeps the default.
        int value = defaultValue;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null) {
                Map<String, String> extra = channelInfo.getExtraInfo();
                if (extra != null && extra.size() > 0) {
                    String valueStr = channelInfo.getExtraInfo().get(key);
                    if (!TextUtils.isEmpty(valueStr)) {
                        value = Integer.parseInt(valueStr);
                        LogUtil.d("V2签名空间参数" + key + "=" + value);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("获取签名空间参数异常", e);
        }
        return value;
    }

    /**
     * Get the extra String value of the V2 signature space (defaults to empty)
     *
     * @param key           Parameter key
     * @return value
     */
    public static String getParam2String(Context context, String key) {
        return getParam2String(context, key, "");
    }

    /**
     * Get the extra String value of the V2 signature space
     *
     */
    public static String getParam2String(Context context, String key, String defaultValue) {
        String value;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo == null) {
                return defaultValue;
            }

            Map<String, String> extraInfo = channelInfo.getExtraInfo();
            if(extraInfo == null || extraInfo.size() <= 0) {
                return defaultValue;
            }

            value = extraInfo.containsKey(key) ? extraInfo.get(key) : defaultValue;
            LogUtil.d("V2签名空间参数" + key + "=" + value);
        } catch (Exception e) {
            LogUtil.w("获取签名空间参数异常", e);
            return defaultValue;
        }
        return value;
    }

}
