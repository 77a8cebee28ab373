package com.jalsania.network.cookie

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor

/**
 * The cookie jar NetService shares between all its clients: cookies kept in memory and the
 * persistent ones saved, as PersistentCookieJar does.
 */
class FixTimePersistentCookieJar(cache: CookieCache, persistor: CookiePersistor) :
    PersistentCookieJar(cache, persistor)
