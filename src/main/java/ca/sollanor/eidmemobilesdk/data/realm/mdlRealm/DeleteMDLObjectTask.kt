/*
 * Deletes one MDLData object inside a write transaction on MDLRealmManager's realm, then calls
 * completion, which runs even when that realm is null.
 */
package ca.sollanor.eidmemobilesdk.data.realm.mdlRealm

import io.realm.Realm

internal class DeleteMDLObjectTask(
    private val completion: () -> Unit,
    private val o: MDLData,
) {

    fun execute() {
        val localRealm = MDLRealmManager.realm
        if (localRealm != null) {
            localRealm.executeTransaction{
                deleteObject(o, realm = localRealm)
            }
        }

        completion()
    }

    private fun deleteObject(o: MDLData, realm: Realm) {
        o.deleteFromRealm()
    }
}
