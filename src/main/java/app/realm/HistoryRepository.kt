/*
 * Opens the encrypted history Realm on demand and returns copies of all document or transaction
 * records, closing the Realm after each read. Without a key from the security component, no Realm
 * is opened and both loaders return an empty list.
 */
package app.realm

import ca.sollanor.eid_me_and.Data.Realm.PreregScannableMigration
import io.realm.Realm
import io.realm.RealmConfiguration
import security.AppSecurity

class HistoryRepository(
    private val appSecurity: AppSecurity
) {

    private fun createRealm(): Realm? {
        if (appSecurity.realmKey() == null) {
            return null
        }
        val migration = PreregScannableMigration()
        val builder = RealmConfiguration
            .Builder()
            .name("theRealm.History")
            .migration(migration)
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .schemaVersion(HISTORY_REALM_VERSION)
            .encryptionKey(appSecurity.realmKey())
        val config = builder.build()
        val realm = Realm.getInstance(config)
        return realm
    }

    private fun openRealm(): Realm? {
        return createRealm()
    }

    fun loadDocuments(): List<DocumentRecord> {
        val realm = openRealm()
        // Unmanaged copies are taken so the records stay readable after use closes the Realm.
        return realm
            ?.use { it.copyFromRealm(it.where(DocumentRecord::class.java).findAll()) }
            ?: emptyList()
    }

    fun loadTransactions(): List<TransactionRecord> {
        return openRealm()
            ?.use { it.copyFromRealm(it.where(TransactionRecord::class.java).findAll()) }
            ?: emptyList()
    }

    companion object {
        const val HISTORY_REALM_VERSION = 2L
    }
}
