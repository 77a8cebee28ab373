package com.jalsania.questionnaire

import android.app.Activity
import android.util.Log

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalsania.android.webview.bridge.unity.UnityWebBridge
import com.jalsania.questionnaire.model.QuestionnaireRepository
import com.jalsania.questionnaire.model.SurveyDataStore
import com.jalsania.questionnaire.model.SurveyListReq
import com.jalsania.questionnaire.model.SurveyListResp
import com.jalsania.questionnaire.model.SurveyListV4Req
import com.jalsania.questionnaire.model.SurveyMetaV4Req
import com.jalsania.questionnaire.model.SurveyMetaV4Resp
import com.jalsania.questionnaire.model.SurveyStatusV4Req
import com.jalsania.questionnaire.model.SurveyStatusV4Resp
import com.jalsania.sdk.common.utils.ThreadUtils
import com.openrum.sdk.agent.engine.external.GsonInstrumentation

import okhttp3.Request

/**
 * Questionnaire logic behind BTQuestionnaireWrap.
 *
 * v3: surveyList posts /survey/v3/list and hands the survey list to Unity ("questionnaireInfo").
 *
 * V4: registerQuestionnaireCallbackWithFilter keeps the filter (the SurveyMetaV4Req fields: gameId,
 * zoneId, roleId, serverId, platformId, cochannelId, lang, ...), reportPlayerStatusChange keeps the
 * player status (level, chargeMoney, registerTime, loginTime, ...) in SurveyDataStore as logic
 * data. Both are merged (status over filter) into the /survey/v4/meta request; the surveys it
 * answers are kept in SurveyDataStore, the status of the ones without status is asked from
 * /survey/v4/status, and then the count of answered and unanswered surveys goes to the count
 * callback. After a V4 survey view closes, updateUnansweredSurveys asks the status of the
 * unanswered ones again.
 */
object QuestionnaireManager {
    private const val TAG = BTQuestionnaireWrap.TAG

    interface IQuestionnaireCountCallback {
        fun onQuestionnaireListReceived(finishCount: Int, unFinishCount: Int)
    }

    @JvmStatic
    var questionnaireCountCallback: IQuestionnaireCountCallback? = null

    /**
     * Seconds between the v3 list reply and its message to Unity, used when the reply has no
     * delaySecond.
     */
    @JvmStatic
    var defaultDelaySecond = 0

    /**
     * Seconds between the V4 list or meta reply and its message or count, used when the reply has
     * no delaySecond.
     */
    private var defaultDelaySecondV4 = 0

    private var filter: JsonObject? = null

    private val repository: QuestionnaireRepository
        get() = QuestionnaireRepository.getInstance()

    private val store: SurveyDataStore
        get() = SurveyDataStore.getInstance()

    /**
     * Back key up: goes back in the open survey page or closes it; false when no survey view is open.
     */
    @JvmStatic
    fun interceptBack(activity: Activity): Boolean = UnityWebBridge.interceptBack(activity)

    /**
     * Back key down: true while a survey view is open, so the press does not reach the game.
     */
    @JvmStatic
    fun receiveBack(activity: Activity): Boolean = UnityWebBridge.receiveBack(activity)

    @JvmStatic
    fun setServerUrl(serverUrl: String) {
        repository.setServerUrl(serverUrl)
    }

    @JvmStatic
    fun setDefaultDelaySecondV4(delaySecond: Int) {
        defaultDelaySecondV4 = delaySecond
    }

    @JvmStatic
    fun surveyList(activity: Activity?, req: SurveyListReq) {
        repository.surveyList(req, surveyListCallback { defaultDelaySecond })
    }

    /**
     * param: the SurveyListV4Req fields (gameId, coChannelId, ..., zoneId, includeFinish, lang).
     */
    @JvmStatic
    fun requestQuestionInfoV4(param: String) {
        val req = GsonInstrumentation.fromJson(repository.serializationGson, param, SurveyListV4Req::class.java)
        val json = GsonInstrumentation.toJson(repository.serializationGson, req)
        repository.surveyListV4<SurveyListResp>(json, req.lang, surveyListCallback { defaultDelaySecondV4 })
    }

    /** Sends the list to Unity delaySecond (or the default) seconds after the reply. */
    private fun surveyListCallback(defaultDelay: () -> Int) =
        object : QuestionnaireRepository.ResultCallback<SurveyListResp>() {
            override fun onError(request: Request?, e: Exception?) {
                BTQuestionnaireWrap.notifyQuestionnaireList("", -1, e?.message ?: "")
            }

            override fun onResponse(response: SurveyListResp?) {
                if (response == null) {
                    BTQuestionnaireWrap.notifyQuestionnaireList("", -1, "response error")
                    return
                }
                val delaySecond = response.delaySecond ?: defaultDelay()
                ThreadUtils.runOnUiThreadDelayed({
                    BTQuestionnaireWrap.notifyQuestionnaireList(response.surveyInfo ?: "[]", 0, "success")
                }, delaySecond * 1000L)
            }
        }

    /**
     * param: the filter, a JSON object with the SurveyMetaV4Req fields. A new filter drops the
     * surveys and states kept for the previous one, then fetches them anew.
     */
    @JvmStatic
    fun registerQuestionnaireCallbackWithFilter(param: String) {
        filter = JsonParser.parseString(param).asJsonObject
        store.clearSurveyMeta()
        store.clearSurveyStatus()
        fetchSurveyData()
    }

    /**
     * param: the player status as a JSON object; kept as logic data and sent with every meta
     * request. With a filter registered, the surveys are fetched anew.
     */
    @JvmStatic
    fun reportPlayerStatusChange(param: String) {
        store.setLogicData(param)
        if (filter != null) {
            fetchSurveyData()
        }
    }

    /**
     * Asks the status of the unanswered surveys again; with notify, the count goes to the callback
     * afterwards.
     */
    @JvmStatic
    fun updateUnansweredSurveys(notify: Boolean) {
        val metaReq = buildMetaReq() ?: return
        val (needQuery, statusReq) = metaReq.toSurveyStatusV4ReqByUnanswered(store.surveyMeta)
        if (!needQuery) {
            if (notify) ThreadUtils.runOnUiThread { notifyCount() }
            return
        }
        queryStatus(statusReq, object : OnSurveyDataReadyListener {
            override fun onReady() {
                if (notify) notifyCount()
            }
        })
    }

    private fun fetchSurveyData() {
        val metaReq = buildMetaReq() ?: return
        val json = GsonInstrumentation.toJson(repository.serializationGson, metaReq)
        repository.surveyMetaV4(metaReq, json, object : QuestionnaireRepository.ResultCallback<SurveyMetaV4Resp>() {
            override fun onError(request: Request?, e: Exception?) {
                Log.e(TAG, "surveyMetaV4 error: ${e?.message}")
            }

            override fun onResponse(response: SurveyMetaV4Resp?) {
                store.updateSurveyMeta(response?.surveyMetas ?: emptyList())
                val delaySecond = response?.delaySecond ?: defaultDelaySecondV4
                val ready = object : OnSurveyDataReadyListener {
                    override fun onReady() {
                        ThreadUtils.runOnUiThreadDelayed({ notifyCount() }, delaySecond * 1000L)
                    }
                }
                val (needQuery, statusReq) = metaReq.toSurveyStatusV4ReqByUnknown(store.surveyMeta)
                if (needQuery) queryStatus(statusReq, ready) else ready.onReady()
            }
        })
    }

    private fun queryStatus(statusReq: SurveyStatusV4Req, listener: OnSurveyDataReadyListener) {
        repository.surveyStatusV4(statusReq, object : QuestionnaireRepository.ResultCallback<SurveyStatusV4Resp>() {
            override fun onError(request: Request?, e: Exception?) {
                Log.e(TAG, "surveyStatusV4 error: ${e?.message}")
            }

            override fun onResponse(response: SurveyStatusV4Resp?) {
                store.updateSurveyStatus(response?.statusMap)
                listener.onReady()
            }
        })
    }

    /** The filter with the logic data laid over it; null while no filter is registered. */
    private fun buildMetaReq(): SurveyMetaV4Req? {
        val base = filter ?: return null
        val merged = base.deepCopy()
        store.logicData?.let { logicData ->
            JsonParser.parseString(logicData).asJsonObject.entrySet().forEach { merged.add(it.key, it.value) }
        }
        return repository.serializationGson.fromJson(merged, SurveyMetaV4Req::class.java)
            .setNow(System.currentTimeMillis())
    }

    private fun notifyCount() {
        val meta = store.surveyMeta
        val finished = store.getAnsweredSurveys(meta).size
        val unfinished = store.getUnansweredSurveys(meta).size
        Log.d(TAG, "questionnaire count finished = $finished, unfinished = $unfinished")
        questionnaireCountCallback?.onQuestionnaireListReceived(finished, unfinished)
    }
}
