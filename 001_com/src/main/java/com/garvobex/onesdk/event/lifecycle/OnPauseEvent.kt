package com.garvobex.onesdk.event.lifecycle

import android.app.Activity

// 【场景】activity 的 onPause 被回调时走的事件
class OnPauseEvent(activity: Activity):LifeCycleEvent(activity)
