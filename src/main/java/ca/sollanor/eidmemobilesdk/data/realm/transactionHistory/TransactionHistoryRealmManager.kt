/*
 * Keeps an encrypted Realm of SDK transaction history and does every Realm read and write as a
 * task posted to RealmThreadHandler. openTransactionRealm must run first: it opens the realm with
 * the given key and stores the instance in the shared realm field. While that field is null, the
 * save, update, delete and migration calls do nothing, and loadTransactions reports an empty list.
 * loadTransactions turns stored records into Transaction objects through
 * getTransactionsFromRealmTransactions, which also posts removal of records older than
 * PostRegSettings.maxHistoryLen. closeRealm and delete set the field back to null, so the realm
 * has to be reopened before further use.
 */
package ca.sollanor.eidmemobilesdk.data.realm.transactionHistory

import android.util.Log

import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.EidLegacyMigration
import ca.sollanor.eidmemobilesdk.data.realm.RealmThreadHandler
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest

import com.google.protobuf.ByteString

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.kotlin.where

internal object TransactionHistoryRealmManager {

    private val TAG = "TransactionHistory"
    /**
     * Shared by every method and action class here. It is set only in onSuccess and set to null by
     * closeRealm.
     */
    internal var realm: Realm? = null

    /**
     *  Create the realm, then execute callback
     */
    private fun openTheRealm(key: ByteArray, callback: () -> Unit) {
        // An already open instance is reused without looking at the key, and the callback then
        // runs at once on the calling thread.
        if (realm?.isClosed == false) {
            callback()
            return
        }
        // getInstanceAsync delivers onSuccess on the thread that called it, so the instance is
        // stored and used on the handler thread.
        RealmThreadHandler.post {
            // Realm only accepts a 64-byte encryption key, so a key of any other length makes
            // build throw on the handler thread.
            val config = RealmConfiguration.Builder()
                .name("theRealm.SDKHistory")
                .modules(EidTransactionSDKModule())
                .schemaVersion(1)
                .encryptionKey(key)
                .build()
            Realm.getInstanceAsync(config, object : Realm.Callback() {
                override fun onSuccess(realm: Realm) {
                    Log.v(TAG, "Successfully fetched realm instance.")
                    this@TransactionHistoryRealmManager.realm = realm
                    callback()
                }
            })
        }
    }

    /**
     *  Create the Database, then execute the callback
     */
    internal fun openTransactionRealm(key: ByteArray, fresh: Boolean = false, onUnlock: () -> Unit = {}) {
        // With fresh set, deleteAll posts its own task, which is queued behind the current one, so
        // onUnlock runs before the old records are actually removed.
        RealmThreadHandler.post {
            openTheRealm(key) {
                if (fresh) {
                    deleteAll()
                    Log.d(TAG,"deleting all")
                }
                onUnlock()
            }
        }
    }

    /**
     * The lock only covers posting the task; the write itself runs later on the handler thread.
     */
    @Synchronized
    internal fun saveTransaction(t: Transaction) {
        RealmThreadHandler.post {
            // Until openTransactionRealm has opened the realm, the transaction is dropped without notice.
            val realm = this@TransactionHistoryRealmManager.realm ?: return@post

            t.toRealmTransaction().apply {
                // The stored timestamp is always the save time, so history expiry is counted from
                // when the record was written.
                timestamp = System.currentTimeMillis()
                realm.executeTransaction {
                    realm.insertOrUpdate(this)
                }
            }
        }
    }

    internal fun closeRealm() {
        while (realm != null && !realm!!.isClosed) {
            realm?.close()
            Log.d(TAG,"TransactionHistory is realm closed? : "+ (realm?.isClosed == true))
        }
        // The field is cleared even when the realm was never opened, so saves become no-ops until
        // it is reopened.
        realm = null
    }


    internal fun delete(callback: (() -> Unit)) {
        RealmThreadHandler.post {
            // The files deleted are those of this realm's configuration. When that is
            // null, nothing is deleted but the callback still runs.
            val config = realm?.configuration
            Log.d(TAG,"TransactionHistory realm config null?: "+(config == null) +"\n"+ config)
            Log.d(TAG,config?.let { Realm.getGlobalInstanceCount(it) }.toString())
            // Realm.deleteRealm throws IllegalStateException while instances of the configuration
            // are open, so they are closed first; if it still throws, the message is logged and
            // the callback runs anyway.
            closeRealm()
            config?.let {
                try {
                    Realm.deleteRealm(it)
                } catch (e: IllegalStateException) {
                    println(e.message.toString())
                    Log.d(TAG,"TransactionHistory An internal Realm instance on the background thread is not closed even all the user controlled Realm instances are closed")
                }
            }
            callback()
        }
    }

    @Synchronized
    internal fun deleteAll() {
        RealmThreadHandler.post {
            // Nothing is deleted if the realm has not been opened yet.
            val realm = realm ?: return@post

            realm.executeTransaction {
                it.deleteAll()
            }
        }
    }

    internal fun loadTransactions(callback: (List<Transaction>) -> Unit) {
        RealmThreadHandler.post {
            // All records are read here; filtering by age happens in
            // getTransactionsFromRealmTransactions.
            val results = realm?.where<SDKRealmTransaction>()?.findAll()
            if (results == null) {
                callback(emptyList())
                return@post
            }
            callback(getTransactionsFromRealmTransactions(results))

            // Each call replaces the previous listener with one that sends the full filtered list
            // to this callback after every change to the realm.
            this@TransactionHistoryRealmManager.realm?.removeAllChangeListeners()
            // The listener fires after each commit, including the expiry deletion that the mapping
            // above may post, so the callback can be called again soon after the first list.
            this@TransactionHistoryRealmManager.realm?.addChangeListener { _ ->
                val changed = this@TransactionHistoryRealmManager.realm?.where<SDKRealmTransaction>()?.findAll()
                callback(if (changed == null) emptyList() else getTransactionsFromRealmTransactions(changed))
            }
        }
    }

    @Synchronized
    internal fun deleteTransaction(t: Transaction) {
        RealmThreadHandler.post {
            val realm = this@TransactionHistoryRealmManager.realm ?: return@post
            // The lookup runs before the write transaction; if no record matches, an empty
            // transaction is committed.
            val transaction = realm.where<SDKRealmTransaction>().equalTo("transactionId", t.uuid).findFirst()

            realm.executeTransaction {
                transaction?.deleteFromRealm()
            }
        }
    }

    /**
     * Writes a new record with the approval flag, requestor name, response claims and the current
     * time; no transactionId is set here.
     */
    private class AddTransactionAction(
        private val approved: Boolean?,
        private val claims: Eidme.Claims,
        private val requestorName: String?
        ) : () -> Unit {

        override fun invoke() {
            val realm = TransactionHistoryRealmManager.realm ?: return
            val t = SDKRealmTransaction()

            t.apply {
                verified = approved
                relyingPartyName = requestorName
                responseClaims = claims.claimsToMap().toClaimEntries()
                timestamp = System.currentTimeMillis()
                realm.executeTransaction {
                    realm.insertOrUpdate(this)
                }
            }
        }
    }

    /**
     * Finds the record by id inside the write transaction and replaces its statusMessage and
     * reference; an unknown id leaves the realm unchanged.
     */
    private class UpdateTransactionAction(
        private val transactionUUID: String,
        private val desc: String,
        private val image: String
            ) : () -> Unit {

        override fun invoke() {
            val realm = TransactionHistoryRealmManager.realm ?: return

            realm.executeTransaction {
                val t = realm.where<SDKRealmTransaction>().equalTo("transactionId", transactionUUID).findFirst() ?: return@executeTransaction

                t.statusMessage = desc
                t.reference = image
            }
        }
    }

    /**
     * Ages are measured in milliseconds against maxHistoryLen. For example, with a maxHistoryLen
     * of 1000, a record saved 1500 ms ago is queued for deletion and one saved 400 ms ago is
     * returned. A record exactly 1000 ms old is neither deleted nor returned.
     */
    private fun getTransactionsFromRealmTransactions(transactions: List<SDKRealmTransaction>): List<Transaction>{

        val transactionList = mutableListOf<Transaction>()

        //Delete old transactions
        val maxHistoryLen = PostRegSettings.maxHistoryLen
        val transactionsToBeDeleted = mutableListOf<SDKRealmTransaction>()
        val newTransactions = mutableListOf<SDKRealmTransaction>()
        for (transaction in transactions) {
            if(System.currentTimeMillis() - transaction.timestamp > maxHistoryLen) {
                transactionsToBeDeleted.add(transaction)
            }
        }

        if(transactionsToBeDeleted.size > 0) {
            // The deletion is posted rather than run inline, so expired records stay in the realm
            // until the current handler task ends.
            RealmThreadHandler.post {
                this.realm?.apply {
                    executeTransaction{
                        for (d in transactionsToBeDeleted) {
                            // A record may already have been removed, for example by
                            // deleteTransaction, before this task runs; the isValid check skips
                            // it.
                            if (d.isValid) d.deleteFromRealm()
                        }
                    }
                }
            }
        }

        for (transaction in transactions) {
            if(System.currentTimeMillis() - transaction.timestamp < maxHistoryLen) {
                newTransactions.add(transaction)
            }
        }
        //End delete old transactions

        for (transaction in newTransactions) {
            val requestor = EidmeRequest.Requestor.newBuilder()
            requestor.relyingPartyName = transaction.relyingPartyName
            val responseClaims = Eidme.Claims.newBuilder()
            // Stored claim keys are integers turned back into claim types by ClaimUtils.fromInt,
            // and each value's bytes are copied into a ByteString.
            transaction.responseClaims?.toClaimMap()?.let {m ->
                for (key in m.keys) {
                    val c = Eidme.Claim.newBuilder()
                    c.type = ClaimUtils.fromInt(key)
                    c.value = ByteString.copyFrom(m[key])
                    responseClaims.addClaims(c)
                }
            }
            val requestClaims = EidmeRequest.ClaimsRequest.newBuilder()
            val claims = Eidme.Claims.newBuilder()
            transaction.requestClaims?.toClaimMap()?.let {m ->
                for (key in m.keys) {
                    val c = Eidme.Claim.newBuilder()
                    c.type = ClaimUtils.fromInt(key)
                    c.value = ByteString.copyFrom(m[key])
                    claims.addClaims(c)
                }
            }
            requestClaims.claims = claims.build()
            // A record with no signature gets a one-byte array holding zero instead.
            val signature = transaction.signature ?: byteArrayOf(0)

            Transaction(
                transaction.label,
                requestor.build(),
                transaction.transactionId,
                if(transaction.onlineProtobuf) Transaction.Type.ONLINE_PROTOBUF else Transaction.Type.F2F_PROTOBUF,
                requestClaims.build(),
                transaction.description,
                transaction.completedTime,
                ByteString.copyFrom(signature)
            ).apply {
                // Several stored fields map to differently named properties: certificate becomes
                // rawBytes, reference becomes dataString, statusMessage becomes ticket, and detail
                // becomes sessionId.
                resolvedClaims = responseClaims.build()
                approved = transaction.verified
                rawBytes = transaction.certificate
                dataString = transaction.reference
                ticket = transaction.statusMessage
                sessionId = transaction.detail
                timestamp = transaction.timestamp

            }.let{
                transactionList.add(it)
            }
        }

        return transactionList
    }
    /**
     *  Migrate the data from eidlegacy sdk
     */
    internal fun saveMigration(migration: EidLegacyMigration) {
        RealmThreadHandler.post {
            realm?.apply {
                executeTransaction {
                    // The migrated records are inserted in one write transaction. Nothing is
                    // written if the realm is not open when the task runs.
                    it.insertOrUpdate(migration.transactions)
                }
            }
        }
    }
}
