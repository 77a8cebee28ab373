/*
 * Maps bus events onto BtKuaishouSDKManager. Just before OneSDK initializes, it starts that SDK
 * with manifest and channel values and reports activation. It then forwards resume and pause with
 * their activity, and passes on registration, role creation, role upgrade and successful payments.
 * It keeps no state, and each handler works only from its own event.
 */
package com.garvobex.kuaishou.sdk.plugin

import com.garvobex.kuaishou.sdk.BtKuaishouSDKManager
import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.DebugUtil
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.event.lifecycle.OnPauseEvent
import com.garvobex.onesdk.event.lifecycle.OnResumeEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.event.payment.JalsaniaYDPaymentResultEvent
import com.garvobex.onesdk.event.role.OnCreateRoleEvent
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe

import java.math.BigDecimal

class Subscriber {

    /**
     * 快手SDK在 OneSDK 初始化前启动，参数取自 meta-data btKuaishouAppId / btKuaishouAppName 与渠道号，并上报激活
     */
    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onSdkWillInit(event: OneSDKWillInitEvent) {
        val appId = ManifestUtil.getMetaData(event.activity, "btKuaishouAppId")
        val appName = ManifestUtil.getMetaData(event.activity, "btKuaishouAppName")
        val channelId = BtParamUtil.getBtChannelId(event.activity).toString()
        // The manager's logging follows the OneSDK debug log flag.
        BtKuaishouSDKManager.init(event.activity, appId, appName, channelId, DebugUtil.getInstance().isLogFlag)
        // Activation is reported right after init, once for each OneSDKWillInitEvent delivered.
        BtKuaishouSDKManager.AppActive()
    }

    @Subscribe(event = OnResumeEvent::class)
    fun onResume(event: OnResumeEvent) {
        BtKuaishouSDKManager.onResume(event.activity)
    }

    @Subscribe(event = OnPauseEvent::class)
    fun onPause(event: OnPauseEvent) {
        BtKuaishouSDKManager.onPause(event.activity)
    }

    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        // The whole RegisterEvent is passed on, whereas the role handlers pass a single field
        // each.
        BtKuaishouSDKManager.onRegister(event)
    }

    @Subscribe(event = OnCreateRoleEvent::class)
    fun onCreateRole(event: OnCreateRoleEvent) {
        BtKuaishouSDKManager.onGameCreateRole(event.roleName)
    }

    @Subscribe(event = OnUpgradeRoleEvent::class)
    fun onUpgradeRole(event: OnUpgradeRoleEvent) {
        BtKuaishouSDKManager.onGameUpgradeRole(event.roleLevel)
    }

    /**
     * 只上报成功的充值；事件金额为元，onPay 取分
     */
    @Subscribe(event = JalsaniaYDPaymentResultEvent::class)
    fun onPaymentResult(event: JalsaniaYDPaymentResultEvent) {
        if (event.isSuccess) {
            // BigDecimal moves the decimal point two places, so 12.34 yuan becomes 1234.0 fen; the
            // other trailing arguments are always empty text or 0.
            BtKuaishouSDKManager.onPay(
                event.productName, "", event.purchaseWay, event.orderId,
                BigDecimal(event.money).movePointRight(2).toDouble(), 0, "", ""
            )
        }
    }
}
