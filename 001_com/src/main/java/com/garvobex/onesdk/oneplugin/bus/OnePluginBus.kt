package com.garvobex.onesdk.oneplugin.bus

import android.content.Context
import com.garvobex.onesdk.oneplugin.bus.event.Event
import com.garvobex.onesdk.oneplugin.bus.invocation.InvocationManager
import com.garvobex.onesdk.oneplugin.bus.plugin.PluginManager

/**
 * [OnePluginBus] encapsulates with [InvocationManager] and [PluginManager]
 * in order to trigger its [invocationManager] when receiving [Event].
 *
 * @see InvocationManager
 * @see PluginManager
 */
object OnePluginBus {
    /**
     * Must be created before pluginManager, which is constructed with it.
     */
    private val invocationManager = InvocationManager()
    private val pluginManager = PluginManager(invocationManager)

    fun init(context: Context) {
        // Events posted before registration find no table entry and are dropped silently.
        pluginManager.registerPluginsIfNeed(context)
    }

    /**
     * Posts the specified [event] to [invocationManager] and trigger its invocation.
     *
     * @see InvocationManager.invoke
     */
    fun <T: Event> post(event: T) = invocationManager.invoke(event)
}
