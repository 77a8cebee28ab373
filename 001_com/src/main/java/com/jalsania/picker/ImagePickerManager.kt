package com.jalsania.picker

import android.content.Context
import android.util.Log

/**
 * Each save builds the gallery relative path as "album/name" and reports the outcome only through
 * the listener.
 */
object ImagePickerManager {
    /**
     *图片保存到相册
     *（图片保存成功或者失败由回调给出）
     *
     * @param imgPath 图片路径
     * @param imgName 图片保存的文件名，需要带后缀
     * @param albumName 相册具体文件夹名称，不指定则为DCIM
     * @param listener 回调
     */
    fun saveImageToAlubm(context: Context,imgPath:String,imgName:String="default.img",albumName:String = "DCIM",listener: ImgResultListener){
        Log.d("ImagePicker","saveImageToAlubm imgPath = $imgPath, imgName = $imgName, albumName = $albumName")
        // Album and name are joined with one slash and not trimmed, e.g. "DCIM" and "a.png" give
        // "DCIM/a.png".
        ImgUtils.saveImageToGallery(context,imgPath, "$albumName/$imgName",listener)
    }

    /**
     *图片保存到相册
     *（图片保存成功或者失败由回调给出）
     *
     * @param imgPath 图片路径
     * @param listener 回调
     */
    fun saveImageToAlubm(context: Context, imgPath: String, listener: ImgResultListener) {
        // The full overload has defaults before listener, so a positional call cannot skip them;
        // this overload fills them in.
        saveImageToAlubm(context, imgPath, "default.img", "DCIM", listener)
    }


    /**
     *图片保存到相册，
     *（图片保存成功或者失败由回调给出）
     *
     * @param imgPath 图片路径
     * @param imgName 图片保存的文件名，需要带后缀
     * @param listener 回调
     */
    fun saveImageToAlubm(context: Context,imgPath:String,imgName:String,listener: ImgResultListener){
        saveImageToAlubm(context,imgPath,imgName,"DCIM",listener)
    }

    /**
     *视频保存到相册
     *（视频保存成功或者失败由回调给出）
     *
     * @param videoPath 视频在手机的路径
     * @param listener 回调
     */
    fun saveVideoToAlbum(context: Context, videoPath: String, listener: ImgResultListener){
        // Video overloads take album before name, the reverse of the image overloads'
        // name-then-album order.
        saveVideoToAlbum(context, videoPath, "DCIM","default.mp4",listener)
    }

    /**
     *视频保存到相册
     *（视频保存成功或者失败由回调给出）
     *
     * @param videoPath 视频在手机的路径
     * @param albumName 相册具体文件夹名称，不指定则为DCIM
     * @param listener 回调
     */
    fun saveVideoToAlbum(context: Context, videoPath: String, albumName: String, listener: ImgResultListener){
        saveVideoToAlbum(context, videoPath, albumName,"default.mp4",listener)
    }

    /**
     *视频保存到相册
     *（视频保存成功或者失败由回调给出）
     *
     * @param videoPath 视频在手机的路径
     * @param albumName 相册具体文件夹名称，不指定则为DCIM
     * @param videoName 保存到相册名称，需要带后缀
     * @param listener 回调
     */
    fun saveVideoToAlbum(context: Context, videoPath: String, albumName: String = "DCIM", videoName: String = "default.mp4", listener: ImgResultListener){
        Log.d("ImagePicker","saveVideoToAlbum videoPath = $videoPath, albumName = $albumName, videoName = $videoName")
        ImgUtils.saveVideoToGallery(context,videoPath, "$albumName/$videoName",listener)
    }

    /**
     * 从相册删除图片
     *
     * @param albumName 相册子目录名称
     * @param imageName 相册目录中图片的名称，需要带后缀
     * @param listener 回调
     */
    fun delImageFromAlbum(context: Context, albumName: String, imageName: String, listener: ImgResultListener) {
        Log.d("ImagePicker","delImageFromAlbum albumName = $albumName, imageName = $imageName")
        // The wrapper maps each result one-to-one onto the caller's listener.
        ImgUtils.deleteImageToGallery(context, "$albumName/$imageName", object : ImgResultListener {
            override fun onSuccess() {
                listener.onSuccess()
            }

            override fun onFail() {
                listener.onFail()
            }
        })
    }
}
