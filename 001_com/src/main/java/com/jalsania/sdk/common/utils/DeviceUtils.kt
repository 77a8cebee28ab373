package com.jalsania.sdk.common.utils

/**
 * Top-level and public, so any file can import it as com.jalsania.sdk.common.utils.TAG.
 */
const val TAG = "common.DeviceUtils"

/**
 * 模拟器检测结果
 */
private var emulatorResult: EmulatorResult? = null
