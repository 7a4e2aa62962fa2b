/*
 * Holds one row's state: its type, claim, approval flag and grouping. itemClaim and isApproved
 * change as the user selects and approves.
 */
package ca.sollanor.eidmemobilesdk.adapters

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

class ApproveDenyItem(
    val itemType : ApproveDenyItemType,
    val isRequired : Boolean = false,
    var itemClaim : Eidme.Claim? = null,
    val initialOid : String = "",
    var isApproved : Boolean = false,
    val groupName : String? = null,
    val apprDenyGrouping : Int = -1,
    private val groupIdentifier : String? = null,
    val itemPossibleClaims : List<Eidme.Claim>? = null) {
}
