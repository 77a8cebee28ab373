package com.garvobex.onesdk.event.lifecycle

import android.app.Activity

// 【场景】activity 的 onCreate 被回调时走的事件
class OnCreateEvent(activity: Activity):LifeCycleEvent(activity)
