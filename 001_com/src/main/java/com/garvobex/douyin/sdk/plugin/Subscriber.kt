/*
 * Relays plugin-bus events to BTDouyinSdkController. The application context goes to onCreate, and
 * the activity from OneSDKWillInitEvent becomes the game activity. The permission activity drives
 * init with a channel name read from the manifest. Activation, register and login events go to
 * DouyinCuhuoHandler tracking. Each handler runs only when the bus posts its event.
 */
package com.garvobex.douyin.sdk.plugin

import com.garvobex.douyin.sdk.BTDouyinSdkController
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.douyinactivation.SDKDouyinActivationEvents
import com.garvobex.onesdk.event.launch.OnApplicationCreatedEvent
import com.garvobex.onesdk.event.launch.OnPermissionRequiredEvent
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe

class Subscriber {
    @Subscribe(event = OnApplicationCreatedEvent::class)
    fun onApplicationCreate(event: OnApplicationCreatedEvent) {
        BTDouyinSdkController.onCreate(event.context)
    }

    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onDouyinSetGameActivity(event: OneSDKWillInitEvent) {
        BTDouyinSdkController.setGameActivity(event.activity)
    }

    @Subscribe(event = OnPermissionRequiredEvent::class)
    fun onDouyinActiveInit(event: OnPermissionRequiredEvent) {
        // The permission screen's own activity: nothing has set ContextUtil2's activity yet.
        val activity = event.activity
        val name = ManifestUtil.getMetaData(
            activity, "btDouyinChannelName"
        )
        // An empty btDouyinChannelName meta-data value falls back to "douyin"; any other value,
        // such as "abc", is passed through unchanged.
        BTDouyinSdkController.init(
            activity,
            if (name.isEmpty()) "douyin" else name
        )
    }

    @Subscribe(event = SDKDouyinActivationEvents::class)
    fun onDouyinDeviceActivation(event: SDKDouyinActivationEvents) {
        BTDouyinSdkController.DouyinCuhuoHandler.trackActive(event.context)
    }

    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        // Register and login pass the same two fields, userId and userTypeName, unchanged.
        BTDouyinSdkController.DouyinCuhuoHandler.trackRegister(event.userId, event.userTypeName)
    }

    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onLogin(event: LoginVerifiedSuccessEvent) {
        BTDouyinSdkController.DouyinCuhuoHandler.trackLogin(event.userId, event.userTypeName)
    }
}
