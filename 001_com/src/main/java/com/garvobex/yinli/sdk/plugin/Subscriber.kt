/*
 * Forwards plugin-bus events to BtYinliSdkController. Setup runs on the permission-required event,
 * using an access token from manifest meta-data and the channel id. OAID, login, registration and
 * logout are passed straight through, with no api-source guard. Time-difference events are turned
 * into a corrected current time.
 */
package com.garvobex.yinli.sdk.plugin

import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.ContextUtil2
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.TimeDiffEvent
import com.garvobex.onesdk.event.launch.OnPermissionRequiredEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.login.LogoutSuccessEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.event.oaid.GetOaidSuccessEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.yinli.sdk.BtYinliSdkController

class Subscriber {

    @Subscribe(event = OnPermissionRequiredEvent::class)
    fun onInit(event: OnPermissionRequiredEvent) {
        val activity = event.activity
        val accessToken = ManifestUtil.getMetaData(activity, "btYinliAccessToken")
        val channelId = BtParamUtil.getBtChannelId(activity).toString()

        // Setup is tied to the permission-required event, not to SDK init, so it waits until that
        // event is posted.
        BtYinliSdkController.setupAndStart(activity, accessToken, channelId)
    }


    @Subscribe(event = GetOaidSuccessEvent::class)
    fun getOaidSuccess(event: GetOaidSuccessEvent) {
        // The OAID is set with the application-wide context from ContextUtil2, because this event
        // carries no activity.
        BtYinliSdkController.setOaid(ContextUtil2.getInstance().context, event.oaid)
    }

    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onLogin(event: LoginVerifiedSuccessEvent) {
        BtYinliSdkController.login(event.userId, event.userTypeName)
    }

    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        BtYinliSdkController.register(event.userId, event.userTypeName)
    }

    @Subscribe(event = LogoutSuccessEvent::class)
    fun onLogoutSuccess(event: LogoutSuccessEvent) {
        BtYinliSdkController.logout()
    }

    @Subscribe(event = TimeDiffEvent::class)
    fun onTimeDiffEvent(event: TimeDiffEvent) {
        // The corrected time is local clock plus the reported difference: local 1,000,000 ms with
        // timeDiff 2,500 gives 1,002,500.
        BtYinliSdkController.calibrateTime(System.currentTimeMillis() + event.timeDiff)
    }
}
