/*
 * Supplies the plugin bus with one Subscriber instance to register.
 */
package com.garvobex.douyin.sdk.plugin

import com.garvobex.onesdk.oneplugin.bus.register.IRegister

class Register: IRegister {
    override fun getSubscribers(): List<Any?> {
        return listOf(Subscriber())
    }
}
