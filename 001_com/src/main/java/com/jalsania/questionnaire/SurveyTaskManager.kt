/*
 * Builds survey-status requests from a survey metadata request and a list of fetched survey
 * metadata. Each builder copies game, zone, role and language from the receiver and asks
 * SurveyDataStore which surveys need querying. It then pairs the request with a flag saying
 * whether any survey ids were found.
 */
package com.jalsania.questionnaire

import com.jalsania.questionnaire.model.SurveyDataStore
import com.jalsania.questionnaire.model.SurveyMetaV4
import com.jalsania.questionnaire.model.SurveyMetaV4Req
import com.jalsania.questionnaire.model.SurveyStatusV4Req

/**
 * 构造查询状态未知问卷的状态请求，first为是否有需要查询的问卷
 */
internal fun SurveyMetaV4Req.toSurveyStatusV4ReqByUnknown(metaRespList: List<SurveyMetaV4>): Pair<Boolean, SurveyStatusV4Req> {
    val surveyMetaIds = metaLists2UnknownStatusSurveyIds(metaRespList)
    val surveyStatusReq = SurveyStatusV4Req().setGameId(gameId).setZoneId(zoneId).setRoleId(roleId).setLang(lang).setSurveyIds(surveyMetaIds)
    // The request is built even when the id list is empty, so callers check first before sending
    // it.
    return surveyMetaIds.isNotEmpty() to surveyStatusReq
}

/**
 * 构造查询未作答问卷的状态请求，first为是否有需要查询的问卷
 */
internal fun SurveyMetaV4Req.toSurveyStatusV4ReqByUnanswered(metaRespList: List<SurveyMetaV4>): Pair<Boolean, SurveyStatusV4Req> {
    val surveyMetaIds = metaLists2UnansweredSurveyIds(metaRespList)
    val surveyStatusReq = SurveyStatusV4Req().setGameId(gameId).setZoneId(zoneId).setRoleId(roleId).setLang(lang).setSurveyIds(surveyMetaIds)
    return surveyMetaIds.isNotEmpty() to surveyStatusReq
}

/**
 * A null result from the store yields an empty list, and surveys with a null surveyId are dropped:
 * three surveys, one with a null id, give two ids.
 */
internal fun metaLists2UnansweredSurveyIds(metaRespList: List<SurveyMetaV4>): List<String> {
    val unansweredSurveyIds = SurveyDataStore.getInstance().getUnansweredSurveys(metaRespList)
    return unansweredSurveyIds?.mapNotNull { it.surveyId } ?: emptyList()
}

/**
 * Same mapping as above, applied to the surveys the store reports as having no status yet.
 */
internal fun metaLists2UnknownStatusSurveyIds(metaRespList: List<SurveyMetaV4>): List<String> {
    val unknownStatusSurveyIds = SurveyDataStore.getInstance().getSurveysWithoutStatus(metaRespList)
    return unknownStatusSurveyIds?.mapNotNull { it.surveyId } ?: emptyList()
}
