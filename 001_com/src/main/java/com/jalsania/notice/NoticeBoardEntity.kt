package com.jalsania.notice

/**
 * description: the data of a v4/v5 notice reply
 */
data class NoticeBoardEntity(val noticeList: List<NoticeBoardItem>? = null)
