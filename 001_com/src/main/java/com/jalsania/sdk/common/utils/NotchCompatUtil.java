/*
 * Lets a window's content extend into a display cutout and reports on cutouts. On API 28 and
 * later, immersiveDisplayCutout sets the window's cutout mode to short edges, and
 * isNotchScreenAdapted checks whether that mode is in place. getDisplayCutoutInfo reads the cutout
 * from the root window insets once a view is attached. The private vendor helpers cover devices
 * below API 28: ONotchScreenSupport picks one through RomUtil's ROM checks, and each helper probes
 * for a notch by reflection before changing window flags.
 */
package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 全屏代码兼容刘海屏
 */
public class NotchCompatUtil {

    /**
     * FLAG_NOTCH_SUPPORT is passed to the Huawei addHwFlags call; the other two are OR'ed together
     * for the MIUI addExtraFlags call.
     */
    private static final int FLAG_NOTCH_SUPPORT = 0x00000100;
    private static final int FLAG_NOTCH_PORTRAIT = 0x00000200;
    private static final int FLAG_NOTCH_HORIZONTAL = 0x00000400;

    /**
     * Read once when the class loads and holds the same value as Build.VERSION.SDK_INT.
     */
    private static int SDK_INT = android.os.Build.VERSION.SDK_INT;

    /**
     * 取冲切信息
     *
     * @param activity 必须在Activity attach() 之后使用(比如onCreate方法之后)
     * @return 异形屏信息，返回null表示非异形屏
     */
    public static DisplayCutout getDisplayCutoutInfo(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // getRootWindowInsets returns null until the decor view is attached to a window, which is
        // why this must run after attach. In that case the method returns null, just as for a
        // screen without a cutout.
        WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null) {
            return null;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return null;
        }
        return displayCutout;
    }

    /**
     * 取冲切信息
     *
     * @param view 必须在View添加到Window之后使用
     * @return 异形屏信息，返回null表示非异形屏
     */
    public static DisplayCutout getDisplayCutoutInfo(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // Null here means either that the view is not attached yet or, further down, that the
        // screen has no cutout; callers cannot tell these apart.
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return null;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return null;
        }
        return displayCutout;
    }

    /**
     * 兼容刘海屏
     *
     * @param window 页面window
     */
    public static void immersiveDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        // Any exception thrown while setting the attributes is printed and swallowed.
        try {
            if (SDK_INT >= Build.VERSION_CODES.P) {
                PNotchScreenSupport(window);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异型屏-8.0
     *
     * @param window 页面window
     */
    private static void ONotchScreenSupport(Window window) {
        // Only the Huawei and Xiaomi branches change anything; the other ROM checks fall through
        // with no effect.
        if (RomUtil.isHuawei()) {
            HuaweiONotchScreenSupport(window);
        } else if (RomUtil.isXiaomi()) {
            MIUIONotchScreenSupport(window);
        } else if (RomUtil.isVivo()) {
            //Vivo
        } else if (RomUtil.isOppo()) {
            //OPPO
        } else if (RomUtil.isMeizu()) {
            //Meizu
        } else if (RomUtil.isSamsung()) {
            //Samsung
        } else {
            //Other phone
        }
    }

    private static void SamsungONotchScreenSupport(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams attrs = window.getAttributes();
        try {
            // The field is looked up by name through reflection. If it is missing, the exception
            // is printed and setAttributes is skipped, but the two flags added above stay.
            Field layoutInDisplayCutoutMode = attrs.getClass().getField("layoutInDisplayCutoutMode");
            layoutInDisplayCutoutMode.setAccessible(true);
            layoutInDisplayCutoutMode.setInt(attrs, 1);
            window.setAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void MeizuONotchScreenSupport(Window window) {
        // Does nothing unless the Meizu probe reports a visible notch.
        if (!MeizuOHasNotchInScreen(window)) {
            return;
        }
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        systemUiVisibility |= 0x00000080;
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    //判断是否是刘海屏
    private static boolean MeizuOHasNotchInScreen(Window window) {
        boolean IS_FRINGE_DEVICE;
        try {
            Class<?> FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            // Reads a static boolean from a Flyme class; on other ROMs the class is absent and the
            // notch flag becomes false.
            IS_FRINGE_DEVICE = (boolean) FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE").get(null);
        } catch (Exception e) {
            e.printStackTrace();
            IS_FRINGE_DEVICE = false;
        }
        if (IS_FRINGE_DEVICE) {
            //不显示刘海
            return Settings.Global.getInt(window.getContext().getContentResolver(), "mz_fringe_hide", 0) != 1;
        }
        return false;

    }


    private static void VivoOppoONotchScreenSupport(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        systemUiVisibility |= 0x00000400;//全屏布局
        systemUiVisibility |= 0x00000100;//稳定布局
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    private static void MIUIONotchScreenSupport(Window window) {
        if (!MIUIHasNotchInScreen()) {
            return;
        }
        try {
            // addExtraFlags is found by reflection at run time; if the window class lacks it, the
            // exception is printed and nothing changes.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, FLAG_NOTCH_PORTRAIT | FLAG_NOTCH_HORIZONTAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否是刘海屏
    private static boolean MIUIHasNotchInScreen() {
        boolean ret = false;
        try {
            // A missing or non-numeric property makes parseInt throw, which is caught and leaves
            // the result false.
            ret = Integer.parseInt(RomUtil.getSystemProperty("ro.miui.notch")) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    private static void HuaweiONotchScreenSupport(Window window) {
        if (!HuaweiHasNotchInScreen(window)) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // The Huawei wrapper is built around the window's current LayoutParams, and the flag
            // is added through it by reflection.
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否是刘海屏
    private static boolean HuaweiHasNotchInScreen(Window window) {
        boolean ret = false;
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the object argument is ignored.
            // Any failure, including an absent class, yields false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 异型屏-9.0
     *
     * @param window 页面window
     */
    private static void PNotchScreenSupport(Window window) {
        if (SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Short-edges mode lets content be laid out into the cutout area along the short edges
            // of the screen.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    public static boolean isNotchScreenAdapted(Activity activity) {
        if (activity == null) {
            return false;
        }
        return isNotchScreenAdapted(activity.getWindow());
    }

    public static boolean isNotchScreenAdapted(Window window) {
        // True only on API 28 and later, when the window's mode is already short edges, as
        // immersiveDisplayCutout sets it.
        return window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && window.getAttributes().layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
