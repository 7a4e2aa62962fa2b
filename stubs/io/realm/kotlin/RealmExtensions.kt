// Stand-in for io.realm.kotlin's Realm.where extension (realm-android-kotlin-extensions 10.x).
@file:JvmName("RealmExtensionsKt")
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery

inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)
