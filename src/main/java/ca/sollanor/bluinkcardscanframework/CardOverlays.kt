package ca.sollanor.bluinkcardscanframework

import ca.sollanor.bluinkcameraview.R

/**
 * The camera overlay drawn over the preview for each kind of card and side; OVERLAY_NONE shows
 * none.
 */
object CardOverlays {
    const val OVERLAY_NONE = 0
    val OVERLAY_BACK_OF_CARD = R.drawable.card_overlay_back_of_card
    val OVERLAY_BACK_BC = R.drawable.card_overlay_back_bc
    val OVERLAY_BACK_US_NEXUS = R.drawable.card_overlay_back_us_nexus
    val OVERLAY_BACK_US_FAST = R.drawable.card_overlay_back_us_fast
    val OVERLAY_BACK_NT = R.drawable.card_overlay_back_nt
    val OVERLAY_BACK_DEFAULT = R.drawable.card_overlay_back_default
    val OVERLAY_YT = R.drawable.card_overlay_yt
    val OVERLAY_NS_DRIVERS_LICENCE_PRE2017 = R.drawable.card_overlay_ns_drivers_licence_pre2017
    val OVERLAY_NB_PE_NS_NL = R.drawable.card_overlay_nb_pe_ns_nl
    val OVERLAY_US_R0_FAST = R.drawable.card_overlay_us_r0_fast
    val OVERLAY_US_R0_NEXUS = R.drawable.card_overlay_us_r0_nexus
    val OVERLAY_NU_NT_AB_SK_ENHANCED_MB = R.drawable.card_overlay_nu_nt_ab_sk_enhanced_mb
    val OVERLAY_QC_DRIVERS_LICENCE_PRE2015 = R.drawable.card_overlay_qc_drivers_licence_pre2015
    val OVERLAY_QC = R.drawable.card_overlay_qc
    val OVERLAY_BC = R.drawable.card_overlay_bc
    val OVERLAY_DEFAULT = R.drawable.card_overlay_default
}
