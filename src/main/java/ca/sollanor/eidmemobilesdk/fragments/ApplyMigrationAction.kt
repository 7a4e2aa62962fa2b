package ca.sollanor.eidmemobilesdk.fragments

import android.util.Base64
import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.EidLegacyMigration
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager

/**
 * Copies a legacy migration into settings and local stores, then shows the registered screen. The
 * same key both protects the certificate and opens transaction history.
 */
class ApplyMigrationAction(
    private val migration: EidLegacyMigration,
    private val key: ByteArray,
    private val fragment: EIDMeMainFragment
) : () -> Unit {
    override fun invoke() {
        applyMigration()
    }

    private fun applyMigration() {
        AppSettings.preRegistered = true
        AppSettings.registered = true
        AppSettings.hasBeenRegistered = true
        PostRegSettings.hasStoredTransferDocs = false
        PostRegSettings.ialAchieved = migration.ialAchieved
        AppSettings.submittedGroupIds = migration.submittedGroupIds
        val auth = migration.issuanceOptions

        Log.d("EIDMeMainFragment", "TransferProgress: Setting phone uuid ${auth.phoneUUID}")
        // A missing phone UUID is stored as an empty string.
        PostRegSettings.phoneUUID = auth.phoneUUID ?: ""
        // Key handles are copied only when present, otherwise earlier values stay. When present,
        // documentImageKey must be non-null or the !! throws.
        val keyHandles = auth.keyHandles
        if (keyHandles != null) {
            AppSettings.regEmail = keyHandles.regEmail
            AppSettings.apiAuthKeyHandle = keyHandles.apiAuthKeyHandle
            AppSettings.commKeyAlias = keyHandles.commKeyAlias
            AppSettings.credKeyHandle = keyHandles.credKeyHandle
            AppSettings.credStore = keyHandles.credStore
            AppSettings.documentImageEncryptionKey = keyHandles.documentImageKey!!
            AppSettings.encryptedServerKey = keyHandles.encryptedServerKey
            AppSettings.rsUUID = keyHandles.rsUUID
            AppSettings.serverKeyAlias = keyHandles.serverKeyAlias
        }
        // The certificate is Base64 without line wraps, and certAuth must be non-null.
        PostRegSettings.saveCertificate(Base64.decode(auth.certificate, Base64.NO_WRAP), key, auth.certAuth!!)
        AppSettings.passportIssuingCountry = auth.passportIssuingCountry
        AppSettings.subject = migration.subject
        PostRegRealmManager.updateFromMigration(migration)
        // Registration is marked and the screen switched only inside this callback, after the
        // migration is saved to transaction history.
        TransactionHistoryRealmManager.unlockData(key) {
            TransactionHistoryRealmManager.updateFromMigration(migration)
            Log.d("EIDMeMainFragment", "Attaching registered")
            EIDMeMainFragment.markRegistered()
            fragment.showRegisteredFragment()
        }
    }
}
