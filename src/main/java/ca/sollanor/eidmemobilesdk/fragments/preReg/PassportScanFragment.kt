package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.nfc.Tag
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.bluinkcameraview.FrameCallback
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.databinding.FragmentScanPassportBinding
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmemobilesdk.viewModels.hideSpinner
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerWithText
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim
import ca.sollanor.passport.PassportCallback
import ca.sollanor.passport.PassportData
import ca.sollanor.passport.PassportException
import ca.sollanor.passport.PassportReaderImpl
import ca.sollanor.sollanor_passport_framework.PassportOcrScanner
import ca.sollanor.sollanor_passport_framework.ResultListener
import ca.sollanor.sollanor_passport_framework.ScanResult
import java.security.SecureRandom
import kotlin.jvm.internal.Ref

/**
 * Passport capture: the photo page's MRZ is read by the camera (OcrJurisdictionCallback shows it
 * and stores the scan), then the chip is read over NFC with the MRZ fields as its access key
 * (PassportPiiCallback fills the passport PIIs). With skipNFC the OCR fields are saved instead.
 */
class PassportScanFragment : Fragment(), ResultListener {

    class PassportInfo(
        val number: String,
        val birthdate: String,
        val expiry: String,
        val issuingCountry: String,
        var mrz: String?
    )

    private var binding: FragmentScanPassportBinding? = null
    private val passportScanner = PassportOcrScanner()
    private var lastMrz: String = "BAD_MRZ_DATA>>>>"
    private var nfcWatching = false
    private val passportReader = PassportReaderImpl()

    val mainFragment: EIDMeMainFragment?
        get() = Utils.getMainFragment2()

    /**
     * When set before the view is created (a rescan from the MRZ view), the chip is awaited from
     * the start and read with the MRZ fields known when it is presented.
     */
    fun setNfcWatching(watching: Boolean) {
        nfcWatching = watching
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentScanPassportBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nfcWatching = nfcWatching && passportInfo != null
        if (nfcWatching) awaitChip()
        binding!!.m3.setOnClickListener { hideSpinner(activity as? AppCompatActivity); activity?.onBackPressed() }
        startOcr()
    }

    override fun onDestroyView() {
        passportScanner.stop()
        passportReader.closeConnection()
        binding = null
        super.onDestroyView()
    }

    private fun startOcr() {
        passportScanner.setResultListener(this)

        var descriptionTxt = AppSettings.contentDescription
        if (descriptionTxt.isBlank()) {
            descriptionTxt = String.format(getString(R.string.y1), getString(R.string.o5))
        }
        var titleTxt = AppSettings.titleLabel
        if (titleTxt.isBlank()) {
            titleTxt = getString(R.string.o5)
        }
        var instructionTxt = AppSettings.instructionLabel
        if (instructionTxt.isBlank()) {
            instructionTxt = getString(R.string.l1)
        }
        passportScanner.setCameraOrientationText(descriptionTxt)
        passportScanner.setTitleText(titleTxt)
        passportScanner.setInstructionText(instructionTxt)
        passportScanner.start(binding!!.root, object : FrameCallback {
            override fun onReady() {
            }
        },
            AppSettings.portraitMode,
            AppSettings.showTitleLabel,
            AppSettings.showInstructionLabel,
            AppSettings.showInfoButton,
            AppSettings.showContentDescription)
    }

    /**
     * Two identical MRZ reads in a row are needed, as in ScanningFragment.
     */
    override fun onResult(result: ScanResult) {
        val mrz = result.fields?.get("mrz")
        if (!result.success || mrz == null) return
        if (lastMrz != mrz) {
            lastMrz = mrz
            return
        }
        passportScanner.stop()
        passportScanner.dismiss()

        val issuingCountryISO2 = Ref.ObjectRef<String>()
        val iso3 = result.fields?.get(ClaimUtils.getIdentifier(Claim.Type.PASSPORT_ISSUING_COUNTRY)) ?: ""
        issuingCountryISO2.element = Utils.findLocaleByCountryCode(iso3)?.country?.lowercase() ?: iso3.lowercase()
        Handler(Looper.getMainLooper()).post {
            RealmManager.getPIIGroup("passport", "c0_r0",
                GroupSelectionCallback(this, OcrJurisdictionCallback(result, this, issuingCountryISO2)))
        }
    }

    private fun awaitChip() {
        val activity = activity as? AppCompatActivity ?: return
        nfcWatching = true
        ViewModelProvider(activity)[SubmissionViewModel::class.java].helper.value?.awaitTag(TagScanCallback(this))
    }

    private fun readChip(tag: Tag) {
        val info = passportInfo ?: return
        val context = context ?: return
        // The BAC key takes dates as yyMMdd; a yyyy-MM-dd field keeps its last six digits.
        passportReader.init(context, tag, info.number,
            info.birthdate.replace("-", "").takeLast(6),
            info.expiry.replace("-", "").takeLast(6),
            ByteArray(8).also { SecureRandom().nextBytes(it) })
        passportReader.process(object : PassportCallback {
            override fun onProgress(progress: Int) {
                Log.d("PassportScanFragment", "Chip read progress $progress")
            }

            override fun onSuccess(passportData: PassportData) {
                nfcWatching = false
                Log.d("PassportScanFragment", passportReader.getLogs())
                hideSpinner(activity as? AppCompatActivity)
                RealmManager.getPIIGroup("passport", "c0_r0",
                    GroupSelectionCallback(this@PassportScanFragment,
                        PassportScanFragmentOnSuccess1(passportData, this@PassportScanFragment)))
            }

            override fun onFailure(exception: PassportException) {
                nfcWatching = false
                Log.d("PassportScanFragment", passportReader.getLogs())
                hideSpinner(activity as? AppCompatActivity)
                if (!isAdded) return
                // The reason, then the error page; the chip is awaited again for another try.
                EidMeDialogBuilder(requireContext())
                    .setTitle(R.string.G4)
                    .setMessage(exception.message ?: getString(R.string.Z1))
                    .setPositiveButton(R.string.q) { _, _ -> if (isAdded) PassportScanFragmentShowErrorPage13(this@PassportScanFragment).invoke() }
                    .show()
                awaitChip()
            }
        })
    }

    fun onManualEntryRequested() {
        if (isAdded) parentFragmentManager.replaceMainContent(ManualEntryFragment(), "ManualEntry")
    }

    companion object {
        // Kept across instances: a rescan opened from the MRZ view reads the chip with it.
        private var passportInfo: PassportInfo? = null

        fun dispatchNfcTag(fragment: PassportScanFragment, tag: Tag) {
            fragment.readChip(tag)
        }

        fun getPassportInfo(fragment: PassportScanFragment): PassportInfo? = passportInfo

        fun setPassportInfo(fragment: PassportScanFragment, info: PassportInfo?) {
            passportInfo = info
        }

        fun getMainFragment(fragment: PassportScanFragment): EIDMeMainFragment? = fragment.mainFragment

        fun onManualEntryRequested(fragment: PassportScanFragment) {
            fragment.onManualEntryRequested()
        }

        /**
         * skipNFC: the OCR fields become the passport PIIs.
         */
        fun requestOcrSave(fragment: PassportScanFragment, result: ScanResult, issuingCountryISO2: String) {
            Log.d("PassportScanFragment", "Saving OCR data, issuing country $issuingCountryISO2")
            RealmManager.getPIIsForGroup("passport", AppSettings.passportIssuingCountry ?: "c0_r0",
                PassportScanFragmentSaveOCRDataAndContinue1(result, fragment))
        }

        fun onCountryDetected(fragment: PassportScanFragment, issuingCountryISO2: String) {
            Handler(Looper.getMainLooper()).post {
                val activity = fragment.activity as? AppCompatActivity ?: return@post
                showSpinnerWithText(activity, fragment.getString(R.string.o4))
                if (!fragment.nfcWatching) fragment.awaitChip()
            }
        }
    }
}
