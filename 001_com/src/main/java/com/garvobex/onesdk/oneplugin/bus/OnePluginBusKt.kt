/*
 * Defines the log tag that InvocationManager uses for bus messages.
 */
@file:JvmName("OnePluginBusKt")

package com.garvobex.onesdk.oneplugin.bus

const val LOG_TAG = "OneSDK.OnePluginBus"
