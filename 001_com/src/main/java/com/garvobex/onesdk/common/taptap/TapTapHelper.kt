package com.garvobex.onesdk.common.taptap

import android.content.Context
import com.garvobex.onesdk.common.utils.BtParamUtil
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions

/**
 * TapTap SDK 初始化辅助类。
 */
object TapTapHelper {

    var isInit = false

    /**
     * 初始化 TapTap SDK。
     *
     * @param context 上下文
     * @param clientId TapTap 应用 Client ID
     * @param clientToken TapTap 应用 Client Token
     * @param enableLog 是否启用 TapTap SDK 日志
     */
    fun init(context: Context, clientId: String, clientToken: String, enableLog: Boolean) {
        // isInit stays false when unsupported, so false also means "not applicable".
        if (!BtParamUtil.isSupportTaptapSDK(context)) {
            return
        }

        val options = TapTapSdkOptions(
            clientId,
            clientToken,
            0
        )
        options.enableLog = enableLog

        TapTapSdk.init(context, options)
        // This is set only after TapTapSdk.init returns, so an exception there leaves it false.
        isInit = true
    }
}
