package com.jalsania.android.webview.bridge

import android.app.Activity
import android.util.Log
import com.jalsania.android.webview.bridge.unity.UnityWebBridge
import com.jalsania.android.webview.bridge.unity.WebBridgeListener

/**
 *
 *   @Description: WebView 桥接管理类，统一 Unity / 原生层的 WebView 操作入口
 *
 */
object WebBridgeManager {
    /**
     * Single slots that start null: each registration replaces the previous listener, and there is
     * no unregister.
     */
    private var mCloseListener : (() -> Unit) ?= null
    private var mActionListener : WebBridgeListener ?= null

    /**
     * 动作监听包装类
     */
    private val  mActionListenerWrap = object : WebBridgeListener {
        /**
         * 转发 getAction
         */
        override fun getAction(data: Map<String, String>?) {
            // Events arriving while no action listener is registered are silently dropped.
            mActionListener ?.getAction(data)
        }
        /**
         * 转发 postAction
         */
        override fun postAction(data: Map<String, String>?) {
            mActionListener ?.postAction(data)
        }

        /**
         * WebView 关闭之前回调
         *
         */
        override fun beforeCloseAction() {
            mActionListener ?.beforeCloseAction()
        }
    }

    /**
     * 关闭监听包装类
     */
    private val mCloseListenerWrap: () -> Unit = {
        mCloseListener ?.invoke()
    }
    /**
     * 打开 WebView 入口
     *
     * @param activity Activity 上下文
     * @param x WebView 左上角 x 坐标
     * @param y WebView 左上角 y 坐标
     * @param width WebView 宽度
     * @param height WebView 高度
     * @param url 网页地址
     * @param filterSchema Scheme 过滤列表
     * @param ignoreBack 是否忽略返回键
     * @param webViewDebugEnable 是否启用 WebView 调试
     * @param isHideTitleBar 是否隐藏标题栏
     */
    @JvmOverloads
    fun open(activity: Activity, x: Int = 0, y: Int = 0, width: Int = -1, height: Int = -1, url: String = "", filterSchema: List<String> ?= null, ignoreBack : Boolean = false, webViewDebugEnable : Boolean = false, isHideTitleBar: Boolean = true) {
        // isHideTitleBar is passed on but not logged here.
        Log.d("UnityWebBridge", ("" +
                "\n            WebBridgeManager open param:" +
                "\n            activity = $activity" +
                "\n            x = $x" +
                "\n            y = $y" +
                "\n            width = $width" +
                "\n            height = $height" +
                "\n            url = $url" +
                "\n            filterSchema = $filterSchema" +
                "\n            ignoreBack = $ignoreBack" +
                "\n            webViewDebugEnable = $webViewDebugEnable" +
                "\n        ").trimIndent())
        // The fixed wrappers are handed over, not the listeners themselves. A listener registered
        // or replaced later, even while the WebView is open, therefore receives events without
        // reopening.
        UnityWebBridge.actionListener = mActionListenerWrap
        UnityWebBridge.closeListener = mCloseListenerWrap
        UnityWebBridge.realOpenWebView(activity, x, y, width, height, url, filterSchema, ignoreBack, webViewDebugEnable, isHideTitleBar)
    }

    /**
     * 关闭 WebView
     *
     * @param activity Activity 上下文
     */
    fun close(activity : Activity) {
        Log.d("UnityWebBridge", "WebBridgeManager close")
        // Closing only delegates. Registered listeners stay set and will serve the next open.
        UnityWebBridge.realCloseWebView(activity)
    }

    /**
     * 调用 H5 中的 JS 回调函数
     *
     * @param activity Activity 上下文
     * @param callback H5 注册的回调函数名
     * @param paramJson JSON 参数字符串
     */
    fun callback(activity: Activity, callback : String, paramJson: String) {
        Log.d("UnityWebBridge", "WebBridgeManager callback cb = $callback , paramJson = $paramJson")
        UnityWebBridge.realCallback(activity, callback, paramJson)
    }

    /**
     * 是否拦截返回事件
     */
    fun interceptBackV2(activity: Activity) : Boolean{
        Log.d("UnityWebBridge", "WebBridgeManager interceptBackV2")
        return UnityWebBridge.interceptBack(activity)
    }

    /**
     * 接收返回事件
     */
    fun receiveBackV2(activity: Activity) : Boolean{
        Log.d("UnityWebBridge", "WebBridgeManager receiveBackV2")
        return UnityWebBridge.receiveBack(activity)
    }

    /**
     *
     * 注册动作监听
     *
     */
    fun registerListener(listener: WebBridgeListener) {
        Log.d("UnityWebBridge", "WebBridgeManager registerListener")
        // Overwrites any earlier listener, so only the most recent registration receives events.
        mActionListener = listener
    }

    /**
     * 注册关闭监听
     */
    fun registerCloseListener(listener:() ->Unit){
        Log.d("UnityWebBridge", "WebBridgeManager registerCloseListener")
        mCloseListener = listener
    }
}
