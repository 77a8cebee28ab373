/*
 * Builds and keeps per-tag OkHttp clients and Retrofit instances that share one disk cache and one
 * persistent cookie jar. initCookieJar must run before initNetService, because the builder reads
 * the lateinit cookieJar. initNetService must run for a tag before createNetService or
 * getOkHttpClient is called for that tag. Retrofit instances convert with Gson and subscribe
 * RxJava 2 calls on the io scheduler. Calling initNetService again with the same tag replaces the
 * stored client and Retrofit.
 */
package com.jalsania.network

import android.content.Context

import com.jalsania.network.cookie.FixTimePersistentCookieJar
import com.jalsania.network.handler.NetResultExtraHandler
import com.jalsania.storage.getDiskCacheDir
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetService {
    const val DEFAULT_NET_SERVICE_TAG = "DEFAULT_NET_SERVICE_TAG"

    /**
     * The default result hook ignores every code and extras; callers can assign their own.
     */
    @JvmStatic
    var defaultNetExtraHandler: NetResultExtraHandler =
        object : NetResultExtraHandler {
            override fun handleNetResult(code: Int, extras: JsonElement?) {}
        }

    /**
     * Values are in milliseconds: a 60 000 ms write timeout and a 15 000 ms read timeout.
     */
    const val WRITE_TIMEOUT: Long = 60 * 1000
    const val READ_TIMEOUT: Long = 15 * 1000
    /**
     * 10 × 1024 × 1024 = 10 485 760 bytes.
     */
    const val HTTP_MAX_CACHE_SIZE = 10 * 1024 * 1024L

    /**
     * Both maps are keyed by tag and filled together in initNetService.
     */
    private val retrofitMap: HashMap<String, Retrofit> = HashMap()
    private val okHttpClientMap: HashMap<String, OkHttpClient> = HashMap()
    /**
     * Created on the first initNetService call and reused by later tags, so every client shares
     * one cache directory.
     */
    private var httpCache: Cache? = null

    @JvmStatic
    lateinit var cookieJar: FixTimePersistentCookieJar
        private set

    @JvmStatic
    fun initCookieJar(context: Context) {
        // Cookies are held in memory and persisted to SharedPreferences.
        cookieJar = FixTimePersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))
    }

    @JvmStatic
    @JvmOverloads
    fun initNetService(
        context: Context,
        baseUrl: String,
        okHttpConfig: OkHttpClientConfig? = null,
        retrofitConfig: RetrofitClientConfig? = null,
        tag: String = DEFAULT_NET_SERVICE_TAG
    ) {
        val builder = OkHttpClient.Builder()
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .cache(httpCache ?: Cache(File(getDiskCacheDir(context)!!.absolutePath + File.separator + "okHttp"), HTTP_MAX_CACHE_SIZE).also { httpCache = it })
            .cookieJar(cookieJar)

        // Caller configuration runs after the defaults, so it can override the timeouts, cache or
        // cookie jar.
        okHttpConfig?.config(builder)

        val okHttpClient = OkHttp3Instrumentation.builderInit(builder)
        okHttpClientMap[tag] = okHttpClient

        val builder1 = Retrofit.Builder()
            .callFactory(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))

        retrofitConfig?.config(builder1)

        retrofitMap[tag] = Retrofit2Instrumentation.build(builder1)
    }

    /**
     * 根据 Tag 获取 NetService
     */
    @JvmStatic
    @JvmOverloads
    fun <T> createNetService(service: Class<T>, tag: String = DEFAULT_NET_SERVICE_TAG): T {
        // Throws NullPointerException when no Retrofit has been initialized for the tag.
        return retrofitMap[tag]?.create(service)!!
    }

    /**
     * 根据 Tag 获取 OkHttpClient
     */
    @JvmStatic
    @JvmOverloads
    fun getOkHttpClient(tag: String = DEFAULT_NET_SERVICE_TAG): OkHttpClient? {
        // Returns null rather than throwing when the tag has not been initialized.
        return okHttpClientMap[tag]
    }
}
