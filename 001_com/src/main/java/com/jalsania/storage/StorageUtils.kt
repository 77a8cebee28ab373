/*
 * Resolves app storage directories and measures free and total space on Android storage volumes.
 * The directory lookups try the app-specific external directory first. They use it when the volume
 * is mounted writable and either the OS is KitKat or newer or WRITE_EXTERNAL_STORAGE is granted.
 * Otherwise they fall back to internal storage, and last to a path built from the package name.
 * The space checks first confirm the external volume is usable, then multiply StatFs block size by
 * a block count. No state is kept, and every call reads the current storage state again.
 */
@file:JvmName("StorageUtils")

package com.jalsania.storage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log

import java.io.File

/**
 * 磁盘存储工具
 */
private const val EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
/**
 * Free-space floor of 10,485,760 bytes (10 × 1024 × 1024), used by checkExternalStorageSpace when
 * the requested size is zero or negative.
 */
private const val DEFAULT_MIN_AVAILABLE_SIZE = 1024 * 1024 * 10L

/**
 * @description 外部文件是否可写
 */
fun isExternalStorageWritable(): Boolean {
    return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
}

/**
 * @description 外部文件是否可读
 */
fun isExternalStorageReadable(): Boolean {
    val state = Environment.getExternalStorageState()
    // Read-only mounts also count, so a volume can be readable here while
    // isExternalStorageWritable returns false.
    return Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
}

/**
 * @description 优先获取外部存储缓存目录 /storage/emulated/{USER_ID}/Android/data/包名/cache
 */
fun getDiskCacheDir(context: Context): File? {
    var appCacheDir: File? = null
    // The permission check is consulted only below KitKat, because the || short-circuits on newer
    // versions.
    if (isExternalStorageWritable()
            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
               || hasExternalStoragePermission(context))) {
        appCacheDir = context.externalCacheDir
    }
    // externalCacheDir can be null when external storage is unavailable, so the internal cache
    // directory is used instead.
    if (appCacheDir == null) {
        appCacheDir = context.cacheDir
    }
    // Last resort: the conventional internal path is built from the package name and the directory
    // is not created here.
    if (appCacheDir == null) {
        val notKnow = "/data/data/${context.packageName}/cache/"
        Log.w("StorageUtil", String.format("Can't define system cache directory! '%s' will be used.", notKnow))
        appCacheDir = File(notKnow)
    }
    return appCacheDir
}

/**
 * @description 优先获取外部存储文件目录 /storage/emulated/{USER_ID}/Android/data/包名/files
 */
fun getDiskFilesDir(context: Context): File? {
    var appFilesDir: File? = null
    if (isExternalStorageWritable()
            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
               || hasExternalStoragePermission(context))) {
        // A null type asks for the root of the app's external files directory, not a typed
        // subfolder.
        appFilesDir = context.getExternalFilesDir(null)
    }
    if (appFilesDir == null) {
        appFilesDir = context.filesDir
    }
    if (appFilesDir == null) {
        val notKnow = "/data/data/${context.packageName}/files/"
        Log.w("StorageUtil", String.format("Can't define system cache directory! '%s' will be used.", notKnow))
        appFilesDir = File(notKnow)
    }
    return appFilesDir
}

/**
 * @description 获取外部存储根目录 /storage/emulated/{USER_ID}
 */
fun getSDCardRootDir(context: Context): File? {
    // Returns null only when the state is neither MEDIA_MOUNTED nor MEDIA_MOUNTED_READ_ONLY.
    return if (!isExternalStorageWritable() && !isExternalStorageReadable()) {
        null
    } else Environment.getExternalStorageDirectory()
}

/**
 * @description 检查是否拥有写外部存储的权限
 */
private fun hasExternalStoragePermission(context: Context): Boolean {
    val permission: Int = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION)
    return permission == PackageManager.PERMISSION_GRANTED
}

/**
 * @description 图片保存目录
 */
fun getImageSaveDir(directoryName: String): File? {
    // Gives up only when the volume is both unwritable and removable, so an unwritable
    // non-removable volume still yields a path.
    if (!isExternalStorageWritable() && Environment.isExternalStorageRemovable()) {
        return null
    }
    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), directoryName)
    // mkdirs also returns false when the directory already exists, so a failure is only logged and
    // the File is returned either way.
    if (!file.mkdirs()) {
        Log.d("Storage", "Make dir failed!$file")
    }
    return file
}

/**
 * @description 判断指定大小的外部存储空间是否足够
 */
fun checkExternalStorageSpace(requestSize: Long): Boolean {
    if (!isExternalStorageWritable() && Environment.isExternalStorageRemovable()) {
        return false
    }
    val externalStorageDirectory: File? = Environment.getExternalStorageDirectory()
    if (externalStorageDirectory == null || !externalStorageDirectory.exists()) {
        return false
    }
    val availableSize: Long = getFileSystemAvailableSize(externalStorageDirectory)
    // Example: requestSize 0 needs more than 10,485,760 bytes free, while requestSize 5,000,000
    // needs more than 6,048,576 bytes (a 1,048,576-byte margin is added).
    return if (requestSize <= 0L) {
        availableSize > DEFAULT_MIN_AVAILABLE_SIZE
    } else availableSize > requestSize + 1 * 1024 * 1024
}

/**
 * @description 获取目录所在文件系统的可用空间，若系统api >= 18 优先使用StatFs.getAvailableBlocksLong(),否则使用
 * StatFs.getAvailableBlocks()
 */
fun getFileSystemAvailableSize(directory: File): Long {
    val statFs = StatFs(directory.absolutePath)
    var blockSize: Long = 0
    var availableBlocks: Long = 0
    // JELLY_BEAN_MR2 is API 18. The Long getters keep large volumes exact, e.g. 4096-byte blocks ×
    // 1,000,000 blocks = 4,096,000,000, which exceeds Int range.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = statFs.blockSizeLong
        availableBlocks = statFs.availableBlocksLong
    } else {
        blockSize = statFs.blockSize.toLong()
        availableBlocks = statFs.availableBlocks.toLong()
    }
    // Both factors are Long before multiplying, so older devices also avoid Int overflow.
    return blockSize * availableBlocks
}

/**
 * @description 获取目录所在文件系统的总空间，若系统api >= 18 优先使用StatFs.getBlockCountLong(),否则使用
 * StatFs.getBlockCount()
 */
fun getFileSystemTotalSize(directory: File): Long {
    val statFs = StatFs(directory.absolutePath)
    var blockSize: Long = 0
    var blockCount: Long = 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = statFs.blockSizeLong
        blockCount = statFs.blockCountLong
    } else {
        blockSize = statFs.blockSize.toLong()
        blockCount = statFs.blockCount.toLong()
    }
    // Uses the total block count rather than the available blocks, so the result is the volume
    // capacity regardless of usage.
    return blockSize * blockCount
}
