/*
 * Keeps a JWT-style token current by reading its exp claim and renewing it before expiry on a
 * background coroutine. scheduleZcTokenTask computes the first wait with
 * getZcTokenRenewDelayMills, then loops: wait, call tryRenewZcToken up to ten times five seconds
 * apart, store the new token in zcToken and derive the next wait from it. timeDiff is added to the
 * device clock in both the validity check and the delay calculation, so it shifts every expiry
 * comparison. Calling scheduleZcTokenTask again cancels the previous loop before starting a new
 * one.
 */
package com.garvobex.onesdk.frame

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack
import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.frame.eneity.nettask.ReNewZcTokenRespData
import com.garvobex.onesdk.frame.task.OneSdkServerTask
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object ZCTokenHelper {
    /**
     * Volatile so writes made by the renewal coroutine on Dispatchers.Default are visible to other
     * threads reading the token.
     */
    @Volatile
    var zcToken: String?=null
    private const val THIRTY_MINUTES_MS = 1_800_000L
    private var currentJob: Job? = null
    /**
     * SupervisorJob keeps the scope alive when one launched loop fails or cancels itself, so later
     * schedules can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Millisecond offset added to System.currentTimeMillis wherever the token's expiry is compared
     * with the current time.
     */
    var timeDiff:Long=0
    fun isValidZcToken(zcToken: String):Boolean{
        // Divided by 1000 because exp is in seconds; an unparseable token yields true, while a
        // missing exp reads as 0 and yields false.
        val currentMillis: Long  = (System.currentTimeMillis()+timeDiff)/1000
        val expired: Long? = parseJwtExpiration(zcToken)
        return expired?.let {
            val b = currentMillis < it
            b
        } ?: true
    }

    fun getZcTokenRenewDelayMills(zcToken: String): Long {
        val currentMillis: Long = System.currentTimeMillis()+timeDiff
        val expiredMillis: Long? = parseJwtExpiration(zcToken)?.times(1000)
        //提前至少1min
        return expiredMillis?.let{
            // Renews 30 minutes before expiry, but never sooner than one minute: exp two hours
            // ahead gives 120 - 30 = 90 minutes (5,400,000 ms), and exp ten minutes ahead gives
            // 60,000 ms.
            val diff: Long = kotlin.math.max(60_000L, expiredMillis- THIRTY_MINUTES_MS- currentMillis)
            LogUtil.p("getZcTokenRenewDelayMills delay = $diff ms")
            diff
        } ?: run{
            LogUtil.p("getZcTokenRenewDelayMills delay = $THIRTY_MINUTES_MS ms")
            THIRTY_MINUTES_MS
        }
    }

    /**
     * Needs exactly three dot-separated parts, decodes the middle one as URL-safe Base64 JSON and
     * returns exp in seconds, 0 when absent; any decode or JSON error returns null.
     */
    private fun parseJwtExpiration(jwt: String): Long? {
        return try {
            val parts: List<String> = jwt.split(".")
            if (parts.size != 3) null
            else {
                val payload: String = String(
                    android.util.Base64.decode(parts[1], android.util.Base64.URL_SAFE),
                    Charsets.UTF_8
                )
                val json = org.json.JSONObject(payload)
                json.optLong("exp", 0L)
            }
        } catch (e: Exception) {
            LogUtil.w("解析JWT异常", e)
            null
        }
    }

    fun scheduleZcTokenTask(zcToken:String, openId: String, userId: String) {
        var delayMs = getZcTokenRenewDelayMills(zcToken)
        currentJob?.cancel()
        currentJob = scope.launch {
            // Holds the newest token so each renewal request sends the one most recently issued.
            var currentZcToken = zcToken
            while (isActive) {
                LogUtil.p("zcToken 延迟任务启动，延迟 $delayMs ms")
                delay(delayMs)
                LogUtil.p("开始执行 zcToken 续签任务")
                var retryCount = 0
                val maxRetry = 10
                var result: ReNewZcTokenRespData? = null
                // At most ten attempts with five seconds between failures, so roughly 50 seconds
                // plus request time before giving up.
                while (isActive && result == null && retryCount < maxRetry) {
                    result = tryRenewZcToken(currentZcToken, openId, userId)
                    if (result == null) {
                        retryCount++
                        LogUtil.p("zcToken续签失败，第 $retryCount 次重试，5秒后再试")
                        delay(5_000L)
                    }
                }
                if (result == null) {
                    LogUtil.p("zcToken续签失败，已达到最大重试次数($maxRetry)，终止任务")
                    // Ends the loop; no further renewal happens until scheduleZcTokenTask is
                    // called again.
                    cancel()
                    return@launch
                }
                val newZcToken = result.data?.zcToken
                // 更新 delayMs，继续下一轮
                if (!newZcToken.isNullOrEmpty()) {
                    ZCTokenHelper.zcToken = newZcToken
                    currentZcToken = newZcToken
                    delayMs = getZcTokenRenewDelayMills(newZcToken)
                    LogUtil.p("zcToken续签成功，下一次将在 $delayMs ms 后执行")
                } else {
                    LogUtil.p("zcToken续签结果无效，使用默认延迟")
                    delayMs = THIRTY_MINUTES_MS
                }
            }
        }
    }

    /**
     * Turns the callback-based renewZctoken into a suspend call that resumes with the response
     * only when its code is 0 and with null otherwise; the isActive checks skip resuming a
     * continuation that was already cancelled.
     */
    private suspend fun tryRenewZcToken(zcToken: String, openId: String, userId: String): ReNewZcTokenRespData? =
        suspendCancellableCoroutine { continuation ->
            OneSdkServerTask.getInstance()
                .renewZctoken(zcToken, openId, userId, object : OkHttpCallBack<ReNewZcTokenRespData> {
                    override fun onFailure(failCode: Int, failMsg: String) {
                        LogUtil.p("zcToken续签失败 failCode:$failCode , failMsg:$failMsg")
                        if (continuation.isActive) continuation.resume(null)
                    }
                    override fun onResponse(data: ReNewZcTokenRespData?) {
                        if (continuation.isActive) {
                            if (data == null) {
                                LogUtil.p("zcToken续签响应为空")
                                continuation.resume(null)
                            }else if(data.code==0){
                                LogUtil.p("zcToken续签成功: $data")
                                continuation.resume(data)
                            } else {
                                LogUtil.p("zcToken续签响应异常 code=${data.code}")
                                continuation.resume(null)
                            }
                        }
                    }
                })
        }

}
