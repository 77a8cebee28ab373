package com.jalsania.notice

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Outline
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalsania.bridge.NativeManager
import com.jalsania.network.NetService
import com.jalsania.network.entity.NetResult
import com.jalsania.sdk.common.utils.ConvertUtils
import com.jalsania.sdk.common.utils.ThreadUtils
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener

import io.reactivex.Single

import java.lang.ref.WeakReference

/**
 * The notice board: requests through NoticeBoardRepository (Retrofit over NetService tag "notice")
 * and one notice web view laid over the activity's decor view.
 *
 * Unity calls the one-String methods (JSON in); NoticeBoardManager calls the typed ones. Results go
 * to the listeners when set, otherwise to Unity through NativeManager.sendMessage as
 * {msgkey, statusCode, statusDesc, value}.
 */
object NoticeBoardWrap {
    const val TAG = "NoticeBoardWrap"
    const val NET_SERVICE_TAG = "notice"

    /** Placeholder host, like the survey hosts; replace it with setServerUrl. */
    const val DEFAULT_SERVER_URL = "https://notice.oversea.example/"

    const val KEY_NOTICE_INFO = "key_notice_info"
    const val KEY_NOTICE_INFO_V6 = "key_notice_info_v6"
    const val KEY_NOTICE_DETAIL = "key_notice_detail"
    const val KEY_NOTICE_GAME_LINK = "key_notice_game_link"
    const val KEY_NOTICE_CLOSE = "key_notice_close"

    /** Page target of the get action that answers the item list of the open view. */
    const val TARGET_NOTICE_LIST = "noticeList"

    private const val VIEW_TAG = "NoticeBoardView"
    private const val WEB_VIEW_TAG = "NoticeBoardWebView"
    private const val LOADING_TAG = "NoticeBoardLoading"

    private val gson = Gson()

    private var activityRef: WeakReference<Activity>? = null
    private var cookieJarReady = false
    private var serverUrl = DEFAULT_SERVER_URL
    private var repository: NoticeBoardRepository? = null

    private var noticeBoardListener: NoticeBoardListener? = null
    private var noticeDetailListener: NoticeDetailListener? = null

    /** Corner radius of the notice view, in px. */
    private var radius = 0
    private var loadingImg: String? = null
    private var bgColor = Color.WHITE
    private var currentItems: List<NoticeBoardItem> = emptyList()

    // ---------------------------------------------------------------- lifecycle

    /**
     * Keeps the activity and sets up the "notice" net service (cookie jar once, then the current
     * server URL). MainActivity calls the no-argument form in onCreate.
     */
    @JvmStatic
    @JvmOverloads
    fun initNoticeBoard(activity: Activity? = NativeManager.getActivity()) {
        Log.d(TAG, "initNoticeBoard")
        if (activity == null) {
            Log.e(TAG, "initNoticeBoard: no activity")
            return
        }
        activityRef = WeakReference(activity)
        initNetService(activity, serverUrl)
    }

    @JvmStatic
    fun onActivityPause() {
        val activity = currentActivity() ?: return
        findWebView(activity)?.onPause()
    }

    @JvmStatic
    fun onActivityResume() {
        val activity = currentActivity() ?: return
        findWebView(activity)?.onResume()
    }

    @JvmStatic
    fun destroyNoticeView() {
        val activity = currentActivity() ?: return
        activity.runOnUiThread { removeNoticeView(activity) }
    }

    @JvmStatic
    fun setNoticeBoardListener(listener: NoticeBoardListener?) {
        noticeBoardListener = listener
    }

    @JvmStatic
    fun setNoticeDetailListener(listener: NoticeDetailListener?) {
        noticeDetailListener = listener
    }

    // ---------------------------------------------------------------- server

    /** Unity: {serverUrl} */
    @JvmStatic
    fun setServerUrl(param: String) {
        val paramMap = NativeManager.convertToJsonMap(param)
        val activity = currentActivity() ?: return
        realSetServerUrl(paramMap["serverUrl"]?.toString() ?: "", activity)
    }

    /**
     * Sets the notice server again under tag "notice"; an empty url is ignored. Retrofit needs the
     * base URL to end in '/', so one is added when missing.
     */
    @JvmStatic
    fun realSetServerUrl(url: String, activity: Activity) {
        Log.d(TAG, "realSetServerUrl: $url")
        if (url.isEmpty()) return
        serverUrl = if (url.endsWith("/")) url else "$url/"
        activityRef = WeakReference(activity)
        initNetService(activity, serverUrl)
    }

    private fun initNetService(activity: Activity, url: String) {
        val context = activity.applicationContext
        if (!cookieJarReady) {
            NetService.initCookieJar(context)
            cookieJarReady = true
        }
        NetService.initNetService(context, url, tag = NET_SERVICE_TAG)
        // The repository takes its service when built, so a new URL needs a new repository.
        repository = NoticeBoardRepository()
    }

    private fun repository(): NoticeBoardRepository {
        if (repository == null) {
            initNoticeBoard()
        }
        return repository!!
    }

    // ---------------------------------------------------------------- requests

    /** Unity: {appCode, channelId, packageVersion, version, zoneId, osType, langCode} */
    @JvmStatic
    fun requestNoticeInfo(param: String) {
        val map = NativeManager.convertToJsonMap(param)
        getNoticeInfoV4(
            str(map, "appCode"), str(map, "channelId"), int(map, "packageVersion"), str(map, "version"),
            str(map, "zoneId"), str(map, "osType"), str(map, "langCode")
        )
    }

    /** Unity: the v5 query, every key sent as given (gameId, channelId, serverId, ...) */
    @JvmStatic
    fun requestNoticeInfoV5(param: String) {
        getNoticeInfoV5ByMap(NativeManager.convertToJsonMap(param))
    }

    @JvmStatic
    fun getNoticeInfoV4(
        appCode: String,
        channelId: String,
        packageVersion: Int,
        version: String,
        zoneId: String,
        osType: String,
        langCode: String
    ) {
        subscribeNoticeInfo {
            queryNoticeBoard(appCode, channelId, packageVersion, version, zoneId, osType, langCode)
        }
    }

    /**
     * The parameter order is the one NoticeBoardManager passes; the repository takes serverId
     * before zoneId, so the values go on by name.
     */
    @JvmStatic
    fun getNoticeInfoV5(
        gameId: String,
        channelId: String,
        packageVersion: Int,
        version: String,
        zoneId: String,
        osType: String,
        langCode: String,
        serverId: String
    ) {
        subscribeNoticeInfo {
            queryNoticeBoardV5(
                gameId = gameId,
                channelId = channelId,
                packageVersion = packageVersion,
                version = version,
                serverId = serverId,
                zoneId = zoneId,
                osType = osType,
                langCode = langCode
            )
        }
    }

    @JvmStatic
    fun getNoticeInfoV5ByMap(params: Map<String, Any>) {
        subscribeNoticeInfo { queryNoticeBoardV5ByMap(params) }
    }

    /** Unity: {gameId, platformId, zoneId, serverId, langCode, packageVersion, version, contentType, osType} */
    @JvmStatic
    fun getNoticeInfoByContentType(param: String) {
        val map = NativeManager.convertToJsonMap(param)
        getNoticeInfoByContentType(
            str(map, "gameId"), str(map, "platformId"), str(map, "zoneId"), str(map, "serverId"),
            str(map, "langCode"), int(map, "packageVersion"), str(map, "version"),
            str(map, "contentType"), str(map, "osType")
        )
    }

    @JvmStatic
    fun getNoticeInfoByContentType(
        gameId: String,
        platformId: String,
        zoneId: String,
        serverId: String,
        langCode: String,
        packageVersion: Int,
        version: String,
        contentType: String,
        osType: String
    ) {
        subscribe(
            {
                getNoticeBoardV6(
                    gameId, platformId, zoneId, serverId, langCode, packageVersion, version, contentType, osType
                )
            },
            { result ->
                val listener = noticeDetailListener
                if (listener != null) {
                    listener.onNoticeInfoResult(result.data)
                } else {
                    sendResult(KEY_NOTICE_INFO_V6, result.data.code, result.data.message, gson.toJson(result.data.data))
                }
            },
            { e ->
                val listener = noticeDetailListener
                if (listener != null) {
                    listener.onNoticeInfoResult(null)
                } else {
                    sendResult(KEY_NOTICE_INFO_V6, -1, e.message ?: "", "")
                }
            })
    }

    /** Unity: {noticeBoardId, langCode, version} */
    @JvmStatic
    fun queryNoticeDetail(param: String) {
        val map = NativeManager.convertToJsonMap(param)
        queryNoticeDetail(str(map, "noticeBoardId"), str(map, "langCode"), str(map, "version"))
    }

    @JvmStatic
    fun queryNoticeDetail(noticeBoardId: String, langCode: String, version: String) {
        subscribe(
            { queryNoticeBoardDetailV6(noticeBoardId, langCode, version) },
            { result ->
                val listener = noticeDetailListener
                if (listener != null) {
                    listener.onNoticeDetailResult(result.data)
                } else {
                    sendResult(KEY_NOTICE_DETAIL, result.data.code, result.data.message, gson.toJson(result.data.data))
                }
            },
            { e ->
                val listener = noticeDetailListener
                if (listener != null) {
                    listener.onNoticeDetailResult(PopUpNetResultV6(-1, e.message ?: "", null))
                } else {
                    sendResult(KEY_NOTICE_DETAIL, -1, e.message ?: "", "")
                }
            })
    }

    private fun subscribeNoticeInfo(request: NoticeBoardRepository.() -> Single<NetResult<NoticeBoardEntity?>>) {
        subscribe(
            request,
            { result ->
                val listener = noticeBoardListener
                if (listener != null) {
                    listener.onRequestResult(result.data)
                } else {
                    sendResult(KEY_NOTICE_INFO, result.code, "", gson.toJson(result.data))
                }
            },
            { e ->
                val listener = noticeBoardListener
                if (listener != null) {
                    listener.onRequestResult(null)
                } else {
                    sendResult(KEY_NOTICE_INFO, -1, e.message ?: "", "")
                }
            })
    }

    /**
     * Runs the request (Retrofit subscribes it on io) and hands the result or the error on the UI
     * thread. Each result's code and extras go to NetService.defaultNetExtraHandler first.
     */
    private fun <T> subscribe(
        request: NoticeBoardRepository.() -> Single<NetResult<T>>,
        onResult: (NetResult<T>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        try {
            repository().request().subscribe({ result ->
                ThreadUtils.runOnUiThread {
                    NetService.defaultNetExtraHandler.handleNetResult(result.code, result.extras)
                    onResult(result)
                }
            }, { e ->
                Log.e(TAG, "notice request error: ${e.message}")
                ThreadUtils.runOnUiThread { onError(e) }
            })
        } catch (e: Exception) {
            Log.e(TAG, "notice request error: ${e.message}")
            onError(e)
        }
    }

    // ---------------------------------------------------------------- view

    /** Unity: {itemList:[{id,title,url}], x, y, width, height} */
    @JvmStatic
    fun openNoticeView(param: String) {
        val map = NativeManager.convertToJsonMap(param)
        val activity = currentActivity() ?: return
        realOpenNoticeView(
            items(map), activity,
            int(map, "x", 0), int(map, "y", 0), int(map, "width", -1), int(map, "height", -1)
        )
    }

    /** Unity: {itemList} */
    @JvmStatic
    fun switchNotice(param: String) {
        val activity = currentActivity() ?: return
        realSwitchNotice(items(NativeManager.convertToJsonMap(param)), activity)
    }

    /** Unity */
    @JvmStatic
    fun closeNotice(param: String) {
        val activity = currentActivity() ?: return
        realCloseNotice(activity)
    }

    /** Unity: {radius} in dp */
    @JvmStatic
    fun setRadius(param: String) {
        val map = NativeManager.convertToJsonMap(param)
        realSetRadius(ConvertUtils.dp2px((map["radius"] as? Number)?.toFloat() ?: 0f))
    }

    /** Unity: {path} */
    @JvmStatic
    fun setLoadingImg(param: String) {
        realSetLoadingImg(str(NativeManager.convertToJsonMap(param), "path"))
    }

    /** Unity: {color}, an ARGB number or a "#RRGGBB"/"#AARRGGBB" string */
    @JvmStatic
    fun setBgColor(param: String) {
        val color = NativeManager.convertToJsonMap(param)["color"]
        realSetBgColor(if (color is Number) color.toInt() else Color.parseColor(color.toString()))
    }

    /**
     * Lays the notice view over the decor view at (x, y) with the given size in px (-1 fills),
     * replacing one already open, and shows the first item's page. Until the page has loaded, a
     * layer in the background colour with the loading image covers it.
     */
    @JvmStatic
    fun realOpenNoticeView(
        itemList: List<NoticeBoardItem>,
        activity: Activity,
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ) {
        Log.d(TAG, "realOpenNoticeView: $itemList")
        activityRef = WeakReference(activity)
        activity.runOnUiThread {
            removeNoticeView(activity)
            currentItems = itemList

            val container = FrameLayout(activity)
            container.tag = VIEW_TAG
            container.setBackgroundColor(bgColor)
            if (radius > 0) {
                val cornerRadius = radius.toFloat()
                container.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                    }
                }
                container.clipToOutline = true
            }

            val webView = buildWebView(activity)
            webView.tag = WEB_VIEW_TAG
            container.addView(webView, FrameLayout.LayoutParams(MATCH, MATCH))

            val loading = ImageView(activity)
            loading.tag = LOADING_TAG
            loading.setBackgroundColor(bgColor)
            loading.scaleType = ImageView.ScaleType.CENTER
            loadingImg?.let { path -> BitmapFactory.decodeFile(path)?.let { loading.setImageBitmap(it) } }
            container.addView(loading, FrameLayout.LayoutParams(MATCH, MATCH))

            val layoutParams = FrameLayout.LayoutParams(width, height)
            layoutParams.leftMargin = x
            layoutParams.topMargin = y
            (activity.window.decorView as FrameLayout).addView(container, layoutParams)
            loadFirstItem(webView, itemList)
        }
    }

    /** Shows another item list in the open view; does nothing when no view is open. */
    @JvmStatic
    fun realSwitchNotice(itemList: List<NoticeBoardItem>, activity: Activity) {
        Log.d(TAG, "realSwitchNotice: $itemList")
        activity.runOnUiThread {
            val webView = findWebView(activity) ?: return@runOnUiThread
            currentItems = itemList
            findContainer(activity)?.findViewWithTag<View>(LOADING_TAG)?.visibility = View.VISIBLE
            loadFirstItem(webView, itemList)
        }
    }

    @JvmStatic
    fun realCloseNotice(activity: Activity) {
        Log.d(TAG, "realCloseNotice")
        activity.runOnUiThread { removeNoticeView(activity) }
    }

    /** Corner radius in px for views opened from now on. */
    @JvmStatic
    fun realSetRadius(radius: Int) {
        this.radius = radius
    }

    /** File path of the image shown while a page loads, for views opened from now on. */
    @JvmStatic
    fun realSetLoadingImg(path: String) {
        loadingImg = path
    }

    /** Colour behind the loading image and the page, for views opened from now on. */
    @JvmStatic
    fun realSetBgColor(color: Int) {
        bgColor = color
    }

    /** Puts the notice view back on top after other views were added to the decor view. */
    @JvmStatic
    fun fixViewLevel(param: String) {
        val activity = currentActivity() ?: return
        activity.runOnUiThread { findContainer(activity)?.bringToFront() }
    }

    private fun buildWebView(activity: Activity): BridgeWebView {
        return BridgeWebView.BridgeWebViewBuilder().activity(activity).targetListener(object : SubTargetListener {
            override fun interceptBack(canGoBack: String?, params: MutableMap<String, Any>?): Boolean {
                return false
            }

            override fun closeWebView() {
                realCloseNotice(activity)
                if (noticeBoardListener == null) {
                    sendResult(KEY_NOTICE_CLOSE, 0, "", "")
                }
            }

            override fun pageCall(isBlack: Boolean, imgUrl: String?) {
            }
        }).actionListener(object : ActionListener {
            /** The page's "go" is a game link: its target is handed to the game. */
            override fun goAction(actionName: String?, actionParams: String?, params: MutableMap<String, Any>?) {
                Log.d(TAG, "game link: $actionName")
                ThreadUtils.runOnUiThread {
                    val listener = noticeBoardListener
                    if (listener != null) {
                        listener.onGameLink(actionName)
                    } else {
                        sendResult(KEY_NOTICE_GAME_LINK, 0, "", actionName ?: "")
                    }
                }
            }

            /** get "noticeList" answers the items of the open view as a JSON array. */
            override fun getAction(actionName: String?, actionParams: String?, params: MutableMap<String, Any>?) {
                if (actionName == TARGET_NOTICE_LIST && actionParams != null) {
                    ThreadUtils.runOnUiThread {
                        (findWebView(activity) as? BridgeWebView)?.callBackJs(actionParams, gson.toJson(currentItems))
                    }
                }
            }

            override fun postAction(actionName: String?, actionParams: String?, params: MutableMap<String, Any>?) {
            }

            override fun callAction(actionName: String?, actionParams: String?, params: MutableMap<String, Any>?) {
            }
        }).webViewClient(object : DefaultBridgeWebViewClient() {
            override fun onPageFinished(webView: WebView, url: String?) {
                super.onPageFinished(webView, url)
                findContainer(activity)?.findViewWithTag<View>(LOADING_TAG)?.visibility = View.GONE
            }
        }).build()
    }

    private fun loadFirstItem(webView: WebView, itemList: List<NoticeBoardItem>) {
        val url = itemList.firstOrNull { !it.url.isNullOrEmpty() }?.url
        if (url == null) {
            Log.d(TAG, "no notice item with a url")
            return
        }
        webView.loadUrl(url)
    }

    /** Must run on the UI thread. */
    private fun removeNoticeView(activity: Activity) {
        val container = findContainer(activity) ?: return
        val webView = container.findViewWithTag<WebView>(WEB_VIEW_TAG)
        container.removeAllViews()
        (container.parent as? ViewGroup)?.removeView(container)
        webView?.destroy()
        currentItems = emptyList()
    }

    private fun findContainer(activity: Activity): ViewGroup? =
        (activity.window.decorView as ViewGroup).findViewWithTag(VIEW_TAG)

    private fun findWebView(activity: Activity): WebView? =
        findContainer(activity)?.findViewWithTag(WEB_VIEW_TAG)

    // ---------------------------------------------------------------- helpers

    private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT

    private fun currentActivity(): Activity? = activityRef?.get() ?: NativeManager.getActivity()

    private fun sendResult(msgKey: String, statusCode: Int, statusDesc: String?, value: String) {
        val map = mutableMapOf<String, Any>(
            "msgkey" to msgKey,
            "statusCode" to statusCode,
            "statusDesc" to (statusDesc ?: ""),
            "value" to value
        )
        NativeManager.sendMessage(NativeManager.convertToJsonString(map))
    }

    private fun str(map: Map<String, Any>, key: String): String = map[key]?.toString() ?: ""

    private fun int(map: Map<String, Any>, key: String, default: Int = 0): Int {
        val value = map[key]
        return (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull() ?: default
    }

    /** itemList may come as a JSON array or as a string holding one. */
    private fun items(map: Map<String, Any>): List<NoticeBoardItem> {
        val json = map["itemList"]?.toString() ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<NoticeBoardItem>>() {}.type) ?: emptyList()
    }
}
