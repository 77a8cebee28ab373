package com.jalsania.notice

/**
 * description: PopUpNetResultV6
 */
data class PopUpNetResultV6<out T>(val code: Int, val message: String, val data: T)
