/*
 * Supplies new JSubscriber and GdtSubscriber instances for event bus registration.
 */
package com.garvobex.onesdk.frame.eventplugin

import com.garvobex.onesdk.oneplugin.bus.register.IRegister

class JRegister : IRegister {
    override fun getSubscribers(): List<Any> {
        return listOf(JSubscriber(), GdtSubscriber())
    }
}
