/*
 * Lists certificate details for the key held by the activity-scoped AppLockViewModel: each
 * non-null keyData value goes through Utils.getCertificateDetails and replaces the adapter's
 * details. The ViewModel is obtained from the host activity, so other screens of that activity
 * share the same keyData. The Listener, if set, is told once when the fragment itself is
 * destroyed. DetailsBuilder works on its own: it turns a claim list into an IssuedDocument and
 * passes it to its callback.
 */
package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.DetailedCardViewDetailsAdapter
import ca.sollanor.eidmemobilesdk.dataModels.IssuedDocument
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

class EIDDetailsFragment : Fragment() {
    private var listener: Listener? = null

    /**
     * A null key leaves the adapter's current details unchanged, while a non-null key replaces
     * them entirely.
     */
    private fun submitDetails(adapter: DetailedCardViewDetailsAdapter, keyValue: ByteArray?) {
        keyValue?.let {
            adapter.details = (
                Utils.getCertificateDetails(
                    it
                )
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Throws if the host activity is not an AppCompatActivity, because of the cast below.
        super.onViewCreated(view, savedInstanceState)

        // Initialize RecyclerViewAdapter
        val excInfoViewAdapter = DetailedCardViewDetailsAdapter()
        // Identify the recycler view from .XML
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.S0)
        // Set the layoutManager of the recyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))

        // Set the adapter
        requireView().findViewById<RecyclerView>(R.id.S0).setAdapter(excInfoViewAdapter)

        // data is set to the recyclerview adapter
        val viewModel = ViewModelProvider(activity as AppCompatActivity).get(
            AppLockViewModel::class.java
        )
        // The observer is tied to viewLifecycleOwner rather than the fragment, so it stops when
        // the view is destroyed and a recreated view registers a fresh one.
        viewModel.keyData.observe(viewLifecycleOwner) { k: ByteArray? ->
            submitDetails(
                excInfoViewAdapter,
                k
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
        // The activity title is set each time the view is created, so it changes only while this
        // fragment is being shown.
        activity?.setTitle(getString(R.string.W4))

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.o, container, false)
    }


    /**
     * The listener is called from onDestroy, not onDestroyView, so it fires once per fragment
     * instance and not on each view rebuild.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener?.onClosed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun onClosed()
    }

    /**
     * The callback must be assigned before buildDocument runs; otherwise the lateinit access
     * throws.
     */
    internal class DetailsBuilder {
        lateinit var callback: (IssuedDocument) -> Unit

        /**
         * The category lookups use first, so they throw NoSuchElementException if ClaimUtils has
         * no category with the given identifier.
         */
        fun buildDocument(allClaims: List<Eidme.Claim>) {

            // Find the CPC EID category
            val cpcEidCategory = ClaimUtils.claimCategories.first { it.identifier == "cpc_eid"}

            // Get the subject and name claims
            val subjectClaim = allClaims.firstOrNull { it.type == Eidme.Claim.Type.SUBJECT }
            // Only the first claim of each type is used, and any duplicates of that type are
            // ignored.
            val givenNameClaim = allClaims.firstOrNull { it.type == Eidme.Claim.Type.GIVEN_NAME }
            val middleNameClaim = allClaims.firstOrNull { it.type == Eidme.Claim.Type.MIDDLE_NAME }
            val familyNameClaim = allClaims.firstOrNull { it.type == Eidme.Claim.Type.FAMILY_NAME }

            // Subject, given, middle and family name, in that order; a missing claim is left out.
            val eidClaims = listOfNotNull(subjectClaim, givenNameClaim, middleNameClaim, familyNameClaim)

            // Find the EID category
            val eidCategory = ClaimUtils.claimCategories.first { it.identifier == "eid"}
            // Get relevant EID claims
            val claims = allClaims.filter {
                // A claim is kept when ClaimUtils.getIdentifier maps its type to an identifier
                // listed in the eid category, so claims of other types are dropped while their
                // order is kept.
                ClaimUtils.getIdentifier(it.type) in eidCategory.claims
            }

            // Create the document
            val document = IssuedDocument(
                category = cpcEidCategory,
                claims = claims,
                cardGenClaims = eidClaims
            )

            // Call the callback with the document
            callback(document)
        }
    }
}
