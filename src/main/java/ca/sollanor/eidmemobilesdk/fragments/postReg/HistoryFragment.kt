/*
 * Shows stored transactions in a RecyclerView. Rows are loaded asynchronously through
 * TransactionHistoryRealmManager, and each result is posted to the main looper before views or the
 * adapter are touched. The first load in onViewCreated creates the adapter and sets dataLoaded.
 * Later reloads only replace historyData, and they come from onResume, the shared view model's
 * transaction turning null, or a row delete. buildHistoryRows filters by approval state, sorts
 * newest first and decodes each row's image, then posts an empty-state update. Tapping a row opens
 * its details either as a modal or by replacing a container through the parent fragment manager,
 * chosen by AppSettings.isEidStandard.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.HistoryAdapter
import ca.sollanor.eidmemobilesdk.adapters.HistoryRowCellModel
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

class HistoryFragment : Fragment() {


    private lateinit var requestViewModel: ActiveRequestViewModel
    private lateinit var historyAdapter: HistoryAdapter
    /**
     * Latest list delivered by loadTransactions; it stays null until the first callback runs, and
     * buildHistoryRows turns null into no rows.
     */
    private var transactions: List<Transaction>? = null
    /**
     * Filter code handed to buildHistoryRows by reloads and the delete callback; 0 falls into the
     * keep-all branch, and the first load passes 0 directly.
     */
    private var filter: Int = 0
    private var detailsModal: HistoryDetailsModalFragment? = null

    /**
     * Guards reloadData, because historyAdapter is lateinit and is only assigned inside the first
     * load callback; reloading before that would throw.
     */
    private var dataLoaded = false
    private var multiSelect = false
    /**
     * Cleared and refilled by buildHistoryRows in displayed order, one entry per row.
     */
    private var rowTransactions = arrayListOf<Transaction>()

    override fun onResume() {
        super.onResume()
        // onResume also runs on first display, before the asynchronous load has finished, so
        // reloadData returns early then.
        reloadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.hide()

        // The callback may arrive off the main thread, so results are posted to the main looper
        // before fields, views or the adapter change.
        TransactionHistoryRealmManager.loadTransactions { results ->
            Handler(Looper.getMainLooper()).post {
                transactions = results
                historyAdapter = HistoryAdapter(
                    buildHistoryRows(transactions, 0),
                    ::showDetails,
                    { transaction ->
                        TransactionHistoryRealmManager.deleteTransaction(transaction)
                        // After a delete, the whole list is reloaded and rebuilt with the current
                        // filter instead of removing one row from the adapter.
                        TransactionHistoryRealmManager.loadTransactions { updatedTransactions ->
                            Handler(Looper.getMainLooper()).post {
                                transactions = updatedTransactions
                                historyAdapter.historyData = buildHistoryRows(transactions, filter)
                            }
                        }
                    },
                )
                dataLoaded = true
                // The load finishes later, so the fragment may be detached by then; without a
                // context the adapter and layout manager are not attached.
                if (context != null) {
                    this.view?.findViewById<RecyclerView>(R.id.L1)?.adapter = historyAdapter
                    this.view?.findViewById<RecyclerView>(R.id.L1)?.layoutManager =
                        LinearLayoutManager(context)
                }
            }
        }

        requireView().findViewById<Button>(R.id.O).setOnClickListener { view ->
            onClearHistoryButtonClicked(view)
        }
        // The clear button is hidden when header options are disabled; updateEmptyState applies
        // the same rule again on every rebuild.
        if (AppSettings.hideMainMenuHeaderOptions) {
            requireView().findViewById<Button>(R.id.O).visibility = View.GONE
        }

        requestViewModel = ViewModelProvider(requireActivity())[ActiveRequestViewModel::class.java]
        // The view model is scoped to the activity, so other screens share it; a null transaction
        // triggers a reload.
        requestViewModel.transaction.observe(viewLifecycleOwner) { tx -> reloadIfCleared(tx) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        activity?.setTitle(getString(R.string.f4))
        return inflater.inflate(R.layout.u, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SimpleDateFormat")
    private fun buildHistoryRows(
        transactions: List<Transaction>?,
        filter: Int,
    ): List<HistoryRowCellModel> {
        if (transactions == null) {
            return emptyList()
        }
        rowTransactions = arrayListOf()
        // Resources are needed for the drawable, fallback name and date text, so without a context
        // no rows are built.
        val res = context?.resources ?: return emptyList()
        // 1 keeps approved, 2 declined and 3 unresolved transactions; anything else keeps all.
        val filtered = when (filter) {
            1 -> transactions.filter { it.approved == true }
            2 -> transactions.filter { it.approved == false }
            3 -> transactions.filter { it.approved == null }
            else -> transactions
        }.sortedByDescending { it.timestamp }
        val rows = filtered.map {
            // Attempt to build the base64-encoded bitmap image.
            val imageData = try {
                // A null dataString decodes as an empty string, and invalid base64 falls back to
                // an empty array, so decodeByteArray has nothing to decode and returns null for
                // that row.
                Base64.decode(it.dataString ?: "", 0)
            } catch (e: IllegalArgumentException) {
                ByteArray(0)
            }
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            val photoSrc = BitmapDrawable(res, bitmap)
            rowTransactions.add(it)
            HistoryRowCellModel(
                it.requestor?.relyingPartyName ?: res.getString(R.string.v1),
                Utils.formatDateTime(res, it.timestamp),
                it.approved,
                photoSrc,
                multiSelect,
                it,
            )

        }
        // Empty-state visibility changes in a later main-thread message, after this call has
        // returned its rows.
        Handler(Looper.getMainLooper()).post {
            updateEmptyState(transactions, rows)
        }
        return rows
    }

    private fun updateEmptyState(
        transactions: List<Transaction>,
        rows: List<HistoryRowCellModel>,
    ) {
        // The empty state shows when either the stored list or the filtered rows are empty; five
        // approved transactions with filter 2 give zero rows, so the placeholder shows and the
        // clear button hides.
        if (transactions.isEmpty() || rows.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.X0)?.visibility = View.VISIBLE
            view?.findViewById<Button>(R.id.O)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.X0)?.visibility = View.GONE
            if (AppSettings.hideMainMenuHeaderOptions) {
                view?.findViewById<Button>(R.id.O)?.visibility = View.GONE
            } else {
                view?.findViewById<Button>(R.id.O)?.visibility = View.VISIBLE
            }
        }
    }

    private fun onClearHistoryButtonClicked(view: View) {
        EidMeDialogBuilder(requireContext())
            .setTitle(R.string.E)
            .setMessage(R.string.G1)
            .setPositiveButton(R.string.g, ::clearHistory)
            .setNegativeButton(R.string.e, ::dismissDialog)
            .setCancelable(true)
            .show()
    }

    private fun clearHistory(dialog: DialogInterface, which: Int) {
        // Delete each History entry on the list.
        TransactionHistoryRealmManager.deleteAll()
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun reloadIfCleared(transaction: Transaction?) {
        if (transaction == null) {
            // The transaction has been acknowledged reload the table rows
            reloadData()
        }
    }

    private fun reloadData() {
        if (!dataLoaded) {
            return
        }

        // The try covers only starting the load; exceptions thrown inside the posted callback are
        // not caught here.
        try {
            TransactionHistoryRealmManager.loadTransactions { results ->
                Handler(Looper.getMainLooper()).post {
                    transactions = results
                    historyAdapter.historyData = (
                        buildHistoryRows(
                            transactions,
                            filter
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("HistoryFragment", "History reload failed: $e")
        }
    }

    private fun showDetails(transaction: Transaction) {
        if (AppSettings.isEidStandard) {
            // Prevents a second modal when a row is tapped again while one is already added.
            if (detailsModal?.isAdded == true) {
                // The details modal is already showing.
                return
            }
            detailsModal = HistoryDetailsModalFragment()
            detailsModal?.setTransaction(transaction)
            detailsModal?.show(parentFragmentManager, "HistoryDetails")
        } else {
            val detailsFragment = HistoryDetailsFragment()

            // While the details fragment occupies F0, the content of f0 is hidden from
            // accessibility services; the detach callback makes it reachable again.
            view?.findViewById<ConstraintLayout>(R.id.F0)
                ?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            view?.findViewById<ConstraintLayout>(R.id.f0)
                ?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            detailsFragment.setDetachCallback {
                view?.findViewById<ConstraintLayout>(R.id.f0)
                    ?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
            detailsFragment.setTransaction(transaction)
            // Added to the back stack so that going back removes the details and returns to the
            // list.
            parentFragmentManager.beginTransaction()
                .replace(R.id.F0, detailsFragment)
                .addToBackStack("HistoryDetails")
                .commit()
        }
    }

    companion object {
    }
}
