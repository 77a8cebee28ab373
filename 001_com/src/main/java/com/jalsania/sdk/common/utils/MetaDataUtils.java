package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads manifest <meta-data> for the application or for one component. Every getter returns the
 * given default when the key is empty or the lookup throws. The exception's stack trace is printed
 * and never reaches the caller.
 */
public final class MetaDataUtils {

    /** Return the value associated with the given Application meta-data key */
    public static String getMetaDataInApp(Context context, String key) {
        return getMetaDataInApp(context, key, "");
    }

    /**
     * The default is returned when the bundle is null or the key is absent. Any stored type is
     * turned into text with String.valueOf, so an integer 5 gives "5".
     */
    public static String getMetaDataInApp(Context context, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        try {
            Bundle metaData = getBundleInApp(context);
            if(metaData != null){
                Object o = metaData.get(key);
                if(o != null){
                    res = String.valueOf(o);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean getBoolMetaDataInApp(Context context, String key) {
        return getBoolMetaDataInApp(context, key, false);
    }

    /**
     * Bundle.getBoolean returns the default when the stored value is not a Boolean. For example, a
     * value kept in the bundle as the String "true" does not count.
     */
    public static boolean getBoolMetaDataInApp(Context context, String key, boolean dev) {
        boolean res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        try {
            Bundle metaData = getBundleInApp(context);
            if(metaData != null){
                res = metaData.getBoolean(key, dev);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static float getFloatMetaDataInApp(Context context, String key) {
        return getFloatMetaDataInApp(context, key, 0f);
    }

    /**
     * Bundle.getFloat does not convert other types, so an entry held as an Integer in the bundle
     * returns the default.
     */
    public static float getFloatMetaDataInApp(Context context, String key, float dev) {
        float res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        try {
            Bundle metaData = getBundleInApp(context);
            if(metaData != null){
                res = metaData.getFloat(key, dev);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static int getIntMetaDataInApp(Context context, String key) {
        return getIntMetaDataInApp(context, key, 0);
    }

    /**
     * Bundle.getInt returns the default for any entry not held as an Integer, such as a Float or
     * String.
     */
    public static int getIntMetaDataInApp(Context context, String key, int dev) {
        int res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        try {
            Bundle metaData = getBundleInApp(context);
            if(metaData != null){
                res = metaData.getInt(key, dev);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given activity meta-data key */
    public static String getMetaDataInActivity(Context context, Class<? extends Activity> cls, String key) {
        return getMetaDataInActivity(context, cls, key, "");
    }

    /** Return the value associated with the given activity meta-data key */
    public static String getMetaDataInActivity(Context context, Class<? extends Activity> cls, String key, String dev) {
        // If the component has no meta-data at all, the null bundle throws inside the try and the
        // default is returned. If the bundle exists but lacks the key, the default is also
        // returned.
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        // The ComponentName uses the context's package, so cls must be declared in this package's
        // manifest. An undeclared component throws NameNotFoundException, which is caught, and the
        // default is returned.
        ComponentName componentName = new ComponentName(context, cls);
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            Object o = activityInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given activity meta-data key */
    public static String getMetaDataInActivity(Context context, String name, String key) {
        return getMetaDataInActivity(context, name, key, "");
    }

    /** Return the value associated with the given activity meta-data key
     * @param name 完整的类名，使用Class.getName()
     */
    public static String getMetaDataInActivity(Context context, String name, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        // name must be the fully qualified class name; it is paired with the context's package
        // name.
        ComponentName componentName = new ComponentName(context, name);
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            Object o = activityInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given service meta-data key */
    public static String getMetaDataInService(Context context, Class<?extends Service> cls, String key) {
        return getMetaDataInService(context, cls, key, "");
    }

    /** Return the value associated with the given service meta-data key */
    public static String getMetaDataInService(Context context, Class<? extends Service> cls, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        // Same rules as the activity lookup: a missing bundle or a missing key gives the
        // default.
        ComponentName componentName = new ComponentName(context, cls);
        try {
            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            Object o = serviceInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given service meta-data key */
    public static String getMetaDataInService(Context context, String name, String key) {
        return getMetaDataInService(context, name, key, "");
    }

    /** Return the value associated with the given service meta-data key */
    public static String getMetaDataInService(Context context, String name, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, name);
        try {
            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            Object o = serviceInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given receiver meta-data key */
    public static String getMetaDataInReceiver(Context context, Class<? extends BroadcastReceiver> cls, String key) {
        return getMetaDataInReceiver(context, cls, key, "");
    }

    /** Return the value associated with the given receiver meta-data key */
    public static String getMetaDataInReceiver(Context context, Class<? extends BroadcastReceiver> cls, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, cls);
        try {
            // getReceiverInfo describes receivers with ActivityInfo. Same null and default rules
            // as the activity lookup.
            ActivityInfo activityInfo = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            Object o = activityInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given receiver meta-data key */
    public static String getMetaDataInReceiver(Context context, String name, String key) {
        return getMetaDataInReceiver(context, name, key, "");
    }

    /** Return the value associated with the given receiver meta-data key */
    public static String getMetaDataInReceiver(Context context, String name, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, name);
        try {
            ActivityInfo activityInfo = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            Object o = activityInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given provider meta-data key */
    public static String getMetaDataInProvider(Context context, Class<? extends ContentProvider> cls, String key) {
        return getMetaDataInProvider(context, cls, key, "");
    }

    /** Return the value associated with the given provider meta-data key */
    public static String getMetaDataInProvider(Context context, Class<? extends ContentProvider> cls, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, cls);
        try {
            // Same null and default rules as the activity lookup.
            ProviderInfo providerInfo = packageManager.getProviderInfo(componentName, PackageManager.GET_META_DATA);
            Object o = providerInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Return the value associated with the given provider meta-data key */
    public static String getMetaDataInProvider(Context context, String name, String key) {
        return getMetaDataInProvider(context, name, key, "");
    }

    /** Return the value associated with the given provider meta-data key */
    public static String getMetaDataInProvider(Context context, String name, String key, String dev) {
        String res = dev;
        if(TextUtils.isEmpty(key)) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, name);
        try {
            ProviderInfo providerInfo = packageManager.getProviderInfo(componentName, PackageManager.GET_META_DATA);
            Object o = providerInfo.metaData.get(key);
            if(o != null) res = String.valueOf(o);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns null if the package lookup fails or the application declares no meta-data. Callers
     * then keep their default.
     */
    private static Bundle getBundleInApp(Context context) {
        Bundle res = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            res = applicationInfo.metaData;
        }
        return res;
    }
}
