package com.jalsania.network

import retrofit2.Retrofit

/**
 * Lets the caller of NetService.initNetService adjust the Retrofit builder after the defaults are
 * set.
 */
interface RetrofitClientConfig {
    fun config(builder: Retrofit.Builder)
}
