package com.jalsania.network

import okhttp3.OkHttpClient

/**
 * Lets the caller of NetService.initNetService change the OkHttpClient.Builder after the defaults.
 */
interface OkHttpClientConfig {
    fun config(builder: OkHttpClient.Builder)
}
