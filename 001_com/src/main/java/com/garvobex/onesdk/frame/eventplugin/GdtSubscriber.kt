/*
 * Passes SDK events from OnePluginBus to the ad reporting SDK through GdtReflectUtil. Setup runs
 * on OneSDKWillInitEvent, which JalsaniaSDKManager posts at the start of sdkInited. It reads the
 * action set id and secret key from manifest meta-data, adds the channel id, then initializes and
 * starts the reporter with the event's activity. Later reports use the application context from
 * ContextUtil2. Login is reported in every mode, while registration, role creation, role upgrade
 * and payment return early when BtParamUtil reports api-source mode.
 */
package com.garvobex.onesdk.frame.eventplugin

import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.ContextUtil2
import com.garvobex.onesdk.common.utils.GdtReflectUtil
import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.event.payment.JalsaniaYDPaymentResultEvent
import com.garvobex.onesdk.event.role.OnCreateRoleEvent
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe

import java.math.BigDecimal

/**
 * 广点通上报：经 GdtReflectUtil 反射调用，广点通开关（tencentAd / tencentAdDebug）关闭时 init 不解析任何方法，其余调用均不做事。
 * apiSource 方式时注册、角色与充值不在客户端上报。
 */
class GdtSubscriber {

    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onSdkWillInit(event: OneSDKWillInitEvent) {
        val actionSetId = ManifestUtil.getMetaData(event.activity, "btgdtActionSetID")
        val appSecretKey = ManifestUtil.getMetaData(event.activity, "btgdtAppSecretKey")
        // The numeric channel id is turned into a string for init.
        val channelId = BtParamUtil.getBtChannelId(event.activity).toString()
        GdtReflectUtil.init(event.activity, actionSetId, appSecretKey, channelId)
        GdtReflectUtil.start(event.activity)
    }

    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        // In api-source mode nothing is sent from the client for this event; the same early return
        // guards role and payment reports.
        if (isApiSource()) return
        GdtReflectUtil.register(context(), null)
    }

    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onLogin(event: LoginVerifiedSuccessEvent) {
        // Login has no api-source check, so it is reported in both modes with the verified user
        // id.
        GdtReflectUtil.login(context(), true, event.userId, null)
    }

    @Subscribe(event = OnCreateRoleEvent::class)
    fun onCreateRole(event: OnCreateRoleEvent) {
        if (isApiSource()) return
        // roleProperties turns the event's map keys into strings; JalsaniaSDKManager posts these
        // events with a null map, which stays null.
        GdtReflectUtil.createRole(context(), roleProperties(event.roleInfoMap))
    }

    @Subscribe(event = OnUpgradeRoleEvent::class)
    fun onUpgradeRole(event: OnUpgradeRoleEvent) {
        if (isApiSource()) return
        GdtReflectUtil.upgradeRole(context(), roleProperties(event.roleInfoMap))
    }

    /**
     * 金额由元转为分上报（"6.5" → 650）
     */
    @Subscribe(event = JalsaniaYDPaymentResultEvent::class)
    fun onPaymentResult(event: JalsaniaYDPaymentResultEvent) {
        if (isApiSource()) return
        // BigDecimal shifts the decimal point without float rounding, so 6.5 becomes 650. toInt
        // drops anything past the cent, so 6.505 gives 650.
        val money = BigDecimal(event.money).movePointRight(2).toInt()
        // Passes the order id, the amount in cents and the success flag from the event.
        GdtReflectUtil.purchase(context(), "商品", event.productName, "", event.orderId, money, event.isSuccess, 0, null)
    }

    private fun context() = ContextUtil2.getInstance().context

    /**
     * Logs each time api-source mode is found, so every skipped report leaves one log line.
     */
    private fun isApiSource(): Boolean {
        val apiSource = BtParamUtil.isGdtApiSource(context())
        if (apiSource) {
            LogUtil.p("[广点通SDK]isGdtApiSource 使用apiSource方式上报")
        }
        return apiSource
    }

    /**
     * 游戏传入的角色扩展字段，键转为字符串
     */
    private fun roleProperties(roleInfoMap: Map<*, *>?): Map<String, Any?>? =
        roleInfoMap?.entries?.associate { it.key.toString() to it.value }
}
