/*
 * Declares a Realm library module that covers only the transaction and claim-entry classes.
 */
package ca.sollanor.eidmemobilesdk.data.realm.transactionHistory

import io.realm.annotations.RealmModule

@RealmModule(
    classes = [SDKRealmTransaction::class, SDKRealmClaimEntry::class],
    library = true
)
class EidTransactionSDKModule
