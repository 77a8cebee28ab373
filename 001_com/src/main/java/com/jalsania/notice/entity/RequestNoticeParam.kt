package com.jalsania.notice.entity

/**
 * description: query of the v4 (appCode, no gameId or serverId) and v5 (gameId and serverId, no
 * appCode) notice info; the fields a version does not send may stay empty
 */
data class RequestNoticeParam(
    val appCode: String = "",
    val gameId: String = "",
    val channelId: String,
    val packageVersion: Int,
    val version: String,
    val zoneId: String,
    val osType: String,
    val langCode: String,
    val serverId: String = ""
)
