package com.jalsania.notice

/**
 * description: one notice of a v4/v5 reply; url is the page the notice view shows
 */
data class NoticeBoardItem(val id: String? = null, val title: String? = null, val url: String? = null)
