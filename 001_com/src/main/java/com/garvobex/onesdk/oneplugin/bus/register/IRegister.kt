/*
 * Supplies a plugin's subscribers; null entries are dropped before registration.
 */
package com.garvobex.onesdk.oneplugin.bus.register

interface IRegister {
    fun getSubscribers(): List<Any?>
}
