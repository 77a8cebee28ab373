package com.jalsania.unity.util

/**
 * [AssetsUtil] 的回调
 */
interface AssetsUtilListener {

    /**
     * 从assets目录获取资源列表的结果回调
     * [list] 资源列表
     */
    fun onFilesFromAssetsResult(list: Array<String>?)

}
