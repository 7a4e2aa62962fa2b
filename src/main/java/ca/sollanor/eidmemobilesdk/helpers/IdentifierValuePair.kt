package ca.sollanor.eidmemobilesdk.helpers

/**
 *  Ordered pair representing simple display of each field of data returned under a
 *  given identifier.
 * @param identifier Identifier naming the field along with the namespace.
 * @param value The value placed in the field represented by `identifier`.
 */
data class IdentifierValuePair(
    var identifier: String,
    var value: String
)
