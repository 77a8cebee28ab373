/*
 * Detects from manifest meta-data whether the app runs in the cloud or the shell setup. It
 * forwards custom messages only in the cloud case and calls a privacy method by reflection. It
 * also keeps process-wide switches that other code sets. The switches start as false and the
 * version as null until their setters run. BaseDeviceProperties reads the reyun switch when it is
 * constructed.
 */
package com.garvobex.onesdk.common.lebian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ManifestBaseUtil;
import com.excean.lysdk.client.task.CustomizeSender;

import java.lang.reflect.Method;

public class LebianManager {

    public static boolean runningOnYun(Context context) {
        // Missing meta-data counts as false; otherwise the value is cast straight to boolean.
        Object _isLeianYun = ManifestBaseUtil.getBooleanMetaData(context, LebianIdentity.CLOUD.metaDataKey);
        return _isLeianYun == null?false:(boolean) _isLeianYun;
    }

    public static boolean runningOnShell(Context context) {
        // Shell mode needs the meta-data string to be present and non-empty.
        Object metaData = ManifestBaseUtil.getStringMetaData(context, LebianIdentity.SHELL.metaDataKey);
        if(metaData == null) {
            return false;
        } else {
            return !TextUtils.isEmpty((String) metaData);
        }
    }

    public static void sendAsyncCustomizeMessage(Context context, String json) {
        // Outside the cloud setup the message is dropped without any notice.
        if(!runningOnYun(context)) return;

        CustomizeSender.getInstance(context).sendAsyncCustomizeMessage(json);
    }


    /**
     * 通过反射调用乐变SDK的setPrivacyChecked，失败时忽略
     */
    public static void invokeReflectPrivacy(Context context, Activity activity){
        // The method is looked up as setPrivacyChecked(Application, Context) and invoked with the
        // class object as receiver, so the call succeeds only if the method is static. context
        // fills the Application slot and activity fills the Context slot. A context that is not an
        // Application therefore makes the call throw, and the exception is ignored.
        try{
            Class<?> LebianSdkClass = Class.forName("com.galtenor.lbsdk.LebianSdk");
            Class[] param = {Application.class, Context.class};
            Method setPrivacyChecked = LebianSdkClass.getDeclaredMethod("setPrivacyChecked", param);
            setPrivacyChecked.setAccessible(true);
            setPrivacyChecked.invoke(LebianSdkClass, context, activity);
        } catch (Exception ex){
        }
    }


    // 静态变量
    private static String weiduanVersion;
    /**
     * Each switch starts as false and changes only through its setter.
     */
    private static boolean kuaishouSwitch;
    private static boolean toutiaoSwitch;
    private static boolean gdtSwitch;
    private static boolean reyunSwitch;

    public static String getWeiduanVersion() {
        return weiduanVersion;
    }

    public static void setWeiduanVersion(String weiduanVersion) {
        LebianManager.weiduanVersion = weiduanVersion;
    }

    public static boolean isKuaishouSwitch() {
        return kuaishouSwitch;
    }

    public static void setKuaishouSwitch(boolean kuaishouSwitch) {
        LebianManager.kuaishouSwitch = kuaishouSwitch;
    }

    public static boolean isToutiaoSwitch() {
        return toutiaoSwitch;
    }

    public static void setToutiaoSwitch(boolean toutiaoSwitch) {
        LebianManager.toutiaoSwitch = toutiaoSwitch;
    }

    public static boolean isReyunSwitch() {
        return reyunSwitch;
    }

    public static void setReyunSwitch(boolean reyunSwitch) {
        LebianManager.reyunSwitch = reyunSwitch;
    }

    public static boolean isGdtSwitch() {
        return gdtSwitch;
    }

    public static void setGdtSwitch(boolean gdtSwitch) {
        LebianManager.gdtSwitch = gdtSwitch;
    }
}
