/*
 * Holds a four-part postal address and builds one from recognized text lines. parse consumes the
 * list from the front, taking two three-character postal code halves, a two-character region and a
 * non-empty locality, then joins whatever remains as the street address. It returns null as soon
 * as any check fails. toMap, equals, hashCode and toString all work from the same four fields.
 */
package ca.sollanor.bluinkcardscanframework

import android.util.Log
import java.util.HashMap

/**
 * The constructor is private, so instances only come from parse.
 */
class PostalAddress private constructor(
    private val streetAddress: String,
    private val locality: String,
    private val region: String,
    private val postalCode: String
) {

    fun toMap(): HashMap<String, String> {
        return hashMapOf(
            "streetAddress" to this.streetAddress,
            "locality" to this.locality,
            "region" to this.region,
            "postalCode" to this.postalCode
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostalAddress) return false

        if (this.streetAddress != other.streetAddress) return false
        if (this.locality != other.locality) return false
        if (this.region != other.region) return false
        if (this.postalCode != other.postalCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = streetAddress.hashCode()
        result = 31 * result + locality.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + postalCode.hashCode()

        return result
    }

    override fun toString(): String {
        return "${streetAddress} ${locality} ${region} ${postalCode}"
    }

    companion object AddressParser {
        fun parse(texts: List<String>): PostalAddress? {
            val updatedTexts = texts.toMutableList()

            Log.d("ADRESS_TEXT_RECOGNITON", " ADDRESSDATA: ${updatedTexts.joinToString(",")}")

            // At least five lines are needed, because four are removed from the front and at least
            // one must remain for the street; a shorter list would also make removeAt throw.
            if (updatedTexts.size < 5) return null

            val postalCode = updatedTexts.firstOrNull()
            updatedTexts.removeAt(0)
            val firstPartOfpostcalcode = updatedTexts.first()
            updatedTexts.removeAt(0)

            Log.d("ADRESS_TEXT_RECOGNITON", " ADDRESSDATA_1: $firstPartOfpostcalcode, $postalCode")
            Log.d("ADRESS_TEXT_RECOGNITON", " Updated texts: $updatedTexts")

            // After the size check postalCode is never null, so both halves are always
            // length-checked.
            if (postalCode != null) {
                if (postalCode.length != 3 || firstPartOfpostcalcode.length != 3) {
                    return null
                }
            }



            // The second line becomes the first half of the code: lines X1X then A1A give A1A X1X.
            val fullPostalCode = "$firstPartOfpostcalcode $postalCode"


            val province = updatedTexts.firstOrNull().toString()
            updatedTexts.removeAt(0)
            Log.d("ADRESS_TEXT_RECOGNITON", " ADDRESSDATA_2: $province")
            Log.d("ADRESS_TEXT_RECOGNITON", " Updated texts: $updatedTexts")
            if (province.length != 2) return null

            val city = updatedTexts.firstOrNull().toString()
            updatedTexts.removeAt(0)
            Log.d("ADRESS_TEXT_RECOGNITON", " ADDRESSDATA_3: $city")
            Log.d("ADRESS_TEXT_RECOGNITON", " Updated texts: $updatedTexts")
            if (city.isEmpty()) return null



            // Every remaining line is joined in order with single spaces; with exactly five lines
            // this is just the fifth.
            val streetAddress = updatedTexts.joinToString(" ")
            Log.d("ADRESS_TEXT_RECOGNITON", " ADDRESSDATA_4: $streetAddress")
            if (streetAddress.isEmpty()) return null


            val address = PostalAddress(
                streetAddress = streetAddress,
                locality = city,
                region = province,
                postalCode = fullPostalCode
            )

            Log.d("ADRESS_TEXT_RECOGNITON", " ADDRESSDATA_SUCCESS: $address")

            return address
        }
    }
}
