package com.jalsania.notice.entity

/**
 * description: query of the v6 notice list
 */
data class GetNoticeBoardInfoParam(
    val gameId: String,
    val platformId: String,
    val zoneId: String,
    val serverId: String,
    val langCode: String,
    val packageVersion: Int,
    val version: String,
    val contentType: String,
    val osType: String
)
