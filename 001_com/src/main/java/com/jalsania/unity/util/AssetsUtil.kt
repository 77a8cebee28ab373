/*
 * Lists the entries of one directory inside the app's assets and reports them to an
 * AssetsUtilListener. The lookup runs in a block passed to ThreadProxy's runOnAsyncThread, and the
 * result is handed back from a block passed to runOnMainThread.
 */
package com.jalsania.unity.util

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.garvobex.sdk.base.thread.ThreadProxy
import java.util.Arrays

object AssetsUtil {

    private const val TAG = "AssetsUtil"

    /**
     * 通过[activity]获取/assets目录下指定[path]对应的所有文件
     * 回调到[listener]
     */
    @JvmStatic
    fun getFilesFromAssets(activity: Activity, path: String?, listener: AssetsUtilListener) {
        Log.d(TAG, "getFilesFromAssets path=$path, activity=$activity")

        ThreadProxy.getInstance().runOnAsyncThread {
            // Starts as an empty array, so an empty or null path, or a list call that throws,
            // still reports an empty result.
            var files: Array<String>? = arrayOf()
            val assets = activity.assets

            if (!TextUtils.isEmpty(path)) {
                try {
                    files = assets.list(path!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // If list returns null the listener is never called.
            files?.let {
                Log.d(TAG, "onFilesFromAssetsResult ${Arrays.toString(it)}")

                ThreadProxy.getInstance().runOnMainThread {
                    listener.onFilesFromAssetsResult(it)
                }
            }
        }
    }

}
