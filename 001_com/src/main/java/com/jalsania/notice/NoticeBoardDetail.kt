package com.jalsania.notice

/**
 * description: the v6 detail of one notice
 */
data class NoticeBoardDetail(val id: String? = null, val title: String? = null, val content: String? = null)
