/*
 * Plain mutable holder for one claim, with a readable dump for logs. Its field names follow
 * ClaimRecord, but here value is a String and the hidden flag is a nullable Boolean that defaults
 * to false.
 */
package claims

data class Claim2(
    var claimUUID: String = "",
    var _type: Int = 0,
    var value: String? = null,
    var updated: Long = 0,
    var document: String? = null,
    var jurisdiction: String? = null,
    var evidenceSource: String? = null,
    var inputMethod: String? = null,
    var informationType: String? = null,
    var evidenceData: String? = null,
    var isHidden: Boolean? = false,
    var identifier: String = ""
) {
    /**
     * Prints claimUUID under the label "id" and leaves out _type, evidenceData and isHidden; null
     * fields print as the text "null".
     */
    override fun toString(): String {
        return "id: " + claimUUID + "\n" +
            "identifier: " + identifier + "\n" +
            "value: " + value + "\n" +
            "updated: " + updated.toString() + "\n" +
            "document: " + document + "\n" +
            "jurisdiction: " + jurisdiction + "\n" +
            "evidenceSource: " + evidenceSource + "\n" +
            "inputMethod: " + inputMethod + "\n" +
            "informationType: " + informationType
    }
}
