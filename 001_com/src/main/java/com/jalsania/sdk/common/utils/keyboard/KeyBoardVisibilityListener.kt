package com.jalsania.sdk.common.utils.keyboard

/**
 *
 * 监听键盘抬高和收起的事件
 */
interface KeyBoardVisibilityListener {
    /**
     * 键盘可见性变化后触发的回调
     *
     * @param isOpen true为键盘抬起，false为键盘收起
     */
    fun onVisibilityChanged(isOpen: Boolean)
}
