package com.garvobex.kuaishou.sdk.plugin

import com.garvobex.onesdk.oneplugin.bus.register.IRegister

/**
 * Registered from assets/oneplugin/kuaishou.onepluginconf when the Kuaishou switch is on.
 */
class Register : IRegister {
    override fun getSubscribers(): List<Any> {
        return listOf(Subscriber())
    }
}
