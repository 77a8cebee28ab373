package com.garvobex.onesdk.event.lifecycle

import android.app.Activity

// 【场景】activity 的 onStop 被回调时走的事件
class OnStopEvent(activity: Activity):LifeCycleEvent(activity)
