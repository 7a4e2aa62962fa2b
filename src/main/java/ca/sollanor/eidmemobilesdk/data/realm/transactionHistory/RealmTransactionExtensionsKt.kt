/*
 * Converts between stored claim-entry lists and maps from claim type to value bytes; the
 * transaction mapper builds the map, then turns it into entries.
 */
@file:JvmName("RealmTransactionExtensionsKt")

package ca.sollanor.eidmemobilesdk.data.realm.transactionHistory

import io.realm.RealmList

fun RealmList<SDKRealmClaimEntry>.toClaimMap() : HashMap<Int, ByteArray> {
    val map : HashMap<Int, ByteArray> = HashMap()
    this.forEach {
        // Entries without a type are skipped; a typed entry must carry a value
        if (null != it.type) {
            val type: Int = it.type!!
            val data: ByteArray = it.value!!
            // If two entries share a type, the later one overwrites the earlier.
            map[type] = data
        }
    }
    return map
}

fun HashMap<Int, ByteArray>.toClaimEntries(): RealmList<SDKRealmClaimEntry> {
    val list: RealmList<SDKRealmClaimEntry> = RealmList()

    this.forEach {
        // Each new entry gets a fresh random uuid from its constructor, so the list never reuses
        // stored entries.
        val entry = SDKRealmClaimEntry()
        entry.type = it.key
        entry.value = it.value
        list.add(entry)
    }
    return list
}
