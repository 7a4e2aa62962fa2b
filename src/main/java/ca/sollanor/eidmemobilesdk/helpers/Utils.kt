/*
 * Collects the SDK's shared helpers in one singleton object. They cover files in app-private
 * storage (plain or encrypted through NativeCrypto key handles), copies from assets, and exports
 * to public folders. They also format dates, postal codes and certificate fields, and build
 * jurisdiction and category lists from AppSettings and ClaimUtils. Most methods stand alone and
 * take a Context or activity on each call; the mutable state lives in lastClearTime, resetFlag and
 * a stored FragmentManager. Resets run the U2F reset, then the preference clear, then Realm
 * deletion, and report through callbacks. writeEncryptedFile returns the key handle that
 * readEncryptedFile later needs.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.sollanor_image_understanding.Native.asn1Sequence_t
import ca.sollanor.sollanor_image_understanding.Native.simpleCertParsing
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.ScannedDocumentsResult
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.HelpBottomSheetDialog
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationViewModel
import ca.sollanor.eidmemobilesdk.viewModels.ScanningStateViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.math.BigInteger
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.MissingResourceException
import java.util.Random
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import detection.PassportResult

object Utils {

    private val UTF8 = Charset.forName("UTF-8")
    private val ASCII = Charset.forName("US-ASCII")
    private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

    private val ALPHABET = ("0123456789" +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "abcdefghijklmnopqrstuvwxyz" +
            "!@#\$%^&*()-=+?_<>.").toCharArray()
    /**
     * Time of the last clear in milliseconds, read by isResetCooldownElapsed; the default 0 means
     * the cooldown counts as elapsed until a caller stores a real time.
     */
    var lastClearTime: Long = 0
    var resetFlag : Boolean? = false
    /**
     * The JvmName is needed because the var resetFlag already produces a JVM setter called
     * setResetFlag(Boolean?), and this function has the same signature.
     */
    @JvmName("updateResetFlag") fun setResetFlag(flag: Boolean?) { resetFlag = flag }
    private var fragmentManager: FragmentManager? = null
    fun setFragmentManager(manager: FragmentManager) { fragmentManager = manager }

    private val COUNTRY_CODES = arrayOf("CAN", "USA", "CHN", "FRA", "GBR", "MYS", "MAR", "JPN")
    private val SPECIAL_COUNTRY_CODES = arrayOf("USA", "JPN")

    /**
     * Reacts to each scanning value sent by observeScanState. The insets call runs on every
     * update. Only true adds FLAG_LAYOUT_NO_LIMITS; both false and null clear it.
     */
    private fun updateSecureFlag(activity: AppCompatActivity, secure: Boolean?) {
        val windowInsetsController = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        windowInsetsController?.hide(2)
        if (secure == true) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Observes the scan state for this context from this activity.
     */
    fun AppCompatActivity.observeScanState() {
        // The view model is scoped to this activity, so any fragment of the same activity that
        // uses it shares the scanning value. Using the activity as lifecycle owner stops the
        // updates once the activity is destroyed.
        ViewModelProvider(this).get(ScanningStateViewModel::class.java).scanning.observe(this) { updateSecureFlag(this, it) }
    }

    fun FragmentManager.setupForAccessibility() {
        // On every back stack change, make the last visible fragment (and its pager) important for accessibility
        addOnBackStackChangedListener {
            // lastOrNull picks the top visible fragment in list order; if no fragment is visible
            // it is null and the loop changes nothing.
            val lastFragment = fragments.lastOrNull { it.isVisible }
            for (fragment in fragments) {
                // Only the top fragment is touched. The other fragments keep whatever
                // accessibility importance they had before.
                if (fragment == lastFragment) {
                    Log.d("Utils", "visible lastFragment is $fragment")
                    fragment.view?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    val viewPager = fragment.view?.findViewById<ViewPager>(R.id.x5)
                    viewPager?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
            }
        }
    }

    /**
     * Copies the asset into cacheDir under the same relative folder. For example, "a/b.ml" becomes
     * cacheDir/a/b.ml. Any existing copy is deleted first, so every call copies the asset again.
     */
    fun getFileFromAssets(context: Context, fileName: String): File {
        val file = File(context.cacheDir, fileName.substringBeforeLast('/'))
        if (!file.exists()) {
            file.mkdirs()
        }
        val outFile = File(file, fileName.substringAfterLast('/'))
        if (outFile.exists()) outFile.delete()
        try {
            FileOutputStream(outFile).use { outputStream ->
                context.assets.open(fileName).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: IOException) {
            // Only printed: the File is still returned, so after an IOException it may be missing
            // or only partly written.
            e.printStackTrace()
        }
        return outFile
    }

    /**
     * The lint suppression covers getColumnIndex, which can return -1 when the column is absent.
     */
    @SuppressLint("Range")
    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        // For content URIs the name comes from the provider's "_display_name" column of the first
        // row; a null cursor or an empty result leaves result null.
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)
            cursor.use {
                if (it != null && it.moveToPosition(0)) {
                    result = it.getString(it.getColumnIndex("_display_name"))
                }
            }
        }
        if (uri.scheme == "file") {
            // For file URIs, the last segment of the encoded path wins, even over a name found
            // above.
            result = File(uri.encodedPath).name
        }
        // Fallback: keep the text after the last '/' of uri.path, or the whole path when it has no
        // '/'. A null path keeps result null.
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/') ?: 0
            if (cut != -1) {
                result = result?.substring(cut + 1)
            }
        }
        return result
    }

    /**
     * French locales put the day first ("05 janv. 2021"); other locales put the month first. The
     * time always uses 12-hour US format with AM/PM, and the two parts are joined by the B1
     * string.
     */
    fun formatDateTime(resources: Resources, timeMillis: Long): String {
        val dateFormat: DateFormat = if (Locale.getDefault().language == "fr") {
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        } else {
            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        }
        val timeFormat: DateFormat = SimpleDateFormat("hh:mm:ss a", Locale.US)
        return dateFormat.format(Date(timeMillis)) + " " + resources.getString(R.string.B1) + " " +
                timeFormat.format(Date(timeMillis))
    }

    private fun logScannedFile(path: String, uri: Uri?) {
        Log.i("ExternalStorage", "Scanned $path:")
        Log.i("ExternalStorage", "-> uri=$uri")
    }

    /**
     * Maps characters that look like digits to those digits; digits and other characters come back
     * unchanged. formatPostalCode uses it for the digit positions.
     */
    fun letterToDigit(letter: Char): Char {
        return when (letter) {
            '|','l','I', 'L' -> '1'
            'O', 'Q', 'D' -> '0'
            'Z' -> '2'
            'S' -> '5'
            'G' -> '6'
            'T' -> '7'
            'B' -> '8'
            else -> letter
        }
    }

    /**
     * The reverse of letterToDigit, used by formatPostalCode for letter positions; any character
     * without a mapping comes back as is.
     */
    fun digitToLetter(digit: Char): Char {
        return when (digit) {
            '!', '1' -> 'I'
            ']', ')' -> 'J'
            '0' -> 'O'
            '8' -> 'B'
            '5' -> 'S'
            '6' -> 'G'
            else -> digit
        }
    }

    /**
     * The code is uppercased first, so "on" and "ON" both match; an unknown code gives an empty
     * string, not null.
     */
    fun getProvinceName(code: String): String {
        return when (code.uppercase(Locale.ROOT)) {
            "ON" -> "Ontario"
            "QC" -> "Quebec"
            "BC" -> "British Colombia"
            "AB" -> "Alberta"
            "MB" -> "Manitoba"
            "SK" -> "Saskatchewan"
            "NL" -> "Newfoundland"
            "NS" -> "Nova Scotia"
            "NB" -> "New Brunswick"
            "PE" -> "Prince Edward Island"
            "NT" -> "Northwest Territories"
            "YT" -> "Yukon"
            "NU" -> "Nunavut"
            else -> ""
        }
    }

    /**
     * The %02X of a Byte is unsigned two-digit uppercase, so -1 gives "FF" and 10 gives "0A". An
     * empty array returns "".
     */
    fun toHexString(bytes: ByteArray) : String {
        var hexString = ""
        for (byte in bytes)
        {
            val hexNum: String = String.format("%02X", byte)
            hexString += hexNum
        }

        return hexString
    }

    /**
     * Compares three-letter country codes without regard to case and returns the first match in
     * getAvailableLocales order. A country shared by several languages therefore returns whichever
     * locale comes first; no match returns null.
     */
    fun findLocaleByCountryCode(
        iso3countryCode: String
    ): Locale? {
        for (locale in Locale.getAvailableLocales()) {
            try {
                // isO3Country throws MissingResourceException for locales that have no
                // three-letter code, so each locale is checked in its own try.
                if (locale.isO3Country.lowercase(Locale.ROOT) ==
                    iso3countryCode.lowercase(Locale.ROOT)
                ) {
                    return locale
                }
            } catch (e: MissingResourceException) {
                // ignore locale that doesn't have a 3 char country code
            }
        }
        return null
    }

    /**
     * Requires a live main fragment instance attached to an activity: the !! throws when
     * getInstance returns null, and requireActivity throws when the fragment is detached. Each
     * call copies the asset again through getFileFromAssets.
     */
    fun getAuthMasterListPath(): String {
        val mainFragment = getMainFragment2()!!
        return Utils.getFileFromAssets(mainFragment.requireActivity(), "mDL_authMasterList.ml").absolutePath
    }

    fun getMainFragment2(): EIDMeMainFragment? {
        return EIDMeMainFragment.getInstance()
    }

    /**
     * Any name containing "passport" has only a front side, giving ["x_passport_front"]. Other
     * names give front and back files. A null document goes to the two-sided branch and gives
     * "null_front" and "null_back".
     */
    fun getDocumentSideFiles(document: String?): List<String> {
        return if (document != null && document.contains("passport")) {
            listOf("${document}_front")
        } else {
            listOf("${document}_front", "${document}_back")
        }
    }

    /**
     * Shows the progress dialog.
     * @param context The context of the dialog.
     */
    private fun showProgressDialog(context: Context) {
        // The cast throws ClassCastException for any context that is not an AppCompatActivity, so
        // callers must pass one.
        showSpinner(context as AppCompatActivity)

        EidMeDialogBuilder(context)
            .setTitle(R.string.k5)
            .setMessage(R.string.L2)
            .show()
    }

    fun showProgressDialogOnMainThread(context: Context) {
        // Posting to the main looper lets background threads call this; the dialog appears on a
        // later main-thread pass, not during the call.
        Handler(Looper.getMainLooper()).post { showProgressDialog(context) }
    }

    /**
     * Shows the dialog when no network is available.
     * @return true if no network is available.
     */
    fun handleOfflineState(context: Context?): Boolean {
        // A null context counts as offline here, because isNetworkAvailable returns false for it;
        // the method then returns true without showing anything.
        if (!isNetworkAvailable(context)) {
            if (context != null) {
                showProgressDialogOnMainThread(context)
            }
            return true
        }
        return false
    }

    /**
     * An empty ID returns "" early. Otherwise getIdentifier returns 0 for a name it does not know,
     * getString(0) throws, and the catch turns that into "".
     */
    fun getStringResourceByName(context: Context, stringID: String): String {
        if (stringID == ""){
            return ""
        }
        val resID = context.resources.getIdentifier(stringID, "string", context.packageName)
        return try {
            context.getString(resID) ?: ""
        } catch (e: Exception){
            ""
        }
    }

    fun deleteFile(context: Context, file: String) {
        context.deleteFile(file)
    }

    fun getCountryName(iso2countryCode: String): String {
        // Matches exactly and is case-sensitive, so "CA" or "ca " give "Unknown".
        return when(iso2countryCode) {
            "ca" -> "Canada"
            "chn" -> "China"
            "fra" -> "France"
            "us" -> "USA"
            else -> "Unknown"
        }
    }

    interface PassportNFCDialogCallback

    /**
     * Chooses the mode through the callback, never as a return value. A passport filter gives 0. A
     * filter containing ';' or with fewer than three '_' fields gives 1. Other filters are split
     * for a Realm lookup. For example, "ca_on_drivers_licence" has jurisdiction "ca_on" and
     * document type "drivers_licence".
     */
    fun getSpecificDocScanningMode(filter: String, callback: ((mode: Int) -> Unit)){
        if (filter.contains("passport")){
            callback(0)
            return
        }
        if (filter.contains(";")){
            callback(1)
            return
        }
        val fields = filter.split("_")
        if (fields.size < 3){
            callback(1)
            return
        }
        val jurisdiction = fields[0] + "_" + fields[1]
        val doc_type = java.lang.String.join("_",fields.subList(2, fields.size))
        // The result arrives asynchronously through ScanningModeCallback, built with the values 2
        // and 1 alongside the caller's callback.
        RealmManager.getPIIGroup(doc_type, jurisdiction, ScanningModeCallback(callback, 2, 1))
    }

    fun getSubmitterIdentifiers() : List<String> {
        // Keeps the part after the first ';'. For example, "ca_on;drivers_licence" gives
        // "drivers_licence", and an ID without ';' is kept whole.
        return AppSettings.submittedGroupIds.map {
            var fields = it.split(";")
            if (fields.size > 1) {
                fields[1]
            } else {
                it
            }
        }
    }
    /**
     * Appends the e2 text after the m3 text and a space, and makes only that appended part
     * clickable. With a 10-character description, the span covers offsets 11 to 11 plus the button
     * length.
     */
    fun createVerifyInPersonSpan(context: Context, onClick: () -> Unit): SpannableString {
        val descriptionText = context.resources.getString(R.string.m3)
        val buttonText = context.resources.getString(R.string.e2)
        val fullString = "$descriptionText $buttonText"
        val startIndex = descriptionText.length + 1 // +1 for the space
        val spannable = SpannableString(fullString)
        val clickableSpan = VerifyInPersonClickableSpan(onClick, context)

        spannable.setSpan(
            clickableSpan,
            startIndex,
            startIndex + buttonText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    fun getJurisdictions() = getAvailableJurisdictions()

    /**
     * Starts from a fixed list, adds the selected jurisdictions, then the part before ';' of each
     * submitted ID. An ID without ';' adds "". The result can hold duplicates and empty strings;
     * callers only test membership.
     */
    fun getAvailableJurisdictions() : List<String> {
        var jurisdictions = listOf(
            "",
            "c0_r0",
            "c0",
            "na",
            "ca",
            AppSettings.passportIssuingCountry ?: "",
        )
        jurisdictions = jurisdictions.plus(AppSettings.selectedJurisdictions)
        return jurisdictions.plus(AppSettings.submittedGroupIds.map{jurisdiction ->
            val fields = jurisdiction.split(";")
            if(fields.size > 1) {
                fields[0]
            } else {
                ""
            }
        })
    }

    /**
     * Matches by substring against lowercased enum names, so "ca_on_drivers_licence" matches
     * DRIVERS_LICENCE. The nullable type is never used: the result is always true or false.
     */
    fun isCardType(document : String) : Boolean? {
        return listOf(
            ClaimUtils.DocumentType.DRIVERS_LICENCE,
            ClaimUtils.DocumentType.PHOTO_CARD,
            ClaimUtils.DocumentType.SERVICES_CARD,
            ClaimUtils.DocumentType.SERVICES_COMBINED_CARD,
            ClaimUtils.DocumentType.IDENTITY_CARD,
            ClaimUtils.DocumentType.SERVICES_PHOTO_CARD,
        ).any { document.contains(it.name.lowercase()) }
    }

    /**
     * Checks only that claims exist, not their values: a street address plus both country and
     * region are required.
     */
    fun hasCompleteAddress(piis: List<PIIObject>): Boolean {
        // Helper to check if a claim of a specific type is present
        fun isTypeValid(type: Eidme.Claim.Type): Boolean {
            return piis.firstOrNull { it.identifier == type.name.lowercase() } != null
        }

        if (!isTypeValid(Eidme.Claim.Type.STREET_ADDRESS)) {
            return false
        }

        val hasCountry = isTypeValid(Eidme.Claim.Type.COUNTRY)
        val hasRegion = isTypeValid(Eidme.Claim.Type.REGION)

        return hasCountry && hasRegion
    }

    /**
     * Unlike hasCompleteAddress, each of the four sticker claims must also have a non-blank value;
     * the checks stop at the first that fails.
     */
    fun hasStickerAddress(piis: List<PIIObject>): Boolean {
        // Helper to check if a specific type has a non-blank value
        fun isTypeValid(type: Eidme.Claim.Type): Boolean {
            return piis.firstOrNull { it.identifier == type.name.lowercase() }
                ?.let { !it.value.isNullOrBlank() } ?: false
        }

        if (!isTypeValid(Eidme.Claim.Type.STREET_ADDRESS_STICKER)) {
            return false
        }

        if (!isTypeValid(Eidme.Claim.Type.LOCALITY_STICKER)) {
            return false
        }

        val hasRegion = isTypeValid(Eidme.Claim.Type.REGION_STICKER)
        if (!hasRegion){
            return false
        }

        return isTypeValid(Eidme.Claim.Type.POSTAL_CODE_STICKER)
    }

    fun hasNfcFeature(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
    }

    fun isNetworkAvailable(context: Context?) : Boolean{
        // A null context, a missing service, no active network or no capabilities all end in
        // false.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = cm?.activeNetwork
        val capabilities = cm?.getNetworkCapabilities(activeNetwork)
        // Only Wi-Fi, cellular or ethernet transports count; other transports on the active
        // network give false.
        return capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    fun openOnlineGuide(activity: AppCompatActivity, header: String) {
        // The header is appended to the link as it is, so callers pass the anchor text, or "" for
        // the top of the guide.
        val guideLink = "https://docs.vendor.example/eid-me/guide.html$header"

        val launchBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(guideLink))
        activity.startActivity(launchBrowser)
    }

    /**
     * The cast requires an AppCompatActivity. showHelpDialog and showInfoDialog both lead here, so
     * all three open the guide at its top.
     */
    fun openHelpCenter(activity: Activity) = openOnlineGuide(activity as AppCompatActivity, "")

    fun showHelpDialog(activity: Activity) = openHelpCenter(activity)

    fun showInfoDialog(activity: Activity) = openHelpCenter(activity)

    fun isResetCooldownElapsed(): Boolean {
        val cooldownTime = 60 * 1000 // 1 minute in milliseconds
        // True once at least 60000 ms have passed since lastClearTime. With lastClearTime at
        // 1000000, the result becomes true at a current time of 1060000.
        return lastClearTime <= System.currentTimeMillis() - cooldownTime
    }

    /**
     * Decrypts the stored certificate with the given key and parses its fields natively. It
     * returns label-resource and value pairs in a fixed order: subject, serial, issuer country,
     * name, organization, unit, not-before, not-after.
     */
    fun getCertificateDetails(key: ByteArray) : List<Pair<Int, String>> {
        var certDetails : MutableMap<Int, String> = try {
            // When no decrypted certificate exists the method returns an empty list, unlike the
            // parse-failure case below, which gives eight empty values.
            val certNroff = PostRegSettings.getDecryptedCertificateKey(key) ?: return emptyList()
            val inputString = String(certNroff, Charsets.UTF_8)
            val certId = inputString.split("\n")
            // With more than three lines, the first and last lines are dropped before joining,
            // which removes PEM header and footer lines. Shorter text is joined whole.
            val derkey1 = "" + (if (certId.size > 3) {
                certId.subList(1, certId.size - 1).joinToString(separator = "")
            } else {
                certId.joinToString(separator = "")
            })
            val inputCertDer = Base64.decode(derkey1, Base64.NO_WRAP.or(0x2))
            val outputCert: asn1Sequence_t = simpleCertParsing.getInnerSequence(0, inputCertDer, inputCertDer.size, null)
            var subjectCommonName = simpleCertParsing.getSubjectCommonName(outputCert)
            var serialNumberHex = simpleCertParsing.getSerialNumber(outputCert)
            // The serial arrives as hex and is shown in decimal, so "0A" becomes "10".
            serialNumberHex = BigInteger(serialNumberHex, 16).toString()
            var issuerCountry = simpleCertParsing.getIssuerCountry(outputCert)
            var issuerName = simpleCertParsing.getIssuerCommonName(outputCert)
            var issuerOrganization = simpleCertParsing.getIssuerOrg(outputCert)
            var issuerOrganizationUnit = simpleCertParsing.getIssuerOrgUnit(outputCert)
            var notBefore = simpleCertParsing.getNotBeforeDate(outputCert)
            notBefore = String.format("%s UTC", notBefore)
            var notAfter = simpleCertParsing.getNotAfterDate(outputCert)
            notAfter = String.format("%s UTC", notAfter)
            // mutableMapOf keeps insertion order, so the returned list follows the order of these
            // entries.
            mutableMapOf(
                R.string.S4 to subjectCommonName,
                R.string.R4 to serialNumberHex,
                R.string.L4 to issuerCountry,
                R.string.M4 to issuerName,
                R.string.N4 to issuerOrganization,
                R.string.O4 to issuerOrganizationUnit,
                R.string.Q4 to notBefore,
                R.string.P4 to notAfter
            )
        } catch (ex: Exception) {
            // Any failure in decoding or parsing keeps all eight labels, each with an empty value,
            // so the screen layout stays the same.
            mutableMapOf(
                R.string.S4 to "",
                R.string.R4 to "",
                R.string.L4 to "",
                R.string.M4 to "",
                R.string.N4 to "",
                R.string.O4 to "",
                R.string.Q4 to "",
                R.string.P4 to ""
            )
        }
        return certDetails.map{
            Pair(it.key, it.value)
        }
    }

    fun resetTransferState(){
        // Clears the pre-registration flag and the stored rsUUID.
        AppSettings.preRegistered = false
        Log.d("Utils", "TransferProgress: resetting rsuuid 3")
        AppSettings.rsUUID = null
    }

    fun decodePem(pem: String?): ByteArray? {
        if (pem == null) return null
        // Splits on the "-----" markers and keeps the longest piece, which in a PEM text is the
        // Base64 body rather than a "BEGIN ..." or "END ..." label.
        val parts: Array<String> = pem.split("-----".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var maxindex: Int = 0
        var maxlen: Int = 0
        for (ii in parts.indices){
            if (parts[ii].length > maxlen) {
                maxindex = ii
                maxlen = parts[ii].length
            }
        }
        // A null PEM returns null before this point. Malformed Base64 makes Base64.decode throw
        // IllegalArgumentException, which is not caught here.
        return Base64.decode(parts[maxindex], Base64.DEFAULT)
    }

    /**
     * Reads an encrypted file.
     * @param context Android context.
     * @param file Name of the file.
     * @param encyptionKeyHandle Key handle for decrypting.
     */
    fun readEncryptedFile(context: Context, file: String, encyptionKeyHandle: String): String {
        var fulltext = ""
        Log.d("Utils", "reading encrypted file: " + file)
        Log.d("Utils", "Attempting to read raw")
        var byteText: ByteArray? = null
        try {
            // The "_raw" variant holds binary ciphertext and is tried first; only when it is
            // missing does the code fall back to the legacy text file.
            val rawStream = context.openFileInput(file + "_raw")
            if (rawStream != null) {
                byteText = rawStream.readBytes()
                rawStream.close()
            }
        } catch (fnf: FileNotFoundException) {
            Log.e("Utils", "Raw file not found: "+ fnf)
            Log.d("Utils", "Reading legacy")

            try {
                val inputStream = context.openFileInput(file)
                if (inputStream != null) {
                    val inputStreamReader = InputStreamReader(inputStream)
                    val bufferedReader = BufferedReader(inputStreamReader)
                    var receiveString: String? = ""
                    val stringBuilder = StringBuilder()
                    while (bufferedReader.readLine().also { receiveString = it } != null) {
                        // Each line gets a leading "\n", so text read this way starts with a
                        // newline and loses any trailing one.
                        stringBuilder.append("\n").append(receiveString)
                    }
                    inputStream.close()
                    fulltext = stringBuilder.toString()
                }
            } catch (e: FileNotFoundException) {
                Log.e("Utils", "File not found: "+ e)
            } catch (e: IOException) {
                Log.e("Utils", "Can not read file: "+ e)
            }
            // The legacy path Base64-decodes the text, decrypts it and returns the plaintext as a
            // string. A failed decrypt gives an empty string.
            return String(NativeCrypto.decrypt(encyptionKeyHandle, 1, Base64.decode(fulltext, Base64.NO_WRAP)) ?: ByteArray(0), Charset.forName(Charset.defaultCharset().toString()))
        }
        catch (e: IOException) {
            Log.e("Utils", "Can not read file: "+ e)
        }
        // The raw path returns the decrypted bytes Base64-encoded without padding or line breaks,
        // so its result is encoded differently from the legacy path.
        return Base64.encodeToString(NativeCrypto.decrypt(encyptionKeyHandle, 1, byteText), Base64.NO_PADDING or Base64.NO_WRAP)
    }


    /**
     * Returns "" when the file is missing or unreadable. Otherwise, each line is prefixed with
     * "\n", so "a" then "b" gives "\na\nb".
     */
    fun readPlainFile(context: Context, file: String): String {
        var fulltext = ""
        Log.d("Utils", "reading file: "+file)
        try {
            val inputStream = context.openFileInput(file)
            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String? = ""
                val stringBuilder = StringBuilder()
                while (bufferedReader.readLine().also { receiveString = it } != null) {
                    stringBuilder.append("\n").append(receiveString)
                }
                inputStream.close()
                fulltext = stringBuilder.toString()
            }
        } catch (e: FileNotFoundException) {
            Log.e("Utils", "File not found: " + e.toString())
        } catch (e: IOException) {
            Log.e("Utils", "Can not read file: " + e.toString())
        }
        Log.d("Utils", "returning file: "+file+" length: "+fulltext.length)
        return fulltext
    }

    /**
     * The order is fixed: the U2F state is reset, preferences are cleared, then Realm deletion
     * runs and calls the callback when done. The callback therefore runs after the first two
     * steps.
     */
    fun resetSDK(callback: () -> Unit = ResetSdkCallback) {
        val appU2F = EIDMeMainFragment.getAppU2F()
        appU2F?.reset()
        AppSettings.clearPreferences()
        RealmManager.deleteAll(callback)
    }

    /**
     * Each char keeps only its low 8 bits, so 'A' gives 65, 'é' (0xE9) gives -23, and chars above
     * 0xFF lose their high byte.
     */
    fun stringToBytes(string: String): ByteArray {
        val charArray = string.toCharArray()
        val bytes = ByteArray(string.length)
        for (i in charArray.indices) {
            bytes[i] = charArray[i].code.toByte()
        }
        return bytes
    }

    fun writeFromAssetsToFile(context: Context) {
        // Fire-and-forget: the method returns before the copy ends. An exception from open or
        // copyTo happens inside the coroutine, not at the caller.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            val assetManager: AssetManager = context.assets
            val inputStream: InputStream = assetManager.open("vza.dat")
            val outputStream = FileOutputStream(context.filesDir.toString() + "/" + "vza.dat")
            inputStream.copyTo(outputStream)
            inputStream.close()
            outputStream.close()
        }
    }

    /**
     * Each read builds a new delegate instance; nothing is cached.
     */
    val accessibilityDelegate: View.AccessibilityDelegate
        get() = AccessibilityDelegateImpl()

    /**
     * Writes data into a file, encrypted when a key handle is passed. Will attempt to generate a
     * key handle if an empty string is passed. Returns the accompanying key handle, which could be
     * the passed argument or a newly generated one, or null when no key handle was passed, in
     * which case the data is written unencrypted.
     * @param context Android context.
     * @param file Name of the file.
     * @param data Plaintext data to encrypt.
     * @param encryptWithKey Key handle to encrypt with, empty to generate one, null for no encryption.
     */
    fun writeEncryptedFile(context: Context, file: String, data: ByteArray, encryptWithKey: String?): String? {
        var encyptionKeyHandle = encryptWithKey
        var encryptedBytes: ByteArray? = data
        if (encyptionKeyHandle != null) {
            try {
                // Stays 0 when the caller passes an existing handle, so such a handle always
                // encrypts. A newly generated handle encrypts only when generateKeyPair returns 0.
                var generated = 0
                if (encyptionKeyHandle == "") {
                    Log.d("FENC", "Writing to file:$file, making key handle")
                    encyptionKeyHandle = NativeCrypto.generateTokenId()
                    generated = NativeCrypto.generateKeyPair(encyptionKeyHandle, 1, 2048)
                }
                if (generated == 0) {
                    Log.d("FENC", "Writing to file:$file, encrypting with $encyptionKeyHandle")
                    encryptedBytes = NativeCrypto.encrypt(encyptionKeyHandle, 1, data)
                }
            } catch (e: IOException) {
                Log.e("Exception", "File write failed: $e")
                // The handle, possibly new, is returned even on failure, so the caller cannot tell
                // a failed write from this value.
                return encyptionKeyHandle
            }
        }
        try {
            val outputStreamWriter =
                DataOutputStream(context.openFileOutput(file, Context.MODE_PRIVATE))
            // With a null handle, encryptedBytes still holds data, so the file is written as plain
            // bytes and the method returns null.
            outputStreamWriter.write(encryptedBytes)
            outputStreamWriter.close()
        } catch (e: IOException) {
            Log.e("Exception", "File write failed: $e")
            return encyptionKeyHandle
        }
        return encyptionKeyHandle
    }

    fun getPiiGroupLabel(it: PIIGroup, context: Context): String {
        var name = it.getDisplayName(context)
        // A null title fails both contains checks, so the name is lowercased, and the null split
        // below returns it unprefixed.
        if (it.title?.contains("R0", true) != true && it.title?.contains("C0", true) != true) {
            name = name.lowercase(Locale.ROOT)
        }
        val fields = it.title?.split("_")
        if ((fields?.size ?: 0) < 2) {
            return name
        }
        // The second '_' field is uppercased with "R0" and "C0" stripped. A title of "ca_on"
        // gives "ON " plus the name, which is lowercased because the title lacks R0 and C0.
        val prefix = fields?.get(1)?.uppercase(Locale.ROOT)?.replace("R0", "")?.replace("C0", "")
        return "$prefix $name"
    }

    fun writeFile(context: Context, file: String, data: String) {
        try {
            val outputStreamWriter =
                OutputStreamWriter(context.openFileOutput(file, Context.MODE_PRIVATE))
            outputStreamWriter.write(data)
            outputStreamWriter.close()
        } catch (e: IOException) {
            Log.e("Exception", "File write failed: $e")
        }
    }

    /**
     * Treats the input as seconds and formats it in UTC, French day-first or otherwise
     * month-first. Text that is not a number is returned unchanged instead of throwing.
     */
    fun formatEpochTime(epochInSec: String): String {
        val format: DateFormat = if (Locale.getDefault().language == "fr") {
            SimpleDateFormat("dd MMM yyyy HH:mm:ss zz", Locale.getDefault())
        } else {
            SimpleDateFormat("MMM dd yyyy HH:mm:ss zz", Locale.getDefault())
        }
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = epochInSec.toLong() * 1000
            format.format(calendar.time)
        } catch (e: NumberFormatException) {
            epochInSec
        }
    }

    /**
     * Builds a ';'-separated string of app name, "Android", OS release, maker and model, and the
     * first label of the server host, each followed by ';'. "mdl_capable" is added last only when
     * isMdlCapable is set.
     */
    fun buildClientInfo(): String {
        Log.d("Utils", "SERVER " + AppSettings.eidServer)
        var info = AppSettings.appName + ";"
        info += "Android;"
        info += Build.VERSION.RELEASE + ";"
        info += Build.MANUFACTURER + " " + Build.MODEL + ";"
        val server = if (AppSettings.eidServer.contains("//")) AppSettings.eidServer.split("//")[1] else AppSettings.eidServer
        info += server.split(".")[0] + ";" + AppSettings.appVersionInfo + ";"
        return if (AppSettings.isMdlCapable) info + "mdl_capable" else info
    }

    /**
     * Forces an A1A1A1 pattern with spaces removed: even positions must be letters, odd positions
     * digits. For example, "KIA 081" becomes "K1A 0B1". A result of any length other than 6
     * returns the original input unchanged.
     */
    fun formatPostalCode(originalPostalCode: String): String{
        val postalCode = originalPostalCode.replace(" ", "")
        // Remove the space from the input
        val normalizedString = postalCode.mapIndexed { index, it ->
            var char = it
            if (index % 2 == 0) {
                if (!char.isLetter()) {
                    char = digitToLetter(char)
                }
            } else {
                if (!char.isDigit()) {
                    char = letterToDigit(char)
                }
            }
            char
        }.joinToString("")
        // Check if the string is exactly 6 characters long
        return if (normalizedString.length == 6)
            normalizedString.substring(0, 3) + " " + normalizedString.substring(3)
        else originalPostalCode
    }

    fun getDocumentCategories() : List<ClaimUtils.ClaimCategory>{
        // These identifiers are always kept in both branches below, whether or not they were
        // submitted.
        val exclCats = arrayOf("eid", "subject", "email_addresses")
        val jurs = getAvailableJurisdictions()
        Log.d("Utils", "Found jurisdictions " + jurs)
        val categories = mutableListOf<ClaimUtils.ClaimCategory>()
        val subIds = AppSettings.submittedGroupIds

        // An empty list counts as pre-registration, because null?.contains is not true. Otherwise
        // the first submitted ID decides the mode: one without ';' is pre-registration.
        val preRegUI = subIds.firstOrNull()?.contains(";") != true

        Log.d("Utils", "Sub ids: $subIds")
        if (!preRegUI){
            for (cat in ClaimUtils.claimCategories){
                // After registration, a category is kept if "jurisdiction;identifier" matches a
                // submitted ID exactly, or if it is excluded, initialized or addible.
                if (subIds.none { it.split(";")[0] == cat.jurisdiction && it.split(";")[1] == cat.identifier } && !exclCats.contains(cat.identifier) &&
                    ! ClaimUtils.initializedClaimCategories.contains(cat.identifier) && ! ClaimUtils.addibleClaimCategoryMap.containsKey(cat.identifier)) {
                    continue
                }
                Log.d("Utils", "Adding group ${cat.jurisdiction}_${cat.identifier}")
                categories += cat
            }
        } else {
            val subGroups = getSubmitterIdentifiers()
            Log.d("Utils", "Found submitter groups "+subGroups)
            for (cat in ClaimUtils.claimCategories){
                // Before registration, a category is kept if its identifier was submitted and its
                // jurisdiction is available. As above, excluded, initialized and addible
                // categories are always kept.
                if ((!subGroups.contains(cat.identifier) || !jurs.contains(cat.jurisdiction)) && !exclCats.contains(cat.identifier) &&
                    ! ClaimUtils.initializedClaimCategories.contains(cat.identifier) && ! ClaimUtils.addibleClaimCategoryMap.containsKey(cat.identifier)) {
                    continue
                }
                Log.d("Utils", "Adding group ${cat.jurisdiction}_${cat.identifier}")
                categories += cat
            }
        }
        // When several passport categories remain, the first whose jurisdiction lacks "r0" is
        // removed, so one copy goes per call.
        if (categories.count { it.identifier == "passport" } > 1) {
            val toRemove = categories.filter { it.identifier == "passport" }.first { !it.jurisdiction.contains("r0") }
            categories.remove(toRemove)
        }
        return categories
    }

    /**
     * Maps '-' and '_' back to '+' and '/', then pads with '=' to a multiple of 4. For example,
     * "abc" becomes "abc=", "ab" becomes "ab==", and a length of 4 gets no padding.
     */
    fun base64UrlToBase64(base64url: String): String {
        var base64 = base64url.replace("-", "+").replace("_", "/")
        var pad = 4 - (base64.length % 4)
        if (pad < 4) base64 += "=".repeat(pad)
        return base64
    }

    /**
     * Writes a JPEG at quality 100 to the public Pictures folder as "<filename>.jpeg", replacing
     * any file with that name. A null bitmap does nothing.
     */
    fun saveBitmapToPictures(context: Context, filename: String, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        val downloadsDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val file = File(downloadsDir, "$filename.jpeg")
        try {
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            // The sync makes sure the bytes are on disk before the media scanner reads the file.
            outputStream.fd.sync() // Ensure data is written to disk
            outputStream.close()
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath),
                null,
                null
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the setting is off. Otherwise the claims are fetched asynchronously, and
     * the empty list and activity go to ExpiredDocumentsCallback.
     */
    fun checkForExpiredDocuments(activity: AppCompatActivity) {
        if (!PostRegSettings.warnAboutExpiredDocuments){
            return
        }
        val expiredCategories = mutableListOf<Eidme.Claim>()

        PostRegRealmManager.getAllClaims(ExpiredDocumentsCallback(
            expiredCategories,
            activity))
    }

    /**
     * Opens the device's email app using an intent, and launches it in a chooser with device and
     * registration details pre-filled.
     * @param activity The activity used to launch the chooser.
     * @param logs If not empty, this log string is added to the email body.
     */
    fun openSupport(activity: Activity?) = showSupportDialog(activity)

    fun showSupportDialog(activity: Activity?, logs: String = "") {
        if (activity == null)
            return

        // The body text is added only when isEidStandard is set; otherwise the email has only
        // recipient and subject.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            val email = AppSettings.contactSupportEmail
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.y5))
            if (AppSettings.isEidStandard){
                val text = "\n\n\n" +
                        "\nAndroid version: " + Build.VERSION.RELEASE +
                        "\nManufacturer, Model: " + Build.MANUFACTURER + " " + Build.MODEL +
                        "\nServer: " + AppSettings.eidServer +
                        "\nApp version: " + AppSettings.appVersionInfo +
                        "\nReg Info: " +
                        AppSettings.subject + ", " + AppSettings.regEmail + ", " + AppSettings.submittedGroupIds +
                        "\nPassport Country: " + AppSettings.passportISO2 +
                        "\n" + (if (logs.isNotEmpty()) "Passport logs: $logs" else "") +
                        "\nDebug Info: " + AppSettings.livenessDebugLogs
                putExtra(Intent.EXTRA_TEXT, text)
            }
        }
        // The chooser always shows a picker. If no app can handle it, a toast is shown instead of
        // a crash.
        val emailClientOrError = Intent.createChooser(intent, activity.getString(R.string.i))
        try {
            activity.startActivity(emailClientOrError)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                activity.getString(R.string.J2),
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Deletes the parent of cacheDir, the app's data folder, with everything in it. The callback
     * runs in every case, including when the folder is invalid or deletion fails.
     */
    fun clearAppData(
        context: Context,
        callback: () -> Unit = ClearApplicationDataCallback)
    {
        Log.d("Utils", "Clearing app data completely")
        // Clear app data
        val dir = context.cacheDir?.parent?.let { File(it) }
        if (dir != null && dir.isDirectory) {
            Log.d("Utils", "$dir")
            try {
                dir.deleteRecursively()
                Log.d("Utils", "App data cleared successfully")
            } catch (e: Exception) {
                Log.e("Utils", "Failed to clear app data: ${e.message}")
            }
        } else {
            Log.e("Utils", "Invalid or null app directory. Unable to clear app data.")
        }

        callback.invoke()
    }

    fun announceForAccessibility(target: View, message: String?) {
        val accessibilityManager = target.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Nothing is sent when accessibility is off; the event gets its source details from target
        // before the message is added.
        if (accessibilityManager.isEnabled) {
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            target.onInitializeAccessibilityEvent(event)
            event.text.add(message)
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    fun findMainFragment(fragmentManager: FragmentManager): EIDMeMainFragment? {
        // Only the manager's direct fragments are searched; the first EIDMeMainFragment wins, and
        // none gives null.
        val mainFragment: Fragment = fragmentManager.fragments.firstOrNull { it is EIDMeMainFragment } ?: return null
        return mainFragment as EIDMeMainFragment
    }

    /**
     * With the defaults of 0 and an empty list, the sizes are equal, so the reset path runs at
     * once. When the sizes differ, the groups are loaded from Realm and
     * OfflineDocScanGroupsCallback continues the flow.
     */
    fun completeOfflineDocScan(mainFragment: EIDMeMainFragment, counter: Int = 0, accumulatedGroups: List<ScannedDocumentsResult.ScannedDocument> = listOf()) {
        Log.d("Utils", "Completing")
        if (accumulatedGroups.size != counter) {
            RealmManager.getPIIGroups(true, OfflineDocScanGroupsCallback(accumulatedGroups, mainFragment))
        } else if (accumulatedGroups.size == counter) {
            try {
                // The result reaches the fragment through the reset's callback. If resetSDK
                // throws, the result is delivered directly without a reset.
                Utils.resetSDK(OfflineDocScanResultCallback(mainFragment, accumulatedGroups))
            } catch (e: Exception) {
                Log.e("Utils", "Failed to reset SDK $e")
                mainFragment.onScanned(ScannedDocumentsResult(accumulatedGroups))
            }
        }
    }

    /**
     * Sends the registration email again to the address it went to, through the activity's
     * registration helper (which keeps the resend limit and wait).
     */
    fun resendEmail(activity: AppCompatActivity) {
        val email = AppSettings.regEmail ?: return
        // Nothing happens when the view model's helper has no value yet.
        ViewModelProvider(activity)[RegistrationViewModel::class.java].helper.value?.sendRegistrationEmail(email)
    }

    /**
     * Int 1 gives true and any other Int false; all other types, including strings such as "true",
     * give null.
     */
    fun toBooleanOrNull(value: Any?): Boolean? {
        return when (value) {
            is Boolean -> value
            is Int -> value == 1
            else -> null
        }
    }

    fun sendScanResult(mainFragment: EIDMeMainFragment, scan: PassportResult) {
        val pii_group_id = scan.piiGroupId
        val images: List<String> = listOf(scan.image)
        val piis = emptyMap<String, String>()
        // Sorting by key gives the metadata a stable order. The result always holds a single
        // document with no piis and no error.
        val metadata: Map<String, String> = scan.metadata?.toSortedMap() ?: emptyMap()
        val docsScanned = listOf(
            ScannedDocumentsResult.ScannedDocument(
                pii_group_id = pii_group_id,
                images = images,
                piis = piis,
                metadata = metadata,
                errorMessage = null))

        // Send the result back to the main fragment
        mainFragment.onScanned(ScannedDocumentsResult(docsScanned))
    }

    fun showHelpSheet(fragmentManager: FragmentManager, url: String) {
        HelpBottomSheetDialog(url).show(fragmentManager, "ModalBottomSheet")
    }

    /**
     * Writes the text with the default charset to Documents/eid_info/<filename>, replacing an
     * existing file. The media scan then runs, and its result is logged through logScannedFile.
     */
    fun exportToDocuments(context: Context, filename: String, data: String) {
        val documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString()
        val dir = File(documentsPath + "/eid_info")
        dir.mkdirs()
        Random().nextInt(10000)
        val file = File(dir, filename)
        if (file.exists()) {
            file.delete()
        }
        try {
            val outputStream = FileOutputStream(file)
            outputStream.write(data.toByteArray(Charset.defaultCharset()))
            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null) { path, uri ->
            logScannedFile(path, uri)
        }
    }

    /**
     * The pixel value is truncated, not rounded. For example, 10 dp at density 2.75 gives 27.
     */
    fun dpToPx(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.resources.displayMetrics).toInt()
    }

    /**
     * Converts an eight-digit year, month and day text to dashed form. Unparseable input throws
     * ParseException; the null return covers parse giving no date.
     */
    @Throws(ParseException::class)
    fun reformatDate(inputDate: String): String? {
        val inputFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val outputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = inputFormat.parse(inputDate)
        return if (date != null) outputFormat.format(date) else null
    }
}
