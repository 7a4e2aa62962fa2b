/*
 * Shows a PDF claim in a full-screen modal. The claim's Base64 value is decoded into a temporary
 * file in the cache directory, and a PDFRecyclerViewAdapter is given that file's name.
 * claimCategory must be set before the view is created, because its identifier picks both the
 * toolbar title and the claim type to load. The claim list arrives through a callback whose work
 * is posted to the main looper. onDestroyView closes the adapter and then deletes the temporary
 * file.
 */
package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.PDFRecyclerViewAdapter
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.io.File

class PDFDisplayFragment : FullscreenModalFragment() {
    override fun getLayoutId(): Int = R.layout.F


    var claimCategory: ClaimUtils.ClaimCategory? = null

    private var pdfFile: File? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.v3).inflateMenu(R.menu.a)

        // Any other identifier, or a null category, gets the second title and loads the
        // security-screening claim instead.
        if (claimCategory?.identifier == "covid19_vaccine_certificate") {
            requireView().findViewById<Toolbar>(R.id.v3)?.title = this.getString(R.string.G0)
        } else {
            requireView().findViewById<Toolbar>(R.id.v3)?.title = this.getString(R.string.P0)
        }

        requireView().findViewById<Toolbar>(R.id.v3)
            .setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.b) {
                    dialog?.onBackPressed()
                    true
                } else {
                    false
                }
            }

        PostRegRealmManager.getAllClaims { claims ->
            Handler(Looper.getMainLooper()).post {
                // The callback can run after the fragment is detached or its view is destroyed; in
                // that case nothing is written or shown.
                if (!isAdded || view == null) return@post
                // first throws NoSuchElementException when no claim has the chosen type.
                val claim: Eidme.Claim = claims.first { (if (claimCategory?.identifier == "covid19_vaccine_certificate") Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE else Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE).equals(it.getType()) }
                // createTempFile adds a unique part to the name, so repeated openings never
                // overwrite each other's files.
                val fileName = File.createTempFile("temp_pdf", ".pdf", requireContext().cacheDir)
                pdfFile = fileName
                fileName.writeBytes(Base64.decode(claim.getValue().toByteArray(), Base64.NO_WRAP))
                requireView().findViewById<RecyclerView>(R.id.u3).setLayoutManager(
                    LinearLayoutManager(requireContext())
                )
                requireView().findViewById<RecyclerView>(R.id.u3).setAdapter(
                    PDFRecyclerViewAdapter(requireContext(), fileName.name)
                )
            }
        }
    }

    override fun onDestroyView() {
        (view?.findViewById<RecyclerView>(R.id.u3)?.adapter as? PDFRecyclerViewAdapter)?.close()
        super.onDestroyView()
        // The file is deleted only after the adapter is closed. Clearing the field stops a later
        // onDestroyView from deleting the file a second time.
        pdfFile?.delete()
        pdfFile = null
    }
}
