/*
 * Holds the identity, device and build details for one log upload. LogFileUploadRunnable copies
 * most fields into request headers and adds every ext entry as an extra header. It picks the
 * upload base URL from debugUrl first, then any server override, then isRelease. isRelease is a
 * Boolean so that an unset value stays null and can be rejected.
 */
package com.garvobex.logan.sdk.entity;

import android.text.TextUtils;

import com.jszc.sdk.entity.CustomSerializable;

import java.util.List;
import java.util.Map;

public class UploadParam implements CustomSerializable {

    /**
     * 必传字段，oneId
     */
    public int oneId;

    /**
     * 必传字段，游戏id
     */
    public int gameId;

    /**
     * 必传字段，平台id
     */
    public int platformId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 必传字段，设备imei
     */
    public String imei;

    /**
     * 必传字段，游戏版本
     */
    public String versionName;

    /**
     * 必传字段，versionCode
     */
    public String versionCode;

    /**
     * channelId
     */
    public String channelId;

    /**
     * 渠道sdk版本
     */
    public String sdkVersion;

    /**
     * 手机型号
     */
    public String phoneModel;

    /**
     * packageName
     */
    public String gamepackageName;

    /**
     * 网络类型
     */
    public String networkInfo;

    /**
     * 系统版本
     */
    public String sysVersion;

    /**
     * 合作渠道ID
     */
    public String cochannelId;

    /**
     * 平台sdk版本
     */
    public String platformSdkVersion;

    /**
     * 必传字段，是否是正式环境
     */
    public Boolean isRelease;

    /**
     * 上传时需要过滤掉的文件列表
     */
    public List<String> ignoreList;


    /**
     * 扩展字段
     */
    public Map<String, String> ext;


    /**
     * 调试用的url，不为空时替代环境url
     */
    public String debugUrl;

    /**
     * 请求头Accept-Language
     */
    public String acceptLanguage;

    /**
     * Checks only the required fields. It returns false if oneId, gameId or platformId is zero or
     * negative, if imei, versionName or versionCode is null or empty, or if isRelease is null. For
     * example, gameId = 0 fails even when every string is set; userId and the other optional
     * fields are not checked.
     */
    public boolean isValid() {
        if (oneId <= 0 || gameId <= 0 || platformId <= 0
                || TextUtils.isEmpty(imei)
                || TextUtils.isEmpty(versionName)
                || TextUtils.isEmpty(versionCode)
                || isRelease == null) {
            return false;
        }
        return true;
    }

    /**
     * Prints every field, including imei and userId; null strings appear as 'null', and ignoreList
     * and ext print through their own toString.
     */
    @Override
    public String toString() {
        return "UploadParam{" +
                "oneId=" + oneId +
                ", gameId=" + gameId +
                ", platformId=" + platformId +
                ", userId='" + userId + '\'' +
                ", imei='" + imei + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", channelId='" + channelId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", gamepackageName='" + gamepackageName + '\'' +
                ", networkInfo='" + networkInfo + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", cochannelId='" + cochannelId + '\'' +
                ", platformSdkVersion='" + platformSdkVersion + '\'' +
                ", isRelease=" + isRelease +
                ", ignoreList=" + ignoreList +
                ", ext=" + ext +
                ", debugUrl='" + debugUrl + '\'' +
                ", acceptLanguage='" + acceptLanguage + '\'' +
                '}';
    }
}
