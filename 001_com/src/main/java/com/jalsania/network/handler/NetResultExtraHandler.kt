package com.jalsania.network.handler

import com.google.gson.JsonElement

/**
 * Receives the result code and the extra part of a server answer (NetService.defaultNetExtraHandler).
 */
interface NetResultExtraHandler {
    fun handleNetResult(code: Int, extras: JsonElement?)
}
