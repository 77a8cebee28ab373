/*
 * Receives bus events through methods tagged with @Subscribe and turns them into tracking reports
 * via SaTrackManager, updates to ZCTokenHelper, or a permission callback to AliCloudRumProcessor.
 * The bus calls each method with the event whose exact class is named in its annotation, once
 * JRegister has supplied an instance. Time difference and login success events both feed
 * ZCTokenHelper, so these handlers share its state.
 */
package com.garvobex.onesdk.frame.eventplugin

import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.event.TimeDiffEvent
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent
import com.garvobex.onesdk.event.launch.OnPermissionRequiredEvent
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.oaid.InitOaidResultEvent
import com.garvobex.onesdk.event.oaid.MsaGetInfoResultEvent
import com.garvobex.onesdk.event.oaid.StartInitOaidEvent
import com.garvobex.onesdk.frame.ZCTokenHelper
import com.garvobex.onesdk.frame.monitoring.AliCloudRumProcessor
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.onesdk.track.SaTrackManager

class JSubscriber {

    @Subscribe(event = OnMethodInvokeEvent::class)
    fun onMethodInvoke(event: OnMethodInvokeEvent) {
        // Field names are fixed report keys filled straight from the event, and the true flag goes
        // to saTrackEvent unchanged.
        val params = HashMap<String, String>()
        params["ThirtyName"] = event.thirdSdkName
        params["IntName"] = event.methodName
        params["ReportData"] = event.reportData
        SaTrackManager.getInstance().saTrackEvent("501241", params, true)
    }

    /**
     * 设置网络校时差值
     */
    @Subscribe(event = TimeDiffEvent::class)
    fun onTimeDiffEvent(event: TimeDiffEvent) {
        LogUtil.p("收到TimeDiff事件 timeDiff = ${event.timeDiff}")
        // Overwrites the shared offset on ZCTokenHelper, so the latest TimeDiffEvent wins for
        // every later read of that value.
        ZCTokenHelper.timeDiff = event.timeDiff
    }

    /**
     * 申请权限事件
     * @param event OnPermissionRequiredEvent
     */
    @Subscribe(event = OnPermissionRequiredEvent::class)
    fun onPermissionRequiredEvent(event: OnPermissionRequiredEvent) {
        AliCloudRumProcessor.getInstance().OnPermissionRequired(event.activity)
    }

    @Subscribe(event = StartInitOaidEvent::class)
    fun onStartInitOaid(event: StartInitOaidEvent) {
        // Reported without parameters, through the saTrackEvent overload that takes only the event
        // code and flag.
        SaTrackManager.getInstance().saTrackEvent("502581", true)
    }

    @Subscribe(event = InitOaidResultEvent::class)
    fun onInitOaidResult(event: InitOaidResultEvent) {
        // Wraps the OAID initialization result code under msa_code for the report.
        val map = mutableMapOf(
            "msa_code" to event.code
        )
        SaTrackManager.getInstance().saTrackEvent("502582", map, true)

    }

    @Subscribe(event = MsaGetInfoResultEvent::class)
    fun onMsaGetInfoResult(event: MsaGetInfoResultEvent) {
        // Each MSA capability flag from the event becomes its own report field.
        val map = mutableMapOf(
            "is_support" to event.isSupport,
            "is_limited" to event.isLimited,
            "is_support_request_oaid_permission" to event.isSupportRequestOaidPermission
        )
        SaTrackManager.getInstance().saTrackEvent("502583", map, true)
    }

    /**
     * 登录校验成功后，用最新的zcToken、openId和userId调度zcToken任务
     * @param event LoginVerifiedSuccessEvent
     */
    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onGetSessionSuccess(event: LoginVerifiedSuccessEvent) {
        ZCTokenHelper.scheduleZcTokenTask(event.zcToken, event.openId, event.userId)
    }

    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onFix(event: OneSDKWillInitEvent) {
    }
}
