/*
 * Takes a list of claims, keeps those whose type is an expiry date, and shows a dialog naming
 * their groups if any are kept. Each kept claim's lowercased type name is mapped to a group, and
 * that group's string ID is resolved to display text. Claims with no group or no resolvable string
 * are left out of the message. The dialog's confirm button does nothing further.
 */
package ca.sollanor.eidmemobilesdk.helpers

import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.util.Locale

internal class ExpiredDocumentsCallback(
    private val expiredClaims: MutableList<Eidme.Claim>,
    private val activity: AppCompatActivity
) : (List<Eidme.Claim>) -> Unit {

    override fun invoke(claims: List<Eidme.Claim>) {
        showExpiredClaims(claims)
    }

    private fun showExpiredClaims(claims: List<Eidme.Claim>) {
        claims.forEach { claim ->
            when (claim.type) {
                Eidme.Claim.Type.PASSPORT_EXPIRY_DATE,
                Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE,
                Eidme.Claim.Type.DL_EXPIRY_DATE,
                Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE,
                Eidme.Claim.Type.CREDIT_CARD_EXPIRY -> {
                    // Claims are appended to the caller's list, so claims kept by earlier calls
                    // stay in it and are shown again.
                    expiredClaims.add(claim)
                }
                else -> {}
            }
        }
        if (expiredClaims.isNotEmpty()) {
            val expiredStringIds = arrayListOf<String>()
            expiredClaims.forEach { claim ->
                ClaimUtils.belongsToGroup(claim.type.name.lowercase(Locale.ROOT))?.stringID?.let {
                    Utils.getStringResourceByName(activity,
                        it
                    )
                }
                    ?.let {
                        expiredStringIds.add(it)
                    }
            }
            // The message joins the names with commas; for example, two groups give "A, B".
            EidMeDialogBuilder(activity)
                .setTitle(R.string.J0)
                .setMessage(expiredStringIds.joinToString(", "))
                .setPositiveButton(R.string.q) { _, _ ->
                    onDialogConfirm()
                }.show()
        }
    }

    private fun onDialogConfirm() {
        //noop
    }
}
