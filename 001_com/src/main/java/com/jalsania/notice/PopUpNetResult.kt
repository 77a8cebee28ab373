package com.jalsania.notice

import com.google.gson.JsonElement

/**
 * description: reply of the v4/v5 notice paths; popup is what the server wants popped up, if any
 */
data class PopUpNetResult<out T>(val code: Int, val popup: JsonElement?, val data: T)
