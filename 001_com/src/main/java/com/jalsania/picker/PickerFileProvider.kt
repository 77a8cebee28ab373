package com.jalsania.picker

import androidx.core.content.FileProvider

/**
 * 拍照、裁剪时把缓存文件交给相机和裁剪应用的 FileProvider（独立类名，不与其他 provider 冲突）
 */
class PickerFileProvider : FileProvider()
