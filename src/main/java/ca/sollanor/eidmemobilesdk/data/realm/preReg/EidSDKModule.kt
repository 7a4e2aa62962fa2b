package ca.sollanor.eidmemobilesdk.data.realm.preReg

import io.realm.annotations.RealmModule

/**
 * Library module whose schema holds the pre-registration groups and claims.
 */
@RealmModule(library = true, classes = [SDKPreregGroup::class, SDKPreregClaim::class])
class EidSDKModule
