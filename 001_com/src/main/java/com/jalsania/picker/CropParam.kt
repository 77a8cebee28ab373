package com.jalsania.picker

/**
 * 裁剪参数：裁剪框比例 [aspectX]:[aspectY]，输出图片尺寸 [outputX] x [outputY]
 */
class CropParam(val aspectX: Int, val aspectY: Int, val outputX: Int, val outputY: Int)
