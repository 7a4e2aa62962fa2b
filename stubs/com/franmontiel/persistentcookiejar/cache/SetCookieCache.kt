// Stands in for com.franmontiel.persistentcookiejar.cache.SetCookieCache of PersistentCookieJar
// (franmontiel), which Maven Central does not serve: the in-memory cookie set, where a cookie
// replaces the one with the same name, domain, path, secure and host-only flags.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    private fun Cookie.identity() = "$name|$domain|$path|$secure|$hostOnly"

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[it.identity()] = it }
    }

    fun removeAll(old: Collection<Cookie>) {
        old.forEach { cookies.remove(it.identity()) }
    }

    fun clear() = cookies.clear()

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()
}
