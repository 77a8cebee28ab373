/*
 * Starts QRCodeScanActivity for a result and turns its reply into a JSON message for the game.
 * startScan fills the intent with zxing scan extras plus this object's own extras, and picks the
 * request code from toUnity. The host activity must forward onActivityResult to
 * handleActivityResult. That method acts only on REQUEST_CODE_UNITY and sends a {msgkey,
 * statusCode, statusDesc, scanResult} map through NativeManager.
 */
package com.jalsania.android.qrcode.scanner

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.zxing.client.android.Intents
import com.google.zxing.integration.android.IntentIntegrator
import com.jalsania.bridge.NativeManager

/**
 * 拉起扫码界面（[QRCodeScanActivity]），并把扫码结果交给游戏
 */
object QRCodeScanManager {
    private const val TAG = "QRCodeScanManager"

    /**
     * 结果要发给游戏的扫码所用请求码；SDK 自己的扫码（toUnity = false）沿用
     * IntentIntegrator.REQUEST_CODE，结果由 SDK 自己处理
     */
    const val REQUEST_CODE_UNITY = IntentIntegrator.REQUEST_CODE + 1

    /**
     * These keys are read back by QRCodeScanActivity, so the names must match on both sides.
     */
    const val EXTRA_FAIL_TEXT = "qr_scan_fail_text"
    const val EXTRA_ALBUM_ENABLE = "qr_scan_album_enable"
    const val EXTRA_FLASH_ENABLE = "qr_scan_flash_enable"

    private const val KEY_QR_CODE_SCAN = "key_qr_code_scan"
    private const val STATUS_OK = 0
    private const val STATUS_FAIL = -1

    /**
     * @param failText 相册图片识别失败时的提示
     * @param toUnity 结果是否经 NativeManager 发给游戏
     * @param prompt 扫码界面的提示文字，null 时不显示（扫描框自带提示）
     * @param albumEnable 是否显示"相册"按钮
     * @param flashEnable 是否显示闪光灯按钮
     */
    @JvmStatic
    @JvmOverloads
    fun startScan(
        activity: Activity,
        failText: String?,
        toUnity: Boolean = true,
        prompt: String? = null,
        albumEnable: Boolean = true,
        flashEnable: Boolean = true
    ) {
        Log.d(TAG, "startScan toUnity = $toUnity, albumEnable = $albumEnable, flashEnable = $flashEnable")
        // zxing's scan intent built here: the IntentIntegrator class refers to androidx.fragment
        val intent = Intent(activity, QRCodeScanActivity::class.java)
            .setAction(Intents.Scan.ACTION)
            .putExtra(Intents.Scan.FORMATS, "QR_CODE")
            .putExtra(Intents.Scan.ORIENTATION_LOCKED, false)
            .putExtra(Intents.Scan.PROMPT_MESSAGE, prompt ?: "")
            .putExtra(EXTRA_FAIL_TEXT, failText ?: "")
            .putExtra(EXTRA_ALBUM_ENABLE, albumEnable)
            .putExtra(EXTRA_FLASH_ENABLE, flashEnable)
        // With toUnity false, the request code is IntentIntegrator.REQUEST_CODE, which
        // handleActivityResult ignores.
        activity.startActivityForResult(intent, if (toUnity) REQUEST_CODE_UNITY else IntentIntegrator.REQUEST_CODE)
    }

    /**
     * 只处理 [REQUEST_CODE_UNITY] 的结果：扫到内容 statusCode 0，取消或没有内容 -1
     */
    @JvmStatic
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes, including the SDK's own scans, pass through untouched.
        if (requestCode != REQUEST_CODE_UNITY) {
            return
        }
        // Anything other than RESULT_OK, such as back pressed, gives null contents.
        val contents = if (resultCode == Activity.RESULT_OK) data?.getStringExtra(Intents.Scan.RESULT) else null
        Log.d(TAG, "handleActivityResult resultCode = $resultCode, contents = $contents")
        val result = HashMap<String, Any>()
        result["msgkey"] = KEY_QR_CODE_SCAN
        // An empty result is reported like a cancel, e.g. RESULT_OK with RESULT "" still sends
        // statusCode -1 and "scan canceled".
        if (contents.isNullOrEmpty()) {
            result["statusCode"] = STATUS_FAIL
            result["statusDesc"] = "scan canceled"
            result["scanResult"] = ""
        } else {
            result["statusCode"] = STATUS_OK
            result["statusDesc"] = "success"
            result["scanResult"] = contents
        }
        // The map goes out as one JSON string, and the game tells it apart by msgkey.
        NativeManager.sendMessage(NativeManager.convertToJsonString(result))
    }
}
