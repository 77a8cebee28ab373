/*
 * Forwards one SDK initialization result to every callback the caller registered, and reports how
 * long initialization took. Callers register through wrap, which puts their callback into the
 * static globalCallbackSet and returns a new wrapper that holds the start timestamp. Passing an
 * existing wrapper to wrap returns it unchanged. When a result arrives, onSuccess or onFailed
 * empties the set through dispatch, then sends a monitor event and two log events, and each log
 * event is followed by a flush on the disk-IO executor. The set is shared by all wrappers, so
 * whichever wrapper gets a result first notifies callbacks that were registered through any wrap
 * call.
 */
package com.bytedance.ttgame.tob.common.host.main

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.monitor.JALDALIXMonitor
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.common.host.InitStateTracker

import java.util.concurrent.CopyOnWriteArraySet

import org.json.JSONObject

/**
 * start is subtracted from System.currentTimeMillis() to get the cost; for example, a start of
 * 1000 and a current time of 3500 give a cost of 2500.
 */
class InitCallbackWrapper(val start: Long) : InitCallback {

    override fun onSuccess() {
        // When PatchProxy.proxy returns a non-null result, the method ends before its own body
        // runs; every method here begins with this check.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "06a6b82a914492698b9bee2c4cb18b26") != null) {
            return
        }
        // Callbacks are notified before any monitoring or logging, so a failure while logging
        // cannot delay or skip a callback.
        dispatch("onSuccess") { it.onSuccess() }
        ALogger.i(TAG, "[osdk_init]InitCallbackWrapper.onSuccess callbackSet.size=${globalCallbackSet.size}")
        // Removing each callback before it is called means each registered callback is notified
        // at most once per result.
        JALDALIXMonitor.monitorInitEvent("osdk_monitor_init_cost",
                mapOf(
                    "result_type" to "1",
                ),
                System.currentTimeMillis() - start, "step_init_result")
        // The elapsed time is read again here, so the logged cost can be slightly larger than the
        // cost passed to the monitor.
        sendInitEvent(true, 0, "", (System.currentTimeMillis() - start).toInt())
        // The channel check runs after onFailed as well as after onSuccess.
        sendCloudGameParseChannel()
    }

    /**
     * Notifies the callbacks with onSuccess but sends no monitor event, init event or channel
     * event.
     */
    fun onSuccessLight() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "3c8afdb947cc379b2dbe377d944b3f70") != null) {
            return
        }
        dispatch("onSuccessLight") { it.onSuccess() }
        ALogger.i(TAG, "[osdk_init]InitCallbackWrapper.onSuccessLight callbackSet.size=${globalCallbackSet.size}")
    }

    override fun onFailed(errorCode: Int, errorMessage: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(errorCode, errorMessage), this, changeQuickRedirect, false, "f5dd1efe611b7c548ab9b1fedc8e8d08") != null) {
            return
        }
        // The tracker is set to INIT_FAIL before the callbacks run, so a callback that reads the
        // tracker already sees the failure; onSuccess leaves the tracker unchanged.
        InitStateTracker.instance.updateState(InitStateTracker.InitState.INIT_FAIL)

        dispatch("onFailed") { it.onFailed(errorCode, errorMessage) }
        ALogger.i(TAG, "[osdk_init]InitCallbackWrapper.onFailed callbackSet.size=${globalCallbackSet.size} $errorCode $errorMessage")
        // A null errorMessage goes into this map as the text "null", while sendInitEvent below
        // sends an empty string instead.
        JALDALIXMonitor.monitorInitEvent("osdk_monitor_init_cost",
                mapOf(
                    "result_type" to "0",
                    "error_code" to errorCode,
                    "error_message" to "$errorMessage"
                ),
                System.currentTimeMillis() - start, "step_init_result")
        sendInitEvent(false, errorCode, errorMessage ?: "", (System.currentTimeMillis() - start).toInt())
        sendCloudGameParseChannel()
    }

    /**
     * Calls every registered callback once. Iteration runs over a snapshot of the set, so passes
     * repeat until the set is empty and a callback added during dispatch is still called.
     */
    private fun dispatch(method: String, notify: (InitCallback) -> Unit) {
        while (globalCallbackSet.isNotEmpty()) {
            globalCallbackSet.forEach {
                // remove returns false when an earlier pass or a concurrent dispatch has already
                // taken the callback, so only the caller that removes it goes on to notify it.
                if (globalCallbackSet.remove(it)) {
                    ALogger.i(TAG, "[osdk_init]InitCallbackWrapper.$method inner=> $it")
                    notify(it)
                }
            }
        }
    }

    private fun sendInitEvent(isSuccess: Boolean, errorCode: Int, errorMsg: String?, cost: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isSuccess) 1 else 0).toByte(), errorCode, errorMsg, cost), this, changeQuickRedirect, false, "99968b83137761b958cff451a777dbe8") != null) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("result", if (isSuccess) "success" else "fail")
            // fail_status is 0 on success because onSuccess passes 0.
            jsonObject.put("fail_status", errorCode)
            jsonObject.put("fail_msg", errorMsg)
            jsonObject.put("cost_time", cost)
            CommonCoreData.getInstance().sendLog("game_initialize", jsonObject)
            // The flush runs on the disk-IO executor, so an exception it throws is not caught by
            // the surrounding try.
            AppExecutors.getInstance().diskIO().execute {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), null, changeQuickRedirect, true, "a748ea05d575065cdfa0ec2aaaa0d642") != null) {
                    return@execute
                }
                //立即上报
                ServiceManager.getService(IAppLogService::class.java).flush()
            }
        } catch (_: Throwable) {
        }
    }

    private fun sendCloudGameParseChannel() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "8edd62adc75263001413ec4c9d2fbee6") != null) {
            return
        }
        try {
            // Three separate service lookups read the cloud flag, the package channel and the
            // cloud-test flag.
            val isRunningCloud = ServiceManager.getService(ICoreDataService::class.java).isRunningCloud
            val channel = ServiceManager.getService(ICoreDataService::class.java).packageChannel
            val isCloudTest = ServiceManager.getService(ICoreDataService::class.java).isCloudTest
            var msg = "success"
            // Error code 1 means running in the cloud with a channel other than "cloud_game", and
            // 2 means not in the cloud but with channel "cloud_game". For example, isRunningCloud
            // true with channel "cloud_game" gives 0 and msg "success".
            val errCode: Int = if (isRunningCloud && channel != "cloud_game") {
                msg = "is running cloud but channel is $channel"
                1
            } else if (!isRunningCloud && channel == "cloud_game") {
                msg = "is not running cloud but channel is $channel"
                2
            } else {
                0
            }
            val jsonObject = JSONObject()
            jsonObject.put("result", if (errCode != 0) "fail" else "success")
            jsonObject.put("fail_status", errCode)
            jsonObject.put("fail_msg", msg)
            jsonObject.put("is_running_cloud", if (isRunningCloud) 1 else 0) // 是否为云手机；
            jsonObject.put("channel", channel) // 包渠道
            jsonObject.put("is_cloud_test", if (isCloudTest) 1 else 0) // 是否为云游灰度地址；
            ServiceManager.getService(ICoreDataService::class.java).sendLog("cg_parse_channel", jsonObject)
            AppExecutors.getInstance().diskIO().execute {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), null, changeQuickRedirect, true, "d40bb4224b2149251c57a24f7dbfff38") != null) {
                    return@execute
                }
                //立即上报
                ServiceManager.getService(IAppLogService::class.java).flush()
            }
        } catch (_: Throwable) {
        }
    }

    companion object {

        private const val TAG = "InitCallbackWrapper"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A CopyOnWriteArraySet lets dispatch iterate while callbacks are added or removed, and
         * adding an equal callback twice keeps only one entry.
         */
        @JvmField
        val globalCallbackSet: CopyOnWriteArraySet<InitCallback> =
            CopyOnWriteArraySet<InitCallback>()

        /**
         * Drops callbacks that have not been notified yet, so a later result no longer reaches
         * them.
         */
        fun clearCallbacks() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "69e324dd17611e7ce3b9ec3707729ccb") != null) {
                return
            }
            globalCallbackSet.clear()
        }

        fun wrap(callback: InitCallback?, start: Long): InitCallback {
            val result = PatchProxy.proxy(arrayOf<Any?>(callback, start), this, changeQuickRedirect, false, "ce07bbfe63a1c6e768c35a6e485adc41")
            if (result != null) {
                return result.result as InitCallback
            }
            // A wrapper is returned as is and is never added to the set, so wrapping twice does
            // not register the wrapper as a callback of itself.
            if (callback is InitCallbackWrapper) {
                return callback
            }
            // A null callback still gets a working wrapper; it just registers nothing.
            return if (callback != null) {
                globalCallbackSet.add(callback)
                InitCallbackWrapper(start)
            } else {
                InitCallbackWrapper(start)
            }
        }
    }
}
