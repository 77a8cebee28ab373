/*
 * Crash records are held in an in-memory list guarded by the instance's lock and mirrored to the
 * cache file by rewriting the whole list after each addition. init must run first to set the file;
 * records added before it stay in memory only. getCaches hands out copies.
 */
package jaldalix.common.host

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Keeps the crashes of earlier runs, newest first, in one file of the app's cache folder. init()
 * loads that file and records every uncaught exception from then on before the previous handler
 * runs.
 */
class CrashCacheStore {

    /**
     * Serializable so the list can go through ObjectOutputStream; the Throwable is written with
     * its stack trace.
     */
    class CrashRecord(val tr: Throwable, val time: Long) : Serializable

    private val caches = ArrayList<CrashRecord>()
    private var file: File? = null

    @Synchronized
    fun init(context: Context) {
        val cacheFile = File(context.cacheDir, CACHE_FILE_NAME)
        // Set before the read, so addCache can still persist when the existing file fails to load.
        file = cacheFile
        if (cacheFile.exists()) {
            try {
                // A corrupt or incompatible file is logged and skipped, leaving the list as it
                // was.
                ObjectInputStream(cacheFile.inputStream()).use { input ->
                    @Suppress("UNCHECKED_CAST")
                    caches.addAll(input.readObject() as List<CrashRecord>)
                }
            } catch (t: Throwable) {
                ALogger.w(TAG, "read crash cache error", t)
            }
        }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // previous is captured first so the chain continues; the record is written before the
        // previous handler runs, since that handler may end the process.
        Thread.setDefaultUncaughtExceptionHandler { thread, tr ->
            addCache(tr)
            previous?.uncaughtException(thread, tr)
        }
    }

    @Synchronized
    fun addCache(tr: Throwable) {
        // Index 0 keeps newest first: a crash at time 200 goes ahead of one from time 100.
        caches.add(0, CrashRecord(tr, System.currentTimeMillis()))
        val cacheFile = file ?: return
        try {
            // A snapshot of the list is written and overwrites the file, so the file matches the
            // list as of this addition.
            ObjectOutputStream(cacheFile.outputStream()).use { it.writeObject(ArrayList(caches)) }
        } catch (t: Throwable) {
            ALogger.w(TAG, "write crash cache error", t)
        }
    }

    @Synchronized
    fun getCaches(): List<CrashRecord> = ArrayList(caches)

    companion object {
        private const val TAG = "CrashCacheStore"
        private const val CACHE_FILE_NAME = "jaldalix_crash_cache"

        @JvmStatic
        val instance = CrashCacheStore()
    }
}
