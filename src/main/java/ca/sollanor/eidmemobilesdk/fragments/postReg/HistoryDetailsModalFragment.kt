/*
 * Shows the same transaction details as HistoryDetailsFragment, but as a full-screen modal. It
 * uses the same layout and keeps the relying-party view and toolbar visible. The caller must pass
 * the transaction through setTransaction before the view is created, because it is kept only in a
 * field. onViewCreated queues claim rows on the main looper, binds the toolbar title and close
 * menu, then fills the image, ticket, name, status and date views. The toolbar's menu item b
 * dismisses the modal.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.Base64
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.CustomStringBuilder
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

internal class HistoryDetailsModalFragment : FullscreenModalFragment() {
    /**
     * The same layout resource that HistoryDetailsFragment inflates.
     */
    override fun getLayoutId(): Int = R.layout.v
    private var transaction: Transaction? = null

    private fun setUpClaimsList() {
        val container = requireView().findViewById<LinearLayout>(R.id.M)
        // Starts from an empty container so that the only rows shown are those added below.
        container.removeAllViews()
        PostRegRealmManager.getAllClaims { availableClaims ->
            getClaims()?.let { resolvedClaims ->
                // Subject and assurance level are not shown as individual claims
                val claims = resolvedClaims.claimsList.filter { it.type != Eidme.Claim.Type.SUBJECT && it.type != Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED }
                for(approvedClaim in claims) {
                    // Rows are built on the main looper, because views may only be touched there,
                    // whatever thread getAllClaims calls back on.
                    Handler(Looper.getMainLooper()).post {
                        // A queued row is dropped once the fragment is no longer added or its view
                        // is gone, so requireView below cannot fail.
                        if (!isAdded || view == null) return@post
                        // A claim type missing from availableClaims gets no row. The first match
                        // by type gives the label.
                        val claimDetails: Eidme.Claim = availableClaims.firstOrNull { it.type == approvedClaim.type } ?: return@post
                        val claimView = LayoutInflater.from(context).inflate(R.layout.A0, null)
                        // The label is the string resource named by ClaimUtils for the type,
                        // looked up at runtime in the app's package.
                        claimView.findViewById<AppCompatTextView>(R.id.J).text = getString(resources.getIdentifier(ClaimUtils.getClaimStringID(claimDetails.type), "string", requireActivity().packageName))

                        // A non-empty value shows icon b. An empty value clears the icon with
                        // resource 0.
                        if(!approvedClaim.value.isEmpty) {
                            claimView.findViewById<AppCompatImageView>(R.id.I).setImageResource(R.drawable.b)
                        } else {
                            claimView.findViewById<AppCompatImageView>(R.id.I).setImageResource(0)
                        }
                        requireView().findViewById<LinearLayout>(R.id.M).addView(claimView)
                    }
                }
            }
        }
    }

    private fun bindToolbar() {
        // A null transaction or requestor leaves the title null.
        requireView().findViewById<TextView>(R.id.F1).text = transaction?.requestor?.relyingPartyName
        val toolbar = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.E1)
        // The menu is inflated on the toolbar of the current view, so each new view gets its own
        // menu.
        toolbar.inflateMenu(R.menu.a)
        val menu = toolbar.menu
        menu.findItem(R.id.b)?.setOnMenuItemClickListener { onMenuItemClicked(it) }
    }

    /**
     * Any item routed here dismisses the modal and reports the click as handled.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        dismiss()
        return true
    }

    /**
     * True gives z0 in colour a, and false gives H0 in colour l. Null, including when no
     * transaction was set, gives J0 in colour b.
     */
    private fun buildStatusText(): SpannableStringBuilder = CustomStringBuilder().append(
        requireContext(),
        getString(
            when(transaction?.approved) {
                true -> R.string.z0
                false -> R.string.H0
                else -> R.string.J0
            }
        ),
        colorId = when(transaction?.approved) {
            true -> R.color.a
            false -> R.color.l
            else -> R.color.b
        }
    ).text

    private fun getClaims(): Eidme.Claims? = transaction?.resolvedClaims

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows are only queued, so when called from the main thread they appear after this method
        // returns.
        setUpClaimsList()
        bindToolbar()
        requireView().findViewById<AppCompatImageView>(R.id.R3).setImageDrawable(decodeImage())
        requireView().findViewById<TextView>(R.id.T3).text = transaction?.ticket
        requireView().findViewById<TextView>(R.id.S3).text = getRelyingPartyName()
        requireView().findViewById<TextView>(R.id.p).text = buildStatusText()
        requireView().findViewById<TextView>(R.id.c5).text = getFormattedDate()
    }

    fun setTransaction(transaction: Transaction?) {
        this.transaction = transaction
    }

    private fun decodeImage(): Drawable? {
        try {
            // Any exception in decoding yields placeholder g. Bytes that are valid Base64 but not
            // an image make decodeByteArray return null, which leaves the image empty.
            val bytes = Base64.decode(transaction?.dataString, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bytes, 0,bytes.size)?.let {
                BitmapDrawable(resources, it)
            }
        } catch (ignored: Exception) {
            // Fall back to the placeholder image when the data cannot be decoded
            return context?.let { ctx -> ContextCompat.getDrawable(ctx, R.drawable.g) }
        }
    }

    /**
     * Gives an empty string when the transaction or requestor is null, unlike the toolbar title.
     */
    private fun getRelyingPartyName(): String = transaction?.requestor?.relyingPartyName ?: ""

    /**
     * A missing timestamp falls back to 0L, which is formatted like any other value.
     */
    @Suppress("DEPRECATION")
    private fun getFormattedDate(): String = Utils.formatDateTime(resources, transaction?.timestamp ?: 0L)
}
