/*
 * Lists the row kinds of the approve/deny list.
 */
package ca.sollanor.eidmemobilesdk.adapters

enum class ApproveDenyItemType {
    HIDDEN,
    SINGLE_VALUE,
    MULTI_VALUE,
    MULTI_VALUE_HEADER,
    REQUESTED_OR_REQUIRED_HEADER;

    /**
     * Gives each constant a distinct integer view-type code, which onCreateViewHolder matches
     * against.
     */
    fun getCode(): Int {
        return when (this) {
            SINGLE_VALUE -> 0
            MULTI_VALUE -> 1
            MULTI_VALUE_HEADER -> 2
            REQUESTED_OR_REQUIRED_HEADER -> 3
            HIDDEN -> 4
        }
    }
}
