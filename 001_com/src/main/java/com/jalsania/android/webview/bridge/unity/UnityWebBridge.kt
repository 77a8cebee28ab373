/*
 * Shows one web page as an overlay on an activity's window, and lets callers resize it, call its
 * scripts and close it, all driven by JSON string commands. openWebView turns the JSON into a map
 * and passes the values to realOpenWebView. On the UI thread, realOpenWebView builds a
 * BridgeWebView, inflates a layout that holds a title bar and a container, and adds that layout to
 * the decor view. Later calls find these views again only by their tags: TAG on the WebView,
 * TITLE_TAG on the title bar and CONTENT_TAG on the inflated root. Page actions and the close
 * event go to the listeners when they are set, and otherwise to NativeManager.sendMessage as JSON.
 */
package com.jalsania.android.webview.bridge.unity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.jalsania.android.webview.bridge.R
import com.jalsania.android.webview.bridge.web.ui.SDKWebViewBarLayout
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.log.LogUtils
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener

object UnityWebBridge {
    /**
     * Used both as the log tag and as the view tag of the WebView, which every WebView lookup
     * searches for.
     */
    const val TAG = "UnityWebBridge"
    const val TITLE_TAG = "UnityWebBridgeTitle"
    const val CONTENT_TAG = "UnityWebBridgeContent"

    @JvmStatic
    var actionListener: WebBridgeListener? = null
    @JvmStatic
    var closeListener: (() -> Unit)? = null
    /**
     * Shared with interceptBack, overwritten by each realOpenWebView call, and not reset on close.
     */
    private var ignoreBackPress = false


    @JvmStatic
    @JvmOverloads
    fun openWebView(param: String, activity: Activity= NativeManager.getActivity()) {
        Log.d(TAG, "openWebView: $param")
        val paramMap = NativeManager.convertToJsonMap(param)
        // Numbers are read with as? Int, so a value stored in the map as any other type falls back
        // to the default.
        val x = paramMap["x"] as? Int ?: 0
        val y = paramMap["y"] as? Int ?: 0
        // A width or height of -1 equals MATCH_PARENT in the layout params, so a missing size
        // fills the decor view.
        val width = paramMap["width"] as? Int ?: -1
        val height = paramMap["height"] as? Int ?: -1
        val url = paramMap["url"] as? String ?: ""
        val filterSchemaString = paramMap["filterSchemaArray"] as? String ?: ""
        // Split on commas with no trimming, so "a, b" gives "a" and " b"; an empty string gives
        // null, which means no schema filter.
        val filterSchema =
            if (filterSchemaString.isNotEmpty()) filterSchemaString.split(",") else null
        val ignoreBackPress = paramMap["ignoreBackPress"] as? Boolean ?: false
        val webContentsDebugEnable = paramMap["webContentsDebugEnable"] as? Boolean ?: false
        val isHideTitleBarLocal = paramMap["isHideTitleBar"] as? Boolean?
        val showToolBar =paramMap["showToolBar"] as? Boolean
        // showToolBar wins when present: showToolBar=true hides nothing. With neither key, the
        // title bar is hidden; with only isHideTitleBar=false, it is shown.
        val isHideTitleBar = if(showToolBar!=null) !showToolBar else isHideTitleBarLocal ?: true
        // The local ignoreBackPress shadows the object field; realOpenWebView is what stores it.
        realOpenWebView(activity, x, y, width, height, url, filterSchema, ignoreBackPress, webContentsDebugEnable, isHideTitleBar)
    }

    @JvmStatic
    @JvmOverloads
    fun callbackWebView(param: String, activity: Activity= NativeManager.getActivity()) {
        Log.d(TAG, "callbackWebView: $param")
        val paramMap = NativeManager.convertToJsonMap(param)
        val callback = paramMap["callback"] as? String
        val paramJson = paramMap["paramJson"] as? String
        realCallback(activity, callback, paramJson)
    }

    @JvmStatic
    @JvmOverloads
    fun closeWebView(param: String, activity: Activity= NativeManager.getActivity()) {
        Log.d(TAG, "closeWebView: $param")
        // The param is only logged; closing takes no options.
        realCloseWebView(activity)
    }

    @JvmStatic
    @JvmOverloads
    fun interceptBack(activity: Activity= NativeManager.getActivity()): Boolean {
        // Returns true whenever an overlay WebView exists, so the caller treats the back key as
        // used; history comes first, then the ignore flag, then closing.
        return findWebViewAndWithAction(activity) { webView ->
            if (webView.canGoBack()) {
                webView.goBack()
                Log.d(TAG, "interceptBack goBack")
            } else if (ignoreBackPress) {
                Log.d(TAG, "interceptBack ignoreBackPress")
            } else {
                Log.d(TAG, "interceptBack removeView")
                realCloseWebView(activity)
            }
        }
    }
    @JvmStatic
    @JvmOverloads
    fun receiveBack(activity: Activity= NativeManager.getActivity()): Boolean {
        // Only reports whether the overlay root is present; it takes no action.
        return findContentLayoutWithAction(activity)
    }
    @JvmStatic
    @JvmOverloads
    fun resetWebViewSize(param:String,activity: Activity= NativeManager.getActivity()){
        try {
            activity.runOnUiThread {
                Log.d(TAG,"resetWebViewSize: $param")
                val paramMap = NativeManager.convertToJsonMap(param)
                val x = paramMap["x"] as? Int ?: 0
                val y = paramMap["y"] as? Int ?: 0
                val width = paramMap["width"] as? Int ?: -1
                val height = paramMap["height"] as? Int ?: -1
                val decorView = activity.window.decorView as FrameLayout
                val contentView = decorView.findViewWithTag<LinearLayout>(CONTENT_TAG)
                if(contentView!=null&&contentView.layoutParams!=null){
                    // The cast holds because addWebViewToDecorView added the root with
                    // FrameLayout.LayoutParams; the params are changed in place and requestLayout
                    // applies them.
                    val changeParams = contentView.layoutParams as FrameLayout.LayoutParams
                    changeParams.topMargin = y
                    changeParams.leftMargin = x
                    changeParams.width = width
                    changeParams.height = height
                    contentView.requestLayout()
                }
            }
        }catch (e:Exception){
            LogUtils.e("resetWebViewSize error"+e.message)
        }
    }

    @JvmStatic
    fun realCallback(activity: Activity, callback: String?, paramJson: String?) {
        // The lookup runs on the caller's thread, and only the script load is posted to the UI
        // thread.
        findWebViewAndWithAction(activity){webView->
            if (!callback.isNullOrEmpty()) {
                activity.runOnUiThread {
                    if (paramJson == null) {
                        // With no paramJson the function gets no argument, e.g. callback "onDone"
                        // loads javascript:onDone().
                        webView.loadUrl("javascript:$callback()")
                    } else {
                        // 转义后放入单引号字符串，避免参数中的引号破坏脚本
                        val safeParamJson = paramJson.replace("\\", "\\\\").replace("'", "\\'")
                        webView.loadUrl("javascript:$callback('$safeParamJson')")
                    }
                }
            } else {
                Log.d(TAG, "callback is null, callback webView fail")
            }
        }
    }

    @JvmStatic
    fun realCloseWebView(activity: Activity) {
        Log.d(TAG, "realCloseWebView")
        // Removal is posted to the UI thread while callbackClose runs at once. Listeners are
        // notified even when no overlay was found.
        doCloseWebView(activity)
        callbackClose()
    }


    @JvmStatic
    fun realOpenWebView(
        activity: Activity,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        url: String,
        filterSchema: List<String>?,
        ignoreBack: Boolean,
        webContentsDebugEnable: Boolean,
        isHideTitleBar: Boolean
    ) {
        // The flag is stored before the URL check, so a rejected URL still changes it.
        ignoreBackPress = ignoreBack
        // Only http and https URLs open anything; other URLs do nothing and send no message.
        if (url.isNotEmpty() && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.runOnUiThread {
                val webView =
                    BridgeWebView.BridgeWebViewBuilder().activity(activity).targetListener(object :
                        SubTargetListener {
                    override fun interceptBack(
                        target: String?,
                        params: MutableMap<String, Any>?
                    ): Boolean {
                        return false
                    }

                    override fun pageCall(flag: Boolean, target: String?) {
                    }

                    override fun closeWebView() {
                        // A close asked for by the page takes the same path as a native close,
                        // including callbackClose.
                        UnityWebBridge.closeWebView("", activity)
                    }
                }).actionListener(object : ActionListener {
                    override fun goAction(
                        target: String?,
                        callback: String?,
                        message: MutableMap<String, Any>?
                    ) {
                    }

                    override fun getAction(
                        target: String?,
                        callback: String?,
                        message: MutableMap<String, Any>?
                    ) {
                        Log.d(TAG, "GetActionHandler target: $target, callback: $callback, message: $message")
                        // The message map is flattened into this one with each value turned into a
                        // string. For example, {"id":5} adds "id" to "5", and a key named target
                        // or callback would overwrite the entry set here.
                        val sendMsg=mutableMapOf(
                                                "msgkey" to "key_webview_get_action",
                                                "target" to target.orEmpty(),
                                                "callback" to callback.orEmpty()
                                            )
                        message?.forEach { sendMsg[it.key] = it.value.toString() }
                        // Exactly one receiver gets the action: the listener if set, otherwise
                        // NativeManager.
                        if(actionListener!=null){
                            actionListener?.getAction(sendMsg)
                        }else{
                            NativeManager.sendMessage(
                                NativeManager.convertToJsonString(sendMsg)
                            )
                        }
                    }

                    override fun postAction(
                        target: String?,
                        callback: String?,
                        message: MutableMap<String, Any>?
                    ) {
                        Log.d(TAG, "PostActionHandler target: $target, callback: $callback, message: $message")

                        // Same shape as getAction, but with the post msgkey and routed to
                        // postAction.
                        val sendMsg=mutableMapOf(
                            "msgkey" to "key_webview_post_action",
                            "target" to target.orEmpty(),
                            "callback" to callback.orEmpty()
                        )
                        message?.forEach { sendMsg[it.key] = it.value.toString() }
                        if(actionListener!=null){
                            actionListener?.postAction(sendMsg)
                        }else{
                            NativeManager.sendMessage(
                                NativeManager.convertToJsonString(sendMsg)
                            )
                        }
                    }

                    override fun callAction(
                        target: String?,
                        callback: String?,
                        message: MutableMap<String, Any>?
                    ) {

                    }
                }).webViewClient(object : DefaultBridgeWebViewClient() {
                    // Returns true on every path, whether or not an activity was started,
                    // including when filterSchema is null.
                    override fun lastInterceptUrl(webView: WebView?, url: String?): Boolean {
                        // 依次匹配每个 schema
                        filterSchema?.forEach { checkSchema ->
                            run {
                                if (url == null) {
                                    // This return leaves lastInterceptUrl itself, not just the
                                    // current loop step.
                                    return true
                                }
                                // 如果匹配到了，先判断是否存在activity可以处理，没有的话就继续查找，有的话就跳转到该Activity
                                if (url.startsWith(checkSchema)) {
                                    val pm = activity.packageManager
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    // resolveActivity with flags 0 checks whether any installed
                                    // activity handles this VIEW intent. A URL that matches
                                    // several schemas is tried once for each of them.
                                    val rInfo = pm.resolveActivity(intent, 0)
                                    if (rInfo != null) {
                                        Log.d(
                                            TAG,
                                            "匹配对应的Activity schema = $checkSchema , url = $url"
                                        )
                                        activity.startActivity(intent)
                                    } else {
                                        Log.d(
                                            TAG,
                                            "匹配不到对应的Activity schema = $checkSchema , url = $url"
                                        )
                                        // Leaves only this run block, so forEach goes on to the
                                        // next schema.
                                        return@run
                                    }
                                }
                            }
                        }
                        return true
                    }

                    override fun onPageFinished(webView: WebView, url: String?) {
                        super.onPageFinished(webView, url)
                        // After each page load, the title bar refreshes its icons from the
                        // WebView. It is found even when hidden, because GONE views stay in the
                        // view tree.
                        findTitleLayoutWithAction(activity){ titleBar ->
                            titleBar.changedIconStatus(webView)
                        }
                    }
                }).build()
                // Every later lookup finds the WebView by this tag, so it must stay unique within
                // the decor view.
                webView.tag = TAG
                webView.setBackgroundColor(Color.WHITE)

                if (Build.VERSION.SDK_INT >= 19) {
                    // This setting applies to every WebView in the process, not just this one.
                    WebView.setWebContentsDebuggingEnabled(webContentsDebugEnable)
                    Log.d(TAG, "WebContentsDebuggingEnabled true")
                }

                // The argument order passes y before x, which matches the parameter order of
                // addWebViewToDecorView.
                addWebViewToDecorView(
                    activity,
                    width,
                    height,
                    y,
                    x,
                    webView,
                    isHideTitleBar
                )
                // The URL loads only after the WebView is attached to the window.
                webView.loadUrl(url)
            }
        }

    }

    private fun addWebViewToDecorView(
        activity: Activity,
        width: Int,
        height: Int,
        y: Int,
        x: Int,
        webView: BridgeWebView,
        isHideTitleBar: Boolean
    ) {
        // Inflating with a null root drops the XML root's layout params; the FrameLayout params
        // built below are the ones that apply.
        val webSDKLayout = LayoutInflater.from(activity).inflate(R.layout.web_sdk_layout_webview, null)

        // The layout must contain both of these ids, or these lines throw.
        val layoutWebView = webSDKLayout.findViewById<LinearLayout>(R.id.web_sdk_webview_content_layout)!!
        val webSdkTitleBar = webSDKLayout.findViewById<SDKWebViewBarLayout>(R.id.web_sdk_webview_title_bar_layout)!!
        webSdkTitleBar.setActionListener(object :SDKWebViewBarLayout.ActionListener{
            override fun onBack() {
                findWebViewAndWithAction(activity){ webView->
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }
            }

            override fun onForward() {
                findWebViewAndWithAction(activity){ webView->
                    if (webView.canGoForward()) {
                        webView.goForward()
                    }
                }
            }

            override fun onClose() {
                Log.d(TAG, "onClose removeWebView")
                realCloseWebView(activity)
            }
        })
        webSdkTitleBar.tag = TITLE_TAG
        if(isHideTitleBar) webSdkTitleBar.visibility = View.GONE
        // The margins place the overlay at x,y inside the decor view; resetWebViewSize later edits
        // these same params.
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.topMargin = y
        layoutParams.leftMargin = x
        val content = activity.window.decorView as FrameLayout
        // CONTENT_TAG goes on the inflated root, not on the inner container, so closing removes
        // the whole overlay.
        webSDKLayout.tag = CONTENT_TAG
        layoutWebView.addView(webView)
        layoutWebView.setBackgroundColor(Color.WHITE)

        // Added as the last child of the decor view, so the overlay draws above the activity's
        // content.
        content.addView(webSDKLayout, layoutParams)
    }

    /**
     * Like the other find helpers, it searches the decor view by tag and runs the action at once
     * on the caller's thread. It returns whether the view was found.
     */
    private fun findTitleLayoutWithAction(activity: Activity, paramsRunnable: ((topBar: SDKWebViewBarLayout)->Unit)? = null): Boolean {
        val content = activity.window.decorView as FrameLayout
        val topBar = content.findViewWithTag<SDKWebViewBarLayout>(TITLE_TAG)
        return if (topBar != null) {
            if(paramsRunnable!=null) paramsRunnable(topBar)
            true
        } else {
            Log.d(TAG, "findTitleLayoutWithAction fail, can not find titleView")
            false
        }
    }


    private fun findContentLayoutWithAction(activity: Activity, paramsRunnable: ((content: ViewGroup)->Unit)? = null): Boolean {
        val content = activity.window.decorView as FrameLayout
        val webView = content.findViewWithTag<LinearLayout>(CONTENT_TAG)
        return if (webView != null) {
            if(paramsRunnable!=null) paramsRunnable(webView)
            true
        } else {
            Log.d(TAG, "findContentLayoutWithAction fail, can not find webView")
            false
        }
    }

    /**
     * Returns false when no overlay is shown, which is what interceptBack reports to its caller.
     */
    private fun findWebViewAndWithAction(activity: Activity, paramsRunnable: ((webView: WebView)->Unit)? = null): Boolean {
        val content = activity.window.decorView as FrameLayout
        val webView = content.findViewWithTag<WebView>(TAG)
        return if (webView != null) {
            if(paramsRunnable!=null) paramsRunnable(webView)
            true
        } else {
            Log.d(TAG, "findWebViewAndWithAction fail, can not find webView")
            false
        }
    }

    private fun doCloseWebView(activity: Activity) {
        findContentLayoutWithAction(activity){ content->
            activity.runOnUiThread {
                // The WebView is fetched before removeAllViews. Only the root's direct children
                // are removed, so the WebView stays inside its container until it is detached
                // below.
                val webView = content.findViewWithTag<WebView>(TAG)
                content.removeAllViews()
                val contentView = activity.window.decorView as FrameLayout
                contentView.removeView(content)
                (webView?.parent as? ViewGroup)?.removeView(webView)
                // destroy runs only after the WebView is detached from its parent.
                webView?.destroy()
            }
        }
    }


    private fun callbackClose() {
        // beforeCloseAction runs before either the close listener or the default message.
        actionListener?.beforeCloseAction()
        if (closeListener != null) {
            closeListener?.invoke()
        } else {
            NativeManager.sendMessage(
                NativeManager.convertToJsonString(
                    mutableMapOf(
                        "msgkey" to "key_webview_close"
                    )
                )
            )
        }
    }
}
