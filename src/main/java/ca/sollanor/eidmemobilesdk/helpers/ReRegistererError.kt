/*
 * Describes a registration failure: its kind, a title string resource, and either a message
 * resource or literal text.
 */
package ca.sollanor.eidmemobilesdk.helpers

class ReRegistererError(
    private val type: Type,
    private val title: Int,
    private val messageId: Int? = null,
    private val message: String? = null
) {
    enum class Type {
        OTHER,
        INVALID_REG_CODE,
        HTML,
    }
}
