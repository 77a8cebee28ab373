package com.jalsania.notice

import android.app.Activity
import android.util.Log

import com.jalsania.bridge.NativeManager
import com.jalsania.notice.entity.GetNoticeBoardInfoParam
import com.jalsania.notice.entity.OpenNoticeParam
import com.jalsania.notice.entity.RequestNoticeParam
import com.jalsania.sdk.common.utils.ConvertUtils

/**
 * Description: NoticeBoards manager class,which can open Notice webViews
 */

object NoticeBoardManager {
    /**
     * Caller listeners can be replaced at any time. The wrappers below read these fields on every
     * callback, so a listener set before or after init still gets results. With no listener set,
     * results are dropped.
     */
    private var noticeBoardManagerListener: NoticeBoardListener? = null
    private var noticeBoardManagerV6Listener: NoticeDetailListener? = null

    /**
     * Registered with NoticeBoardWrap once, in init. It forwards to whichever listener is current
     * when the callback fires, so setListener never has to register anything again.
     */
    private var listenerWrap = object :
        NoticeBoardListener {
        override fun onRequestResult(data: NoticeBoardEntity?) {
            noticeBoardManagerListener?.onRequestResult(data)
        }

        override fun onGameLink(data: String?) {
            noticeBoardManagerListener?.onGameLink(data)
        }
    }

    /**
     * Uses the same forwarding scheme as listenerWrap, for the v6 list and detail callbacks.
     */
    private var listenerV6Wrap = object :
        NoticeDetailListener {
        override fun onNoticeInfoResult(data: PopUpNetResultV6<HashMap<String, MutableList<NoticeBoardItemV6>>>?) {
            noticeBoardManagerV6Listener?.onNoticeInfoResult(data)
        }

        override fun onNoticeDetailResult(data: PopUpNetResultV6<NoticeBoardDetail?>) {
            noticeBoardManagerV6Listener?.onNoticeDetailResult(data)
        }
    }

    /**
     * get gamesNoticeInfo
     * @param param GetNoticeBoardInfoParam
     */
    fun getNoticeInfoByContentType(param: GetNoticeBoardInfoParam) {
        Log.d("NoticeBoard", "getNoticeInfoV6, param: $param")
        // Fields are passed by position, so this order must match the parameter order of
        // NoticeBoardWrap.getNoticeInfoByContentType.
        with(param) {
            NoticeBoardWrap.getNoticeInfoByContentType(
                gameId,
                platformId,
                zoneId,
                serverId,
                langCode,
                packageVersion,
                version,
                contentType,
                osType
            )
        }
    }

    /**
     * query the notice board detail info
     * @param noticeBoardId
     */
    @JvmOverloads
    fun queryNoticeBoardDetail(
        noticeBoardId: String, langCode: String = "", version: String = ""
    ) {
        Log.d(
            "NoticeBoard", "queryNoticeBoardDetailV6, " +
                    "noticeBoardId= $noticeBoardId " +
                    ",langCode=$langCode " +
                    ",version=$version"
        )
        // JvmOverloads gives Java callers one-, two- and three-argument overloads. An omitted
        // langCode or version is passed on as an empty string.
        NoticeBoardWrap.queryNoticeDetail(noticeBoardId, langCode, version)
    }


    /**
     * (not public for api) public for SDK
     */
    fun requestNoticeInfoV5(param: RequestNoticeParam) {
        Log.d("NoticeBoard", "requestNoticeInfoV5, param: $param")
        with(param) {
            // The v5 request sends gameId and serverId, while the v4 request below sends appCode
            // and no serverId.
            NoticeBoardWrap.getNoticeInfoV5(
                gameId,
                channelId,
                packageVersion,
                version,
                zoneId,
                osType,
                langCode,
                serverId
            )
        }
    }

    fun requestNoticeInfoV5ByJson(json: String) {
        Log.d("NoticeBoard", "requestNoticeInfoV5ByJson, param: $json")
        // The parsed map is passed on whole rather than being mapped onto RequestNoticeParam
        // fields.
        val jsonMap = NativeManager.convertToJsonMap(json)
        NoticeBoardWrap.getNoticeInfoV5ByMap(jsonMap)
    }

    /**
     * (not public for api) public for SDK, v4接口参数
     */
    fun requestNoticeInfo(param: RequestNoticeParam) {
        Log.d("NoticeBoard", "requestNoticeInfo, param: $param")
        with(param) {
            NoticeBoardWrap.getNoticeInfoV4(
                appCode,
                channelId,
                packageVersion,
                version,
                zoneId,
                osType,
                langCode
            )
        }
    }

    /**
     * (public for api) custom set serverUrl
     * @param serverUrl
     */
    fun setServerUrl(serverUrl: String, activity: Activity) {
        Log.d("NoticeBoard", "setServerUrl, serverUrl: $serverUrl")
        NoticeBoardWrap.realSetServerUrl(serverUrl, activity)
    }


    /**
     * (public for api) init the NoticeBoards，set callback listener
     * @param activity host Activity
     */
    fun init(activity: Activity) {
        Log.d("NoticeBoard", "init")
        NoticeBoardWrap.initNoticeBoard(activity)
        // The wrappers are registered only here, after initNoticeBoard. Results reach a caller's
        // listener only once init has run.
        NoticeBoardWrap.setNoticeBoardListener(listenerWrap)
        NoticeBoardWrap.setNoticeDetailListener(listenerV6Wrap)
    }

    /**
     * (public for api) open a NoticeBoards by some params
     * @param param = OpenNoticeParam
     * @param activity host Activity
     */
    fun open(param: OpenNoticeParam, activity: Activity) {
        Log.d("NoticeBoard", "open param = $param")

        NoticeBoardWrap.realOpenNoticeView(
            param.itemList,
            activity,
            param.x,
            param.y,
            param.width,
            param.height
        )
    }

    /**
     * switch the NoticeBoard to another item list
     * @param itemList the notice board item list
     */
    fun switch(itemList: List<NoticeBoardItem>, activity: Activity) {
        Log.d("NoticeBoard", "switch param = $itemList")
        NoticeBoardWrap.realSwitchNotice(itemList, activity)
    }

    /**
     * (public for api) close NoticeBoard
     * @param activity host Activity
     */
    fun close(activity: Activity) {
        Log.d("NoticeBoard", "close")
        NoticeBoardWrap.realCloseNotice(activity)
    }

    /**
     * (public for api) set webView view corner radius
     * @param radius the corner radius in dp unit
     */
    fun setRadius(radius: Number) {
        Log.d("NoticeBoard", "setRadius radius = $radius")
        // The dp-to-px conversion happens here, so callers pass dp. Number accepts Int, Float or
        // Double; for example, 8 becomes 8f dp before conversion.
        NoticeBoardWrap.realSetRadius(ConvertUtils.dp2px(radius.toFloat()))
    }

    /**
     * (public for api) set NoticeBoard callback listener
     * @param listener NoticeBoardListener
     */
    fun setListener(listener: NoticeBoardListener) {
        this.noticeBoardManagerListener = listener
    }

    /**
     * (public for api) set NoticeBoardManagerV6 callback listener
     * @param listener NoticeDetailListener
     */
    fun setNoticeDetailListener(listener: NoticeDetailListener) {
        this.noticeBoardManagerV6Listener = listener
    }

    /**
     * (public for api) set loading image path url
     * @param path loading image path
     */
    fun setLoadingImg(path: String) {
        Log.d("NoticeBoard", "setLoadingImg path = $path")
        NoticeBoardWrap.realSetLoadingImg(path)
    }

    /**
     * (public for api) set loading and error tip background color
     * @param color color int value
     */
    fun setBgColor(color: Number) {
        Log.d("NoticeBoard", "setBgColor color = $color")
        // toInt keeps the low 32 bits, so a Long ARGB value such as 0xFFFF0000 becomes the color
        // int -65536, which is the same color.
        NoticeBoardWrap.realSetBgColor(color.toInt())
    }


    /**
     * (public for api) called from sdk onDestroy method
     */
    fun onDestroy() {
        Log.d("NoticeBoard", "onDestroy")
        NoticeBoardWrap.destroyNoticeView()
    }

    /**
     * (public for api) called from sdk onPause method
     */
    fun onPause() {
        Log.d("NoticeBoard", "onPause")
        NoticeBoardWrap.onActivityPause()
    }

    /**
     * (public for api) called from sdk onResume method
     */
    fun onResume() {
        Log.d("NoticeBoard", "onResume")
        NoticeBoardWrap.onActivityResume()
    }

    /**
     * 调用会影响到视图层级的方法后，修正 webView 的视图层级
     */
    fun fixViewLevel() {
        NoticeBoardWrap.fixViewLevel("")
    }
}
