// Stands in for com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor of
// PersistentCookieJar (franmontiel), which Maven Central does not serve: keeps each persistent
// cookie, unencrypted, as its Set-Cookie text in the SharedPreferences file "CookiePersistence".
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    private fun Cookie.key() = (if (secure) "https" else "http") + "://" + domain + path + "|" + name

    fun loadAll(): List<Cookie> = sharedPreferences.all.mapNotNull { (key, text) ->
        // The key begins with the cookie's origin, which Cookie.parse needs to restore its domain.
        Cookie.parse(key.substring(0, key.indexOf('/', 8)).toHttpUrl(), text as String)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        cookies.forEach { editor.putString(it.key(), it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        cookies.forEach { editor.remove(it.key()) }
        editor.apply()
    }

    fun clear() = sharedPreferences.edit().clear().apply()
}
