/*
 * Declares a library Realm module whose schema contains only MDLData.
 */
package ca.sollanor.eidmemobilesdk.data.realm.mdlRealm

import io.realm.annotations.RealmModule

@RealmModule(library = true, classes = [MDLData::class])
class EidSDKMDLRealm {

}
