/*
 * Forwards plugin-bus events to BtToutiaoSDKManager. The will-init event starts the manager with
 * the app id read from manifest meta-data, the channel id and the debug log flag. Resume and pause
 * pass the activity through. Register, role creation, role upgrade and payment handlers first
 * check the api-source flag and return early when it is set, so with that mode on these events
 * never reach the manager from here. Payments are reported only when they succeeded.
 */
package com.garvobex.toutiao.sdk.plugin

import android.util.Log

import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.ContextUtil2
import com.garvobex.onesdk.common.utils.DebugUtil
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.event.lifecycle.OnPauseEvent
import com.garvobex.onesdk.event.lifecycle.OnResumeEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.event.payment.JalsaniaYDPaymentResultEvent
import com.garvobex.onesdk.event.role.OnCreateRoleEvent
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.toutiao.sdk.BtToutiaoSDKManager

import java.math.BigDecimal

class Subscriber {

    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onSdkWillInit(event: OneSDKWillInitEvent) {
        // The integer meta-data value is turned into text because init takes the app id as a
        // string.
        val appId = ManifestUtil.getIntMetaData(event.activity, "btTouTiaoAppId").toString()
        val channelId = BtParamUtil.getBtChannelId(event.activity).toString()
        BtToutiaoSDKManager.init(
            event.activity,
            appId,
            channelId, DebugUtil.getInstance().isLogFlag
        )
    }

    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        // When api-source reporting is enabled for the app context, the handler only logs and
        // skips the client-side register call.
        if (BtParamUtil.isToutiaoApiSource(ContextUtil2.getInstance().context)) {
            Log.d("BtToutiaoSDK", "onRegister isToutiaoApiSource 头条使用apiSource方式上报")
            return
        }
        BtToutiaoSDKManager.register(event.userTypeName)
    }

    @Subscribe(event = OnResumeEvent::class)
    fun onResume(event: OnResumeEvent) {
        BtToutiaoSDKManager.onResume(event.activity)
    }

    @Subscribe(event = OnPauseEvent::class)
    fun onPause(event: OnPauseEvent) {
        BtToutiaoSDKManager.onPause(event.activity)
    }

    @Subscribe(event = OnCreateRoleEvent::class)
    fun onCreateRole(event: OnCreateRoleEvent) {
        // Same api-source guard as registration: with the flag set, no role-creation call is made.
        if (BtParamUtil.isToutiaoApiSource(ContextUtil2.getInstance().context)) {
            Log.d("BtToutiaoSDK", "onCreateRole isToutiaoApiSource 头条使用apiSource方式上报")
            return
        }
        BtToutiaoSDKManager.createRole(event.roleId)
    }

    @Subscribe(event = OnUpgradeRoleEvent::class)
    fun onUpgradeRole(event: OnUpgradeRoleEvent) {
        // Same api-source guard: with the flag set, level upgrades are not passed on.
        if (BtParamUtil.isToutiaoApiSource(ContextUtil2.getInstance().context)) {
            Log.d("BtToutiaoSDK", "onUpgradeRole isToutiaoApiSource 头条使用apiSource方式上报")
            return
        }
        BtToutiaoSDKManager.upgradeLevel(event.roleLevel)
    }

    @Subscribe(event = JalsaniaYDPaymentResultEvent::class)
    fun onPaymentSuccess(event: JalsaniaYDPaymentResultEvent) {
        // Payments share the api-source guard, which is checked before the success flag.
        if (BtParamUtil.isToutiaoApiSource(ContextUtil2.getInstance().context)) {
            Log.d("BtToutiaoSDK", "onPaymentSuccess isToutiaoApiSource 头条使用apiSource方式上报")
            return
        }
        // Failed payments are dropped, so the isSuccess argument passed to purchase is always
        // true.
        if (event.isSuccess) {
            BtToutiaoSDKManager.purchase(
                event.productName, event.orderId, event.purchaseWay,
                event.isSuccess, BigDecimal(event.money).toDouble()
            )
        }
    }

    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onLoginSuccess(event: LoginVerifiedSuccessEvent) {
    }

}
