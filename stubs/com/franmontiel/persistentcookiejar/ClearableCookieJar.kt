// Stands in for com.franmontiel.persistentcookiejar.ClearableCookieJar of PersistentCookieJar
// (franmontiel), which Maven Central does not serve; only the members EidAPI calls.
package com.franmontiel.persistentcookiejar

import okhttp3.CookieJar

interface ClearableCookieJar : CookieJar {
    /** Drops the cookies that live only for this session, keeping the persisted ones. */
    fun clearSession()

    /** Drops every cookie, persisted or not. */
    fun clear()
}
