/*
 * Mutable scan outcome: success defaults to false, and values stays null until it is filled.
 */
package ca.sollanor.bluinkcardscanframework

class ScanResult {
    var success: Boolean = false
    var values: HashMap<String, String>? = null
}
