/*
 * Wraps the GDTAction conversion-tracking SDK behind one singleton. logActionInit must run first:
 * it starts the SDK and sets isInitSuccess, and every other method checks that flag and returns
 * early while it is false. Each event method builds a JSONObject from the caller's extras and two
 * device identifier fields, sends it with GDTAction.logAction, writes it to logcat, and posts a
 * flattened "key=value," copy on OnePluginBus as an OnMethodInvokeEvent. Exceptions are caught
 * inside each method and only logged, so callers never see a failure.
 */
package com.garvobex.tencent.gdt

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.garvobex.onesdk.common.utils.DeviceCodeUtil
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus
import com.qq.gdt.action.GDTAction
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 广点通统计接口
 */
object GDTManager2 {

    @JvmStatic
    val TENCENT_AD_IMEI = "sdk_imei" //sdk_imei
    @JvmStatic
    val TENCENT_AD_ANDROID = "sdk_androidId" //sdk_androidId
    @JvmStatic
    val LOG_TAG = "gdt_action"
    @JvmStatic
    val TENCENT_AD_SDKVERSION = "sdk_version" // sdk_version

    /** 初始化是否成功 **/
    var isInitSuccess = false

    private fun printLog(log: String) {
        // Every message is tagged "gdt_action" and also carries "[gdt_action]广点通" at the start of
        // its text.
        Log.i(LOG_TAG, "[${LOG_TAG}]广点通$log")
    }

    private fun postEvent(method: String, reportData: String) {
        // Each bus event carries the fixed platform label "广点通", a Chinese action label and the
        // flattened payload string.
        OnePluginBus.post(OnMethodInvokeEvent("广点通", method, reportData))
    }

    /**
     * 初始化
     * @param userActionSetID 渠道用户行为数据源 ID。在<广点通-开放平台>创建的“自定义转化跟踪”数据源 ID。
     * @param appSecretKey 渠道应用秘钥。在<广点通-开放平台>创建的“自定义转化跟踪”数据源 ID 对应的应用秘钥 Key。
     * @param channelId 渠道 ID（补充说明），自定义字段。
     */
    @JvmStatic
    fun logActionInit(context: Context, userActionSetID: String?, appSecretKey: String?, channelId: String?) {
        try {
            // TextUtils.isEmpty is true for both null and "", so either missing value stops the
            // call before the SDK is touched. The flag keeps whatever value it had. channelId is
            // not checked and may be null.
            if (TextUtils.isEmpty(userActionSetID) || TextUtils.isEmpty(appSecretKey)) {
                printLog("初始化失败，userActionSetID is Empty or appSecretKey is Empty")
                return
            }
            // init must precede start. If either call throws, the catch below runs and the flag
            // never becomes true.
            GDTAction.init(context, userActionSetID, appSecretKey, channelId)
            GDTAction.start()
            // This string, which includes the secret key, is only the bus payload. The logcat line
            // below leaves the key out.
            val log = "userActionSetID=$userActionSetID,appSecretKey=$appSecretKey,channelId=$channelId"
            // The flag is set only after init and start have both returned without throwing.
            isInitSuccess = true
            // 日志中不输出应用秘钥
            printLog("init userActionSetID=$userActionSetID,channelId=$channelId")
            postEvent("初始化", log)
        } catch (e: Exception) {
            printLog("初始化失败，${e.message}")
            // A failed later re-init clears the flag, so every event after it is dropped until
            // init succeeds again.
            isInitSuccess = false
        }
    }

    /**
     * 应用启动
     */
    @JvmStatic
    fun logActionStart() {
        try {
            // Events sent before a successful init are logged and discarded, not queued.
            if (!isInitSuccess) {
                printLog("START_APP 应用启动 异常，isInitSuccess=$isInitSuccess")
                return
            }
            GDTAction.logAction("START_APP")
            printLog("START_APP 应用启动")
        } catch (e: Exception) {
            printLog("START_APP 应用启动 异常，" + e.message)
        }
    }

    /**
     * 注册
     * @param extParamers 扩展参数
     */
    @JvmStatic
    fun logActionRegister(context: Context, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("注册 异常，isInitSuccess=$isInitSuccess")
                return
            }
            val jsonObject = JSONObject()
            // isNullOrEmpty covers a null map. Android's putOpt ignores null values, so extras
            // mapped to null are left out.
            if (!extParamers.isNullOrEmpty()) {
                for (key in extParamers.keys) {
                    jsonObject.putOpt(key, extParamers[key])
                }
            }
            // These fixed fields are written after the extras, so they replace any extra with the
            // same key. "is_success" is always true here. A null identifier is skipped by putOpt.
            jsonObject.putOpt("is_success", true)
            jsonObject.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            jsonObject.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            GDTAction.logAction("REGISTER", jsonObject)
            printLog("注册: $jsonObject")
            // 事件上报
            var extParames = ""
            // Flattens the payload for the bus. For example, {"a":1,"is_success":true} becomes
            // "a=1,is_success=true,", with a trailing comma. jsonObject[keyStr] is JSONObject.get.
            jsonObject.keys().forEach { keyStr ->
                extParames += "$keyStr=${jsonObject[keyStr]},"
            }
            postEvent("注册", extParames)
        } catch (e: Exception) {
            printLog("注册 异常，" + e.message)
        }
    }

    /**
     * 登陆
     * @param is_success 是否登陆成功
     * @param userId 用户唯一id
     * @param extParamers 扩展参数
     */
    @JvmStatic
    fun logActionLogin(context: Context, is_success: Boolean, userId: String?, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("登录异常，isInitSuccess=$isInitSuccess")
                return
            }
            // A failed login returns without logging or reporting, so "is_success" is always true
            // in anything sent.
            if (!is_success) return
            val jsonObject = JSONObject()
            if (!extParamers.isNullOrEmpty()) {
                for (key in extParamers.keys) {
                    jsonObject.putOpt(key, extParamers[key])
                }
            }
            jsonObject.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            jsonObject.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            // Written after the extras, so it overrides a caller-supplied "is_success".
            jsonObject.putOpt("is_success", is_success)
            // The unique id is set before LOGIN is logged. A null or empty userId skips this call
            // and leaves any id set earlier.
            if (!TextUtils.isEmpty(userId)) GDTAction.setUserUniqueId(userId)
            GDTAction.logAction("LOGIN", jsonObject)
            printLog("登录: $jsonObject")
            // 事件上报
            var extParames = ""
            jsonObject.keys().forEach { keyStr ->
                extParames += "$keyStr=${jsonObject[keyStr]},"
            }
            postEvent("登录", extParames)
        } catch (e: Exception) {
            printLog("登录异常，" + e.message)
        }
    }

    /**
     * 支付
     *
     * @param productType    内容类型
     * @param productName    内容名称
     * @param productId      内容ID
     * @param payPlatformId  支付渠道
     * @param money          金额(value/adjustValue)
     * @param isPaySuccess   支付是否成功
     * @param extParamers    扩展参数
     */
    @JvmStatic
    fun logActionPurchase(context: Context, productType: String,
                          productName: String, productId: String, payPlatformId: String,
                          money: Int, isPaySuccess: Boolean, statusCode: Int,
                          eventTraceId:String, behaviorCode:String,mediaId:Int,orderId:String,extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("支付异常，isInitSuccess=$isInitSuccess")
                return
            }
            // Unpaid purchases return silently, so the rest of this method only ever runs with
            // isPaySuccess true.
            if (!isPaySuccess) return
            val jsonObject = JSONObject()
            jsonObject.putOpt("content_type", productType)
            jsonObject.putOpt("content_name", productName)
            jsonObject.putOpt("content_id", productId)
            // Quantity is fixed at 1 and currency at "CNY", whatever the product is.
            jsonObject.putOpt("content_number", 1)
            jsonObject.putOpt("payment_channel", payPlatformId)
            jsonObject.putOpt("real_currency_type", "CNY")
            jsonObject.putOpt("is_success", isPaySuccess)
            // money goes in as given. This code applies no scaling or unit conversion.
            jsonObject.putOpt("value", money)
            if (!isPaySuccess) {
                jsonObject.putOpt("statusCode", statusCode)
            }
            // The extras come after the product fields, so they can override keys such as "value"
            // or "content_id". The identifiers written next override the extras in turn.
            if (!extParamers.isNullOrEmpty()) {
                for (key in extParamers.keys) {
                    jsonObject.putOpt(key, extParamers[key])
                }
            }
            jsonObject.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            jsonObject.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            GDTAction.logAction("PURCHASE", jsonObject)
            printLog("支付: $jsonObject")
            // 事件上报
            var extParames = "eventTraceId=$eventTraceId,behaviorCode=$behaviorCode,mediaId=$mediaId,adjustValue=$money,orderId=$orderId,"
            jsonObject.keys().forEach { keyStr ->
                extParames += "$keyStr=${jsonObject[keyStr]},"
            }
            postEvent("支付", extParames)
        } catch (e: Exception) {
            printLog("支付异常，" + e.message)
        }
    }

    /**
     * A simpler overload. It sends only the extras plus the identifiers, with "is_success" written
     * last so it always wins.
     */
    @JvmStatic
    fun logActionPurchase(context: Context, is_success: Boolean, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("支付异常，isInitSuccess=$isInitSuccess")
                return
            }
            if (!is_success) return
            val jsonObject = JSONObject()
            if (!extParamers.isNullOrEmpty()) {
                for (key in extParamers.keys) {
                    jsonObject.putOpt(key, extParamers[key])
                }
            }
            jsonObject.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            jsonObject.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            jsonObject.putOpt("is_success", is_success)
            GDTAction.logAction("PURCHASE", jsonObject)
            printLog("支付: $jsonObject")
            // 事件上报
            var extParames = ""
            jsonObject.keys().forEach { keyStr ->
                extParames += "$keyStr=${jsonObject[keyStr]},"
            }
            postEvent("支付", extParames)
        } catch (e: Exception) {
            printLog("支付异常，" + e.message)
        }
    }

    /**
     * The identifiers are written before the extras here, so an extra with the same key replaces
     * them.
     */
    @JvmStatic
    fun logActionUpgradeRole(context: Context, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("角色升级异常，isInitSuccess=$isInitSuccess")
                return
            }
            val jsonObject = JSONObject()
            jsonObject.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            jsonObject.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            if (!extParamers.isNullOrEmpty()) {
                for (key in extParamers.keys) {
                    val value = extParamers[key];
                    // Only String, Boolean and Number values are kept. Lists, maps and null values
                    // are dropped silently. For example, {"level":10,"tags":[...]} sends only
                    // level.
                    if(value is String) {
                        jsonObject.putOpt(key, value)
                        continue
                    }
                    if(value is Boolean) {
                        jsonObject.putOpt(key, value)
                        continue
                    }
                    if(value is Number) {
                        jsonObject.putOpt(key, value)
                        continue
                    }
                }
            }
            // The SDK action name is "UPDATE_LEVEL".
            GDTAction.logAction("UPDATE_LEVEL", jsonObject)
            printLog("角色升级: $jsonObject")
            // 事件上报
            var extParames = ""
            jsonObject.keys().forEach { keyStr ->
                extParames += "$keyStr=${jsonObject[keyStr]},"
            }
            postEvent("角色升级", extParames)
        } catch (e: Exception) {
            printLog("角色升级异常，" + e.message)
        }
    }

    /**
     * Same as the level-up method: identifiers first, then extras filtered to String, Boolean or
     * Number, sent as "CREATE_ROLE".
     */
    @JvmStatic
    fun logActionCreateRole(context: Context, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("创建角色异常，isInitSuccess=$isInitSuccess")
                return
            }
            val jsonObject = JSONObject()
            jsonObject.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            jsonObject.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            if (!extParamers.isNullOrEmpty()) {
                for (key in extParamers.keys) {
                    val value = extParamers[key];
                    if(value is String) {
                        jsonObject.putOpt(key, value)
                        continue
                    }
                    if(value is Boolean) {
                        jsonObject.putOpt(key, value)
                        continue
                    }
                    if(value is Number) {
                        jsonObject.putOpt(key, value)
                        continue
                    }
                }
            }
            GDTAction.logAction("CREATE_ROLE", jsonObject)
            printLog("创建角色: $jsonObject")
            // 事件上报
            var extParames = ""
            jsonObject.keys().forEach { keyStr ->
                extParames += "$keyStr=${jsonObject[keyStr]},"
            }
            postEvent("创建角色", extParames)
        } catch (e: Exception) {
            printLog("创建角色异常，" + e.message)
        }
    }

    /**
     * actionType is passed to the SDK as given, without an emptiness check. The extras are copied
     * without type filtering, and the identifiers written afterwards override any extras with the
     * same keys.
     */
    @JvmStatic
    fun logAction(context: Context, actionType: String, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("自定义事件异常，isInitSuccess=$isInitSuccess")
                return
            }
            val jsonObject = JSONObject()
            if (!extParamers.isNullOrEmpty()) {
                for (key in extParamers.keys) {
                    jsonObject.putOpt(key, extParamers[key])
                }
            }
            jsonObject.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            jsonObject.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            GDTAction.logAction(actionType, jsonObject)
            printLog("自定义事件: $jsonObject")
            // 事件上报
            var extParames = ""
            jsonObject.keys().forEach { keyStr ->
                extParames += "$keyStr=${jsonObject[keyStr]},"
            }
            postEvent("自定义事件", extParames)
        } catch (e: Exception) {
            // A failure here, including one from the SDK call, only produces a log line, and no
            // bus event is posted.
            printLog("自定义事件异常，" + e.message)
        }
    }

}
