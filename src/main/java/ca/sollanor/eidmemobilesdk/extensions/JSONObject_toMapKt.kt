package ca.sollanor.eidmemobilesdk.extensions

import org.json.JSONObject

/**
 * Turns JSON into a map. Only keeps top level key-values.
 */
internal fun JSONObject.toMap(): Map<String, String> {
    val map = HashMap<String, String>()
    keys().forEach {
        // optString turns nested objects and arrays into their JSON text. The result is a
        // read-only copy.
        val value = optString(it)
        map[it] = value
    }
    return map.toMap()
}
