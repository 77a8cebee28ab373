/*
 * Detaches a global-layout listener from an activity's root view when asked. It holds both the
 * activity and the listener only weakly, so keeping this object does not keep either of them
 * alive.
 */
package com.jalsania.sdk.common.utils.keyboard

import android.app.Activity
import android.os.Build
import android.view.ViewTreeObserver

import java.lang.ref.WeakReference

internal class SimpleUnRegistrar(
    activity: Activity,
    globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
) : UnRegistrar {
    private val activityWeakReference: WeakReference<Activity> = WeakReference(activity)
    private val onGlobalLayoutListenerWeakReference: WeakReference<ViewTreeObserver.OnGlobalLayoutListener> =
        WeakReference(globalLayoutListener)

    override fun unRegister() {
        val activity = activityWeakReference.get()
        val globalLayoutListener = onGlobalLayoutListenerWeakReference.get()
        // If either one was already garbage-collected there is nothing to remove, but the
        // references are still cleared below.
        if (activity != null && globalLayoutListener != null) {
            // The root is looked up again here rather than stored, so no strong reference to a
            // view is kept.
            val mChildOfContent = KeyBoardUtils.getActivityRoot(activity)
            // removeOnGlobalLayoutListener exists from API 16 on, while older releases only have
            // the deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                mChildOfContent.viewTreeObserver.removeOnGlobalLayoutListener(
                    globalLayoutListener
                )
            } else {
                //noinspection deprecation
                mChildOfContent.viewTreeObserver.removeGlobalOnLayoutListener(
                    globalLayoutListener
                )
            }
        }
        // Clearing both references makes any later call do nothing.
        activityWeakReference.clear()
        onGlobalLayoutListenerWeakReference.clear()
    }
}
