/*
 * Reads channel, version and extra strings from an optional SDK class via reflection. The
 * singleton, built on first getInstance through Holder, looks up the class and its three
 * Context-taking methods once, when BtParamUtil reports support. Each getter then invokes its
 * method with the given context, logs the result, and returns null when the lookup or the call
 * failed.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.lang.reflect.Method;

public class ToutiaoReflectUtil {
    private static Class toutiaoClass;

    private static Method getChannelMethod;
    private static Method getVersionMethod;
    private static Method getExtraMethod;

    private ToutiaoReflectUtil() {
        if (BtParamUtil.isSupportToutiaoSDK(ContextBaseUtil.getInstance().getContext())) {
            try {
                toutiaoClass = Class.forName("com.garvobex.toutiao.sdk.BtToutiaoSDKManager");
            } catch (Exception | Error ex) {

            }
            if (toutiaoClass != null) {
                // All three lookups share one try, so if getChannel is missing, getVersion and
                // getExtra are not looked up either, and all three getters return null.
                try {
                    getChannelMethod = toutiaoClass.getMethod("getChannel", Context.class);
                    getVersionMethod = toutiaoClass.getMethod("getVersion", Context.class);
                    getExtraMethod = toutiaoClass.getMethod("getExtra", Context.class);
                } catch (Exception | Error ex) {

                }
            }
        }
    }

    public static ToutiaoReflectUtil getInstance() {
        return Holder.INSTANCE;
    }

    public String getChannel(Context context) {
        if (toutiaoClass != null && getChannelMethod != null) {
            try {
                String ret = (String) getChannelMethod.invoke(toutiaoClass, context);
                LogUtil.p("[头条SDK]获取头条channel接口 getChannel=" + ret);
                return ret;
            } catch (Exception ex) {
                LogUtil.p(Log.getStackTraceString(ex));
                BuglyUtil.postCatchedException(ex);
            }
        }
        return null;
    }

    public String getVersion(Context context) {
        if (toutiaoClass != null && getVersionMethod != null) {
            try {
                String ret = (String) getVersionMethod.invoke(toutiaoClass, context);
                LogUtil.p("[头条SDK]获取头条version接口 getVersion=" + ret);
                return ret;
            } catch (Exception ex) {
                LogUtil.p(Log.getStackTraceString(ex));
                BuglyUtil.postCatchedException(ex);
            }
        }
        return null;
    }

    public String getExtra(Context context) {
        if (toutiaoClass != null && getExtraMethod != null) {
            try {
                String ret = (String) getExtraMethod.invoke(toutiaoClass, context);
                LogUtil.p("[头条SDK]获取头条extra接口 getExtra=" + ret);
                return ret;
            } catch (Exception ex) {
                LogUtil.p(Log.getStackTraceString(ex));
                BuglyUtil.postCatchedException(ex);
            }
        }
        return null;
    }

    /**
     * The JVM initializes Holder only on first access, so the instance is built once, on first
     * use, without explicit locking.
     */
    private static class Holder {
        private static final ToutiaoReflectUtil INSTANCE = new ToutiaoReflectUtil();
    }

}
