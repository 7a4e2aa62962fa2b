package ca.sollanor.eidmemobilesdk.views

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.helpers.Utils

class ScannableCardsView: FrameLayout {
    private var contentView: View? = LayoutInflater.from(context).inflate(R.layout.view_scannble_cards, this, true)

    protected constructor() : super(null)

    private fun getAllScannableCardsString(callback: (String) -> Unit) {
        RealmManager.getPIIGroups { allPII ->
            var cardsString = "All Scannble Cards:\n\n"
            // Lists only hidden entries, sorted by title. Unsupported types, passports and selfies
            // are left out.
            allPII
                .filter { it.isHidden() }
                .filter { it.document !in Constants.unsupportedTypes }
                .filterNot { it.document == "passport" || it.document == "selfie" }
                .sortedBy { it.title }
                .forEach {
                    // The province id is the second underscore-separated part of the title
                    val titleParts = it.title?.split("_") ?: listOf()
                    // A title without an underscore gives an empty province, so the line starts
                    // with a space.
                    val provinceName: String = if (titleParts.size > 1) {
                        Utils.getProvinceName(titleParts[1])
                    } else {
                        ""
                    }

                    // Underscores are replaced across the whole line: document "health_card"
                    // becomes "Health card".
                    cardsString += "$provinceName ${it.document?.capitalize()}\n".replace("_", " ")
                }

            callback(cardsString)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // contentView holds the inflated list layout, whose text view shows the cards. The list
        // arrives on the Realm thread, so the text is set on the UI thread.
        getAllScannableCardsString { cardsString ->
            post { contentView!!.findViewById<TextView>(R.id.j).text = cardsString }
        }
    }

}
