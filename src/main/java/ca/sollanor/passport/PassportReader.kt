package ca.sollanor.passport

import android.content.Context
import android.nfc.Tag

/**
 * Reads an e-passport chip: init() with the tag and the MRZ key fields, then process().
 */
interface PassportReader {
    fun init(context: Context, tag: Tag?, passportNum: String, dateOfBirth: String, dateOfExpiry: String, nonce: ByteArray)
    fun process(callback: PassportCallback)
    fun closeConnection()
    fun getLogs(): String
}
