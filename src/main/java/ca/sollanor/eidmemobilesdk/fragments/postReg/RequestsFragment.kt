/*
 * Shows an incoming claims request as a full-screen modal, lets the user approve or deny it, and
 * reports the decision through a Listener. onViewCreated reads the active Transaction from
 * ActiveRequestViewModel and starts loading requestor details. It then schedules an automatic deny
 * at the request's timeout, and either refuses a request that needs a higher assurance level or
 * loads matching stored claims into an ApproveDenyAdapter through prepareView. For online requests
 * the user must also pick the confirmation code from four buttons before approve builds the reply
 * claims. The responded flag is shared by approve, deny, the timeout task and onDismiss, so only
 * the first decision reaches the listener; view work from background callbacks is posted to the
 * main looper.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.ApproveDenyAdapter
import ca.sollanor.eidmemobilesdk.adapters.ApproveDenyItem
import ca.sollanor.eidmemobilesdk.adapters.ApproveDenyItemType
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.PostregRequestorServiceListener
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.RequestorInfoService
import ca.sollanor.eidmemobilesdk.extensions.openUrl
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.ErrorDialogHelper
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.ProgressSpinnerViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claims

import app.auth.AuthActivity

import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Full-screen modal that works on one Transaction. listener must be assigned before any decision
 * path runs, because deny, approveRequest and the assurance-level refusal call it without a check.
 */
class RequestsFragment: FullscreenModalFragment() {
    /**
     * Receives the outcome. In this class approved is true for an approval, false for a user deny
     * or refusal, and null only for an automatic deny from the timeout. The CBOR callback takes a
     * plain Boolean, so a timed-out CBOR request reports false. ONLINE_PROTOBUF uses the variant
     * carrying the Transaction when AppSettings.MDL is set, and F2F_PROTOBUF uses the variant
     * without a context.
     */
    interface Listener {
        fun onClaimsDecision(approved: Boolean?, claims: Claims, context: Context)
        fun onClaimsDecisionWithRequest(approved: Boolean?, claims: Claims, context: Context, request: Transaction)
        fun onClaimsDecisionNoContext(approved: Boolean?, claims: Claims)

        fun onClaimsDecisionCbor(approved: Boolean, claims: Claims, context: Context)
    }
    /**
     * Set around each approve or deny action started from the buttons or the menu, so a second tap
     * during that action is ignored.
     */
    @Volatile private var actionInProgress = false
    private lateinit var activeRequestViewModel: ActiveRequestViewModel
    private var typeface: Typeface? = null
    lateinit var listener: Listener
    // Flag to track if the user has already responded
    private var responded = false

    /**
     * Assigned only in onViewCreated, from the view model's current transaction.
     */
    private lateinit var mRequest: Transaction

    // Counter to track mismatch attempts
    private var mismatchCount = 0

    // Timeout future
    @Volatile private var timeoutFuture: ScheduledFuture<*>? = null
    /**
     * Written by the timeout task on its scheduler thread and read by onPause on the main thread;
     * once it is true, onPause no longer cancels the future.
     */
    @Volatile private var timedOut = false

    // Flag to track if the request was denied
    private var denied = false

    // Flag to track if the key was pre-selected
    private var preselected = false

    private var requestId = ""

    /**
     * Highlights the option button at index id, which follows the order filled by
     * populateOptionButtons, and records its text in selectedText for approve to compare with the
     * confirmation. Passing -1 clears every highlight and the stored selection.
     */
    private fun selectOption(id: Int) {
        // Reset all buttons to default state
        for (button in optionButtons) {
            button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.i))
            button.setTextColor(ContextCompat.getColor(button.context, R.color.q))
            // typeface is the buttons' default style captured in prepareView, so this undoes the
            // bold applied to an earlier pick.
            button.typeface = typeface
        }
        // If id is -1, just clear the selection and return
        if (id == -1) {
            selectedText = ""
            return
        }
        val context = context ?: return
        optionButtons[id].backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.m))
        optionButtons[id].setTypeface(optionButtons[id].typeface, Typeface.BOLD) // Make text bold

        optionButtons[id].setTextColor(ContextCompat.getColor(context, R.color.n))
        // store the selected text
        selectedText = optionButtons[id].text.toString()
    }

    /**
     * Fetches the relying party's details by its id and shows its image and description. Results
     * reach the view through showRelyingPartyImage, which posts to the main looper, and are also
     * stored on mRequest.
     */
    private fun loadRequestorInfo() {
        val requestorService = RequestorInfoService(object : PostregRequestorServiceListener {
            override fun onRequestorInfo(uuid: String, details: JSONObject) {
                val imgHeader = details.optString("rp_image").split(",")
                // Only the text after the first comma is kept, with quotes removed. For example,
                // header,QUJD yields QUJD. A value with no comma leaves imgData empty.
                val imgData = if (imgHeader.size > 1) imgHeader[1].replace("\"", "") else ""
                val desc = details.optString("rp_desc")
                val imageBytes = Base64.decode(imgData, Base64.DEFAULT)
                // decodeByteArray returns null when the bytes are not an image, and
                // showRelyingPartyImage then keeps whatever logo is already shown.
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,  imageBytes.size)
                showRelyingPartyImage(bitmap, desc)
                mRequest.dataString = imgData
                mRequest.ticket = desc
            }

            override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
                Log.d("TransferProgress", "HTTP Error ${error.statusCode} 5")
                // A 415 status unregisters the app for an upgrade. The cast assumes the host
                // activity is an AuthActivity.
                if (error.statusCode == 415) {
                    val activity = requireActivity() as AuthActivity
                    UnregisterHelper.unregisterForUpgrade(activity)
                }
            }
            override fun onRpcError(service: EidAPI, error: JSONRPCException) {
                Log.d("RequestsFragment", "ERROR: ${error.code} ${error.message}")
                val context = requireContext()
                ErrorDialogHelper.showError(error, context)
            }
            override fun onAuthRequired(rollback: (Runnable) -> Unit) {
            }
        })
        // A missing requestor gives an empty id, which is still sent to fetchDetails.
        val relyingPartyID = mRequest.requestor?.relyingPartyId ?: ""
        requestorService.fetchDetails(relyingPartyID)
    }

    /**
     * Picks the stored claims that can answer one requested claim. The requested identifier comes
     * from the claim's OID, or from its type when the OID gives none. loadClaims uses only the
     * first claim this returns.
     */
    private fun relatedClaims(requestedClaim: Claim, allClaims: List<Claim>): List<Claim> {
        val oid = ClaimUtils.fromOid(requestedClaim.oid)
        var requestedClaimIdentifier = ClaimUtils.getIdentifier(oid)
        Log.d("RequestsFragment", "requestedClaimIdentifier: $requestedClaimIdentifier")
        if (requestedClaimIdentifier == null) {
            requestedClaimIdentifier = ClaimUtils.getIdentifier(requestedClaim.type)
        }
        // When hasRelatedClaim returns an empty string, a fixed placeholder text becomes the root,
        // so the comparisons below use it instead.
        val hierarchyRoot = if (ClaimUtils.hasRelatedClaim(requestedClaimIdentifier) == "") "No claim Found" else ClaimUtils.hasRelatedClaim(requestedClaimIdentifier)
        // Note the negation: this is true when the claim's own selfManaged flag is false. In that
        // case only stored claims with exactly the requested type's OID match. Otherwise a stored
        // claim also matches through its own or the requested claim's related identifier.
        val selfManaged = !requestedClaim.selfManaged

        return if (selfManaged) {
            allClaims.filter {
                ClaimUtils.getOid(it.type) == ClaimUtils.getOid(ClaimUtils.fromIdentifier(requestedClaimIdentifier))
            }
        } else {
            allClaims.filter {
                val claimIdentifier = ClaimUtils.getIdentifier(it.type)
                // The parent of each stored claim is looked up the same way, but the placeholder
                // here replaces the result "n/a".
                val parent = if (ClaimUtils.hasRelatedClaim(claimIdentifier) == "n/a") "Not found" else ClaimUtils.hasRelatedClaim(claimIdentifier)
                // Match the claim or its related claim against the requested identifier or its related claim
                claimIdentifier == requestedClaimIdentifier ||
                        claimIdentifier == hierarchyRoot ||
                        parent == requestedClaimIdentifier ||
                        parent == hierarchyRoot
            }
        }
    }

    /**
     * Returns true if the codes have the same character at any position, checking as many
     * positions as codeOne has. For example, 1234 and 5634 both have 3 at index 2, so the result
     * is true, while 1234 and 5678 give false. codeTwo must be at least as long as codeOne.
     */
    private fun anyCharMatches(codeOne: String, codeTwo: String): Boolean {
        val len = codeOne.length
        for (i in 0 until len) {
            if ((codeOne[i]) == codeTwo[i]) {
                return true
            }
        }
        return false
    }

    /**
     * Sends the approval at most once. Only ONLINE_PROTOBUF requests must match
     * mRequest.confirmation: an empty pick just shows a dialog, a first wrong pick shows a dialog
     * and clears the choice, and a second wrong pick denies. Other types skip both checks. The
     * reply values come from the adapter's items, and the modal is dismissed after approveRequest
     * starts.
     */
    private fun approve() {
        // Check if the user has already responded
        if (responded) return

        if (mRequest.type == Transaction.Type.ONLINE_PROTOBUF && selectedText == "") {
            // Show a dialog saying that the user did not select anything.
            val context = context ?: return
            EidMeDialogBuilder(context)
                .setTitle(R.string.w5)
                .setMessage(R.string.Y2)
                .show()
            return
        }
        // Check if the selected text is equal to the confirmation string within the item.
        if (selectedText != mRequest.confirmation) {
            // online requests get one more attempt before being denied
            if (mRequest.type == Transaction.Type.ONLINE_PROTOBUF) {
                // For example, the first wrong pick finds mismatchCount at 0, raises it to 1 and
                // lets the user retry. The next wrong pick finds 1 and denies.
                if (mismatchCount >= 1) {
                    deny()
                    return
                }
                mismatchCount++
                // Show a dialog saying that the selected text does not match the confirmation.
                val context = context
                if (context != null) {
                    EidMeDialogBuilder(context)
                        .setTitle(R.string.w5)
                        .setMessage(R.string.Y2)
                        .show()
                    selectOption(-1)
                    return
                }
            }


        }

        // Only rows of the three value-carrying item types are passed on; all other adapter rows
        // are dropped from the reply.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.o)
        val adapter = recyclerView.adapter as ApproveDenyAdapter

        // keep all items that carry values
        val itemsToKeep: MutableList<ApproveDenyItem> = mutableListOf()
        val items = adapter.getItems()
        for (i in items) {
            if (i.itemType == ApproveDenyItemType.MULTI_VALUE || i.itemType == ApproveDenyItemType.SINGLE_VALUE || i.itemType == ApproveDenyItemType.HIDDEN) {
                itemsToKeep.add(i)
            }
        }
        // Set before dismiss below, so the onDismiss it triggers does not deny the request.
        responded = true  // Mark the request as responded
        approveRequest(itemsToKeep)
        // if preselected is true, show an informational dialog
        if (preselected && !AppSettings.expectIntegratedTransaction) {
            val context = context
            if (context != null) {
                EidMeDialogBuilder(context)
                    .setTitle(R.string.z5)
                    .setMessage(R.string.h3)
                    .show()
            }
        }
        dismiss()
    }

    /**
     * Sends a denial with an empty Claims message and dismisses. isAutomatic is true only from the
     * timeout, and it turns the online and face-to-face result into null instead of false. It
     * returns at once if a decision was already sent, so the timeout, the button, the menu and
     * onDismiss can all call it safely in any order.
     */
    private fun deny(isAutomatic: Boolean = false) {
        Log.d("RequestsFragment", "Deny clicked")
        if (responded) return // Check if the user has already responded
        denied = true
        responded = true  // Mark the request as responded

        val claimsBuilder = Claims.newBuilder()
        when (mRequest.type) {
            Transaction.Type.ONLINE_PROTOBUF -> {
                val context = context
                // With no attached context, no online denial is sent, but responded stays true and
                // the modal still closes.
                if (context != null) {
                    if (AppSettings.MDL){
                        val deny = if (isAutomatic) null else false
                        listener.onClaimsDecisionWithRequest(deny, claimsBuilder.build(), context, mRequest)
                    } else {
                        Log.d("RequestsFragment", "O.R. Deny clicked")
                        val deny = if (isAutomatic) null else false
                        listener.onClaimsDecision(deny, claimsBuilder.build(), context)
                    }
                }
            }
            Transaction.Type.F2F_PROTOBUF -> {
                val deny = if (isAutomatic) null else false
                listener.onClaimsDecisionNoContext(deny, claimsBuilder.build())
            }
            Transaction.Type.CBOR -> {
                listener.onClaimsDecisionCbor(false,claimsBuilder.build(),requireContext())
            }
            else -> {}
        }
        dismiss()
    }

    /**
     * Leaving the screen cancels the pending timeout unless it has already fired, so the timer
     * will not deny this request afterwards.
     */
    override fun onPause() {
        super.onPause()
        if (!timedOut) {
            val future = timeoutFuture
            if (future != null && !future.isDone()) {
                future.cancel(true)
            }
        }
    }

    override fun onStop() {

        // When an integrated transaction is expected, the modal closes on stop.
        // dismissAllowingStateLoss is used because the state may already be saved by then.
        if (AppSettings.expectIntegratedTransaction) {
            dismissAllowingStateLoss()
        }
        super.onStop()
    }

    /**
     * Builds the reply from the requested claims. Each requested claim is copied and given the
     * value, salt and reauth flag of the item whose initialOid equals its type's OID. Claims with
     * no approved item or no value are left out. It returns without a reply if the request has no
     * claims or the fragment has no context.
     */
    fun approveRequest(items: List<ApproveDenyItem>) {
        val request = mRequest
        val claimsList = mRequest.requestedClaims?.claims?.claimsList ?: return

        var claimsBuilder = Claims.newBuilder()
        // The spinner is shown with an empty message; nothing in this method hides it again.
        ProgressSpinnerViewModel.showMessage(activity as AppCompatActivity, "")

        for (currClaim in claimsList) {
            val newClaim = Claim.newBuilder(currClaim)
            val currItem = items.find { it.initialOid == ClaimUtils.getOid(currClaim.type) }
            val value = currItem?.itemClaim?.value

            if (currItem != null && currItem.isApproved && value != null) {
                newClaim.value = value
                if (currItem.itemClaim?.salt != null){
                    newClaim.salt = currItem.itemClaim!!.salt
                }
                val reAuth = currItem.itemClaim?.metadata?.getReauth() ?: false
                newClaim.metadataBuilder.setReauth(reAuth)
                newClaim.metadataBuilder.build()


                claimsBuilder.addClaims(newClaim.build())
            }
        }
        // Orders claims by the position of their item. For example, with items A, B, C and claims
        // for C and A, the result is A then C. A claim whose type matches no item gets index -1
        // and sorts first.
        val sortedClaims = claimsBuilder.claimsList.sortedWith { claim1, claim2 ->
            val index1 = items.indexOfFirst { ClaimUtils.fromOid(it.initialOid) == claim1.type }
            val index2 = items.indexOfFirst { ClaimUtils.fromOid(it.initialOid) == claim2.type }
            index1.compareTo(index2)
        }
        claimsBuilder = Claims.newBuilder()
        claimsBuilder.addAllClaims(sortedClaims)
        val context = context ?: return

        request.performSpecialOperations(context, items) {

            // Claims from performSpecialOperations are appended after the sorted ones.
            claimsBuilder.addAllClaims(it)
            for (claim in claimsBuilder.claimsList) {
                Log.d("LISTING ITEMS",ClaimUtils.getFriendly(claim.type))
            }
            // The listener is called on a new single-thread executor, so it runs off the main
            // thread, using the context captured above.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // approve the request
                when (mRequest.type) {
                    Transaction.Type.ONLINE_PROTOBUF -> {
                        if (AppSettings.MDL) {
                            Log.d("RequestsFragment", "ONLINE_PROTOBUF && isMDL")
                            listener.onClaimsDecisionWithRequest(true, claimsBuilder.build(), context, mRequest)
                        } else {
                            listener.onClaimsDecision(true, claimsBuilder.build(), context)
                        }
                    }
                    Transaction.Type.CBOR -> {
                        listener.onClaimsDecisionCbor(true, claimsBuilder.build(), context)
                    }
                    else -> {
                        listener.onClaimsDecisionNoContext(true, claimsBuilder.build())
                    }
                }
            }

        }
    }

    /**
     * Reads the active Transaction from the activity-scoped view model. If there is none, the
     * screen stays empty and mRequest is never set. Otherwise it loads requestor info (except for
     * CBOR), shows any bundled image, arms the timeout, then either refuses on assurance level or
     * loads the claims.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val context = context as AppCompatActivity
        // Retrieve the shared ViewModel
        activeRequestViewModel = ViewModelProvider(context)[ActiveRequestViewModel::class.java]
        val transaction = activeRequestViewModel.transaction.value
        if (transaction == null) {
            return
        }
        Log.d("RequestsFragment", "Got active request")
        mRequest = transaction

        // Load the relying party details from the requestor's ID
        if (mRequest.type != Transaction.Type.CBOR) {
            loadRequestorInfo()
        }
        setSpecialCaseImage(mRequest.requestor?.getRelyingPartyId())
        requestId = mRequest.confirmation


        // Schedule the timeout to trigger deny at the timeout expiration time
        if (mRequest.timeout != 0L) {
            val now = System.currentTimeMillis()
            // timeout holds seconds since the epoch, so it is scaled to milliseconds and measured
            // from now. For example, a timeout of 100 and a current time of 40000 ms give a delay
            // of 60000 ms. A zero timeout arms no timer.
            val timeoutTarget = mRequest.timeout * 1000
            val delay = timeoutTarget - now
            val scheduler = Executors.newSingleThreadScheduledExecutor()
            // A timeout already in the past gives a negative delay, which the scheduler treats as
            // zero. The task sets timedOut first, so onPause will not try to cancel it, then
            // denies automatically and posts the notice dialog to the main looper.
            timeoutFuture = scheduler.schedule({
                // Set the timeout flag to true
                timedOut = true
                // Call deny to revoke the request
                deny(true)
                // Display a dialog to notify the error
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    val activity = context as AppCompatActivity
                    EidMeDialogBuilder(activity)
                        .setTitle(getString(R.string.V2))
                        .setPositiveButton(R.string.q) { _, _ -> }
                        .show()
                }
            }, delay, TimeUnit.MILLISECONDS)
        }

        // The request needs a higher assurance level than the user has achieved. It is denied with
        // empty claims, through the dialog's OK or cancel action, and the claims are never loaded;
        // closing the dialog closes the request screen, which then sends no second denial.
        if (mRequest.state > PostRegSettings.getIalAchieved()) {
            if (context == null) {
                // no context to show a dialog: fail the request right away
                if (mRequest.isConfirmed) {
                    listener.onClaimsDecisionWithRequest(false, Claims.newBuilder().build(), requireContext(), mRequest)
                } else {
                    Log.d("RequestsFragment", "Failing O.R. 22")
                    listener.onClaimsDecision(false, Claims.newBuilder().build(), requireContext())
                }
                return
            }
            responded = true
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                EidMeDialogBuilder(requireContext())
                    .setTitle(R.string.K4)
                    .setMessage(
                        context?.getString(R.string.g2)?.format(
                            mRequest.state,
                        ) ?: ""
                    )
                    .setOnCancelListener {
                        // The cancel and OK paths send the same refusal with empty claims. The
                        // listener variant is chosen by AppSettings.MDL, not by the request type.
                        if (AppSettings.MDL) {
                            listener.onClaimsDecisionWithRequest(false, Claims.newBuilder().build(), requireContext(), mRequest)
                        } else {
                            Log.d("RequestsFragment", "Failing O.R. 23")
                            listener.onClaimsDecision(false, Claims.newBuilder().build(), requireContext())
                        }
                    }
                    .setPositiveButton(R.string.q) { _, _ ->
                        if (AppSettings.MDL) {
                            listener.onClaimsDecisionWithRequest(false, Claims.newBuilder().build(), requireContext(), mRequest)
                        } else {
                            Log.d("RequestsFragment", "O.R. IAL too low")
                            listener.onClaimsDecision(false, Claims.newBuilder().build(), requireContext())
                        }
                    }
                    .setCancelable(true)
                    .setOnDismissListener { dismissAllowingStateLoss() }
                    .show()
            }


            return
        }

        // Claims arrive in a PostRegRealmManager callback, so prepareView is posted to the main
        // looper before it touches views.
        loadClaims { claims ->
            approveDenyItems = claims
            val handler = Handler(Looper.getMainLooper())
            handler.post { prepareView() }
        }
    }

    /**
     * Posts to the main looper. The title becomes the relying party name followed by a fixed
     * string, and tapping the description opens it as a URL. A null thumbnail keeps the current
     * image. Both loadRequestorInfo and setSpecialCaseImage call this, and the later post
     * overwrites the earlier one.
     */
    fun showRelyingPartyImage(thumbnail : Bitmap?, desc: String) {
        var logo : BitmapDrawable? = null
        if (thumbnail != null) {
            logo = BitmapDrawable(resources, thumbnail)
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val titleTextView: TextView = requireView().findViewById(R.id.W1)
            titleTextView.text = "${mRequest.requestor?.relyingPartyName ?: ""} ${getString(R.string.p1)}" // Set the new title
            requireView().findViewById<TextView>(R.id.b4).text = desc
            requireView().findViewById<TextView>(R.id.b4).setOnClickListener {
                openUrl(desc)
            }
            if (logo != null) {
                requireView().findViewById<ImageView>(R.id.o4).setImageDrawable(logo)
            }
        }
    }

    /**
     * Maps known relying party ids to bundled drawables and shows one at once, with the
     * requestor's stored description. Unknown and null ids only log. A decodable image fetched by
     * loadRequestorInfo can replace it later.
     */
    private fun setSpecialCaseImage(relyingPartyId: String?) {
        // load the image from resources
        if (relyingPartyId != null) {
            val drawableID = when (relyingPartyId) {
                "DCB020E1-F8D3-4DD9-A101-71818C902685" -> R.drawable.s
                "B8C8E2C5-B915-42DB-8F59-28618B31FC14" -> R.drawable.q
                "90149B81-BB45-4A76-ADB8-DD307CB59774" -> R.drawable.r
                "B0925F8D-C7DF-48D6-B90C-48F6E325C581" -> R.drawable.p
                "9AE5BE95-E5E7-4787-94B4-1C42CBAAAF54" -> R.drawable.u
                "primacy" -> R.drawable.t
                else -> {
                    Log.d("ApproveDeny", "setSpecialCaseImage unknown relying party id")
                    return
                }
            }
            val bitmap = BitmapFactory.decodeResource(resources, drawableID)
            // Convert the bitmap to a ByteArray of its image data
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
            showRelyingPartyImage(bitmap, desc = mRequest.requestor?.relyingPartyDesc ?: "")
        } else {
            Log.d("ApproveDeny", "setSpecialCaseImage unknown relying party id")
        }
    }

    /**
     * Runs on the main thread after claims load. A non-empty pendingTransactionId pre-fills the
     * correct code, hides the option row and is cleared, so only this request uses it. The rest is
     * posted again and wires the adapter, buttons, menu and option codes.
     */
    private fun prepareView() {
        if(AppSettings.pendingTransactionId != ""){
            selectedText = mRequest.confirmation
            // clear the pending transaction id
            AppSettings.pendingTransactionId = ""
            preselected = true
            requireView().findViewById<LinearLayout>(R.id.W).visibility = View.GONE
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post {
        val recyclerView : RecyclerView = requireView().findViewById(R.id.o)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Required items are forced to approved, and if one has exactly one possible claim, that
        // claim is selected. This mutates the loaded items in place.
        recyclerView.adapter = ApproveDenyAdapter(approveDenyItems.map { if (it.isRequired) { it.isApproved = true; if (it.itemPossibleClaims?.size == 1){ it.itemClaim = it.itemPossibleClaims!!.firstOrNull() }}; it })
        requireView().findViewById<Button>(R.id.n).setOnClickListener {
            // Approve skips the offline check for CBOR requests; deny below always runs it.
            if (mRequest.type != Transaction.Type.CBOR){
                if (Utils.handleOfflineState(context)) {
                    return@setOnClickListener
                }
            }
            if (actionInProgress) return@setOnClickListener
            actionInProgress = true
            approve()
            // approve returns before the listener is called, because approveRequest hands that
            // call to its executor. The guard is therefore cleared as soon as the synchronous part
            // finishes.
            actionInProgress = false
        }
        requireView().findViewById<Button>(R.id.w0).setOnClickListener {
            if (Utils.handleOfflineState(context)) {
                return@setOnClickListener
            }
            if (actionInProgress) return@setOnClickListener
            actionInProgress = true
            deny()
            actionInProgress = false
        }
        setupMenu()
        requireView().findViewById<TextView>(R.id.c4)?.text = mRequest.requestor?.relyingPartyName
        requireView().findViewById<TextView>(R.id.b4)?.text = ""

        // online requests show the confirmation code options
        if (mRequest.type == Transaction.Type.ONLINE_PROTOBUF) {
            populateOptionButtons(mRequest.confirmation)
        } else {
            optionButtons = arrayOf<Button>(
                requireView().findViewById(R.id.W3),
                requireView().findViewById(R.id.X3),
                requireView().findViewById(R.id.Y3),
                requireView().findViewById(R.id.Z3)
            ).toMutableList()
            for (button in optionButtons) {
                button.visibility = View.GONE
            }
        }
        // Store the default typeface of the buttons
        typeface = optionButtons.firstOrNull()?.typeface

            // CBOR requests replace the title and name with a fixed reader label and hide frame R.
            if (mRequest.type == Transaction.Type.CBOR) {
                // set the title as MDL READER
                requireView().findViewById<TextView>(R.id.W1)?.text = "MDL Reader ${getString(R.string.p1)}"
                requireView().findViewById<TextView>(R.id.c4)?.text = "MDL Reader"
                requireView().findViewById<FrameLayout>(R.id.R).visibility = View.INVISIBLE
            }
        }
    }
    /**
     * The toolbar item denies the request, using the same in-progress guard as the buttons.
     */
    private fun setupMenu() {
        val menuItem = requireView().findViewById<Toolbar>(R.id.a4)
        menuItem?.menu?.findItem(R.id.b)?.let { item ->
            item.setOnMenuItemClickListener { it ->
                if (actionInProgress) return@setOnMenuItemClickListener false
                actionInProgress = true
                deny()
                actionInProgress = false
                return@setOnMenuItemClickListener true
            }
        }
    }
    private var selectedText : String = ""
    private var optionButtons: MutableList<Button> = mutableListOf()

    /**
     * Fills four buttons with the correct code and three random decoys. Each decoy is redrawn
     * until it differs at every position from every code chosen so far. For example, with 1234
     * correct, 5634 is rejected and 5678 accepted. The list is shuffled so the correct code's
     * position varies, and a tap selects by index.
     */
    private fun populateOptionButtons(correctCode: String) {
        optionButtons = arrayOf<Button>(
            requireView().findViewById(R.id.W3),
            requireView().findViewById(R.id.X3),
            requireView().findViewById(R.id.Y3),
            requireView().findViewById(R.id.Z3)
        ).toMutableList()

        val codes = mutableListOf(correctCode)
        val take = 3
        repeat(take) {
            // %04d zero-pads, so 7 becomes 0007 and every decoy has four characters.
            var code = String.format("%04d", (0..9999).random())
            while (codes.filter { anyCharMatches(it, code) }.count() > 0) {
                code = String.format("%04d", (0..9999).random())
            }
            codes.add(code)
        }
        codes.shuffle()
        optionButtons.forEachIndexed { index, it ->
            it.text = codes.getOrNull(index)
            it.setOnClickListener {
                selectOption(index)
            }
        }

    }
    /**
     * Filled by the loadClaims callback in onViewCreated and read by prepareView to build the
     * adapter.
     */
    var approveDenyItems: List<ApproveDenyItem> = emptyList()

    /**
     * For each requested claim that has a stored match, builds one ApproveDenyItem holding the
     * first match's value, metadata and salt and a localized name. It then hands the list to the
     * callback with hidden items last.
     */
    private fun loadClaims(callback: (List<ApproveDenyItem>) -> Unit) {
        val approveDenyItems = mutableListOf<ApproveDenyItem>()

        //get all stored claims and match them against the requested ones
        PostRegRealmManager.getAllClaims { allClaims ->
            //select all claims that are in the request
            val claimsList = mRequest.requestedClaims?.claims?.claimsList  ?: emptyList()

            for (claim in claimsList) {
                // Under MDL every item is multi-value; otherwise the claim's mandatory flag
                // decides.
                val multiValue =  if(AppSettings.MDL) true else claim.mandatory
                val relatedClaims = relatedClaims(claim, allClaims)
                val claimBuilder = Claim.newBuilder(claim)


                val context = context
                val claimName = if (context != null) {
                    val claimTypeName = ClaimUtils.getClaimStringID(claim.type)
                    Utils.getStringResourceByName(context, claimTypeName) ?: ""
                } else {
                    ""
                }
                //grab the first related claim if available and set the value and metadata
                claimBuilder.name = claimName
                if (relatedClaims.isNotEmpty()) {
                    val supportingClaim: Claim = relatedClaims.first()
                    claimBuilder.value = supportingClaim.value
                    claimBuilder.metadata = supportingClaim.metadata
                    claimBuilder.salt = supportingClaim.salt
                } else {
                    // A requested claim with no stored match gets no item, so approveRequest
                    // leaves it out of the reply.
                    continue
                }

                // Assurance-level and subject claims are hidden when more than two claims are
                // requested. For example, three requested claims including SUBJECT make SUBJECT
                // HIDDEN, while two keep it SINGLE_VALUE.
                val itemType = if (claimBuilder.type == Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED || claimBuilder.type == Claim.Type.SUBJECT) {
                    if ((mRequest.requestedClaims?.claims?.claimsCount ?: 0) > 2) ApproveDenyItemType.HIDDEN else ApproveDenyItemType.SINGLE_VALUE
                } else {
                    ApproveDenyItemType.SINGLE_VALUE
                }
                val item : ApproveDenyItem = ApproveDenyItem(itemType, multiValue, claimBuilder.build(), ClaimUtils.getOid(claim.type))
                approveDenyItems.add(item)
            }

            // false sorts before true and the sort is stable, so visible items keep their request
            // order and hidden items follow.
            callback(approveDenyItems.sortedWith(compareBy { it.itemType == ApproveDenyItemType.HIDDEN} ))
        }
    }

    override fun getLayoutId() = R.layout.K

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Closing the modal any other way sends a user denial, with false rather than null. Paths that
     * already decided set responded first, so their own dismiss calls send nothing more.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // If the dialog is dismissed without the user making a choice, auto-deny the request
        Log.d("RequestsFragment", "on dismiss")
        if (!responded) {
            deny()
        }
    }

    companion object
}
