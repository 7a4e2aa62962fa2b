package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.databinding.FragmentDetailedCardViewBinding
import ca.sollanor.eidmemobilesdk.databinding.FragmentDetailedCardViewDetailsPageBinding
import ca.sollanor.eidmemobilesdk.databinding.FragmentDetailedCardViewViewPageBinding
import ca.sollanor.eidmemobilesdk.helpers.CardGenerator
import ca.sollanor.eidmemobilesdk.viewModels.IssuedDocumentsViewModel

/**
 * The card chosen in the wallet, opened with a shared-element transition: a view page with the
 * card face (tap to flip) above a details page with the eID certificate fields. The card is the
 * document the wallet set on IssuedDocumentsViewModel. Unless non-modal views are preferred, the
 * card face opens as a full-screen modal instead of in the view page.
 */
class DetailedCardViewFragment : Fragment(), CardGenerator.Listener {
    private var binding: FragmentDetailedCardViewBinding? = null
    private var cardFragment: FullScreenCardNonModalFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDetailedCardViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val document = ViewModelProvider(requireActivity())[IssuedDocumentsViewModel::class.java].document.value ?: return
        val root = binding!!.root
        // The two pages share the height; each gets an id to hold its fragment.
        val viewPage = FragmentDetailedCardViewViewPageBinding.inflate(layoutInflater, root, true).root
        val detailsPage = FragmentDetailedCardViewDetailsPageBinding.inflate(layoutInflater, root, true).root
        for (page in listOf(viewPage, detailsPage)) {
            page.id = View.generateViewId()
            page.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        }
        val renderer = document.createCardGenerator(requireContext(), true, this)
        val label = document.getLabel(requireContext())
        val transaction = childFragmentManager.beginTransaction().replace(detailsPage.id, EIDDetailsFragment())
        // PREFER_NON_MODAL_VIEWS puts the card in the view page; otherwise it opens full screen.
        if (AppSettings.preferNonModalViews) {
            val card = FullScreenCardNonModalFragment().apply {
                cardRenderer = renderer
                frontDescription = label
                backDescription = label
            }
            cardFragment = card
            transaction.replace(viewPage.id, card)
        }
        transaction.commit()
        if (!AppSettings.preferNonModalViews) {
            val existing = childFragmentManager.findFragmentByTag("FullscreenCard") as? FullscreenCardFragment
            (existing ?: FullscreenCardFragment()).apply {
                cardRenderer = renderer
                setFrontDescription(label)
                setBackDescription(label)
            }.let { if (existing == null) it.show(childFragmentManager, "FullscreenCard") }
        }
    }

    /**
     * Images that arrive after the first render redraw the side that is showing, on the main
     * thread.
     */
    override fun onImagesReady() {
        view?.post { cardFragment?.let { if (it.view != null) it.frontVisible = it.frontVisible } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
