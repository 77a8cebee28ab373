/*
 * Handle whose single method detaches a previously registered keyboard listener.
 */
package com.jalsania.sdk.common.utils.keyboard

interface UnRegistrar {
    /**
     * 移除键盘监听
     */
    fun unRegister()
}
