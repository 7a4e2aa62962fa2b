/*
 * Callbacks that IntegratedTransactionService uses to deliver the newest decoded transaction and
 * the end of issuance.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

interface IntegratedTransactionServiceListener : EidAPI.EidAPIListener {
    fun onIntegratedTransaction(integratedTransaction: Transaction)
    fun onIssuanceComplete()

}
