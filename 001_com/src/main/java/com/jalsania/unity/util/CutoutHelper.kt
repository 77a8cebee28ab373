/*
 * Works out the part of the current window that is clear of a display cutout and stores it in the
 * shared safeRect as x, y, width and height. initCutoutInfo first sets safeRect to the full screen
 * size and then narrows it. On Android 9 and later it uses the platform DisplayCutout insets. From
 * Android 7 up to 9 it runs a chain of device-specific checks, and the first match supplies a
 * [width, height] pair that applyCutout turns into an offset. Below Android 7 only width and
 * height are written.
 */
package com.jalsania.unity.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import java.lang.reflect.Method

object CutoutHelper {

    private const val TAG = "CutoutHelper"

    /** Vivo刘海 */
    private const val VIVO_NOTCH = 0x00000020

    /**
     * 刘海屏判断
     * [initCutoutInfo]
     * [safeRect]
     */

    /** 获取当前 [Activity] 中的刘海信息，调用此方法前可判断是否使用刘海屏 */
    @JvmStatic
    fun initCutoutInfo(activity: Activity) {
        val windowWidth: Int
        val windowHeight: Int
        screenSize(activity).let {
            windowWidth = it[0]
            windowHeight = it[1]
        }
        // Only width and height are reset to the full screen here; x and y are written only by the
        // branches below.
        safeRect.width = windowWidth
        safeRect.height = windowHeight

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // >= Android9
            val decorView = activity.findViewById<FrameLayout>(android.R.id.content)!!
            // Posting defers the read until the content view is attached, when rootWindowInsets is
            // available, so until the block runs safeRect still holds the full screen. On Android
            // 9 and later, callers see the inset result only after it runs.
            decorView.post {
                val rootWindowInsets = decorView.rootWindowInsets
                val displayCutout = rootWindowInsets.displayCutout
                if (displayCutout != null) {
                    safeRect.x = displayCutout.safeInsetLeft
                    safeRect.y = displayCutout.safeInsetTop
                    // Example: a 1080x2340 window with a top inset of 80 and other insets of 0
                    // gives x=0, y=80, width 1080, height 2260.
                    safeRect.width -= displayCutout.safeInsetRight + displayCutout.safeInsetLeft
                    safeRect.height -= displayCutout.safeInsetBottom + displayCutout.safeInsetTop
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // >= Android7.0 and < Android9
            if (oppoCutout(activity)) {
                // OPPO
                applyCutout(activity, getOppoCutout(), windowWidth, windowHeight)
            } else if (miuiCutout()) {
                // MIUI
                applyCutout(activity, getMiuiCutout(activity), windowWidth, windowHeight)
            } else if (vivoCutout(activity)) {
                // VIVO
                applyCutout(activity, getVivoCutout(activity), windowWidth, windowHeight)
            } else if (huaweiCutout(activity)) {
                // HUAWEI
                applyCutout(activity, getHuaweiCutout(activity), windowWidth, windowHeight)
            } else {
                // The fallback treats the status bar height as the cutout height.
                applyCutout(activity, getDefaultCutout(activity), windowWidth, windowHeight)
            }
        }
    }

    /**
     * 针对刘海屏设置顶部安全位置
     * [cutout] 刘海区域位置，[0]为宽度[1]为高度
     */
    private fun applyCutout(activity: Activity, cutout: IntArray, windowWidth: Int, windowHeight: Int) {
        // 判断是否为横屏
        if (isLandscape(activity)) {
            // 可以横屏的
            safeRect.x = cutout[1]
            safeRect.y = 0

            // Only cutout[1] is used. In landscape it becomes a left offset, so a 2340x1080 window
            // with 80 gives x=80, width 2260 and height 1080.
            safeRect.width = windowWidth - cutout[1]
            safeRect.height = windowHeight
        } else {
            safeRect.x = 0
            // In portrait the same value shifts the top edge, so a 1080x2340 window with 80 gives
            // y=80, height 2260 and full width.
            safeRect.y = cutout[1]

            safeRect.width = windowWidth
            safeRect.height = windowHeight - cutout[1]
        }
    }

    private fun isLandscape(activity: Activity): Boolean {
        // Reads only the orientation the activity requested, not the current rotation, so sensor,
        // unspecified or user orientations are treated as portrait.
        val landscapes = arrayListOf(
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
        // USER_LANDSCAPE is only added from API 18, where that constant exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // >= Android4.3
            landscapes.add(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
        }
        return landscapes.contains(activity.requestedOrientation)
    }

    /** 是否为OPPO刘海屏 */
    private fun oppoCutout(context: Context): Boolean {
        // Detected by a system feature flag reported through the package manager.
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    /** OPPO刘海屏区域 */
    private fun getOppoCutout() = intArrayOf(324, 80)

    /** 是否为MIUI刘海屏 */
    private fun miuiCutout(): Boolean {
        try {
            // Reads a system property through reflection on the hidden SystemProperties class.
            // Only a value of exactly 1 counts, and any reflection failure is logged and treated
            // as no cutout.
            val cls = Class.forName("android.os.SystemProperties")
            return cls.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                    .invoke(cls, "ro.miui.notch", -1) == 1
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "miuiCutout ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "miuiCutout NoSuchMethodException")
        } catch (e: Exception) {
            Log.e(TAG, "miuiCutout Exception")
        }
        return false
    }

    /** MIUI刘海屏区域 */
    private fun getMiuiCutout(context: Context): IntArray {
        // getIdentifier returns 0 when the dimen is absent, so a missing resource yields 0 for
        // that side.
        val width = context.resources.getIdentifier("notch_width", "dimen", "android")
            .let {
                if (it > 0)
                    context.resources.getDimensionPixelSize(it)
                else
                    0
            }

        val height = context.resources.getIdentifier("notch_height", "dimen", "android")
            .let {
                if (it > 0)
                    context.resources.getDimensionPixelSize(it)
                else
                    0
            }

        return intArrayOf(width, height)
    }

    /** 是否为Vivo刘海屏 */
    private fun vivoCutout(context: Context): Boolean {
        var result = false
        try {
            // Any failure, including a null return that fails the Boolean cast, is caught and
            // leaves result false.
            val cls: Class<*> = context.classLoader.loadClass("android.util.FtFeature")
            val get: Method? = cls.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            result = get?.invoke(cls, VIVO_NOTCH) as Boolean
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "vivoCutout ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "vivoCutout NoSuchMethodException")
        } catch (e: Exception) {
            Log.e(TAG, "vivoCutout Exception")
        }
        return result
    }

    /** Vivo刘海屏区域 */
    private fun getVivoCutout(context: Context) = intArrayOf(
        context.resources.getDimensionPixelSize(R.dimen.vivo_cutout_width),
        context.resources.getDimensionPixelSize(R.dimen.vivo_cutout_height))

    /** 是否为华为刘海屏 */
    private fun huaweiCutout(context: Context): Boolean {
        var result = false
        try {
            // The outer Throwable catch also absorbs Errors that the inner Exception handlers let
            // through, so result stays false.
            try {
                val cls: Class<*> = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get: Method? = cls.getMethod("hasNotchInScreen")
                result = get?.invoke(cls) as Boolean
            } catch (e: ClassNotFoundException) {
                Log.e(TAG, "huaweiCutout ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                Log.e(TAG, "huaweiCutout NoSuchMethodException")
            } catch (e: Exception) {
                Log.e(TAG, "huaweiCutout Exception")
            }
        } catch (e: Throwable) {
        }
        return result
    }

    /** 华为刘海屏区域 */
    private fun getHuaweiCutout(context: Context): IntArray {
        // Stays [0, 0] if the reflective call fails, which makes applyCutout apply no offset.
        var result = intArrayOf(0, 0)
        try {
            try {
                val cls: Class<*> = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get: Method? = cls.getMethod("getHuaweiCutout")
                result = get?.invoke(cls) as IntArray
            } catch (e: ClassNotFoundException) {
                Log.e(TAG, "getHuaweiCutout ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                Log.e(TAG, "getHuaweiCutout NoSuchMethodException")
            } catch (e: Exception) {
                Log.e(TAG, "getHuaweiCutout Exception")
            }
        } catch (e: Throwable) {
        }
        return result
    }

    /**
     * 默认刘海屏区域
     * 通过状态栏获取最高范围，如果没有状态栏返回[0,0]
     */
    private fun getDefaultCutout(context: Context): IntArray {
        // The width slot is 0 and the status bar height fills index 1, the only index applyCutout
        // reads.
        return intArrayOf(0, context.resources.getIdentifier("status_bar_height", "dimen", "android")
                .let {
                    if (it > 0)
                        context.resources.getDimensionPixelSize(it)
                    else
                        0
                })
    }

    /** 返回屏幕宽和高 */
    private fun screenSize(activity: Activity): IntArray {
        // getMetrics reports width and height in the current orientation, so the pair swaps when
        // the device rotates.
        val outMetrics = DisplayMetrics()
        activity.windowManager.apply {
            defaultDisplay.getMetrics(outMetrics)
        }
        return intArrayOf(outMetrics.widthPixels, outMetrics.heightPixels)
    }

    /** 可用矩形 */
    @JvmStatic
    val safeRect = Square()

}
