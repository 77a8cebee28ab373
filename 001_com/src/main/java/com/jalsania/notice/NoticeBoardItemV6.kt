package com.jalsania.notice

/**
 * description: one notice of the v6 list, grouped by contentType in the reply
 */
data class NoticeBoardItemV6(val id: String? = null, val title: String? = null, val contentType: String? = null)
