/*
 * Reads scan options from a JSON string sent by JS, starts a QR scan through QRCodeScanManager,
 * and forwards activity results to that same manager.
 */
package com.jalsania.android.qrcode.scanner

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.ResourceUtils

/**
 * QRCodeScanner 包装类，供外部模块调用
 */
object QRCodeScannerWrap {
    private const val TAG = "QRCodeScannerWrap"

    /**
     * JS 调用原生扫码
     * 可配置失败提示文本、相册与闪光灯开关
     */
    @JvmStatic
    @JvmOverloads
    fun qrCodeScan(param: String, activity: Activity = NativeManager.getActivity()) {
        Log.d(TAG, "qrCodeScan: $param")
        val paramMap = NativeManager.convertToJsonMap(param)
        // A missing or non-string failText falls back to the activity's read_qr_code_fail string
        // resource.
        val failText = paramMap["failText"] as? String
            ?: ResourceUtils.getStringByName(activity, "read_qr_code_fail")
        // Absent or non-Boolean values keep the option enabled, so the string "false" still gives
        // true.
        val albumEnable = paramMap["albumEnable"] as? Boolean ?: true
        val flashEnable = paramMap["flashEnable"] as? Boolean ?: true
        QRCodeScanManager.startScan(activity, failText, albumEnable = albumEnable, flashEnable = flashEnable)
    }

    /**
     * 将 Activity 的 onActivityResult 结果转交给 QRCodeScanManager 处理
     */
    @JvmStatic
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        QRCodeScanManager.handleActivityResult(requestCode, resultCode, data)
    }
}
