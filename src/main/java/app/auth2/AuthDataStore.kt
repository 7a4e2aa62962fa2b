/*
 * Keeps authentication values in one private shared-preferences file: byte arrays under
 * caller-chosen handles, plus a root key alias, a protected key, a secret, an encryption key and a
 * secondary key, each under its own fixed entry name. Byte arrays are saved as Base64 strings and
 * decoded on load, while the alias and secret are stored as plain text. Writes go through apply(),
 * so they finish in the background, and clearAll empties the whole file, caller handles and fixed
 * entries alike.
 */
package app.auth2

import android.content.Context
import android.util.Base64

/**
 * Data store backed by shared preferences
 */
object AuthDataStore {

    /**
     * Every method reads and writes this one file, so caller handles and the fixed entry names
     * share a single namespace; a handle equal to one of the fixed names would replace that entry.
     */
    private fun prefsFile(): String {
        return "ca.sollanor.mobileauth.data"
    }

    /** Store data under the given handle, Base64 encoded **/
    fun storeData(context: Context, handle: String, data: ByteArray) {
        // Shared preferences hold strings, not byte arrays, so the bytes go in as one-line Base64
        // text; apply() queues the disk write, so the call returns before the write lands.
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(handle, Base64.encodeToString(data, Base64.NO_WRAP))
        editor.apply()
    }

    /** Load data stored under the given handle **/
    fun loadData(context: Context, handle: String) : ByteArray? {
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        // A missing handle yields null; a present value is decoded with the same NO_WRAP flag
        // storeData used, and text that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        val string = preferences.getString(handle, null) ?: return null
        return Base64.decode(string, Base64.NO_WRAP)
    }

    /**
     * Removing a handle that is not present leaves the file unchanged.
     */
    fun deleteData(context: Context, handle: String) {
        val edit = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE).edit()
        edit.remove(handle)
        edit.apply()
    }

    fun storeRootKeyAlias(context: Context?, rootKeyAlias: String?) {
        // The methods taking a nullable context do nothing, or return null, when it is null, so
        // callers get no sign that a write was skipped.
        if (context == null) return
        val edit = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE).edit()
        // A null alias deletes the stored entry instead of writing an empty value.
        if (rootKeyAlias == null) {
            edit.remove("DGH8943HUOFJNKLDMSFEIO489HGURI")
        }
        else {
            edit.putString("DGH8943HUOFJNKLDMSFEIO489HGURI", rootKeyAlias)
        }
        edit.apply()
    }

    fun storeProtectedKey(context: Context?, protectedX: ByteArray?) {
        // Unlike the other store methods, null data here is ignored, so the previously stored
        // value stays in place.
        if (context == null || protectedX == null) return
        val edit = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE).edit()
        val data = Base64.encodeToString(protectedX, Base64.NO_WRAP)
        edit.putString("JOI4UJRWPWKN3JIVHALSL", data)
        edit.apply()
    }

    fun loadProtectedKey(context: Context?) : ByteArray? {
        if (context == null) return null
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        val string = preferences.getString("JOI4UJRWPWKN3JIVHALSL", null) ?: return null
        return Base64.decode(string, Base64.NO_WRAP)

    }

    /**
     * Returns the alias exactly as storeRootKeyAlias wrote it, or null when none is stored or the
     * context is null.
     */
    fun loadRootKeyAlias(context: Context?): String? {
        if (context == null) return null
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        return preferences.getString("DGH8943HUOFJNKLDMSFEIO489HGURI", null) ?: return null
    }

    fun storeSecret(context: Context?, secretKey: String?) {
        if (context == null) return
        val edit = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE).edit()
        // The secret is already text, so it is stored as given with no Base64 step; null removes
        // it.
        if (secretKey == null) {
            edit.remove("AE6J32UEGOUJRKAN4")
        }
        else {
            edit.putString("AE6J32UEGOUJRKAN4", secretKey)
        }
        edit.apply()
    }

    fun loadSecret(context: Context?): String? {
        if (context == null) return null
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        return preferences.getString("AE6J32UEGOUJRKAN4", null) ?: return null
    }

    fun clearAll(context: Context) {
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        val edit = preferences.edit()
        // Every key in the file, including handles written through storeData, is queued for
        // removal on one editor and committed by the single apply().
        for (entry in preferences.all.keys) {
            edit.remove(entry)
        }
        edit.apply()
    }

    /** Store the encryption key, or remove it when null **/
    fun storeEncKey(context: Context?, encKeyData: ByteArray?) {
        if (context == null) return
        val edit = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE).edit()
        // Null removes the entry; otherwise the bytes are Base64 encoded the same way storeData
        // does, and loadEncKey reverses it.
        if (encKeyData == null) {
            edit.remove("IUBYIU2398HTRUGIBJSDFUHAIO2")
        }
        else {
            edit.putString("IUBYIU2398HTRUGIBJSDFUHAIO2", Base64.encodeToString(encKeyData, Base64.NO_WRAP))
        }
        edit.apply()
    }

    /** Load the stored encryption key **/
    fun loadEncKey(context: Context?) : ByteArray? {
        if (context == null) return null
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        val string = preferences.getString("IUBYIU2398HTRUGIBJSDFUHAIO2", null) ?: return null
        return Base64.decode(string, Base64.NO_WRAP)
    }

    /** Store the secondary key, or remove it when null **/
    fun storeSecondaryKey(context: Context?, encKeyData: ByteArray?) {
        if (context == null) return
        val edit = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE).edit()
        // Follows the same remove-on-null and Base64 rules as storeEncKey, under its own entry.
        if (encKeyData == null) {
            edit.remove("HDFIUWG24UGRHG2O4GH2")
        }
        else {
            edit.putString("HDFIUWG24UGRHG2O4GH2", Base64.encodeToString(encKeyData, Base64.NO_WRAP))
        }
        edit.apply()
    }

    /** Load the stored secondary key **/
    fun loadSecondaryKey(context: Context?) : ByteArray? {
        if (context == null) return null
        val preferences = context.getSharedPreferences(prefsFile(), Context.MODE_PRIVATE)
        val string = preferences.getString("HDFIUWG24UGRHG2O4GH2", null) ?: return null
        return Base64.decode(string, Base64.NO_WRAP)
    }
}
