/*
 * Lets a window draw into the display cutout. The public entry immersiveDisplayCutout acts only on
 * Android P (API 28) and above, where it sets the window's cutout mode to short edges.
 * isNotchScreenAdapted is true only when that mode is set, so it reflects an earlier call.
 * Vendor-specific helpers for older releases reach vendor classes, fields and system properties
 * through reflection, and they wrap those reflective calls in try blocks that log failures instead
 * of throwing.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotchCompatUtil {
    /**
     * 小米开启刘海区绘制
     */
    private static final int FLAG_NOTCH_SUPPORT = 0x00000100;
    /**
     * 竖屏模式“使用刘海显示区域”
     */
    private static final int FLAG_NOTCH_PORTRAIT = 0x00000200;
    /**
     * 横屏模式“使用刘海显示区域”
     */
    private static final int FLAG_NOTCH_HORIZONTAL = 0x00000400;

    /**
     * Captured once when the class loads; the platform version does not change while the process
     * runs, so it matches Build.VERSION.SDK_INT read elsewhere.
     */
    private static int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * A null window is ignored, and below API 28 nothing is changed; exceptions are logged, not
     * rethrown.
     */
    public static void immersiveDisplayCutout(Window window) {
        if (window == null) {
            return;
        }

        try {
            if (SDK_INT >= Build.VERSION_CODES.P) {
                PNotchScreenSupport(window);
            }
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("immersiveDisplayCutout Exception:" + e.getMessage());
        }
    }

    /**
     * android P以下支持
     */
    private static void ONotchScreenSupport(Window window) {
        // Checks vendors in order, so the first matching RomUtil test decides; Huawei goes to its
        // helper and Xiaomi to the MIUI helper.
        if (RomUtil.isHuawei()) {
            HuaweiONotchScreenSupport(window);
        } else if (RomUtil.isXiaomi()) {
            MIUIONotchScreenSupport(window);
        } else if (RomUtil.isVivo()) {
            // 暂不适配
        } else if (RomUtil.isOppo()) {
            // 暂不适配
        } else if (RomUtil.isMeizu()) {
            // 暂不适配
        } else if (RomUtil.isSamsung()) {
            // 暂不适配
        }
    }

    /**
     * 三星刘海屏支持
     */
    private static void SamsungONotchScreenSupport(Window window) {
        // Adds the fullscreen and translucent status flags first, then writes the cutout mode
        // through reflection so the code does not depend on that field at compile time.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 刘海屏全屏显示FLAG
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  // 状态栏半透明
        // 设置显示区域延伸到刘海区域
        WindowManager.LayoutParams attributes = window.getAttributes();
        try {
            // getField finds only public fields; if the field is absent it throws
            // NoSuchFieldException, which is logged after the two flags have already been added.
            Field layoutInDisplayCutoutModeField = attributes.getClass().getField("layoutInDisplayCutoutMode");
            layoutInDisplayCutoutModeField.setAccessible(true);
            layoutInDisplayCutoutModeField.setInt(attributes, 1);
            window.setAttributes(attributes);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Samsung Exception:" + e.getMessage());
        }
    }

    /**
     * 魅族刘海屏支持
     */
    private static void MeizuONotchScreenSupport(Window window) {
        // 判断手机是否有刘海
        if (!MeizuOHasNotchInScreen(window))
            return;

        // 适配刘海屏
        int flags = window.getDecorView().getSystemUiVisibility() | 0x00000080;
        // The extra bit is ORed into the current visibility flags, so flags already set are kept.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 判断魅族是否有刘海
     */
    private static boolean MeizuOHasNotchInScreen(Window window) {
        // 通过反射获取
        boolean ret = false;
        try {
            Class<?> cls = Class.forName("flyme.config.FlymeFeature");
            Field field = cls.getDeclaredField("IS_FRINGE_DEVICE");
            // The field is static, so null is passed as the target; any failure leaves ret false.
            ret = (boolean) field.get(null);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("MeizuOHasNotchInScreen Exception:" + e.getMessage());
        }

        // The setting is read only after a positive device check; a stored value of 1 turns the
        // result to false.
        if (ret) { // 读取Global中mz_fringe_hide的值，等于1时视为不使用刘海
            if (Settings.Global.getInt(window.getContext().getContentResolver(), "mz_fringe_hide", 0) == 1) {
                ret = false;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * vivo、oppo刘海屏支持
     */
    private static void VivoOppoONotchScreenSupport(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 刘海屏全屏显示FLAG
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  // 状态栏半透明
        // ORs the two bits into the existing visibility flags, keeping those already set.
        int flags = window.getDecorView().getSystemUiVisibility() | 0x00000400 | 0x00000100;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * MIUI刘海屏支持
     */
    private static void MIUIONotchScreenSupport(Window window) {
        // Returns before touching the window when the property does not report a notch.
        if (!MIUIHasNotchInScreen())
            return;

        try {
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            // The three flags combine to 0x700 (0x100 | 0x200 | 0x400), turning on notch drawing
            // in both portrait and landscape.
            method.invoke(window, FLAG_NOTCH_SUPPORT | FLAG_NOTCH_PORTRAIT | FLAG_NOTCH_HORIZONTAL);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Miui Exception:" + e.getMessage());
        }
    }

    /**
     * 判断MIUI是否有刘海，读取ro.miui.notch属性
     */
    private static boolean MIUIHasNotchInScreen() {
        boolean ret = false;
        try {
            // Only the value 1 counts; a value that does not parse as an integer lands in the
            // catch and yields false.
            int isNotch = Integer.parseInt(RomUtil.getSystemProperty("ro.miui.notch"));
            if (isNotch == 1)
                ret = true;
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("MIUIHasNotchInScreen Miui Exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 华为刘海屏支持
     */
    private static void HuaweiONotchScreenSupport(Window window) {
        if (!HuaweiHasNotchInScreen(window))
            return;

        // 设置刘海屏使用刘海区显示FLAG
        WindowManager.LayoutParams attributes = window.getAttributes();
        try {
            // The vendor LayoutParamsEx is built around the window's own attributes object, and
            // addHwFlags is called on that wrapper.
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(attributes);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00000100);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Huawei Exception:" + e.getMessage());
        }
    }

    /**
     * 判断是否是华为刘海屏手机
     */
    private static boolean HuaweiHasNotchInScreen(Window window) {
        boolean ret = false;
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            // Loaded through the window context's class loader; a missing class or method throws
            // and leaves the result false.
            Class<?> hwNotchSizeUtilCls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = hwNotchSizeUtilCls.getMethod("hasNotchInScreen");
            // The boxed result of the reflective call is cast to boolean.
            ret = (boolean) method.invoke(hwNotchSizeUtilCls);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("HuaweiHasNotchInScreen Exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Android P及以上使用系统API，采用LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
     */
    private static void PNotchScreenSupport(Window window) {
        // Checked again here because layoutInDisplayCutoutMode exists only from API 28.
        if (SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // setAttributes pushes the modified params back so the window applies the new cutout
            // mode.
            window.setAttributes(attributes);
        }
    }

    /**
     * 是否用刘海屏区域绘制，依赖于  immersiveDisplayCutout()
     */
    public static boolean isNotchScreenAdapted(Activity activity) {
        // A null activity reports false; otherwise its window decides.
        if (activity == null) {
            return false;
        }
        return isNotchScreenAdapted(activity.getWindow());
    }

    /**
     * 是否用刘海屏区域绘制，依赖于  immersiveDisplayCutout()
     */
    public static boolean isNotchScreenAdapted(Window window) {
        if (window == null) {
            return false;
        }
        // Below API 28 the answer is always false, because the cutout mode field is not available
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                return true;
            }
        }
        return false;
    }

}
