package com.jalsania.android.webview.bridge.unity

/**
 * Response hooks for get and post, plus one before closing; data may be null.
 */
interface WebBridgeListener {
    /**
     * get 方法响应回调
     */
    fun getAction(data: Map<String, String>?)

    /**
     * post 方法响应回调
     */
    fun postAction(data: Map<String, String>?)

    /**
     * 关闭 webview 前置回调
     */
    fun beforeCloseAction()
}
