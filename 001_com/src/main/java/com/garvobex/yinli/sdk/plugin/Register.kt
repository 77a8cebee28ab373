/*
 * Hands the plugin bus a new single-element list holding a fresh Subscriber on every call.
 */
package com.garvobex.yinli.sdk.plugin

import com.garvobex.onesdk.oneplugin.bus.register.IRegister

class Register : IRegister {
    override fun getSubscribers(): List<Any> {
        return listOf(Subscriber())
    }
}
