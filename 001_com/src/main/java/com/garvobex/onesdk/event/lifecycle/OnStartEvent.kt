package com.garvobex.onesdk.event.lifecycle

import android.app.Activity

// 【场景】activity 的 onStart 被回调时走的事件
class OnStartEvent(activity: Activity):LifeCycleEvent(activity)
