/*
 * Lists kinds of input field, each with a private integer code.
 */
package ca.sollanor.eidmemobilesdk.helpers

enum class InputTypes(private val value: Int) {
    DEFAULT(0),
    SPECIAL_KEYBOARD_AND_FORMAT(1),
    SELECTION_LIST(2),
    SPECIAL_FORMAT(3),
    DATE(4);

    companion object
}
