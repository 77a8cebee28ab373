/*
 * Downloads a resource from a URL into a file named by timestamp under the app's external files
 * directory, and reports the result on the UI thread. init clears that download folder on a
 * background thread. downloadRes runs doDownload on the global executor and then posts the
 * callback. Both methods work in the same SECOND_PATH folder.
 */
package com.jalsania.wrap

import android.content.Context
import android.util.Log
import com.jalsania.sdk.common.utils.FileUtils
import com.jalsania.sdk.common.utils.ThreadUtils
import com.jalsania.sdk.common.utils.net.OkHttpUtils
import java.io.File
import java.io.IOException

object DownloadUtilWrap {
    private const val TAG = "ShareUtilWrap"
    private const val SECOND_PATH = "share/download"


    @JvmStatic
    fun init(context: Context) {
        ThreadUtils.executeByGlobalExecutor {
            try {
                // Any failure here is only logged, so init never throws to its caller.
                FileUtils.delete(File(context.getExternalFilesDir(null), SECOND_PATH))
            } catch (e: Exception) {
                e.message?.let { Log.e(TAG, it) }
            }
        }
    }

    @JvmStatic
    fun downloadRes(context: Context, url: String, callback: (Boolean, String) -> Unit) {
        ThreadUtils.executeByGlobalExecutor {
            try {
                val resPath = doDownload(context, url)

                ThreadUtils.runOnUiThread {
                    callback.invoke(true, resPath)
                }
            } catch (e: Exception) {
                ThreadUtils.runOnUiThread {
                    callback.invoke(false, e.message ?: "")
                }
            }
        }
    }

    private fun doDownload(context: Context, url: String): String {
        // The name is the current time in milliseconds, such as share/download/<millis>.png. The
        // .png suffix is fixed, whatever the URL serves.
        val file = File(context.getExternalFilesDir(null), SECOND_PATH + File.separator + System.currentTimeMillis() + ".png")
        // The old file must be deleted and the new one created first. If that fails, an
        // IOException is thrown and downloadRes reports it as a failure.
        if (!FileUtils.createFileByDeleteOldFile(file)) {
            Log.d(TAG,"createFileByDeleteOldFile return false")
            throw IOException("createFileByDeleteOldFile error")
        }

        OkHttpUtils.simpleDownloadRes(url, file.outputStream())
        return file.canonicalPath
    }
}
