package com.garvobex.onesdk.event.lifecycle

import android.app.Activity
import android.content.Intent

// 【场景】activity 的 onActivityResult 被回调时走的事件
class OnActivityResultEvent(
    activity: Activity,
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
):LifeCycleEvent(activity)
