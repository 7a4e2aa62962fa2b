package ca.sollanor.eidmemobilesdk.fragments.preReg

/**
 * Why an identity transfer failed: GENERAL and TIMEOUT on the new phone (no or empty transferred
 * data), MAX_ATTEMPTS after three issuance tries, SOURCE_TIMEOUT on the old phone when the new one
 * never answered.
 */
enum class IdentityTransferFailureScenario {
    GENERAL,
    TIMEOUT,
    SOURCE_TIMEOUT,
    MAX_ATTEMPTS
}
