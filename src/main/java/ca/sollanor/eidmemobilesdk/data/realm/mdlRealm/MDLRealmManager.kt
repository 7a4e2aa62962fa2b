package ca.sollanor.eidmemobilesdk.data.realm.mdlRealm

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.RealmThreadHandler
import io.realm.Realm
import io.realm.RealmConfiguration

object MDLRealmManager {
    var realm: Realm? = null
    private val TAG = MDLRealmManager::class.java.simpleName

    /**
     * 1- Closing the current realm instance by calling realm.close().
     * 2- loging the status of realm after closing it.
     * 3- Function to close the realm instance, repeated until the instance reports closed.
     * Realm is not closed until all the Realm instances are closed.
     * Realm instance is not closed until all the internal or external instances of this class is closed.
     */
    fun closeRealm() {
        // Loops until isClosed reports true, then clears the realm field.
        while (realm != null && !realm!!.isClosed()) {
            realm?.close()
            Log.d(TAG, "$TAG is realm closed? : ${realm != null && realm!!.isClosed()}")
        }
        realm = null
    }
/**
 * Deletes the Realm database.
 *
 * This function retrieves the configuration of the current Realm database, closes it, and attempts to
 * delete it. If the deletion fails due to internal Realm instances still being open, an exception is
 * caught, and an error message is printed.
 */
    fun deleteRealm(callback: () -> Unit) {
        // Captured before closeRealm; null when no realm was opened, which skips deletion but
        // still runs callback.
        val realmConfig = realm?.configuration
        Log.d(TAG, "$TAG realm config null?: ${realmConfig == null}\n$realmConfig")
        Log.d(TAG, realmConfig?.let { Realm.getGlobalInstanceCount(it) }.toString())

        closeRealm()

        // Delete the realm now that the instance is closed
        if (realmConfig != null) {
            try {
                Realm.deleteRealm(realmConfig)
            } catch (exc: IllegalStateException) {
                val message = exc.message.toString()
                println(message)
                Log.d(
                    TAG,
                    "$TAG An internal Realm instance on the background thread is not closed even all the user controlled Realm instances are closed"
                )
            }
        }
        // Runs on the calling thread whether deletion succeeded, was skipped, or hit
        // IllegalStateException.
        callback()
    }

    /**
     * Only the post is synchronized; the work itself runs later on the realm thread.
     */
    @Synchronized
    fun deleteAll(){
        RealmThreadHandler.post {
            realm?.executeTransaction { localRealm ->
                localRealm.deleteAll()
            }
        }
    }
    fun getMDLObject(completion: (MDLData) -> Unit) {
        RealmThreadHandler.post {
            val realmClient = realm
            // With no realm open, completion receives an empty MDLData instead of a stored one.
            realmClient ?: kotlin.run {
                completion(MDLData())
                return@post
            }
            Log.d(TAG, "mdl UUID: ${PostRegSettings.mdlSigUUID}")
            val objs =
                realmClient.where(MDLData::class.java).equalTo("UUID", PostRegSettings.mdlSigUUID).findAll()
            Log.d(TAG, "mdl objs: ${objs.size}")
            // When nothing matches mdlSigUUID, completion receives an empty MDLData.
            val object1 = objs.firstOrNull() ?: MDLData()
            completion(object1)
        }

    }

    /**
     * Realm requires a 64-byte encryption key. If realm is already open, callback runs at once on
     * the calling thread.
     */
    fun openMDLRealm(key: ByteArray, callback: () -> Unit) {
        if (realm?.isClosed == false) {
            callback()
            return
        }
        RealmThreadHandler.post {
            Realm.getInstanceAsync(
                RealmConfiguration.Builder().name("eIDSDKmDLRealm").modules(EidSDKMDLRealm()).schemaVersion(1).encryptionKey(key).build(),
                object : Realm.Callback() {
                    // On failure the error is logged and callback still runs with realm left unset.
                    override fun onSuccess(realmInstance: Realm) {
                        Log.v(TAG, "Successfully fetched realm instance.")
                        realm = realmInstance
                        callback()
                    }

                    override fun onError(exception: Throwable) {
                        Log.e(TAG, "Failed to fetch realm instance.", exception)
                        callback()
                    }
                })
        }
    }

    fun saveMDLObject(o: MDLData, completion: () -> Unit = {}) {
        RealmThreadHandler.post {
            val realmInstance = realm
            if (realmInstance != null) {
                // Stored first so that getMDLObject can later find this object by its UUID.
                PostRegSettings.mdlSigUUID = o.UUID
                realmInstance.executeTransaction{
                    realmInstance.copyToRealmOrUpdate(o)
                }
            }
            // Runs even when no realm is open, and nothing is saved then.
            completion()
        }
    }


}
