/*
 * Dialog that lists candidate claims as radio rows and reports the chosen claim's or group's uid
 * through a ClaimSelectedCallback. setPossibleSelections and setCallback must be called before the
 * view is created. The list must hold at least one claim, because the title reads its first entry.
 * onCreateView builds the title from the first claim's group or friendly type, then
 * populateClaimRows adds one row per claim to the N layout and appends each row to claimRows in
 * list order. onConfirmClick relies on that shared order to map a checked row back to its claim.
 */
package ca.sollanor.eidmemobilesdk.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.belongsToGroup
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.belongsToRequestGroup
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.getFriendly
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.getIdentifier
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.hasRelatedClaim
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

class SelectClaimOrGroupOptionDialogFragment : DialogFragment() {
    private lateinit var callback: ClaimSelectedCallback
    private lateinit var possibleSelections: List<Eidme.Claim>
    private lateinit var claimSelectionLayout: LinearLayout
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Index i holds the row built for possibleSelections[i].
     */
    private val claimRows = arrayListOf<LinearLayout>()

    fun setCallback(value: ClaimSelectedCallback) {
        callback = value
    }

    fun getCallback(): ClaimSelectedCallback {
        return callback
    }

    fun setPossibleSelections(claims: List<Eidme.Claim>) {
        possibleSelections = claims
    }

    fun getPossibleSelections(): List<Eidme.Claim> {
        return possibleSelections
    }

    fun setClaimSelectionLayout(value: LinearLayout) {
        claimSelectionLayout = value
    }

    fun getClaimSelectionLayout(): LinearLayout {
        return claimSelectionLayout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Utils.resetFlag = true
        val view = inflater.inflate(R.layout.d, container, false)
        val claimSelectionLayout = view.findViewById<LinearLayout>(R.id.N)

        setClaimSelectionLayout(claimSelectionLayout)

        // A non-empty group uid means the first claim belongs to a group, so the title names the
        // group instead of the claim type.
        val firstSelectionGroupUid = getPossibleSelections()[0].metadata.groupUid
        val vowel = arrayOf('a', 'e', 'i', 'o', 'u')
        var groupType: String = ""

        if (firstSelectionGroupUid != null && firstSelectionGroupUid != "") {
            val identifier = getIdentifier(getPossibleSelections()[0].getType())
            // Lookup order is request groups first, then plain groups, then the group of the
            // related claim's identifier.
            var group = belongsToRequestGroup(identifier)

            if (group == null) {
                group = belongsToGroup(identifier)
            }
            if (group == null) {
                group = belongsToGroup(hasRelatedClaim(identifier))
            }

            // Only the first letter is lowercased and checked. Example: a group named "Address"
            // starts with 'a' and gives "Select an Address"; "Phone" gives "Select a Phone".
            val isVowel = group.name.first().lowercaseChar() in vowel
            val article: String = if (isVowel) "an" else "a"

            groupType = group.name
            view.findViewById<AppCompatTextView>(R.id.a5).text = "Select ${article} ${groupType}"
        } else {
            val claimType = getFriendly(getPossibleSelections()[0].getType())
            val isVowel = claimType.first().lowercaseChar() in vowel
            val article: String = if (isVowel) "an" else "a"

            groupType = claimType
            view.findViewById<AppCompatTextView>(R.id.a5).text = "Select ${article} ${groupType}"
        }

        populateClaimRows()

        view.findViewById<AppCompatButton>(R.id.B3).setOnClickListener { onConfirmClick() }
        view.findViewById<AppCompatButton>(R.id.Z2).setOnClickListener { onCancelClick() }
        return view
    }

    private fun populateClaimRows() {
        for (possibleSelection in getPossibleSelections()) {
            val layout = LayoutInflater.from(context).inflate(R.layout.j0, getClaimSelectionLayout(), false) as LinearLayout
            val possibleSelectionIdentifier = getIdentifier(possibleSelection.getType())
            val possibleSelectionGroup = belongsToGroup(possibleSelectionIdentifier)
            // Uses the claim's group name when it has one, otherwise the friendly name of its
            // type.
            var possibleSelectionGroupName = possibleSelectionGroup?.name ?: getFriendly(possibleSelection.getType())

            // An empty name gets no separator. For example, "Phone" with display label "Home"
            // reads "Phone - Home", while an empty name reads just "Home".
            if (possibleSelectionGroupName != "") {
                possibleSelectionGroupName += " - "
            }
            layout.findViewById<AppCompatTextView>(R.id.z1).text = "${possibleSelectionGroupName}${possibleSelection.metadata.displayLabel}"
            // A claim marked reauth shows a fixed bullet string; any other claim shows its value
            // decoded as UTF-8.
            layout.findViewById<AppCompatTextView>(R.id.A1).text = if (possibleSelection.metadata.reauth) "•••••••" else possibleSelection.getValue().toStringUtf8()

            claimRows.add(layout)
            layout.findViewById<AppCompatRadioButton>(R.id.C4).setOnClickListener {
                selectRadio(it)
            }
            getClaimSelectionLayout().addView(layout)
        }
    }

    /**
     * Each row has its own RadioGroup, so buttons in different rows do not exclude each other.
     * Every group is cleared first, and then only the clicked button is checked.
     */
    private fun selectRadio(selectedView: View) {
        for (claimRow in claimRows) {
            claimRow.findViewById<RadioGroup>(R.id.D4).clearCheck()
        }
        (selectedView as RadioButton).isChecked = true
    }

    private fun onConfirmClick() {
        val possibleSelections = getPossibleSelections()
        var selectedClaim = ""

        // If no row is checked, the callback receives an empty string. If several rows were
        // checked, the last one in list order wins.
        for ((index, claimRow) in claimRows.withIndex()) {
            val radio = claimRow.findViewById<AppCompatRadioButton>(R.id.C4)

            if (radio.isChecked) {
                // An empty group uid reports the claim uid; otherwise the group uid is reported.
                selectedClaim = if (possibleSelections[index].metadata.groupUid == "") {
                    possibleSelections[index].metadata.claimUid
                } else {
                    possibleSelections[index].metadata.groupUid ?: possibleSelections[index].metadata.claimUid
                }
            }
        }

        getCallback().onClaimSelected(selectedClaim)
        dismiss()
    }

    private fun onCancelClick() {
        dismiss()
    }

    /**
     * Any pause dismisses the dialog and resets Utils.resetFlag, which onCreateView set to true.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
        Utils.resetFlag = false
    }

    // Looks up a view of the fragment's layout, caching it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
