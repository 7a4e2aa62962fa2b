/*
 * Shows the claims of the selected category in a two-tab pager and lets the user open an enlarged,
 * rotated card drawn from a set of claims. onViewCreated gets the activity-scoped view models,
 * then onAttached loads claims (cached in `claims` and reordered to the category's claim order),
 * decides whether the category is managed, and builds the pager on the main thread.
 * parseClaimsIntoEntries turns claims into flat ManageIdEntry rows for the adapter. Adapter card
 * actions arrive at expandCard, which shows the D0 overlay and redraws through postCardUpdate. The
 * fields flipped, expanded and portraitPresent are shared by these calls and decide whether and
 * how the card is drawn.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import ca.sollanor.sollanor_image_understanding.Native.simpleCertParsing
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.ManageIdDetailsPagerAdapter
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.helpers.CardGenerator
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SelectedCategoryViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import com.google.android.material.tabs.TabLayout
import com.google.protobuf.ByteString
import java.math.BigInteger
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

class ManageIdDetailsFragment : Fragment(), ManageIdDetailsPagerAdapter.Listener {
    /**
     * One row for the pager adapter. isGroup is true only for rows from the multi-claim group
     * pass, where groupId is the grouping key; other rows carry "specialCase" or "". claimValue is
     * base64 for portrait types and UTF-8 text otherwise. claimId is the claim's claimUid, which
     * findEdit matches together with claimType; certificate rows get a random UUID instead.
     */
    class ManageIdEntry(
        val isGroup: Boolean = false,
        val groupId: String? = null,
        val claimType: Eidme.Claim.Type? = null,
        var displayName: String = "",
        var claimValue: String = "",
        val hasReauth: Boolean = false,
        val claimId: String = "",
        val selfManaged: Boolean = false,
        val verified: Boolean = false,
    )

    companion object {}

    /**
     * Toggled by the q1 button; the back face is drawn only when this is true and postCardUpdate
     * is called with isVisible false.
     */
    private var flipped = false
    private lateinit var appLockViewModel: AppLockViewModel
    private lateinit var categoryViewModel: SelectedCategoryViewModel
    private var selectedCategory: ClaimUtils.ClaimCategory? = null
    /**
     * Passed to CardGenerator.create. It starts true, and switching it to false through the h4
     * button requires a reauth that reports it was shown.
     */
    private var expanded = true
    /**
     * Set during parsing once a PORTRAIT or THUMBNAIL_PORTRAIT claim is seen; postCardUpdate draws
     * nothing while it is false.
     */
    private var portraitPresent = false
    /**
     * Cache filled by getUserClaims; set to null to force the next call to fetch from
     * PostRegRealmManager again.
     */
    private var claims: List<Eidme.Claim>? = null

    /**
     * Builds the rows in two passes over the same claims, then appends certificate rows for the
     * "eid" category. A claim in a group of two or more can therefore yield one row in each pass.
     */
    private fun parseClaimsIntoEntries(claims: List<Eidme.Claim>): List<ManageIdEntry> {
        var data: MutableList<ManageIdEntry> = mutableListOf()
        val claimGroups = groupClaimsByKey(claims)
        val categoryFriendlyNames = HashMap<String, String>()
        ClaimUtils.claimGroups.forEach { group ->
            categoryFriendlyNames[group.identifier] = group.name
        }

        claims.forEach { claim ->
            if (!claimGroups.keys.contains(claim.type.name.lowercase(Locale.getDefault()))) {
                return@forEach
            }

            // Uses the string resource named by the claim's string ID when both the ID and the
            // lookup give a value; otherwise it falls back to claim.name.
            var displayName = ClaimUtils.getClaimStringID(claim.type)?.let {
                context?.let { ctx -> Utils.getStringResourceByName(ctx, it) }
            } ?: claim.name

            val identifier = ClaimUtils.getIdentifier(claim.type)

            val groupId = if (ClaimUtils.claimSpecialCases.contains(identifier)) {
                "specialCase"
            } else ""

            // Portrait bytes are binary, so they are kept as single-line base64; every other value
            // is decoded as UTF-8 text.
            val value = if (claim.type == Eidme.Claim.Type.PORTRAIT || claim.type == Eidme.Claim.Type.THUMBNAIL_PORTRAIT) {
                portraitPresent = true
                Base64.encodeToString(claim.value.toByteArray(), Base64.NO_WRAP)
            } else {
                claim.value.toStringUtf8()
            }

            // A label is appended with a dash, so "Name" with label "Home" becomes "Name - Home".
            if (claim.metadata.displayLabel != "") {
                displayName += " - ${claim.metadata.displayLabel}"
            }

            // A row counts as verified only when the claim has a salt whose value is non-empty.
            data.add(ManageIdEntry(false, groupId, claim.type, displayName, value, claim.metadata.reauth, claim.metadata.claimUid, claim.selfManaged, verified = claim.salt?.value?.let { if (it.isEmpty) false else true } ?: false))
        }

        // Only keys holding two or more claims become group rows. The group is looked up through
        // the related-claim identifier when there is one, and through the first claim's own
        // identifier otherwise.
        claimGroups.filter { it.value.size > 1 }.forEach { entry ->
            val claimUuid = ClaimUtils.getIdentifier(entry.value[0].type)
            val relatedClaim = ClaimUtils.hasRelatedClaim(claimUuid)
            val realGroupUuid = if (relatedClaim != "") {
                relatedClaim
            } else claimUuid

            // If neither identifier belongs to a group, the whole key is skipped and its claims
            // add no group rows.
            val group = ClaimUtils.belongsToGroup(realGroupUuid) ?: ClaimUtils.belongsToGroup(claimUuid) ?: return@forEach
            val groupName = group.name

            // Members are ordered by where their related-claim identifier sits in group.claims. A
            // member whose identifier is absent gets index -1 and sorts first.
            val sorted = entry.value.sortedBy { group.claims.indexOf(ClaimUtils.hasRelatedClaim(ClaimUtils.getIdentifier(it.type))) }
            sorted.forEach { claim ->
                val claimType = ClaimUtils.fromOid(claim.oid) ?: return@forEach
                val claimValue = if (claimType == Eidme.Claim.Type.PORTRAIT || claimType == Eidme.Claim.Type.THUMBNAIL_PORTRAIT) {
                    Base64.encodeToString(claim.value.toByteArray(), Base64.NO_WRAP)
                } else {
                    claim.value.toStringUtf8()
                }

                var updatedGroupName = context?.let {
                    Utils.getStringResourceByName(it, ClaimUtils.getClaimStringID(claim.type)) ?: claim.name
                } ?: claim.name

                if (groupName != null && claim.metadata.displayLabel != "") {
                    updatedGroupName += " - ${claim.metadata.displayLabel}"
                }

                data.add(ManageIdEntry(true, entry.key, claimType, updatedGroupName,
                    claimValue, claim.metadata.reauth, claim.metadata.claimUid, claim.selfManaged, verified = claim.salt?.value?.let { if (it.isEmpty) false else true } ?: false))
            }
        }

        // Certificate fields are added as verified rows with no claim type, so findEdit can never
        // match them to a stored claim.
        if (selectedCategory?.identifier == "eid") {
            parseCertificateDetails().forEach {
                data.add(ManageIdEntry(groupId = "", displayName = getString(it.key), claimValue = it.value, claimId = UUID.randomUUID().toString(), verified = true))
            }
        }

        return data.toList()
    }

    /**
     * Decrypts the stored certificate with the app-lock key data, strips any wrapper lines,
     * base64-decodes the body and reads the fields with the native parser. It returns an empty map
     * when decryption gives null. Any exception, including a missing key value, returns the same
     * eight keys with empty strings, so the rows still appear but blank.
     */
    private fun parseCertificateDetails(): Map<Int, String> {
        try {
            val certContents = String((PostRegSettings.getDecryptedCertificateKey(appLockViewModel.keyData.value!!) ?: return mapOf()), Charsets.UTF_8).split("\n")
            // With more than three lines, the first and last are dropped as wrapper lines; with
            // three or fewer, every line is joined and decoded.
            val b64 = if (certContents.size > 3) certContents.drop(1).dropLast(1) else certContents
            val decodedCertBytes = Base64.decode(b64.joinToString(""), Base64.NO_WRAP)

            val inner = simpleCertParsing.getInnerSequence(0, decodedCertBytes, decodedCertBytes.size, null)
            val commonName = simpleCertParsing.getSubjectCommonName(inner)
            // The serial is read as hex and shown in decimal, so "1F" becomes "31".
            val serial = BigInteger(simpleCertParsing.getSerialNumber(inner), 16).toString()
            val issuerCountry = simpleCertParsing.getIssuerCountry(inner)
            val issuerCommonName = simpleCertParsing.getIssuerCommonName(inner)
            val issuerOrg = simpleCertParsing.getIssuerOrg(inner)
            val issuerOrgUnit = simpleCertParsing.getIssuerOrgUnit(inner)
            val notBeforeDate = simpleCertParsing.getNotBeforeDate(inner)
            val notAfterDate = simpleCertParsing.getNotAfterDate(inner)

            return mapOf(
                R.string.S4 to commonName,
                R.string.R4 to serial,
                R.string.L4 to issuerCountry,
                R.string.M4 to issuerCommonName,
                R.string.N4 to issuerOrg,
                R.string.O4 to issuerOrgUnit,
                R.string.Q4 to "$notBeforeDate UTC",
                R.string.P4 to "$notAfterDate UTC",
            )
        } catch (e: Exception) {
            Log.e("ManageIdDetailsFrag", "Failed parsing cert")
            return mapOf(
                R.string.S4 to "",
                R.string.R4 to "",
                R.string.L4 to "",
                R.string.M4 to "",
                R.string.N4 to "",
                R.string.O4 to "",
                R.string.Q4 to "",
                R.string.P4 to "",
            )
        }
    }

    /**
     * Rebuilds the full claim set from storage. A claim with no matching edit is copied unchanged.
     * A matched claim keeps every field but its value, which becomes the UTF-8 bytes of the edit's
     * claimValue. The whole set is then written back with updateClaims.
     */
    private fun parseEditsAndSave(edits: ArrayList<ManageIdEntry>) {
        Log.d("ManageIdDetailsFrag", "Parsing and saving")
        PostRegRealmManager.getAllClaims { currentClaims ->
            val cs = Eidme.Claims.newBuilder()
            currentClaims.forEach { claim ->
                val updatedClaim = findEdit(claim, edits)
                if (updatedClaim == null) {
                    cs.addClaims(claim)
                    return@forEach
                }

                val newClaimBuilder = Eidme.Claim.newBuilder(claim)
                newClaimBuilder.value = ByteString.copyFrom(updatedClaim.claimValue, Charset.forName("UTF-8"))
                cs.addClaims(newClaimBuilder.build())
            }

            PostRegRealmManager.updateClaims(cs.build())
        }
    }

    /**
     * Draws the card only when a portrait was parsed. The work is posted to the main looper
     * because callers may run on other threads. The d2 container is cleared first, so the new card
     * replaces the old one.
     */
    private fun postCardUpdate(dataSet: List<Eidme.Claim>, isVisible: Boolean) {
        if (!portraitPresent) return
        Handler(Looper.getMainLooper()).post {
            requireView().findViewById<RelativeLayout>(R.id.d2).removeAllViews()
            if (selectedCategory?.identifier == "passport") {
                requireView().findViewById<AppCompatImageButton>(R.id.q1).visibility = View.GONE
            }

            // See if any of the attributes require re-auth to decide whether to show the expanded card button
            if (dataSet.find { it.metadata.reauth } == null) {
                requireView().findViewById<AppCompatImageButton>(R.id.h4).visibility = View.GONE
            } else {
                requireView().findViewById<AppCompatImageButton>(R.id.h4).visibility = View.VISIBLE
            }

            var cardView: FrameLayout? = null
            Log.d("NoImg", "Generating image")
            // The onImagesReady callback invalidates cardView, which is assigned only after
            // rendering, so a callback that fires before that assignment redraws nothing.
            val card = CardGenerator.create(requireContext(), dataSet, selectedCategory!!, object: CardGenerator.Listener {
                override fun onImagesReady() {
                    cardView?.invalidate()
                }
            }, expanded, true)
            // The card is capped at the screen's pixel size before rendering, then turned 90
            // degrees to fill the landscape direction.
            card.setMaxWidth(resources.displayMetrics.widthPixels)
            card.setMaxHeight(resources.displayMetrics.heightPixels)

            val view = if (flipped && !isVisible) {
                card.renderBack()
            } else card.renderFront()

            cardView = view

            view.rotation = 90f
            requireView().findViewById<RelativeLayout>(R.id.d2).addView(view)
        }

    }

    /**
     * Menu invalidation makes onPrepareOptionsMenu reset the title. The P button hides the D0
     * overlay.
     */
    private fun setupClickListeners() {
        activity?.invalidateOptionsMenu()

        view?.findViewById<AppCompatImageButton>(R.id.P)?.setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.D0).visibility = View.GONE
        }
        // Swallow taps on the overlay
        view?.findViewById<ConstraintLayout>(R.id.D0)?.setOnClickListener {
        }
    }

    /**
     * Returns without building anything if the context or the pager is missing. The page listener
     * only logs, so isUserModifiable has no effect beyond that log.
     */
    private fun setupPager(c: List<Eidme.Claim>, isUserModifiable: Boolean, isViewOnly: Boolean) {
        val ctx = context ?: return
        val vPager = view?.findViewById<ViewPager>(R.id.x5) ?: return
        val data = parseClaimsIntoEntries(c)
        // selectedCategory must already be set by onAttached; the non-null assertion throws
        // otherwise.
        vPager.adapter = ManageIdDetailsPagerAdapter(ctx, this@ManageIdDetailsFragment, data, selectedCategory!!, c, isViewOnly)
        vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                Log.d("ManageIdDetailsFrag", if (position == 1) {
                    "Setting button visibility 1 - false"
                } else {
                    Log.d("Selected Category: ", selectedCategory?.name ?: "")
                    "Setting button visibility 2 - Editable $isUserModifiable, empty claims ${ c.isNotEmpty() }"
                }

                )

            }
        })
        val tabs = requireView().findViewById<TabLayout>(R.id.U4)
        tabs.setupWithViewPager(vPager)

        // Tab texts are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter.
        tabs.getTabAt(0)?.text = resources.getString(R.string.i4)
        tabs.getTabAt(1)?.text = resources.getString(R.string.g4)

    }

    /**
     * Requires setupPager to have installed the adapter first, or the cast fails. Any PASSPORT
     * claim makes isViewOnly non-null, and postCardUpdate then never draws the back face.
     */
    private fun refreshPager(claims: List<Eidme.Claim>) {
        Log.d("ManageIdDetailsFrag", "Updating claims")
        activity?.invalidateOptionsMenu()
        val viewPager = requireView().findViewById<ViewPager>(R.id.x5)

        val adapter = viewPager.adapter as ManageIdDetailsPagerAdapter
        adapter.updateClaims(requireContext(), parseClaimsIntoEntries(claims), claims)

        val isViewOnly = claims.find { it.type == Eidme.Claim.Type.PASSPORT }

        postCardUpdate(claims, isViewOnly != null)
    }

    /**
     * Reports true only when no claim is self-managed and the category is not a key of
     * addibleClaimCategoryMap. onAttached inverts this before passing it to setupPager as
     * isUserModifiable.
     */
    private fun checkIsManaged(callback: (Boolean) -> Unit) {
        getUserClaims {
            val hasSelfManagedClaims = it.find { claim -> claim.selfManaged } != null
            val isBlessedCategory = ClaimUtils.addibleClaimCategoryMap.keys.contains(selectedCategory?.identifier)

            callback(!hasSelfManagedClaims && !isBlessedCategory)
        }
    }

    /**
     * Saves the given edits, clears the claim cache so the next read refetches, then refreshes the
     * pager with the reloaded claims.
     */
    private class SaveEditsAction(private val fragment: ManageIdDetailsFragment, private val data: ArrayList<ManageIdEntry>) : () -> Unit {
        override fun invoke() {
            saveAndReload()
        }

        fun saveAndReload() {
            fragment.parseEditsAndSave(data)
            fragment.claims = null
            fragment.getUserClaims { fragment.refreshPager(it) }
        }
    }

    /**
     * An edit matches only when both its claim type and its claimId equal the claim's; the first
     * such entry wins.
     */
    private fun findEdit(claim: Eidme.Claim, edits: ArrayList<ManageIdEntry>): ManageIdEntry? {
        return edits.find { manageIdEntry -> manageIdEntry.claimType == claim.type && manageIdEntry.claimId == claim.metadata.claimUid }
    }

    /**
     * Serves the cache at once when it is set. Otherwise it fetches the category's claims ("" when
     * no category is selected) and reorders them.
     */
    private fun getUserClaims(claimsCallback: (List<Eidme.Claim>) -> Unit) {
        claims?.let {
            claimsCallback(it)
        } ?: run {
            PostRegRealmManager.getAllClaimsForCategory(selectedCategory?.identifier ?: "") {
                val reorderedClaims = mutableListOf<Eidme.Claim>()
                val remainingClaims = it.toMutableList()

                // For each type name in the category's order, the first claim whose lowercased
                // type name matches is moved to the front. Fetched [C, A, B] with order [a, b]
                // gives [A, B, C]. Duplicates and unlisted claims stay in their fetched order
                // after those.
                selectedCategory?.claims?.forEach { cType ->
                    remainingClaims.find { claim -> claim.type.name.lowercase(Locale.getDefault()) == cType }?.let { claim ->
                        reorderedClaims.add(claim)
                        remainingClaims.remove(claim)
                    }
                }

                reorderedClaims.addAll(remainingClaims)

                claims = reorderedClaims
                claimsCallback(claims!!)
            }
        }
    }

    /**
     * Keys a claim by its groupUid when that is non-empty, and by its type identifier otherwise.
     * Two claims sharing groupUid "g1" give one key holding both. A claim without a groupUid whose
     * oid maps to no type is left out.
     */
    private fun groupClaimsByKey(claims: List<Eidme.Claim>): Map<String, ArrayList<Eidme.Claim>> {
        val map = HashMap<String, ArrayList<Eidme.Claim>>()
        claims.forEach { claim ->
            if (claim.metadata.groupUid != null && claim.metadata.groupUid.isNotEmpty()) {
                if (map.containsKey(claim.metadata.groupUid)) {
                    map[claim.metadata.groupUid]?.add(claim)
                } else {
                    map[claim.metadata.groupUid] = arrayListOf(claim)
                }
            } else {
                val claimType = ClaimUtils.fromOid(claim.oid) ?: return@forEach
                val identifier = ClaimUtils.getIdentifier(claimType)

                if (map.containsKey(identifier)) {
                    map[identifier]?.add(claim)
                } else {
                    map[identifier] = arrayListOf(claim)
                }
            }
        }

        return map
    }

    /**
     * selectedCategory must be assigned before setupClickListeners and getUserClaims, because both
     * read it. The title is posted to the main looper twice from the same category.
     */
    private fun onAttached() {
        Log.d("ManageIdDetailsFrag", "Details Attached")
        activity?.invalidateOptionsMenu()

        val category = categoryViewModel.category.value

        Handler(Looper.getMainLooper()).post {
            activity?.setTitle(Utils.getStringResourceByName(requireContext(), category?.stringID ?: ""))
        }

        selectedCategory = category

        val selectedCategoryName = if (context != null && selectedCategory != null) {
            Utils.getStringResourceByName(requireContext(), selectedCategory?.stringID ?: "")
        } else ""

        Handler(Looper.getMainLooper()).post {
            activity?.setTitle(selectedCategoryName)

        }

        setupClickListeners()

        // Pager setup is posted to the main looper, since the claim callbacks may not run on it.
        getUserClaims { claims ->
            checkIsManaged { isViewOnly ->
                Handler(Looper.getMainLooper()).post {
                    setupPager(claims, isViewOnly.not(), false)
                }
            }
        }
    }

    /**
     * The home button triggers back navigation, and the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs after every invalidateOptionsMenu call in this fragment, so the title is reset to the
     * category name each time.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val title = if (context != null && selectedCategory != null) {
            Utils.getStringResourceByName(requireContext(), selectedCategory?.stringID ?: "")
        } else ""

        activity?.setTitle(title)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        Log.d("ManageIdDetailsFrag", "onResume ManageIdDetailsFrag")
    }


    /**
     * The view models are scoped to the activity, so the category chosen elsewhere in it is
     * visible here. They must be set before onAttached, which reads both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addBackToActionBar()

        categoryViewModel = ViewModelProvider(requireActivity()).get(SelectedCategoryViewModel::class.java)
        appLockViewModel = ViewModelProvider(requireActivity()).get(AppLockViewModel::class.java)

        onAttached()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.A, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clears the cache so the claims changed by reauth are refetched, refreshes the pager and tab
     * texts, then runs onAttached, which installs a new adapter.
     */
    override fun onReauthCompleted() {
        Log.d("ManageIdDetailsFrag", "Updating claims")
        activity?.invalidateOptionsMenu()

        claims = null

        getUserClaims {
            refreshPager(it)

            Handler(Looper.getMainLooper()).post {
                activity?.setTitle(Utils.getStringResourceByName(requireContext(), selectedCategory?.stringID ?: ""))
                val viewPager = requireView().findViewById<TabLayout>(R.id.U4)
                viewPager.getTabAt(0)?.text = resources.getString(R.string.i4)
                viewPager.getTabAt(1)?.text = resources.getString(R.string.g4)
            }
        }

        onAttached()
    }

    /**
     * The adapter's flags are passed by position, so isDoc arrives as isReauth, isPassport as isPP
     * and isPhoto as isEditable.
     */
    override fun onClaimAction(claims: List<Eidme.Claim>, isDoc: Boolean, isPassport: Boolean, isPhoto: Boolean) =
        expandCard(claims.toMutableList(), isDoc, isPassport, isPhoto)

    /**
     * Shows the overlay and draws the card, then replaces the q1 and h4 click listeners on every
     * call. q1 flips the face and calls this again.
     */
    private fun expandCard(dataSet: MutableList<Eidme.Claim>, isReauth: Boolean, isPP: Boolean, isEditable: Boolean) {
        (context as Activity).runOnUiThread {
            requireView().findViewById<ConstraintLayout>(R.id.D0).visibility = View.VISIBLE
            postCardUpdate(dataSet, isPP)
        }

        requireView().findViewById<AppCompatImageButton>(R.id.q1).setOnClickListener {
            flipped = !flipped
            expandCard(dataSet, isReauth, isPP, isEditable)
        }
        requireView().findViewById<AppCompatImageButton>(R.id.h4).setOnClickListener {
            // Leaving the expanded state needs appLockViewModel.reauth; expanded and the e
            // drawable change only when the prompt reports it was shown, but the card is redrawn
            // either way. Going back is immediate and sets the f drawable.
            if (expanded) {
                appLockViewModel.reauth { didShow ->
                    if (didShow) {
                        expanded = !expanded
                        requireView().findViewById<AppCompatImageButton>(R.id.h4).setBackgroundResource(R.drawable.e)
                    }
                    postCardUpdate(dataSet, isPP)
                }
            } else {
                expanded = !expanded
                requireView().findViewById<AppCompatImageButton>(R.id.h4).setBackgroundResource(R.drawable.f)
                postCardUpdate(dataSet, isPP)
            }
        }
    }
}
