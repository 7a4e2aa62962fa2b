/*
 * When invoked, passes callback the groups flagged added whose document equals the lowercased
 * document, or an empty list if no realm is open. Set both lateinit fields before invoking.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import java.util.Locale

internal class AllGroupsForDocumentTypeAction: () -> Unit {
    lateinit var callback: (List<PIIGroup>) -> Unit
    lateinit var document: String

    override fun invoke() {
        val currentRealm = RealmManager.realm ?: run {
            callback(listOf())
            return@invoke
        }
        val realmResults = currentRealm.where(SDKPreregGroup::class.java)
            .equalTo("added", true)
            .equalTo("document", document.lowercase(Locale.getDefault()))
            .findAll()
        callback(RealmManager.toPIIGroups(realmResults).toList())
    }
}
