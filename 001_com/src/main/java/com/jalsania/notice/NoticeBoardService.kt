/*
 * Declares the notice board HTTP endpoints as Retrofit GET calls, each returning an RxJava Single
 * that emits one parsed response. The v4 and v5 list calls share PopUpNetResult with
 * NoticeBoardEntity data. The v6 list and detail calls under open-api use PopUpNetResultV6.
 */
package com.jalsania.notice

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface NoticeBoardService {

    @GET("noticeinfo/v4/getNoticeInfo.json")
    fun queryNoticeBoard(
        @Query("appCode") appCode: String,
        @Query("channelId") channelId: String,
        @Query("packageVersion") packageVersion: Int,
        @Query("version") version: String,
        @Query("zoneId") zoneId: String,
        @Query("osType") osType: String,
        @Query("langCode") langCode: String
    ): Single<PopUpNetResult<NoticeBoardEntity?>>

    /**
     * Both overloads call the same v5 path. This one names every query field, so each argument
     * becomes one parameter in the URL.
     */
    @GET("noticeinfo/v5/getNoticeInfo.json")
    fun queryNoticeBoardV5ByMap(
        @Query("gameId") gameId: String,
        @Query("channelId") channelId: String,
        @Query("packageVersion") packageVersion: Int,
        @Query("version") version: String,
        @Query("zoneId") zoneId: String,
        @Query("osType") osType: String,
        @Query("langCode") langCode: String,
        @Query("serverId") serverId: String
    ): Single<PopUpNetResult<NoticeBoardEntity?>>

    /**
     * Sends whatever keys the map holds as query parameters. JvmSuppressWildcards keeps the value
     * type as plain Object in the Java signature instead of a wildcard.
     */
    @GET("noticeinfo/v5/getNoticeInfo.json")
    fun queryNoticeBoardV5ByMap(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Single<PopUpNetResult<NoticeBoardEntity?>>


    /**
     * The board identifier goes out under the query name id.
     */
    @GET("open-api/noticeinfo/v6/queryOneNoticeInfo.json")
    fun queryNoticeBoardDetailV6(
        @Query("id") noticeBoardId: String,
        @Query("langCode") langCode: String,
        @Query("version") version: String
    ): Single<PopUpNetResultV6<NoticeBoardDetail>>

    @GET("open-api/noticeinfo/v6/getNoticeInfoList.json")
    fun getNoticeBoardV6(
        @Query("gameId") gameId: String,
        @Query("platformId") platformId: String,
        @Query("zoneId") zoneId: String,
        @Query("serverId") serverId: String,
        @Query("langCode") langCode: String,
        @Query("packageVersion") packageVersion: Int,
        @Query("version") version: String,
        @Query("contentType") contentType: String,
        @Query("osType") osType: String
    ): Single<PopUpNetResultV6<HashMap<String, MutableList<NoticeBoardItemV6>>>>
}
