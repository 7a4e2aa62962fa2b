package ca.sollanor.eidmemobilesdk.helpers

/**
 * A stored card image's name and the hash of its bytes, as sent to card.compare_image.
 */
data class CardImage(val imageName: String, val imageHash: String?)
