/*
 * Lowercases each delimiter-separated piece and title-cases its first letter; "jOHN  doe" becomes
 * "John  Doe", with empty pieces kept.
 */
package ca.sollanor.eidmemobilesdk.extensions

internal fun String.capitalizeWords(delimiter: String = " "): String {
    return this.split(delimiter)
        .joinToString(delimiter) { word ->
            word.lowercase()
                .replaceFirstChar { it.titlecaseChar() }
        }
}
