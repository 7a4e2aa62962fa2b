/*
 * Imports a signed PDF from a Uri, checks its digital signature against a master list file taken
 * from the app assets, and then makes sure the signature's Reason text names the stored given and
 * family name. If all checks pass, it builds a credential from the PDF, signs it as a JWT and
 * stores the raw PDF and the JWT as two claims. Control runs from handlePdfURI to verifyPdf, then
 * into the getAllClaims callback, then to createSignedVc and finally saveClaims. Each outcome goes
 * only to the shared listener. Whether Reason contains "COVID-19" decides which claim types and
 * which group id are used.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.net.Uri
import android.util.Base64
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

import com.google.protobuf.ByteString

import org.json.JSONObject

import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

object SignedPDFHandler {
    /**
     * Gets every result of handlePdfURI, success or failure; while it is null, results are dropped
     * without notice.
     */
    var listener : Listener? = null

    /**
     * Builds two claims. The first holds the PDF bytes Base64-encoded with NO_WRAP, so there are
     * no line breaks. The second holds the assembled JWT bytes unchanged. Each claim gets its own
     * random UUID as its claim UID.
     */
    private fun saveClaims(vc: ByteArray, vcJwt: ByteArray, covid: Boolean, callback: (String?) -> Unit) {
        val vcClaim = Eidme.Claim.newBuilder().apply {
            setType(
                if (covid) Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE
                else Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE
            )
            // type reads back the type set just above, so setType must run before setOid.
            setOid(ClaimUtils.getOid(type))
            setValue(ByteString.copyFrom(Base64.encode(vc, Base64.NO_WRAP)))
            setMetadata(
                Eidme.Meta.newBuilder()
                    .setClaimUid(UUID.randomUUID().toString())
                    .build()
            )
        }.build()
        val vcJwtClaim = Eidme.Claim.newBuilder().apply {
            setType(if (covid) Eidme.Claim.Type.COVID19_VACCINE_VC else Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC)
            setOid(ClaimUtils.getOid(type))
            setValue(ByteString.copyFrom(vcJwt))
            setMetadata(
                Eidme.Meta.newBuilder()
                    .setClaimUid(UUID.randomUUID().toString())
                    .build()
            )
        }.build()
        // Both claims are handed over together in one update.
        PostRegRealmManager.updateClaims(listOf(vcClaim, vcJwtClaim))

        // The group id chosen by covid is added to the end of the submitted list that is already
        // stored.
        AppSettings.setSubmittedGroupIds(
            AppSettings.getSubmittedGroupIds() +
                    listOf(if (covid) "ca_on;covid19_vaccine_certificate" else "ca_r0;goc_security_screening_certificate")
        )
        // A null error is the only success signal that createSignedVc's caller receives.
        callback(null)
        return
    }

    private fun createSignedVc(
        pdfBytes: ByteArray,
        givenName: String,
        familyName: String,
        covid: Boolean,
        keyHandle: ByteArray,
        revocationMasterList: String,
        callback: (String?) -> Unit
    ) {

        // Binding JSON built from the stored names, for example
        // {"given_name":"Ana","family_name":"Roy"}.
        var bindingsJSON: JSONObject = JSONObject()
        bindingsJSON.put("given_name", givenName)
        bindingsJSON.put("family_name", familyName)

        val claimsJSONString = bindingsJSON.toString()

        // A one-element array that acts as the out-parameter for the native return code.
        var result = IntArray(1)
        // The claim type is passed as its lowercased enum name, for example
        // COVID19_VACCINE_CERTIFICATE becomes "covid19_vaccine_certificate".
        val pdf = sollanorImageProcessing.generatePdfVc(
            pdfBytes,
            pdfBytes.size.toLong(),
            if (covid) Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE.name.lowercase(Locale.ROOT) else Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE.name.lowercase(
                Locale.ROOT
            ),
            claimsJSONString,
            keyHandle,
            keyHandle.size.toLong(),
            revocationMasterList,
            result
        )
        Log.d("SignedPDFHandler", "sollanor_generatePDFVC rc= ${result[0]} ")

        // A non-zero code ends the process with the native status description, before any signing
        // or storing takes place.
        if (result[0] != 0){
            callback(sollanorImageProcessing.getPdfStatusDesc(result[0]))
            return
        }
        // The signature covers the unsigned JWT text, encoded with the platform default charset. A
        // null signature reports jwt_signing_error, and nothing is saved.
        val jwt = sollanorImageProcessing.createUnsignedJwt(pdf, "ES256")
        // 2 selects the signature algorithm used for the ES256 JWT
        val jwtBytes = NativeCrypto.sign(
            AppSettings.getIdentityKeyHandle(),
            2,
            jwt.toByteArray(Charset.defaultCharset())
        )
            ?: run { callback("jwt_signing_error"); return }
        // Joins the unsigned JWT and the signature bytes into the final token, which is then
        // stored as UTF-8 bytes.
        val assembledJWT = sollanorImageProcessing.assembleJwt(jwt, jwtBytes, jwtBytes.size.toLong())

        // The caller's callback is passed on, so only saveClaims reports success.
        saveClaims(pdfBytes, assembledJWT.toByteArray(Charsets.UTF_8), covid, callback)

        Log.d("SignedPDFHandler", "Did it ${result[0]}")
    }

    /**
     * Every path returns a non-null object. It holds either the parsed signature details or
     * {"ERROR":code}, and handlePdfURI tells the two apart by the ERROR key.
     */
    private fun verifyPdf(activity: AppCompatActivity, doc: ByteArray): JSONObject? {
        var result = IntArray(1)
        Log.d("SignedPDFHandler", "Got bytes")
        // Checks the signature against the master list file that Utils.getFileFromAssets returns.
        var rc = sollanorImageProcessing.verifyPdfDigitalSignature(
            doc, doc.size.toLong(),
            Utils.getFileFromAssets(activity, "pdfMasterList.ml").absolutePath
        )

        if (rc != 0)
        {
            Log.d("SignedPDFHandler", "sollanor_PDFVerifyDigitalSignature failed")
            return org.json.JSONObject("{\"ERROR\":$rc}")
        }

        Log.d("SignedPDFHandler", "Getting PDFDigitalSignatureDetails")


        var signature =
            sollanorImageProcessing.getPdfSignatureDetails(doc, doc.size.toLong(), result)

        // An empty details string counts as a failure, and the code reported is the one the native
        // call wrote into result[0].
        if (signature.isEmpty()) {
            Log.d("SignedPDFHandler", "sollanor_PDFGetDigitalSignatureDetails failed")
            return org.json.JSONObject("{\"ERROR\":${result[0]}}")
        }
        return org.json.JSONObject(signature)
    }

    fun handlePdfURI(activity: AppCompatActivity, data: Uri) {
        // A stream that cannot be opened gives an empty array, which still goes through
        // verification.
        var vc = activity.contentResolver.openInputStream(data)?.use { it.readBytes() } ?: byteArrayOf()
        Log.d("SignedPDFHandler", "importing pdf bytes")

        val details = verifyPdf(
            activity,
            vc
        )

        // If the ERROR key is missing, the value is 0, so a details object without ERROR is taken
        // as verified.
        val error = details?.optInt("ERROR", 0) ?: 0
        Log.d("SignedPDFHandler", "details: $details")
        if (error != 0) {
            val errorDesc = sollanorImageProcessing.getPdfStatusDesc(error)
            // Codes 1 to 13 map to fixed message keys. Any other code falls back to the native
            // description.
            val errorStr = when(error) {
                1 -> { "pdf_signature_verified_untrusted" }
                2 -> { "pdf_invalid_signature" }
                3 -> { "pdf_signature_error" }
                4 -> { "pdf_signature_contents_mismatch_error" }
                5 -> { "pdf_signature_coverage_error" }
                6 -> { "pdf_signature_vc_mismatch_error" }
                7 -> { "pdf_signature_binding_error" }
                8 -> { "pdf_signature_parameter_error" }
                9 -> { "pdf_signature_verified_too_early" }
                10 -> { "pdf_signature_verified_too_late" }
                11 -> { "pdf_signature_verified_future" }
                12 -> { "pdf_parse_error" }
                13 -> { "pdf_signature_missing" }

                else -> { errorDesc }
            }

            listener?.onPdfVerified(false, errorStr)
            return
        }

        // Both names come from the stored claims. first throws NoSuchElementException if the
        // GIVEN_NAME or FAMILY_NAME claim is missing.
        PostRegRealmManager.getAllClaims { claims ->
            val name =
                claims.first { it.type == Eidme.Claim.Type.GIVEN_NAME }.value.toString(
                    Charset.defaultCharset()
                )
            val lastName =
                claims.first { it.type == Eidme.Claim.Type.FAMILY_NAME }.value.toString(
                    Charset.defaultCharset()
                )

            // Reason must contain both names, ignoring case. For example, "Signed for ANA ROY"
            // matches given name "Ana" and family name "Roy".
            if (details != null && details.optString("Reason")
                    ?.contains(name, true) == true && details.optString("Reason")
                    .contains(lastName, true)
            ) {
                // This check is case-sensitive, so "covid-19" would choose the security screening
                // types.
                val covid = details.optString("Reason").contains("COVID-19")
                Log.d("SignedPDFHandler", "Covid: ${covid}")
                // The certificate key is decrypted with the unlocked app key, which must already
                // be loaded or !! throws.
                val privateKey = PostRegSettings.getDecryptedCertificateKey(
                    ViewModelProvider(activity).get(AppLockViewModel::class.java).keyData.value!!
                )
                // The decoded PEM becomes the key handle for generatePdfVc. If it is null, the
                // result is pdf_certificate_key_error.
                val key = Utils.decodePem(privateKey?.toString(Charset.defaultCharset()))

                if (key != null) {
                    // The revocation list argument is the path of the same master list file that
                    // was used for verification.
                    createSignedVc(
                        vc, name, lastName,
                        covid, key,
                        Utils.getFileFromAssets(activity, "pdfMasterList.ml").absolutePath
                    ) { err ->
                        if (err == null) {
                            listener?.onPdfVerified(true, null)
                        } else {
                            listener?.onPdfVerified(false, err)
                        }
                    }
                } else {
                    Log.d("SignedPDFHandler", "cert is null")
                    listener?.onPdfVerified(false, "pdf_certificate_key_error")
                    return@getAllClaims
                }
            } else {
                listener?.onPdfVerified(false, "pdf_name_not_match")
                return@getAllClaims
            }
        }
    }

    /**
     * success true always comes with a null error. success false comes with a message key or a
     * native description.
     */
    interface Listener {
        fun onPdfVerified(success: Boolean, error: String?)
    }
}
