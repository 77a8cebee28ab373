/* Stand-in for PersistentCookieJar's clearable jar: a CookieJar whose session or all cookies can be dropped. */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /** Drops the session cookies, keeping the persisted ones. */
    void clearSession();

    /** Drops all cookies, persisted ones too. */
    void clear();
}
