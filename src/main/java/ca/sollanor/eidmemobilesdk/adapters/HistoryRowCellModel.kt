/*
 * Holds the display values for one history row, together with the Transaction passed back on a tap
 * or a delete.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.graphics.drawable.Drawable

import ca.sollanor.eidmemobilesdk.dataModels.Transaction

internal data class HistoryRowCellModel(
        val requestor: String,
        val time: String,
        val approved: Boolean?,
        val requestorImage: Drawable,
        val isEditing: Boolean,
        val transaction: Transaction
)
