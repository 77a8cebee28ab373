package com.jalsania.network

import okhttp3.OkHttpClient

/**
 * Lets the caller of NetService.initNetService adjust the OkHttpClient builder after the defaults
 * are set.
 */
interface OkHttpClientConfig {
    fun config(builder: OkHttpClient.Builder)
}
