package com.jalsania.notice.entity

import com.jalsania.notice.NoticeBoardItem

/**
 * description: what to open and where, in pixels of the window; a width or height of -1 fills it
 */
data class OpenNoticeParam(
    val itemList: List<NoticeBoardItem>,
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = -1,
    val height: Int = -1
)
