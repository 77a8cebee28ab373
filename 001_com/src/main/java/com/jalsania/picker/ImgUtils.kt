/*
 * Saves image or video files into the shared DCIM gallery, and deletes images from it. relPath
 * "album/name" maps to a folder under DCIM. Each public call runs on ThreadUtils' global executor
 * with the application context, and counts any exception as failure. It then posts exactly one
 * onSuccess or onFail to the UI thread through notify. From Android Q, files go through MediaStore
 * with a RELATIVE_PATH. Below Q, they are written to the external storage path directly and handed
 * to the media scanner.
 */
package com.jalsania.picker

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.jalsania.sdk.common.utils.ThreadUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 相册读写：文件放在系统 DCIM 目录下，相对路径 "album/name"（album 为 DCIM 时直接放在 DCIM 下）。
 * 读写在后台线程进行，结果在主线程回调。
 */
object ImgUtils {

    private const val TAG = "ImagePicker"

    /**
     * 把 [imgPath] 的图片存进相册 [relPath]
     */
    fun saveImageToGallery(context: Context, imgPath: String?, relPath: String, listener: ImgResultListener) {
        saveToGallery(context, imgPath, relPath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", listener)
    }

    /**
     * 把 [videoPath] 的视频存进相册 [relPath]
     */
    fun saveVideoToGallery(context: Context, videoPath: String?, relPath: String, listener: ImgResultListener) {
        saveToGallery(context, videoPath, relPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", listener)
    }

    /**
     * 从相册删除 [relPath] 的图片，没有删到任何文件算失败
     */
    fun deleteImageToGallery(context: Context, relPath: String, listener: ImgResultListener) {
        // The background task holds the application context, not a possibly short-lived Activity.
        val appContext = context.applicationContext
        ThreadUtils.executeByGlobalExecutor {
            // A thrown exception becomes false, so the listener still gets a callback.
            val ok = try {
                deleteImage(appContext, relPath)
            } catch (e: Exception) {
                Log.e(TAG, "deleteImageToGallery $relPath: ${e.message}")
                false
            }
            notify(listener, ok)
        }
    }

    private fun saveToGallery(context: Context, srcPath: String?, relPath: String, collection: Uri,
                              defaultMime: String, listener: ImgResultListener) {
        val appContext = context.applicationContext
        ThreadUtils.executeByGlobalExecutor {
            val ok = try {
                val src = File(srcPath ?: "")
                // A path that is not an existing regular file is logged and reported as failure.
                if (!src.isFile) {
                    Log.e(TAG, "saveToGallery: no file at $srcPath")
                    false
                } else {
                    // use closes the source stream once insert returns or throws.
                    FileInputStream(src).use { insert(appContext, it, relPath, collection, defaultMime) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "saveToGallery $relPath: ${e.message}")
                false
            }
            notify(listener, ok)
        }
    }

    private fun insert(context: Context, input: InputStream, relPath: String, collection: Uri, defaultMime: String): Boolean {
        // For "Game/x.png", name is "x.png" and the MIME type is looked up from "png". A name with
        // no known extension falls back to defaultMime.
        val name = relPath.substringAfterLast('/')
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: defaultMime
        val resolver = context.contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, galleryRelativeDir(relPath))
            // If the resolver cannot create the row or open its stream, the save is a failure.
            val uri = resolver.insert(collection, values) ?: return false
            val out = resolver.openOutputStream(uri) ?: return false
            out.use { input.copyTo(it) }
            return true
        }
        val target = galleryFile(relPath)
        // Below Q, missing album folders are created before writing.
        target.parentFile?.mkdirs()
        FileOutputStream(target).use { input.copyTo(it) }
        // The scan runs with no callback and is not awaited, so true is returned before the scan
        // finishes.
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mime), null)
        return true
    }

    private fun deleteImage(context: Context, relPath: String): Boolean {
        val resolver = context.contentResolver
        // Only the image collection is searched, so saved videos cannot be deleted this way.
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // "Game/x.png" matches rows with RELATIVE_PATH "DCIM/Game/" and DISPLAY_NAME "x.png".
            // Success means at least one row was removed.
            val selection = "${MediaStore.MediaColumns.RELATIVE_PATH}=? AND ${MediaStore.MediaColumns.DISPLAY_NAME}=?"
            val args = arrayOf(galleryRelativeDir(relPath), relPath.substringAfterLast('/'))
            return resolver.delete(collection, selection, args) > 0
        }
        @Suppress("DEPRECATION")
        val dataColumn = MediaStore.MediaColumns.DATA
        val target = galleryFile(relPath)
        // Below Q, both the media row (matched by its DATA path) and the file are removed, and
        // either one succeeding counts.
        val rows = resolver.delete(collection, "$dataColumn=?", arrayOf(target.absolutePath))
        val deleted = target.delete()
        return rows > 0 || deleted
    }

    /** "DCIM/x.png" 对应 "DCIM/"，"Game/x.png" 对应 "DCIM/Game/" */
    private fun galleryRelativeDir(relPath: String): String {
        // With no '/', album is empty, so "x.png" lands in "DCIM/". A nested "A/B/x.png" gives
        // "DCIM/A/B/".
        val album = relPath.substringBeforeLast('/', "")
        val dcim = Environment.DIRECTORY_DCIM
        return if (album.isEmpty() || album == dcim) "$dcim/" else "$dcim/$album/"
    }

    @Suppress("DEPRECATION")
    private fun galleryFile(relPath: String): File {
        val root = Environment.getExternalStorageDirectory()
        // For example, "Game/x.png" becomes the external storage root, then "DCIM/Game/", then
        // "x.png". Save and delete share this path.
        return File(File(root, galleryRelativeDir(relPath)), relPath.substringAfterLast('/'))
    }

    private fun notify(listener: ImgResultListener, ok: Boolean) {
        // Listeners run on the UI thread even though the work ran on the executor.
        ThreadUtils.runOnUiThread {
            if (ok) listener.onSuccess() else listener.onFail()
        }
    }
}
