/*
 * Stores the app-channel server response as one JSON string with its save time, and reads parts of
 * it back. Each reader fetches and parses the whole cached string again. Because gson is always a
 * Gson, the GsonInstrumentation branch is the one taken. isNeedToUpdateAppChannelInfo compares the
 * age of the save time from saveAppChanelRespToSpCache with the cached define interval to decide
 * when to refetch.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppProperties;
import com.garvobex.onesdk.frame.eneity.nettask.BizSwitch;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.DataTimeUtil;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

/**
 * 缓存AppChannelResp的参数的读和写
 *
 */
public class AppChannelRespCacheUtil {

    /**
     * 是否需要更新AppChannelInfo相关参数
     * 判断距上次缓存的时间是否大于更新间隔
     *
     * @return 是否需要
     */
    public static boolean isNeedToUpdateAppChannelInfo() {
        // With no cached define there is no interval to compare against, so an update is always
        // needed.
        AppChannelDefine appChannelDefine = AppChannelRespCacheUtil.getAppChanelDefineFromSpCache();
        if (appChannelDefine == null) {
            return true;
        }
        long updateAppChannelRespTime = SharedPreferencesUtil.getLong(
                ContextBaseUtil.getInstance().getContext(),
                "AppChannelRespFile",
                "UpdateAppChannelRespTime");
        //没缓存过返回true
        if (updateAppChannelRespTime == 0) {
            return true;
        }
        // 距上次更新的时间,毫秒
        long diff = DataTimeUtil.calculateEndTimeToStartTime(updateAppChannelRespTime, System.currentTimeMillis());
        //转为秒
        long second = diff / 1000;

        // defineInterval is in seconds, and the division truncates. For example, if the data was
        // saved 90,500 ms ago, second is 90; with an interval of 90 this returns false, and it
        // turns true once 91 seconds have passed.
        return second > appChannelDefine.defineInterval;
    }

    /**
     * Returns null when nothing is cached, when parsing yields null, or when the response has no
     * define part.
     */
    public static AppChannelDefine getAppChanelDefineFromSpCache() {

        String str = SharedPreferencesUtil.getString(
                ContextBaseUtil.getInstance().getContext(),
                "AppChannelRespFile",
                "AppChannelResp");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Gson gson = new Gson();
        AppChannelDefineRespData appChannelDefineRespData;
        if (!(gson instanceof Gson)) {
            appChannelDefineRespData = gson.fromJson(str, AppChannelDefineRespData.class);
        } else {
            appChannelDefineRespData = GsonInstrumentation.fromJson(gson, str, AppChannelDefineRespData.class);
        }
        if (appChannelDefineRespData == null || appChannelDefineRespData.getAppChannelDefine() == null) {
            return null;
        }
        LogUtil.p(appChannelDefineRespData.getAppChannelDefine().toString());
        return appChannelDefineRespData.getAppChannelDefine();

    }

    /**
     * Same read path as the define reader, but it returns the BizSwitch part, with null for the
     * same three cases.
     */
    public static BizSwitch getBizSwitchFromSpCache() {

        String str = SharedPreferencesUtil.getString(
                ContextBaseUtil.getInstance().getContext(),
                "AppChannelRespFile",
                "AppChannelResp");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Gson gson = new Gson();
        AppChannelDefineRespData appChannelDefineRespData;
        if (!(gson instanceof Gson)) {
            appChannelDefineRespData = gson.fromJson(str, AppChannelDefineRespData.class);
        } else {
            appChannelDefineRespData = GsonInstrumentation.fromJson(gson, str, AppChannelDefineRespData.class);
        }
        if (appChannelDefineRespData == null || appChannelDefineRespData.getBizSwitch() == null) {
            return null;
        }
        LogUtil.p(appChannelDefineRespData.getBizSwitch().toString());
        return appChannelDefineRespData.getBizSwitch();

    }

    /**
     * Never returns null: a fresh AppProperties is the fallback when nothing is cached or the part
     * is absent.
     */
    public static AppProperties getAppPropertiesFromSpCache() {

        AppProperties appProperties = new AppProperties();

        String str = SharedPreferencesUtil.getString(
                ContextBaseUtil.getInstance().getContext(),
                "AppChannelRespFile",
                "AppChannelResp");
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            AppChannelDefineRespData appChannelDefineRespData;
            if (!(gson instanceof Gson)) {
                appChannelDefineRespData = gson.fromJson(str, AppChannelDefineRespData.class);
            } else {
                appChannelDefineRespData = GsonInstrumentation.fromJson(gson, str, AppChannelDefineRespData.class);
            }
            if (appChannelDefineRespData != null && appChannelDefineRespData.getAppProperties() != null) {
                appProperties = appChannelDefineRespData.getAppProperties();
            }
        }
        LogUtil.p(appProperties.toString());
        return appProperties;

    }

    /**
     * appSrv 返回的是否在审核中
     *
     * @return 是否在审核中
     */
    public static boolean isAppReviewing() {
        // Defaults to 0, so this reports not reviewing when nothing has been cached.
        int appReviewStatus = 0;
        String str = SharedPreferencesUtil.getString(
                ContextBaseUtil.getInstance().getContext(),
                "AppChannelRespFile",
                "AppChannelResp");
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            AppChannelDefineRespData appChannelDefineRespData;
            if (!(gson instanceof Gson)) {
                appChannelDefineRespData = gson.fromJson(str, AppChannelDefineRespData.class);
            } else {
                appChannelDefineRespData = GsonInstrumentation.fromJson(gson, str, AppChannelDefineRespData.class);
            }
            appReviewStatus = appChannelDefineRespData.getAppReviewStatus();
        }

        // 1 表示审核中
        return appReviewStatus == 1;
    }

    /**
     * 缓存AppChannelDefine数据.
     *
     * @param respDate AppChannelDefine数据
     */
    public static void saveAppChanelRespToSpCache(AppChannelDefineRespData respDate) {
        // The string and the save time are written together, and the time is what the update check
        // measures age from.
        Context context = ContextBaseUtil.getInstance().getContext();
        Gson gson = new Gson();
        String appChannelResp;
        if (!(gson instanceof Gson)) {
            appChannelResp = gson.toJson(respDate);
        } else {
            appChannelResp = GsonInstrumentation.toJson(gson, respDate);
        }
        SharedPreferencesUtil.setString(context,
                "AppChannelRespFile",
                "AppChannelResp", appChannelResp);

        long updateAppChannelRespTime = System.currentTimeMillis();

        SharedPreferencesUtil.setLong(ContextBaseUtil.getInstance().getContext(),
                "AppChannelRespFile",
                "UpdateAppChannelRespTime", updateAppChannelRespTime);
    }
}
