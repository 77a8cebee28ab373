/*
 * Wraps each notice endpoint of the service in a call that returns the same Single, with its
 * response mapped into a NetResult. The v4 and v5 calls copy code, popup and data from the
 * response body. The v6 calls have no popup, so they pass null and use the whole response as data.
 */
package com.jalsania.notice

import com.jalsania.network.NetService
import com.jalsania.network.entity.NetResult

class NoticeBoardRepository {

    /**
     * One service instance is built per repository through NetService, with notice passed as its
     * second argument, and every query below shares it.
     */
    private val service = NetService.createNetService(NoticeBoardService::class.java, "notice")

    fun queryNoticeBoard(
        appCode: String,
        channelId: String,
        packageVersion: Int,
        version: String,
        zoneId: String,
        osType: String,
        langCode: String
    ) = service.queryNoticeBoard(appCode, channelId, packageVersion, version, zoneId, osType, langCode)
            .map { NetResult(it.code, it.popup, it.data) }

    /**
     * Takes serverId before zoneId but forwards it last, because the service method binds its
     * query values by position in that order.
     */
    fun queryNoticeBoardV5(
        gameId: String,
        channelId: String,
        packageVersion: Int,
        version: String,
        serverId: String,
        zoneId: String,
        osType: String,
        langCode: String
    ) = service.queryNoticeBoardV5ByMap(
            gameId,
            channelId,
            packageVersion,
            version,
            zoneId,
            osType,
            langCode,
            serverId
        )
            .map { NetResult(it.code, it.popup, it.data) }

    fun queryNoticeBoardV5ByMap(params: Map<String, Any>) = service.queryNoticeBoardV5ByMap(
            params
    ).map { NetResult(it.code, it.popup, it.data) }

    fun getNoticeBoardV6(
        gameId: String,
        platformId: String,
        zoneId: String,
        serverId: String,
        langCode: String,
        packageVersion: Int,
        version: String,
        contentType: String,
        osType:String
    ) = service.getNoticeBoardV6(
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
            .map { NetResult(it.code, null, it) }

    fun queryNoticeBoardDetailV6(noticeBoardId: String, langCode:String, version: String) =
            service.queryNoticeBoardDetailV6(noticeBoardId, langCode, version)
                    .map { NetResult(it.code, null, it) }
}
