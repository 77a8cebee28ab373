package com.jalsania.network

import retrofit2.Retrofit

/**
 * Lets the caller of NetService.initNetService change the Retrofit.Builder after the defaults.
 */
interface RetrofitClientConfig {
    fun config(builder: Retrofit.Builder)
}
