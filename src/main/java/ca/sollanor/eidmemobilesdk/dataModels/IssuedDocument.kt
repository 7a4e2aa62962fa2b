package ca.sollanor.eidmemobilesdk.dataModels

import android.content.Context
import android.view.View

import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.CardGenerator
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

data class IssuedDocument(
    val category: ClaimUtils.ClaimCategory,
    val claims: List<Eidme.Claim>,
    // Claims handed to the card generator
    private val cardGenClaims: List<Eidme.Claim>,
    val view: View? = null
) {
    /**
     * Creates the card generator for the document item as well as provide a listener.
     */
    fun createCardGenerator(context: Context, zoomable: Boolean, listener: CardGenerator.Listener) =
        CardGenerator.create(
            context = context,
            claims = cardGenClaims,
            category = category,
            listener = listener,
            clip = false,
            zoom = zoomable
        )

    /** Retrieves the string label for the document item with optional flag *withPage*
     * @param context The current context
     * @param withPage selects the passport label variant with page
     * @return the document label prefixed with the jurisdiction name when one is known
     */
    fun getLabel(context: Context, withPage: Boolean = false): String {
        return (Constants.provinceNames[category.jurisdiction]?.let {
            // A trailing space separates the jurisdiction name from the label; a jurisdiction
            // missing from provinceNames adds no prefix.
            context.getString(it) + " "
        } ?: "") + when {
            // Branches match by substring and the first hit wins, so an identifier holding several
            // keywords takes the earliest label; reordering changes labels.
            category.identifier.contains("enhanced") -> context.getString(R.string.enhanced_document)
            category.identifier.contains("health") -> context.getString(R.string.health_document)
            category.identifier.contains("drivers") -> context.getString(R.string.drivers_document)
            category.identifier.contains("passport") -> if (withPage) context.getString(R.string.passport_document_with_page) else context.getString(
                R.string.passport_document
            )

            category.identifier.contains("service") -> context.getString(R.string.service_document)
            // An identifier matching none of these returns category.name directly, without the
            // jurisdiction prefix.
            category.identifier.contains("photo") -> context.getString(R.string.photo_document)
            else -> return category.name
        }
    }
}
