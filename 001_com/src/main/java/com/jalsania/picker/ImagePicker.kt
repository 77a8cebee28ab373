/*
 * Starts the system gallery picker, the camera or the crop activity with startActivityForResult,
 * and turns what they return into a local JPEG path handed to PickerCallback.onPickFinish. The
 * single pendingRequest is shared state: each launch sets it, and a new launch replaces the old
 * one. The host activity must pass every onActivityResult to handlePickerResult, which reads
 * pendingRequest and clears it when the pick finishes or fails. A capture or pick with crop makes
 * two trips: the first result starts the crop, and the crop result finishes the pick. All files go
 * to a "picker" folder in the disk cache and reach other apps as FileProvider uris.
 */
package com.jalsania.picker

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.jalsania.storage.getDiskCacheDir
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * 拉起相册、相机、裁剪，结果经 Activity.onActivityResult 交回 [handlePickerResult]
 */
private const val TAG = "ImagePicker"

/** 从相册获取图片（不裁剪）的请求码，ImagePickerWrap 以此区分 key_get_album_image */
const val REQUEST_CODE_ALBUM_IMAGE = 128
/**
 * handlePickerResult tells its requests apart by a range check, so these four codes must stay
 * consecutive.
 */
const val REQUEST_CODE_PICK_IMAGE = 129
const val REQUEST_CODE_CAPTURE_IMAGE = 130
const val REQUEST_CODE_CROP_IMAGE = 131

/** 缓存目录下存放选取、拍照、裁剪结果的子目录，与 FileProvider 的路径配置一致 */
private const val PICKER_DIR = "picker"
private const val PROVIDER_AUTHORITY_SUFFIX = ".picker.fileprovider"

/**
 * 进行中的一次选图；拍照和裁剪的输出文件在拉起时确定
 */
private class PickRequest(val crop: Boolean, val rotate: Boolean, val cropParam: CropParam?) {
    /**
     * Set by captureImage before the camera starts, and read back when the camera returns.
     */
    var captureFile: File? = null
    /**
     * Set by startCrop, and read back when the crop activity returns.
     */
    var cropFile: File? = null
}

/**
 * Only one pick can be in progress; a later launch overwrites an earlier one that has not
 * returned.
 */
private var pendingRequest: PickRequest? = null

/**
 * 从相册选取一张图片，不裁剪不旋转
 */
fun pickImage(activity: Activity) {
    // crop is false here, so the missing cropParam is never read.
    startPick(activity, REQUEST_CODE_ALBUM_IMAGE, PickRequest(false, false, null))
}

/**
 * 从相册选取一张图片
 * @param crop 是否裁剪
 * @param rotate 是否按照片的 EXIF 方向摆正
 */
fun pickImage(activity: Activity, crop: Boolean, rotate: Boolean, cropParam: CropParam) {
    startPick(activity, REQUEST_CODE_PICK_IMAGE, PickRequest(crop, rotate, cropParam))
}

private fun startPick(activity: Activity, requestCode: Int, request: PickRequest) {
    Log.d(TAG, "pickImage requestCode = $requestCode, crop = ${request.crop}, rotate = ${request.rotate}")
    // The request is stored before the picker starts, so the result can find it.
    pendingRequest = request
    val intent = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    activity.startActivityForResult(intent, requestCode)
}

/**
 * 拍照，照片先写到缓存文件
 */
fun captureImage(activity: Activity, crop: Boolean, rotate: Boolean, cropParam: CropParam) {
    Log.d(TAG, "captureImage crop = $crop, rotate = $rotate")
    val request = PickRequest(crop, rotate, cropParam)
    // The camera writes straight into this cache file through its FileProvider uri, so the result
    // intent carries no data.
    val file = newPickerFile(activity, "capture")
    request.captureFile = file
    pendingRequest = request
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, fileUri(activity, file))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE)
}

/**
 * 处理选图、拍照、裁剪的返回；其他请求码不处理
 */
fun handlePickerResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callback: PickerCallback) {
    // A code outside 128..131, such as 127 or 132, belongs to someone else and returns without
    // touching pendingRequest.
    if (requestCode < REQUEST_CODE_ALBUM_IMAGE || requestCode > REQUEST_CODE_CROP_IMAGE) {
        return
    }
    // With no request pending, the result is dropped and no callback is made.
    val request = pendingRequest ?: return
    Log.d(TAG, "handlePickerResult requestCode = $requestCode, resultCode = $resultCode")
    try {
        if (resultCode != Activity.RESULT_OK) {
            // Turning a cancel into an exception sends it through the catch below, which clears
            // the request and calls onException.
            throw IllegalStateException("picker canceled, resultCode = $resultCode")
        }
        when (requestCode) {
            REQUEST_CODE_CAPTURE_IMAGE -> {
                val file = request.captureFile!!
                if (request.rotate) {
                    rotateByExif(file)
                }
                // The photo is turned upright before cropping, so the crop activity sees the
                // corrected image.
                if (request.crop) startCrop(activity, fileUri(activity, file), request) else finishPick(file, request, callback)
            }

            // The crop activity wrote into the file chosen in startCrop.
            REQUEST_CODE_CROP_IMAGE -> finishPick(request.cropFile!!, request, callback)

            else -> {
                val uri = data?.data ?: throw FileNotFoundException("no image returned")
                // The crop activity can read the gallery uri directly. Without crop, the content
                // is first copied to a local file so that a path can be returned.
                if (request.crop) startCrop(activity, uri, request) else finishPick(copyToPickerFile(activity, uri), request, callback)
            }
        }
    } catch (e: Exception) {
        // Clearing here stops a failed request from handling a later result.
        pendingRequest = null
        callback.onException(e)
    }
}

private fun startCrop(activity: Activity, source: Uri, request: PickRequest) {
    // Reached only when crop is true, and the public overloads that allow crop always pass a
    // CropParam.
    val param = request.cropParam!!
    val output = newPickerFile(activity, "crop")
    request.cropFile = output
    val outputUri = fileUri(activity, output)
    val intent = Intent("com.android.camera.action.CROP")
        .setDataAndType(source, "image/*")
        .putExtra("crop", "true")
        .putExtra("aspectX", param.aspectX)
        .putExtra("aspectY", param.aspectY)
        .putExtra("outputX", param.outputX)
        .putExtra("outputY", param.outputY)
        .putExtra("scale", true)
        .putExtra("return-data", false)
        .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    // 裁剪应用要写入输出文件，输出 uri 也放进 ClipData 才能获得授权
    intent.clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri)
    // pendingRequest stays set, so the crop result comes back to the same request and its
    // cropFile.
    activity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE)
}

private fun finishPick(file: File, request: PickRequest, callback: PickerCallback) {
    if (request.rotate) {
        rotateByExif(file)
    }
    pendingRequest = null
    Log.d(TAG, "pick finished: ${file.absolutePath}")
    // The path is absolute, and the extra map is empty.
    callback.onPickFinish(file.absolutePath, emptyMap())
}

/**
 * 相册返回的是 content uri，复制成本地文件后路径才能交给游戏
 */
private fun copyToPickerFile(context: Context, uri: Uri): File {
    val file = newPickerFile(context, "pick")
    // A null stream from the resolver is reported as a missing file.
    val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
    input.use { source ->
        FileOutputStream(file).use { source.copyTo(it) }
    }
    return file
}

/**
 * 照片带有 EXIF 方向时，把像素转正后写回原文件
 */
private fun rotateByExif(file: File) {
    // Normal, undefined and mirrored orientations return early, leaving the file untouched.
    val degrees = when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return
    }
    // A file that cannot be decoded is left as it is.
    val source = BitmapFactory.decodeFile(file.absolutePath) ?: return
    val matrix = Matrix()
    matrix.postRotate(degrees)
    // For 90 or 270 degrees the matrix swaps the width and height of the result. The last argument
    // turns on filtering.
    val rotated = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    // The upright pixels overwrite the same file as a JPEG at quality 100.
    FileOutputStream(file).use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }
}

private fun newPickerFile(context: Context, prefix: String): File {
    val dir = File(getDiskCacheDir(context), PICKER_DIR)
    dir.mkdirs()
    // Names look like "crop_<milliseconds>.jpg", with the prefix telling pick, capture and crop
    // files apart.
    return File(dir, "${prefix}_${System.currentTimeMillis()}.jpg")
}

private fun fileUri(context: Context, file: File): Uri {
    // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
    // paths configured for this authority. In captureImage that exception reaches the caller; in
    // handlePickerResult it ends up in onException.
    return FileProvider.getUriForFile(context, context.packageName + PROVIDER_AUTHORITY_SUFFIX, file)
}
