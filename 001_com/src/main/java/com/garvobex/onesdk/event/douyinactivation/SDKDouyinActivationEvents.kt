/*
 * Carries the Context that Subscriber passes to Douyin activation tracking.
 */
package com.garvobex.onesdk.event.douyinactivation

import android.content.Context
import com.garvobex.onesdk.oneplugin.bus.event.Event

class SDKDouyinActivationEvents(val context: Context) : Event()
