/*
 * Resolves SDK settings for a Context, mostly on/off switches and channel ids. Most settings are
 * read first from the APK signing block through V2SignerUtil, and when that gives nothing usable
 * they are read from AndroidManifest meta-data through ManifestUtil. Every method is static and
 * keeps no state, so calls can come in any order and each call repeats its lookups. Most methods
 * log the value together with the source it came from. For boolean switches a true from the
 * signing block decides alone, and only a false sends the lookup on to the manifest. So the
 * manifest can turn such a switch on, but it cannot turn off one that the signing block enabled.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.MetaDataUtils;
import com.garvobex.onesdk.common.lebian.LebianIdentity;

public class BtParamUtil {

    /**
     * Reads only the manifest entry btAppCode, with no signing-block lookup, and logs it before
     * returning it unchanged.
     */
    public static String getAppCode(Context context) {
        String btAppCode = ManifestUtil.getMetaData(context, "btAppCode");
        LogUtil.p("btAppCode = " + btAppCode + ", 取自AndroidManifest.xml");
        return btAppCode;
    }

    /**
     * The signing-block id is kept only when it is above zero. Zero or any negative value falls
     * back to the manifest key btchannelId, with 1 passed as the default argument. For example, a
     * signing-block value of 0 ends with whatever btchannelId holds, or 1 if that key is absent.
     */
    public static long getBtChannelId(Context context) {
        long btChannelId = V2SignerUtil.getChannelInfoId(context, -1L);
        StringBuilder builder = new StringBuilder();
        builder.append("BtChannelId=");
        if (btChannelId <= 0) {
            btChannelId = ManifestUtil.getLongMetaData(context, "btchannelId", 1L);
            builder.append(btChannelId).append(", 取自AndroidManifest.xml");
        } else {
            builder.append(btChannelId).append(", 取自签名空间");
        }
        LogUtil.p(builder.toString());
        return btChannelId;
    }

    public static long getCoChannelId(Context context) {
        // The signing block stores cochannelId as a string, so it is parsed here. The id stays -1
        // when the string is empty or is not a valid long, and a parse failure is logged as a
        // warning instead of being thrown.
        String channelIdStr = V2SignerUtil.getParam2String(context, "cochannelId");
        long cochannelId = -1;
        if (!TextUtils.isEmpty(channelIdStr)) {
            try {
                cochannelId = Long.parseLong(channelIdStr);
            } catch (NumberFormatException e) {
                LogUtil.w("解析cochannelId异常", e);
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("cochannelId=");
        // Any id of zero or below falls back to the manifest key cochannelId, with 2 as the
        // default argument. This covers both a parsed "0" and the -1 left by an empty or bad
        // string, so "abc" and "0" end on the same manifest value.
        if (cochannelId <= 0) {
            cochannelId = ManifestUtil.getLongMetaData(context, "cochannelId", 2L);
            builder.append(cochannelId).append(", 取自AndroidManifest.xml");
        } else {
            builder.append(cochannelId).append(", 取自签名空间");
        }
        LogUtil.p(builder.toString());
        return cochannelId;
    }

    /**
     * The switch methods below all follow this pattern: the signing-block flag wins when true,
     * otherwise a manifest boolean is read with no default argument. Each one logs which source
     * gave the value.
     */
    public static boolean isSupportReyunSDK(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("热云SDK开关=");
        boolean supportReyunSDK = V2SignerUtil.isOpenReyun(context);
        if (supportReyunSDK) {
            builder.append(true).append(", 取自签名空间");
        } else {
            supportReyunSDK = ManifestUtil.getBooleanMetaData(context, "isOpenReyunDebug");
            builder.append(supportReyunSDK).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return supportReyunSDK;
    }

    public static boolean isSupportToutiaoSDK(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("头条SDK开关=");
        boolean supportToutiaoSDK = V2SignerUtil.isOpenToutiao(context);
        if (supportToutiaoSDK) {
            builder.append(true).append(", 取自签名空间");
        } else {
            supportToutiaoSDK = ManifestUtil.getBooleanMetaData(context, "isOpenToutiaoDebug");
            builder.append(supportToutiaoSDK).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return supportToutiaoSDK;
    }

    public static boolean isSupportKuaishouSDK(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("快手SDK开关=");
        boolean supportKuaishouSDK = V2SignerUtil.isOpenKuaishou(context);
        if (supportKuaishouSDK) {
            builder.append(true).append(", 取自签名空间");
        } else {
            supportKuaishouSDK = ManifestUtil.getBooleanMetaData(context, "isOpenKuaishouDebug");
            builder.append(supportKuaishouSDK).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return supportKuaishouSDK;
    }

    /**
     * The manifest fallback key here is tencentAdDebug, which does not follow the isOpen…Debug
     * naming of the other switches.
     */
    public static boolean isSupportGdtSDK(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("广点通SDK开关=");
        boolean isSupportGdtSDK = V2SignerUtil.isOpenGdt(context);
        if (isSupportGdtSDK) {
            builder.append(true).append(", 取自签名空间");
        } else {
            isSupportGdtSDK = ManifestUtil.getBooleanMetaData(context, "tencentAdDebug");
            builder.append(isSupportGdtSDK).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return isSupportGdtSDK;
    }

    public static boolean isSupportDouyinSDK(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("抖音促活SDK开关=");
        boolean supportDouyinSDK = V2SignerUtil.isOpenDouyin(context);
        if (supportDouyinSDK) {
            builder.append(true).append(", 取自签名空间");
        } else {
            supportDouyinSDK = ManifestUtil.getBooleanMetaData(context, "isOpenDouyinDebug");
            builder.append(supportDouyinSDK).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return supportDouyinSDK;
    }

    public static boolean isSupportTaptapSDK(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("TapTapSDK开关=");
        boolean supportTaptapSDK = V2SignerUtil.isOpenTaptap(context);
        if (supportTaptapSDK) {
            builder.append(true).append(", 取自签名空间");
        } else {
            supportTaptapSDK = ManifestUtil.getBooleanMetaData(context, "isOpenTaptapDebug");
            builder.append(supportTaptapSDK).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return supportTaptapSDK;
    }

    /**
     * Reads the manifest only, with true as the default argument, so an absent key gives true
     * rather than false.
     */
    public static boolean taptapDbEnable(Context context) {
        boolean taptapDbEnable = ManifestUtil.getBooleanMetaData(context, "taptapDbEnable", true);
        LogUtil.p("taptapDbEnable = " + taptapDbEnable + ", 取自AndroidManifest.xml");
        return taptapDbEnable;
    }

    /**
     * All five lookups are assigned before the OR, so each of them runs and logs even when an
     * earlier one is already true. The result is true when any of these five is on. The TapTap
     * switch is not one of them.
     */
    public static boolean isSupportDelivery(Context context) {
        boolean supportGdtSDK = isSupportGdtSDK(context);
        boolean supportReyunSDK = isSupportReyunSDK(context);
        boolean supportKuaishouSDK = isSupportKuaishouSDK(context);
        boolean supportToutiaoSDK = isSupportToutiaoSDK(context);
        boolean supportDouyinSDK = isSupportDouyinSDK(context);
        LogUtil.p("isSupportDelivery supportGdtSDK = " + supportGdtSDK + ", supportReyunSDK = " + supportReyunSDK + ", supportDouyinSDK = " + supportDouyinSDK + ", supportKuaishouSDK = " + supportKuaishouSDK  + ", supportToutiaoSDK = " + supportToutiaoSDK);
        return supportGdtSDK || supportReyunSDK || supportKuaishouSDK || supportToutiaoSDK || supportDouyinSDK;
    }

    /**
     * Unlike the ad switches, the manifest fallback passes true as its default. So when the
     * signing block says false and btQQLoginEnable is absent, login stays enabled, and only an
     * explicit false entry disables it.
     */
    public static boolean isQQLoginEnable(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("QQ Login开关=");
        boolean enable = V2SignerUtil.isQQLoginEnable(context);
        if (enable) {
            builder.append(true).append(", 取自签名空间");
        } else {
            enable = ManifestUtil.getBooleanMetaData(context, "btQQLoginEnable", true);
            builder.append(enable).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return enable;
    }

    /**
     * Follows the same rule as isQQLoginEnable, using the manifest key btWeixinLoginEnable with
     * default true.
     */
    public static boolean isWxLoginEnable(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Wx Login开关=");
        boolean enable = V2SignerUtil.isWxLoginEnable(context);
        if (enable) {
            builder.append(true).append(", 取自签名空间");
        } else {
            enable = ManifestUtil.getBooleanMetaData(context, "btWeixinLoginEnable", true);
            builder.append(enable).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return enable;
    }

    /**
     * Follows the same rule as isQQLoginEnable, using the manifest key btWeiboLoginEnable with
     * default true.
     */
    public static boolean isWbLoginEnable(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Wb Login开关=");
        boolean enable = V2SignerUtil.isWbLoginEnable(context);
        if (enable) {
            builder.append(true).append(", 取自签名空间");
        } else {
            enable = ManifestUtil.getBooleanMetaData(context, "btWeiboLoginEnable", true);
            builder.append(enable).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return enable;
    }

    /**
     * Checks the signing block first, then falls back to the manifest key isTaptapTest with no
     * default argument.
     */
    public static boolean isTaptapInTest(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("TapTap是否处于测试阶段=");
        boolean isTaptapInTest = V2SignerUtil.isOpenTaptapInTest(context);
        if (isTaptapInTest) {
            builder.append(true).append(", 取自签名空间");
        } else {
            isTaptapInTest = ManifestUtil.getBooleanMetaData(context, "isTaptapTest");
            builder.append(isTaptapInTest).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return isTaptapInTest;
    }

    /**
     * A signing-block value of -1 or 0 is treated as unset and falls back to the manifest
     * btPermissionMode, with default 0. Any other value, including other negatives such as -2, is
     * returned directly. Nothing is logged for this setting.
     */
    public static int getPermissionMode(Context context) {
        int permissionMode = V2SignerUtil.getParam2Int(context, "btPermissionMode");
        if (permissionMode == -1 || permissionMode == 0) {
            permissionMode = ManifestUtil.getIntMetaData(context, "btPermissionMode", 0);
        }
        return permissionMode;
    }

    /**
     * Checks in a fixed priority. A non-empty SHELL meta-data string wins even if the CLOUD flag
     * is also true; the CLOUD boolean comes next; otherwise the result is STANDARD. Only the
     * trackDataValue of the chosen constant is returned, and nothing is logged.
     */
    public static String getLebianIdentity(Context context) {
        if (!TextUtils.isEmpty(ManifestUtil.getMetaData(context, LebianIdentity.SHELL.metaDataKey)))
            return LebianIdentity.SHELL.trackDataValue;
        if (ManifestUtil.getBooleanMetaData(context, LebianIdentity.CLOUD.metaDataKey))
            return LebianIdentity.CLOUD.trackDataValue;
        return LebianIdentity.STANDARD.trackDataValue;
    }

    public static int getCbtVersion(Context context) {
        // Reads the manifest only; 0 is returned when the key is absent.
        int cbtVersion = ManifestUtil.getIntMetaData(context, "cbtVersion", 0);
        LogUtil.p("getCbtVersion = " + cbtVersion + ", 取自AndroidManifest.xml");
        return cbtVersion;
    }

    public static boolean h5PayEnable(Context context) {
        // Reads the manifest only, with false as the default argument.
        boolean h5PayEnable = ManifestUtil.getBooleanMetaData(context, "webH5PayEnable", false);
        LogUtil.p("h5PayEnable = " + h5PayEnable + ", 取自AndroidManifest.xml");
        return h5PayEnable;
    }

    public static boolean isTapTapBindAccount(Context context) {
        // 默认绑定
        boolean tapTapBindAccount = ManifestUtil.getBooleanMetaData(context, "tapBindAccount", true);
        LogUtil.p("tapBindAccount = " + tapTapBindAccount + ", 取自AndroidManifest.xml");
        return tapTapBindAccount;
    }

    /**
     * Uses the same signing-block-first rule as the SDK switches. Its log label has no "=" before
     * the value.
     */
    public static boolean isToutiaoApiSource(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("isToutiaoApiSource");
        boolean isToutiaoApiSource = V2SignerUtil.isToutiaoApiSource(context);
        if (isToutiaoApiSource) {
            builder.append(true).append(", 取自签名空间");
        } else {
            isToutiaoApiSource = ManifestUtil.getBooleanMetaData(context, "isToutiaoApiSource");
            builder.append(isToutiaoApiSource).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return isToutiaoApiSource;
    }

    /**
     * Follows the same rule as isToutiaoApiSource, using the signing-block flag isGdtApiSource and
     * the manifest key isGdtApiSource.
     */
    public static boolean isGdtApiSource(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("isGdtApiSource");
        boolean isToutiaoApiSource = V2SignerUtil.isGdtApiSource(context);
        if (isToutiaoApiSource) {
            builder.append(true).append(", 取自签名空间");
        } else {
            isToutiaoApiSource = ManifestUtil.getBooleanMetaData(context, "isGdtApiSource");
            builder.append(isToutiaoApiSource).append(", 取自AndroidManifest.xml");
        }
        LogUtil.p(builder.toString());
        return isToutiaoApiSource;
    }

    public static boolean isWbShareEnable(Context context) {
        // Reads the manifest only, with no default argument and no signing-block lookup.
        boolean wbShareEnable = ManifestUtil.getBooleanMetaData(context, "wbShareEnable");
        LogUtil.p("isWbShareEnable = " + wbShareEnable + ", 取自AndroidManifest.xml");
        return wbShareEnable;
    }

    /**
     * Removes every backslash anywhere in the value, since the regex matches one literal
     * backslash, and then trims the surrounding whitespace. For example, "ab\c " becomes "abc".
     * Null or empty values are returned untouched, and the cleaned value is logged only when it
     * differs from what was read.
     */
    public static String getQQAppId(Context context) {
        String qqAppId = ManifestUtil.getMetaData(context, "btQQAppId");
        if (!TextUtils.isEmpty(qqAppId)) {
            String trimAppId = qqAppId.replaceAll("\\\\", "").trim();
            if (!qqAppId.equals(trimAppId)) {
                qqAppId = trimAppId;
                LogUtil.p("qqAppId配置错误，替换成正确的key = " + qqAppId);
            }
        }
        return qqAppId;
    }

    public static boolean isDouyinCloud(Context context) {
        // Reads the manifest only and logs the result.
        boolean isDouyinCloudApk = ManifestUtil.getBooleanMetaData(context, "isDouyinCloudApk");
        LogUtil.p("isDouyinCloud = " + isDouyinCloudApk + ", 取自AndroidManifest.xml");
        return isDouyinCloudApk;
    }

    /**
     * Returns the manifest flag directly with no log.
     */
    public static boolean isHykbEnable(Context context) {
        return ManifestUtil.getBooleanMetaData(context, "btHykbEnable");
    }

    public static String getHykbGameId(Context context) {
        // Reads through MetaDataUtils.getMetaDataInApp rather than ManifestUtil, and logs nothing.
        return MetaDataUtils.getMetaDataInApp(context, "btHykbGameId");
    }

    public static boolean isHykbBindAccount(Context context) {
        // 默认绑定
        boolean hykbBindAccount = ManifestUtil.getBooleanMetaData(context, "hykbBindAccount", true);
        LogUtil.p("isHykbBindAccount = " + hykbBindAccount + ", 取自AndroidManifest.xml");
        return hykbBindAccount;
    }

    /**
     * 客户端的第三方登录总开关（默认开启），与后端 /config 的 thirdLogin 同时开启时才展示三方入口
     */
    public static boolean isSupportThirdPartLogin(Context context) {
        boolean enable = ManifestUtil.getBooleanMetaData(context, "isSupportThirdPartLogin", true);
        LogUtil.p("isSupportThirdPartLogin = " + enable + ", 取自AndroidManifest.xml");
        return enable;
    }
}
