package com.garvobex.onesdk.event.lifecycle

import android.app.Activity

// 【场景】activity 的 onRestart 被回调时走的事件
class OnRestartEvent(activity: Activity):LifeCycleEvent(activity)
