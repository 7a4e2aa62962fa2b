package ca.sollanor.bluinkcardscanframework

import ca.sollanor.bluinkcameraview.R

/**
 * Drawables of the address sticker scanner.
 */
object CardScanDrawables {
    val cameraOverlay = R.drawable.address_sticker_overlay
}
