/*
 * Mutable scan outcome; isSuccess only reads success, which starts false.
 */
package ca.sollanor.sollanor_passport_framework

import android.graphics.Bitmap
import java.util.HashMap

class ScanResult {
    var success: Boolean = false;
    var fields: HashMap<String, String>? = null;
    var image: Bitmap? = null;
    val isSuccess: Boolean
        get() = success
}
