/*
 * Carries the Activity that Subscriber passes to BTDouyinSdkController.setGameActivity.
 */
package com.garvobex.onesdk.event.launch

import android.app.Activity
import com.garvobex.onesdk.oneplugin.bus.event.Event

class OneSDKWillInitEvent(val activity: Activity) : Event()
