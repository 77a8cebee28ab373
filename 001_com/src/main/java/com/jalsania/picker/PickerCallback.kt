package com.jalsania.picker

/**
 * Success carries a file path and extras; failures arrive as exceptions.
 */
interface PickerCallback {
    /**
     * 选择结束回调
     * @param imageFilePath 选择的媒体的文件路径
     * @param extMap 扩展信息
     *
     */
    fun onPickFinish(imageFilePath: String, extMap: Map<String, String>)

    /**
     * 在拉起和选取过程中的异常回调
     * @param e 异常对象
     */
    fun onException(e: Exception)
}
