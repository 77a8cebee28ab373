package com.jalsania.network.entity

import com.google.gson.JsonElement

/**
 * One server reply as the repositories hand it on: the server's code, the extra part of the reply
 * (for the notice server, its popup element; null where the reply has none) and the payload.
 */
data class NetResult<out T>(val code: Int, val extras: JsonElement?, val data: T)
