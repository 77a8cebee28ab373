package com.jalsania.sdk.common.utils.keyboard

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * 监听键盘
 *
 */

/**
 * 键盘和屏幕高度达到多少比例时，视为弹出键盘
 */
private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

object KeyBoardUtils {

    /**
     * The root of the activity's own layout: the first child of its content view.
     */
    fun getActivityRoot(activity: Activity): View {
        return (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
    }
}
