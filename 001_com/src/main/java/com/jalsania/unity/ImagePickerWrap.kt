/*
 * Bridges JSON string requests from the Unity side to the picker and gallery helpers, and sends
 * each outcome back as a JSON message through NativeManager.sendMessage. Pick and capture parse
 * crop options, reconcile the crop aspect ratio with the output size, and start the picker on the
 * activity from NativeManager. handlePickerResult later receives the activity result (request
 * code, result code, Intent) and reports it through notifyUnityResult with a file path and photo
 * name. Save and delete forward paths to ImgUtils and reply through sendUnityResult with a status
 * only. Every reply carries "msgkey" and "statusCode", with 0 for success and -1 for failure.
 */
@file:JvmName("ImagePickerWrap")

package com.jalsania.unity

import android.content.Context
import android.content.Intent
import android.util.Log

import com.jalsania.bridge.NativeManager
import com.jalsania.picker.CropParam
import com.jalsania.picker.captureImage as pickerCaptureImage
import com.jalsania.picker.handlePickerResult as pickerHandlePickerResult
import com.jalsania.picker.pickImage as pickerPickImage
import com.jalsania.picker.ImgResultListener
import com.jalsania.picker.ImgUtils
import com.jalsania.picker.PickerCallback

/**
 * 对ImagePicker层的封装，处理逻辑并通知U3D
 */
private const val STATUS_OK = 0
private const val STATUS_FAIL = -1
private const val KEY_PICK_IMAGE = "key_pick_image"
private const val KEY_SAVE_IMAGE = "key_save_image"
private const val KEY_SAVE_VIDEO = "key_save_video"
private const val KEY_DEL_IMAGE = "key_del_image"
private const val KEY_GET_ALBUM_IMAGE = "key_get_album_image"


/**
 * @param param 期望的param = "{"crop": true, "rotate": false, "aspectX": 1, "aspectY": 1, "outputX": 256, "outputY": 256}"
 */
fun pickImage(param: String) {
    Log.d("ImagePicker", "pickImage: $param")
    // A missing key or a value that is not an Int (or Boolean) falls back to the default after the
    // elvis operator.
    val paramMap: Map<String, Any> = NativeManager.convertToJsonMap(param)
    // U3D裁剪参数
    var aspectX: Int = paramMap["aspectX"] as? Int ?: 1
    var aspectY: Int = paramMap["aspectY"] as? Int ?: 1
    val outputX: Int = paramMap["outputX"] as? Int ?: 1
    val outputY: Int = paramMap["outputY"] as? Int ?: 1
    val crop: Boolean = paramMap["crop"] as? Boolean ?: false
    val rotate: Boolean = paramMap["rotate"] as? Boolean ?: false
    // 裁剪比例与输出尺寸比例不一致时，以输出尺寸为准
    if ((outputX.toFloat() / outputY) != (aspectX.toFloat() / aspectY)) {
        aspectX = outputX
        aspectY = outputY
    }

    Log.d("ImagePicker", "pick image wrap, crop: $crop, aspectX: $aspectX aspectY: $aspectY")
    val cropParam = CropParam(aspectX, aspectY, outputX, outputY)
    // Only launches the picker; the chosen image arrives later through handlePickerResult.
    pickerPickImage(NativeManager.getActivity(), crop, rotate, cropParam)
}

/**
 * @param param 期望的param = "{"crop": true, "rotate": false, "aspectX": 1, "aspectY": 1, "outputX": 256, "outputY": 256}"
 */
fun captureImage(param: String) {
    Log.d("ImagePicker", "captureImage: $param")
    val paramMap: Map<String, Any> = NativeManager.convertToJsonMap(param)
    // U3D裁剪参数
    var aspectX: Int = paramMap["aspectX"] as? Int ?: 1
    var aspectY: Int = paramMap["aspectY"] as? Int ?: 1
    val outputX: Int = paramMap["outputX"] as? Int ?: 1
    val outputY: Int = paramMap["outputY"] as? Int ?: 1
    val crop: Boolean = paramMap["crop"] as? Boolean ?: false
    val rotate: Boolean = paramMap["rotate"] as? Boolean ?: false
    // 裁剪比例与输出尺寸比例不一致时，以输出尺寸为准
    if ((outputX.toFloat() / outputY) != (aspectX.toFloat() / aspectY)) {
        aspectX = outputX
        aspectY = outputY
    }

    Log.d("ImagePicker", "capture image wrap, crop: $crop, aspectX: $aspectX aspectY: $aspectY")
    val cropParam = CropParam(aspectX, aspectY, outputX, outputY)
    // The captured image is reported later through handlePickerResult, like a picked one.
    pickerCaptureImage(NativeManager.getActivity(), crop, rotate, cropParam)
}

/**
 * @description ImagePicker选择图片或摄像完成
 */
fun handlePickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // 128: 从相册获取图片的请求码
    val msgKey = if (requestCode == 128) KEY_GET_ALBUM_IMAGE else KEY_PICK_IMAGE
    // msgKey is fixed before the callback is created, so success and failure replies for one
    // result share the same key.
    pickerHandlePickerResult(requestCode, resultCode, data, NativeManager.getActivity(), object : PickerCallback {
        override fun onPickFinish(imageFilePath: String, extMap: Map<String, String>) {
            if (imageFilePath != null) {
                // The picker's extra map is forwarded so its entries are merged into the reply.
                notifyUnityResult(msgKey, imageFilePath, STATUS_OK, extMap)
            } else {
                notifyUnityResult(msgKey, "", STATUS_FAIL, null)
            }
        }

        override fun onException(e: Exception) {
            Log.d("ImagePicker", "Pick Image Result onException: ${e.message}")
            // Exceptions still produce a failure reply with an empty path, so the Unity side gets
            // an answer for every result.
            notifyUnityResult(msgKey, "", STATUS_FAIL, null)
        }
    })
}

/**
 * @description 通知U3D拍照选择结果
 */
private fun notifyUnityResult(msgKey: String, filePath: String, statusCode: Int, extMap: Map<String, String>?) {
    // lastIndexOf gives -1 when there is no slash, and +1 turns that into 0, so the whole string
    // becomes the name. Example: "/a/b/c.jpg" gives 4 + 1 = 5 and "c.jpg". An empty path gives an
    // empty name.
    val lastIndexOf = filePath.lastIndexOf("/")+1
    val photoName = filePath.substring(lastIndexOf)
    val dataMap = mutableMapOf(
            "msgkey" to msgKey,
            "filePath" to filePath,
            "photoName" to photoName,
            "statusCode" to statusCode,
    )
    // Extra entries whose keys clash with the four fixed keys are dropped, so they cannot
    // overwrite msgkey, filePath, photoName or statusCode.
    extMap?.filterKeys { it !in dataMap }?.let { dataMap.putAll(it) }
    val jsonString = NativeManager.convertToJsonString(dataMap)
    Log.d("ImagePicker", "notifyUnityResult jsonString : $jsonString")
    NativeManager.sendMessage(jsonString)
}

/**
 * @description 保存图片到系统相册
 */
fun saveImageToAlbum(param: String) {
    Log.d("ImagePicker", "saveImageToAlbum: $param")
    val paramMap: Map<String, Any> = NativeManager.convertToJsonMap(param)
    val imagePath: String? = paramMap["imagePath"] as? String
    val albumName: String = paramMap["albumName"] as? String ?: "DCIM"
    val imageName: String = paramMap["imageName"] as? String ?: "default.img"
    // Gallery-relative target, e.g. "DCIM/default.img" when neither albumName nor imageName is
    // given. imagePath is passed on even when null.
    val filePath: String = "$albumName/$imageName"
    ImgUtils.saveImageToGallery(NativeManager.getActivity() as Context, imagePath, filePath, object : ImgResultListener {
        override fun onSuccess() {
            sendUnityResult(KEY_SAVE_IMAGE, STATUS_OK)
        }

        override fun onFail() {
            sendUnityResult(KEY_SAVE_IMAGE, STATUS_FAIL)
        }
    })
}

/**
 * @description 保存视频到系统相册
 */
fun saveVideoToAlbum(param: String) {
    Log.d("ImagePicker", "saveVideoToAlbum: $param")
    val paramMap: Map<String, Any> = NativeManager.convertToJsonMap(param)
    val videoPath: String? = paramMap["videoPath"] as? String
    val albumName: String = paramMap["albumName"] as? String ?: "DCIM"
    val videoName: String = paramMap["videoName"] as? String ?: "default.mp4"
    // Built the same way as for images, e.g. "DCIM/default.mp4" by default.
    val filePath: String = "$albumName/$videoName"
    ImgUtils.saveVideoToGallery(NativeManager.getActivity() as Context, videoPath, filePath, object : ImgResultListener {
        override fun onSuccess() {
            sendUnityResult(KEY_SAVE_VIDEO, STATUS_OK)
        }

        override fun onFail() {
            sendUnityResult(KEY_SAVE_VIDEO, STATUS_FAIL)
        }
    })
}

/**
 * @description 从系统相册删除
 */
fun delImageFromAlbum(param: String) {
    Log.d("ImagePicker", "delImageFromAlbum: $param")
    val paramMap: Map<String, Any> = NativeManager.convertToJsonMap(param)
    val albumName: String? = paramMap["albumName"] as? String
    val imageName: String? = paramMap["imageName"] as? String
    val filePath = "$albumName/$imageName"
    ImgUtils.deleteImageToGallery(NativeManager.getActivity() as Context, filePath, object : ImgResultListener {
        override fun onSuccess() {
            sendUnityResult(KEY_DEL_IMAGE, STATUS_OK)
        }

        override fun onFail() {
            sendUnityResult(KEY_DEL_IMAGE, STATUS_FAIL)
        }
    })
}

/**
 * @description 从系统相册选取图片
 */
fun getImageFromAlbum(param: String) {
    Log.d("ImagePicker", "getImageFromAlbum: $param")
    // param is only logged: no crop or rotate options are read, and the result comes back through
    // handlePickerResult.
    pickerPickImage(NativeManager.getActivity())
}

/**
 * Status-only reply used by the save and delete operations, with no filePath or photoName fields.
 */
private fun sendUnityResult(msgKey: String, statusCode: Int) {
    Log.d("ImagePicker", "notifyUnityResult: msgKey: $msgKey, statusCode: $statusCode")
    NativeManager.sendMessage(NativeManager.convertToJsonString(mutableMapOf(
            "msgkey" to msgKey,
            "statusCode" to statusCode
    )))
}
