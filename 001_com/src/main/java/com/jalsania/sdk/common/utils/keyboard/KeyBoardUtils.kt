package com.jalsania.sdk.common.utils.keyboard

/**
 * 监听键盘
 *
 */

/**
 * 键盘和屏幕高度达到多少比例时，视为弹出键盘
 */
private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15
