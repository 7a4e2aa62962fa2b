package ca.sollanor.eidmemobilesdk.data.realm.postReg

import io.realm.annotations.RealmModule

/**
 * Library module whose schema holds the post-registration claim groups and claims.
 */
@RealmModule(library = true, classes = [SDKClaimGroup::class, SDKPostregClaim::class])
class EidSDKPostModule
