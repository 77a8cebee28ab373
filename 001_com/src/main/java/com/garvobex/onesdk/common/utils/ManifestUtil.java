/*
 * Reads app settings from two sources: a channel payload written into the APK's v2 signing block,
 * read with Walle's ChannelReader, and the manifest meta-data, which the getters read through thin
 * wrappers over ManifestBaseUtil. The channel-id and switch methods call getChannelInfo. On a
 * successful APK read, getChannelInfo hands the ChannelInfo to putChannelInfo, which caches it as
 * JSON in shared preferences. When the APK yields nothing, getChannelInfo uses that cached copy.
 * Each channel-id and switch method tries the signing-block value first and reads a manifest key
 * only when that value is missing, unparsable, not positive or not "true". Lookups catch their own
 * exceptions and log the value they settled on.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ManifestBaseUtil;
import com.google.gson.Gson;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

/**
 * AndroidManifest 工具类
 */
public class ManifestUtil {
    /**
     * Static and not persisted: once the first ChannelInfo has been written in this process,
     * putChannelInfo stops rewriting the preference cache.
     */
    private static boolean backUpChannelInfo = false;

    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的字符串form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @return 相应的值
     */
    public static String getMetaData(Context context, String key) {
        return ManifestBaseUtil.getStringMetaData(context, key);
    }

    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的字符串form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @param defaultValue 默认值
     * @return 相应的值
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        return ManifestBaseUtil.getStringMetaData(context, key, defaultValue);
    }

    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的boolean form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @return 相应的值
     */
    public static boolean getBooleanMetaData(Context context, String key) {
        return ManifestBaseUtil.getBooleanMetaData(context,key);
    }

    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的boolean form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @param defaultValue 默认值
     * @return 相应的值
     */
    public static boolean getBooleanMetaData(Context context, String key, boolean defaultValue) {
        return ManifestBaseUtil.getBooleanMetaData(context,key, defaultValue);
    }
    
    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的int form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @return 相应的值
     */
    public static int getIntMetaData(Context context, String key) {
        return ManifestBaseUtil.getIntMetaData(context,key);
    }

    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的int form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @param defaultValue 默认值
     * @return 相应的值
     */
    public static int getIntMetaData(Context context, String key, int defaultValue) {
        return ManifestBaseUtil.getIntMetaData(context,key, defaultValue);
    }

    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的long form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @return 相应的值
     */
    public static long getLongMetaData(Context context, String key) {
        return ManifestBaseUtil.getLongMetaData(context, key);
    }

    /**
     * 通过key，获取App Android Manifest中标签 {@literal <meta-data>} 中对应的long form数据。
     * @param context 上下文对象：Activity或Application
     * @param key form数据的key
     * @param defaultValue 默认值
     * @return 相应的值
     */
    public static long getLongMetaData(Context context, String key, long defaultValue) {
        return ManifestBaseUtil.getLongMetaData(context, key, defaultValue);
    }

    /**
     * 获取App所在的渠道id，优先取自签名空间，否则取自AndroidManifest.xml。
     * @param context 上下文对象：Activity或Application
     * @return 对应的渠道号
     */
    @Deprecated
    public static long getBtChannelId(Context context) {
        // -1 means "not found". Any value <= 0 after the try block, including a parsed 0 or a
        // negative channel, sends the lookup to the manifest.
        long channelId = -1;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null) {
                // The channel is trimmed first, so " 42 " yields 42. A null channel throws here
                // and is caught below, which leaves -1.
                String no = channelInfo.getChannel().trim();
                if (!TextUtils.isEmpty(no)) {
                    // Non-numeric text such as "abc" throws NumberFormatException, which is caught
                    // below, so channelId stays -1 and the manifest key "btchannelId" is used
                    // instead.
                    channelId = Long.parseLong(no);
                }
            }
        } catch (Exception e) {
            LogUtil.w("获取渠道号异常", e);
        }
        StringBuilder logger = new StringBuilder("BtChannelId=");
        if(channelId <= 0) {
            // The manifest value is returned as is, even if it is also <= 0. What it is for an
            // absent key depends on ManifestBaseUtil.
            channelId = getLongMetaData(context, "btchannelId");
            logger.append(channelId).append(", 取自AndroidManifest.xml");
        }else{
            logger.append(channelId).append(", 取自签名空间");
        }
        LogUtil.d(logger.toString());
        return channelId;
    }

    /**
     * 获取App的coChannelId，优先取自签名空间，否则取自AndroidManifest.xml。
     * @param context 上下文对象：Activity或Application
     * @return 对应的渠道号
     */
    @Deprecated
    public static long getCoChannelId(Context context) {
        long coChannelId = -1;
        try {
            // A null or empty result (no channel info, an empty extras map or an absent key) skips
            // parsing and leaves -1.
            String no = getSupportStringFlagInV2Signer(context, "cochannelId");
            if (!TextUtils.isEmpty(no)) {
                coChannelId = Long.parseLong(no);
            }
        } catch (Exception e) {
            LogUtil.w("获取CoChannelId异常", e);
        }
        StringBuilder logger = new StringBuilder("coChannelId=");
        if(coChannelId <= 0) {
            // The fallback reads the same key name, "cochannelId", from the manifest.
            coChannelId = getLongMetaData(context, "cochannelId");
            logger.append(coChannelId).append(", 取自AndroidManifest.xml");
        } else {
            logger.append(coChannelId).append(", 取自签名空间");
        }
        LogUtil.d(logger.toString());
        return coChannelId;
    }

    /**
     * 是否支持热云SDK
     * @param context 上下文对象：Activity或Application
     * @return 是否支持热云SDK
     */
    @Deprecated
    public static boolean isSupportReyunSDK(Context context) {
        StringBuilder logger = new StringBuilder("热云SDK开关，");
        // A true signing-block flag wins without the manifest being read. The manifest key is read
        // only when the flag is false, so the manifest can turn the switch on but never off. The
        // other switch methods below, and isTaptapInTest, follow this same order with their own
        // key pairs.
        boolean isSupport = getSupportFlagInV2Signer(context, "reyun");
        logger.append("signer flag ").append(isSupport).append("，");
        if (!isSupport) {
            isSupport = getBooleanMetaData(context, "isOpenReyunDebug");
            logger.append("manifest flag ").append(isSupport);
        }
        LogUtil.d(logger.toString());
        return isSupport;
    }


    /**
     * 是否支持头条SDK
     * @param context 上下文对象：Activity或Application
     * @return 是否支持头条SDK
     */
    @Deprecated
    public static boolean isSupportToutiaoSDK(Context context) {
        StringBuilder logger = new StringBuilder("头条SDK开关，");
        boolean isSupport = getSupportFlagInV2Signer(context, "toutiao");
        logger.append("signer flag ").append(isSupport).append("，");
        if (!isSupport) {
            isSupport = getBooleanMetaData(context, "isOpenToutiaoDebug");
            logger.append("manifest flag ").append(isSupport);
        }
        LogUtil.d(logger.toString());
        return isSupport;
    }

    /**
     * 是否支持快手SDK
     * @param context 上下文对象：Activity或Application
     * @return 是否支持快手SDK
     */
    @Deprecated
    public static boolean isSupportKuaishouSDK(Context context) {
        StringBuilder logger = new StringBuilder("快手SDK开关，");
        boolean isSupport = getSupportFlagInV2Signer(context, "kuaishou");
        logger.append("signer flag ").append(isSupport).append("，");
        if (!isSupport) {
            isSupport = getBooleanMetaData(context, "isOpenKuaishouDebug");
            logger.append("manifest flag ").append(isSupport);
        }
        LogUtil.d(logger.toString());
        return isSupport;
    }

    /**
     * 是否支持广点通SDK
     * @param context 上下文对象：Activity或Application
     * @return 是否支持广点通SDK
     */
    @Deprecated
    public static boolean isSupportGdtSDK(Context context) {
        StringBuilder logger = new StringBuilder("GdtSDK开关，");
        // In this pair the signing-block key "tencentAd" and the manifest key "tencentAdDebug" do
        // not follow the isOpen...Debug naming of the other switches.
        boolean isSupport = getSupportFlagInV2Signer(context, "tencentAd");
        logger.append("signer flag ").append(isSupport).append("，");
        if (!isSupport) {
            isSupport = getBooleanMetaData(context, "tencentAdDebug");
            logger.append("manifest flag ").append(isSupport);
        }
        LogUtil.d(logger.toString());
        return isSupport;
    }

    /**
     * 是否支持抖音SDK
     * @param context
     * @return 是否支持抖音SDK
     */
    @Deprecated
    public static boolean isSupportDouyinSDK(Context context) {
        StringBuilder logger = new StringBuilder("抖音促活SDK开关，");
        boolean isSupport = getSupportFlagInV2Signer(context, "douyin");
        logger.append("signer flag ").append(isSupport).append("，");
        if (!isSupport) {
            isSupport = getBooleanMetaData(context, "isOpenDouyinDebug");
            logger.append("manifest flag ").append(isSupport);
        }
        LogUtil.d(logger.toString());
        return isSupport;
    }

    /**
     * 是否支持TapTap SDK
     * @param context
     * @return 是否支持TapTap SDK
     */
    @Deprecated
    public static boolean isSupportTaptapSDK(Context context) {
        StringBuilder logger = new StringBuilder("TapTapSDK开关，");
        boolean isSupport = getSupportFlagInV2Signer(context, "taptap");
        logger.append("signer flag ").append(isSupport).append("，");
        if (!isSupport) {
            isSupport = getBooleanMetaData(context, "isOpenTaptapDebug");
            logger.append("manifest flag ").append(isSupport);
        }
        LogUtil.d(logger.toString());
        return isSupport;
    }

    /**
     * TapTap是否处于测试阶段
     * @param context
     * @return 是否处于测试阶段
     */
    @Deprecated
    public static boolean isTaptapInTest(Context context) {
        StringBuilder logger = new StringBuilder("TapTap是否处于测试阶段，");
        // This uses the same signer-then-manifest order, but a true result marks the test stage
        // rather than SDK support.
        boolean isSupport = getSupportFlagInV2Signer(context, "taptapTest");
        logger.append("signer flag ").append(isSupport).append("，");
        if (!isSupport) {
            isSupport = getBooleanMetaData(context, "isTaptapTest");
            logger.append("manifest flag ").append(isSupport);
        }
        LogUtil.d(logger.toString());
        return isSupport;
    }

    /**
     * 获取V2签名空间内特定key对应的boolean值。
     *
     * @param context 上下文对象：Activity或Application
     * @param key V2签名空间内的key
     * @return 是否支持
     */
    @Deprecated
    public static boolean getSupportFlagInV2Signer(Context context, String key) {
        boolean isSupport = false;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null) {
                Map<String, String> map = channelInfo.getExtraInfo();
                // A null or empty extras map keeps the default false without a lookup.
                if (map != null && map.size() > 0) {
                    // Only the exact, case-sensitive string "true" counts; "TRUE", "1" or an
                    // absent key all give false.
                    isSupport = "true".equals(map.get(key));
                }
            }
        } catch (Exception e) {
            LogUtil.w("获取签名空间参数异常", e);
        }
        LogUtil.p("V2签名空间参数" + key + "=" + isSupport);
        return isSupport;
    }

    /**
     * 获取V2签名空间内特定key对应的int值。
     *
     * @param context 上下文对象：Activity或Application
     * @param key V2签名空间内的int类型key
     * @return 对应的int值，未取到时为-1
     */
    @Deprecated
    public static int getSupportIntFlagInV2Signer(Context context, String key) {
        // -1 is both the default and the result of a failed parse, so a stored "-1" cannot be told
        // apart from a missing key.
        int isSupport = -1;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null) {
                Map<String, String> map = channelInfo.getExtraInfo();
                if (map != null && map.size() > 0) {
                    String num = map.get(key);
                    if (!TextUtils.isEmpty(num)) {
                        // Text such as "abc" throws NumberFormatException, which is caught below
                        // and leaves -1.
                        isSupport = Integer.parseInt(num);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("获取签名空间参数异常", e);
        }
        LogUtil.p("V2签名空间参数" + key + "=" + isSupport);
        return isSupport;
    }

    /**
     * 获取V2签名空间内特定key对应的String值。
     *
     * @param context 上下文对象：Activity或Application
     * @param key V2签名空间内的String类型key
     * @return 对应的String值
     */
    @Deprecated
    public static String getSupportStringFlagInV2Signer(Context context, String key) {
        // "" is returned when there is no channel info or the extras map is empty. A non-empty map
        // without the key returns null from map.get instead, so callers should treat null and ""
        // alike, as getCoChannelId does with TextUtils.isEmpty.
        String isSupport = "";
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null) {
                Map<String, String> map = channelInfo.getExtraInfo();
                if (map != null && map.size() > 0) {
                    isSupport = map.get(key);
                }
            }
        } catch (Exception e) {
            LogUtil.w("获取签名空间参数异常", e);
        }
        LogUtil.p("V2签名空间参数" + key + "=" + isSupport);
        return isSupport;
    }

    /**
     * 获取渠道信息
     * @param context 上下文对象：Activity或Application
     * @return 渠道信息
     */
    @Deprecated
    public static ChannelInfo getChannelInfo(Context context){
        // Without an APK path this returns null at once, skipping both the APK read and the
        // preference cache.
        String apkPath = FileUtil.getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // ChannelReader parses the channel payload from the APK's v2 signing block and returns
        // null when there is none. Every channel and switch getter above calls this method, so
        // each of their calls reads the APK file again.
        ChannelInfo channelInfo = ChannelReader.get(new File(apkPath));
        if (channelInfo == null) {
            // 如果没有读取到渠道信息, 则从缓存中取
            String json = SharedPreferencesUtil.getString(context, "v2_sign_space", "channel_info");
            if (!TextUtils.isEmpty(json)) {
                try {
                    // Malformed cached JSON is logged and leaves channelInfo null.
                    channelInfo = new Gson().fromJson(json, ChannelInfo.class);
                } catch (Exception e) {
                    LogUtil.w("解析ChannelInfo异常", e);
                }
            }
            LogUtil.p("getChannelInfo V2签名空间channelInfo == null 从磁盘中获取 json = " + json);
        } else {
            // Every successful APK read offers its result to the cache, but only the first one in
            // a process is written.
            putChannelInfo(context,channelInfo);
        }
        return channelInfo;
    }

    /**
     * 保存渠道信息
     * @param context 上下文对象：Activity或Application
     * @param channelInfo 渠道信息
     */
    public static boolean putChannelInfo(Context context, ChannelInfo channelInfo){
        // Null input, or an earlier write in this process, returns false without touching
        // preferences. The return value tells whether this call wrote the cache.
        if(channelInfo != null && !backUpChannelInfo){
            String json = new Gson().toJson(channelInfo);
            SharedPreferencesUtil.setString(context, "v2_sign_space", "channel_info", json);
            LogUtil.p("getChannelInfo V2签名空间channelInfo != null 缓存进磁盘 json = " + json);

            // The flag is set only after the write, so a call with null input does not block a
            // later real write.
            backUpChannelInfo = true;
            return true;
        }
        return false;
    }
}
