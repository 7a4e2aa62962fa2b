/*
 * Converts objects to and from CBOR bytes through Jackson; on encoding, the classes' annotated
 * custom serializers take over the layout.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.dataformat.cbor.CBORFactory
import com.fasterxml.jackson.dataformat.cbor.databind.CBORMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule

class CBORCoding {
    companion object {
        fun encode(value: Any?): ByteArray? {
            var result: ByteArray? = null
            try {
                // Each call builds a fresh mapper with the Kotlin module, so no mapper state is
                // shared between calls.
                result = CBORMapper(CBORFactory())
                    .registerModule(KotlinModule())
                    .writeValueAsBytes(value)
            } catch (e: Exception) {
                // Any failure is printed and swallowed, so a null result is the only sign of an
                // error and callers must check for it.
                e.printStackTrace()
            }
            return result
        }

        fun <T> decode(bytes: ByteArray?, valueType: Class<T>): T? {
            var result: T? = null
            try {
                // Reading follows the target class's JsonProperty names; the custom serializers
                // play no part in decoding.
                result = CBORMapper(CBORFactory())
                    .registerModule(KotlinModule())
                    .readValue(bytes, valueType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }
    }
}
