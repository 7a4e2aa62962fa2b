/*
 * Gathers the legacy app's data and delivers it as one EidLegacyMigration. On successful
 * authentication it continues only if AppSecurity has an encryption key. It then combines key
 * handles from IssuanceStore and shared preferences, claims and claim groups read through
 * RealmManager2, and transaction history from HistoryRepository. If authentication fails, an error
 * dialog is shown. If either wrapped value is missing, the callback is never invoked.
 */
package ca.sollanor.eid_me_and

import android.content.Context
import android.util.Base64
import android.util.Log

import app.auth.AuthProvider
import app.realm.HistoryRepository

import ca.sollanor.eid_me_and.Data.Realm.RealmManager2

import ca.sollanor.eidmemobilesdk.data.realm.EidLegacyMigration
import ca.sollanor.eidmemobilesdk.data.realm.RealmThreadHandler
import ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKClaimGroup
import ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKPostregClaim
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.SDKRealmClaimEntry
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.SDKRealmTransaction
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

import postreg.ClaimGroup
import postreg.PostregClaim

import io.realm.RealmList

import security.AppSecurity
import security.DeviceIdentity
import security.IssuanceStore

/**
 * Collects the legacy app's data into an [EidLegacyMigration] and hands it to a callback.
 */
internal object LegacyMigrator {

    /**
     * Collects all legacy data into an [EidLegacyMigration] and invokes [callback].
     *
     * Gates on device authentication via [AppSecurity.authenticate]; the migration only runs
     * when an encryption key exists.
     */
    fun migrate(activity: MainActivity, callback: (EidLegacyMigration) -> Unit) {
        val appSecurity = AppSecurity(activity.applicationContext)

        // The first lambda continues the migration. The second receives an AuthProvider.AuthResult
        // and shows the unlock-disabled dialog.
        appSecurity.authenticate(
            activity,
            {
                migrateIfKeyReady(appSecurity, activity, callback)
            },
            { showUnlockDisabledDialog(activity, it) }
        )
    }

    private fun migrateIfKeyReady(
        appSecurity: AppSecurity,
        activity: MainActivity,
        callback: (EidLegacyMigration) -> Unit
    ) {
        // The caller receives neither a callback nor an error in this case.
        if (appSecurity.encryptionKey == null) {
            // Without the encryption key the legacy Realm cannot be opened.
            return
        }
        runMigration(activity, appSecurity, callback)
    }

    /**
     * Builds the [SDKClaimGroup]/[SDKPostregClaim]/[SDKRealmTransaction] lists from the legacy
     * Realm data and passes them, together with the stored key handles, to [callback].
     */
    private fun runMigration(activity: MainActivity, appSecurity: AppSecurity, callback: (EidLegacyMigration) -> Unit) {
        val realmHandler = RealmThreadHandler

        val uuidHandler = DeviceIdentity(activity, appSecurity)
        // Reads the CERTAUTH entry from this preferences file; a missing entry becomes an empty
        // string.
        val sharedPreferences = activity.getSharedPreferences("ca.sollanor.eid_me.Data", Context.MODE_PRIVATE)

        // legacy key, base64-encoded with NO_WRAP
        val legacyKeybase64 = Base64.encodeToString(uuidHandler.legacyKey(), Base64.NO_WRAP)

        val phoneUUID = DeviceIdentity(activity, appSecurity)
        Log.d("RealmThreadHandler", "PhoneUUID = ${phoneUUID.phoneUuid()}")

        // Only the phone UUID, the legacy key, the CERTAUTH value and the IssuanceStore handles
        // are filled in; the other positions get null or empty lists.
        val issuanceResult = IssuanceFinishResult(
            emptyList(),
            phoneUUID.phoneUuid(),
            legacyKeybase64,
            sharedPreferences.getString("CERTAUTH", ""),
            null,
            null,
            null,
            emptyList(),
            null,
            IssuanceFinishResult.AppKeyHandles(
                IssuanceStore.issuanceToken(),
                IssuanceStore.issuanceCookie(),
                IssuanceStore.introduced(),
                IssuanceStore.balancesJson(),
                IssuanceStore.notices(),
                IssuanceStore.pendingNotifications64(),
                IssuanceStore.preregClaimSetJson(),
                IssuanceStore.lic(),
                IssuanceStore.wrappedIntegrityIv(),
                IssuanceStore.wrappedLicKey(),
                IssuanceStore.wrapItIv(),
            ),
            null,
            null,
        )

        val realmManager = RealmManager2()
        // migrateIfKeyReady has already checked that the key is present. Passing true makes
        // RealmManager2 open the Realm and insert any bundled PII it lacks before the claims are
        // read.
        realmManager.initAndSync(activity, appSecurity.encryptionKey!!, true)
        val realmLists = realmManager.loadClaimGroups()

        // first() is the PostregClaim results and last() the ClaimGroup results, matching the
        // order loadClaimGroups returns. The casts depend on that order.
        val sdkPostregClaimsList: List<SDKPostregClaim> = realmLists.first().map {
            val claim = it as PostregClaim
            SDKPostregClaim(
                claim.type,
                claim.value,
                claim.claimUuid,
                claim.hidden,
                claim.document,
                claim.signature,
                claim.label
            )
        }
        val sdkClaimGroups = realmLists.last().map {
            val group = it as ClaimGroup
            SDKClaimGroup(group.name, group.description)
        }
        // Closed only after both lists have been copied into SDK objects, because live
        // RealmResults cannot be read once their Realm is closed.
        realmManager.close()
        val sdkTransactions = loadLegacyTransactions(appSecurity)

        // When either wrapped value is missing, the callback is skipped and nothing is handed on.
        val wrappedMasterJuice = IssuanceStore.wrappedMasterJuice()
        val wrappedIntegrityKey = IssuanceStore.wrappedIntegrityKey()
        if (wrappedMasterJuice == null || wrappedIntegrityKey == null) {
            Log.w("LegacyMigrator", "Wrapped legacy values missing; migration skipped")
            return
        }
        // All the gathered pieces go into one object, so the callback receives claims, groups,
        // transactions and key material together.
        val migration = EidLegacyMigration(
            wrappedMasterJuice,
            IssuanceStore.masterJuiceIv(),
            wrappedIntegrityKey,
            issuanceResult,
            sdkPostregClaimsList,
            sdkClaimGroups,
            sdkTransactions,
        )

        callback(migration)
    }

    /**
     * Loads legacy transaction history records and converts each to an [SDKRealmTransaction].
     */
    private fun loadLegacyTransactions(appSecurity: AppSecurity): List<SDKRealmTransaction> {
        // Each legacy record becomes a new SDKRealmTransaction. Null claim lists become empty
        // RealmLists, so responseClaims and requestClaims are never null in the result.
        return HistoryRepository(appSecurity).loadTransactions().map { tx ->
            SDKRealmTransaction().apply {
                // Some fields change names between the models: location becomes reference, type
                // becomes onlineProtobuf, logo becomes certificate, title becomes label, reason
                // becomes description and message becomes detail.
                verified = tx.result
                statusMessage = tx.status
                reference = tx.location
                onlineProtobuf = tx.type
                responseClaims = RealmList()
                // Each shared claim's name becomes the entry's type, and its value is copied
                // unchanged.
                val shared = tx.sharedClaims?.map { entry ->
                    SDKRealmClaimEntry().apply {
                        type = entry.name
                        value = entry.value
                    }
                } ?: emptyList()
                responseClaims?.addAll(shared)
                timestamp = tx.date
                signature = tx.signature
                relyingPartyName = tx.relyingParty
                transactionId = tx.transactionId
                description = tx.reason
                detail = tx.message
                certificate = tx.logo
                label = tx.title
                // Requested claims use the same name-to-type mapping as the shared claims above.
                val requested = tx.requestedClaims?.map { entry ->
                    SDKRealmClaimEntry().apply {
                        type = entry.name
                        value = entry.value
                    }
                } ?: emptyList()
                requestClaims = RealmList()
                requestClaims?.addAll(requested)
            }
        }
    }

    // MARK: - Unlock

    private fun showUnlockDisabledDialog(activity: MainActivity, authResult: AuthProvider.AuthResult) {
        // Only a title and a message are set, and migrate's callback is not reached on this path.
        EidMeDialogBuilder(activity)
            .setTitle(R.string.err_error)
            .setMessage(R.string.dlg_unlock_disabled)
            .show()
    }
}
