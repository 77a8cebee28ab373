package com.jalsania.android.qrcode.scanner

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.zxing.client.android.Intents
import com.google.zxing.integration.android.IntentIntegrator
import com.jalsania.bridge.NativeManager
import com.journeyapps.barcodescanner.CaptureActivity

/**
 * 扫码入口：打开 zxing 的扫码界面 CaptureActivity，结果经 onActivityResult（请求码 IntentIntegrator.REQUEST_CODE = 49374）返回。
 * 只用 zxing 的常量与 Intent 约定，不加载 IntentIntegrator 类（它引用 androidx.fragment，类路径上没有）。
 *
 * 调用方若自己解析 onActivityResult（如 BtQRCodeManager），传 notifyUnity = false、onResult = null；
 * Unity 调用（QRCodeScannerWrap）默认把结果通知 Unity。
 */
object QRCodeScanManager {
    private const val TAG = "QRCodeScanManager"
    private const val MSG_KEY_SCAN_RESULT = "key_sdk_qrcode_scan"

    private var failText: String? = null
    private var notifyUnity = false
    private var onResult: ((String?) -> Unit)? = null

    /**
     * albumEnable / flashEnable：相册识别与闪光灯按钮；zxing 默认扫码界面没有这两个按钮，这里只记录日志
     */
    fun startScan(
        activity: Activity,
        failText: String?,
        notifyUnity: Boolean = true,
        onResult: ((String?) -> Unit)? = null,
        albumEnable: Boolean = true,
        flashEnable: Boolean = true
    ) {
        Log.d(TAG, "startScan notifyUnity=$notifyUnity albumEnable=$albumEnable flashEnable=$flashEnable")
        this.failText = failText
        this.notifyUnity = notifyUnity
        this.onResult = onResult
        val intent = Intent(activity, CaptureActivity::class.java)
            .setAction(Intents.Scan.ACTION)
            .putExtra(Intents.Scan.PROMPT_MESSAGE, "")
            .putExtra(Intents.Scan.BEEP_ENABLED, false)
            .putExtra(Intents.Scan.ORIENTATION_LOCKED, false)
        activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE)
    }

    /**
     * 非扫码请求码直接忽略。取消时内容为空且不提示；未取消却没有内容时提示 failText
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != IntentIntegrator.REQUEST_CODE) {
            return
        }
        val contents = if (resultCode == Activity.RESULT_OK) data?.getStringExtra(Intents.Scan.RESULT) else null
        Log.d(TAG, "handleActivityResult resultCode=$resultCode contents=$contents")
        if (contents.isNullOrEmpty() && resultCode != Activity.RESULT_CANCELED && !failText.isNullOrEmpty()) {
            Toast.makeText(NativeManager.getContext(), failText, Toast.LENGTH_SHORT).show()
        }
        onResult?.invoke(contents)
        if (notifyUnity) {
            NativeManager.sendMessage(
                NativeManager.convertToJsonString(
                    mutableMapOf(
                        "msgkey" to MSG_KEY_SCAN_RESULT,
                        "statusCode" to if (contents.isNullOrEmpty()) -1 else 0,
                        "result" to (contents ?: "")
                    )
                )
            )
        }
    }
}
