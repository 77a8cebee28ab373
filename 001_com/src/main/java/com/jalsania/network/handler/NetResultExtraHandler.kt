package com.jalsania.network.handler

import com.google.gson.JsonElement

/**
 * Receives the code and the extra part of each NetResult, e.g. to show what the server pops up.
 */
interface NetResultExtraHandler {
    fun handleNetResult(code: Int, extras: JsonElement?)
}
