/*
 * Lets Java code receive an activity's WindowLayoutInfo updates through Consumer callbacks. Adding
 * a listener starts a coroutine that collects the tracker's flow for that activity on a dispatcher
 * built from the given executor. The coroutine's Job is stored under the consumer, and removing
 * the consumer cancels that Job.
 */
package com.jalsania.sdk.common.utils.screen

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Callback form of [WindowInfoTracker] for FoldingHandler (Java): each listener collects the
 * activity's window layout flow on the given executor until it is removed.
 */
class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {

    /**
     * Guards jobs, because add and remove may be called from different threads.
     */
    private val lock = ReentrantLock()
    private val jobs = HashMap<Consumer<WindowLayoutInfo>, Job>()

    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        lock.withLock {
            // A consumer that is already registered keeps its first collection, so adding it
            // again, even with another activity or executor, does nothing.
            if (jobs[consumer] == null) {
                jobs[consumer] = tracker.windowLayoutInfo(activity)
                    .onEach { consumer.accept(it) }
                    .launchIn(CoroutineScope(executor.asCoroutineDispatcher()))
            }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        lock.withLock {
            // Removing an unknown consumer does nothing, and a removed consumer can be added
            // again.
            jobs.remove(consumer)?.cancel()
        }
    }
}
