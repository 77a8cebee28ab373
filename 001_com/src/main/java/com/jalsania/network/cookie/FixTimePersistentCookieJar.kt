package com.jalsania.network.cookie

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * A PersistentCookieJar that gives every session cookie (one sent without Expires or Max-Age) a
 * fixed lifetime of FIX_EXPIRE_TIME from the moment it is saved. Such cookies are then persisted
 * like the others and survive a restart of the app; cookies with their own expiry are kept as sent.
 */
class FixTimePersistentCookieJar(cache: CookieCache, persistor: CookiePersistor) :
    PersistentCookieJar(cache, persistor) {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        super.saveFromResponse(url, cookies.map { fixTime(it) })
    }

    private fun fixTime(cookie: Cookie): Cookie {
        if (cookie.persistent()) {
            return cookie
        }
        val builder = Cookie.Builder()
            .name(cookie.name())
            .value(cookie.value())
            .path(cookie.path())
            .expiresAt(System.currentTimeMillis() + FIX_EXPIRE_TIME)
        if (cookie.hostOnly()) builder.hostOnlyDomain(cookie.domain()) else builder.domain(cookie.domain())
        if (cookie.secure()) builder.secure()
        if (cookie.httpOnly()) builder.httpOnly()
        return builder.build()
    }

    companion object {
        /** Seven days, in milliseconds. */
        const val FIX_EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L
    }
}
