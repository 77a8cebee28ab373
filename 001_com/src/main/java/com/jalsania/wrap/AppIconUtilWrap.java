/*
 * Switches the launcher icon by enabling one component and disabling others, and reports whether a
 * named component is enabled. Each entry point takes a JSON string that NativeManager parses into
 * a map. setAppIcon reads enableIcon and a comma-separated disableIcon list, and getAppIconSetting
 * reads iconName. Component names are resolved against the activity's package, and changes pass
 * DONT_KILL_APP so the process keeps running.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalsania.bridge.NativeManager;

import java.util.Map;

/**
 * 动态改变app icon相关接口
 */
public class AppIconUtilWrap {

    public static final String TAG = "AppIconUtilWrap";

    /**
     * Uses the activity held by NativeManager.
     */
    public static void setAppIcon(String param) {
        Activity mainActivity = NativeManager.getActivity();
        setAppIcon(param, mainActivity);
    }

    public static void setAppIcon(String param, Activity activity) {
        Log.d(TAG, "setAppIcon: param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        String enableIcon = (String) paramMap.get("enableIcon");
        // Both keys must be present as strings, or the cast or split fails; for example "a,b"
        // gives two components to disable.
        String[] disableIcons = ((String) paramMap.get("disableIcon")).split(",");

        ComponentName enableComponent = new ComponentName(activity, enableIcon);
        Log.d(TAG, "AppIconUtilWrap enableComponent component = " + enableComponent);
        // Enabling comes before disabling, so a name listed in both ends up disabled.
        enableComponent(activity, enableComponent);

        for (String disableIcon : disableIcons) {
            Log.d(TAG, "AppIconUtilWrap disableComponent component = " + disableIcon);
            ComponentName disableComponent = new ComponentName(activity, disableIcon);
            disableComponent(activity, disableComponent);
        }
    }

    public static boolean getAppIconSetting(String param) {
        Log.d(TAG, "getAppIconSetting: param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        String iconName = (String) paramMap.get("iconName");

        ComponentName iconComponent = new ComponentName(NativeManager.getActivity(), iconName);
        return isEnableComponent(iconComponent);
    }

    public static boolean isEnableComponent(ComponentName component) {
        Activity activity = NativeManager.getActivity();
        int state = activity.getPackageManager().getComponentEnabledSetting(component);
        // Only an explicit ENABLED state counts; a component still in the DEFAULT state returns
        // false even if its manifest enables it.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    private static void enableComponent(Activity activity, ComponentName component) {
        PackageManager packageManager = activity.getPackageManager();
        packageManager.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private static void disableComponent(Activity activity, ComponentName component) {
        PackageManager packageManager = activity.getPackageManager();
        packageManager.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
