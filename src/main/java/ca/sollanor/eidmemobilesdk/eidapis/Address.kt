package ca.sollanor.eidmemobilesdk.eidapis

/**
 * A postal address, as read from an address sticker or returned by AddressNormalizationService.
 */
data class Address(
    val streetAddress: String?,
    val locality: String?,
    val region: String?,
    val postalCode: String?,
    val country: String
) {
    // Three lines, as the manual entry screen shows an address: street, locality and region,
    // postal code and country.
    override fun toString() = "${streetAddress.orEmpty()}\n${locality.orEmpty()} ${region.orEmpty()}\n${postalCode.orEmpty()} $country"
}
