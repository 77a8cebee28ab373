/*
 * Base bus event that carries the Activity whose lifecycle callback fired.
 */
package com.garvobex.onesdk.event.lifecycle

import android.app.Activity
import com.garvobex.onesdk.oneplugin.bus.event.Event

open class LifeCycleEvent(val activity: Activity):Event()
