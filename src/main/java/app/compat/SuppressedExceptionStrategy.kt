/*
 * Reads the platform SDK level once by reflection and uses it to choose how a suppressed exception
 * is attached: directly, or through the inherited helper.
 */
package app.compat

import suppression.SuppressionHelper

/**
 * Adds suppressed exceptions through [Throwable.addSuppressed] when the SDK level is 19 or
 * higher, or cannot be determined; otherwise defers to the superclass.
 */
internal open class SuppressedExceptionStrategy : SuppressionHelper() {

    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }

    private fun isAtLeastSdk(minimumVersion: Int): Boolean {
        val currentSdkVersion = SdkVersion.sdkInt
        // A null level, as on a plain JVM, counts as new enough, so addSuppressed is called
        // directly.
        return currentSdkVersion == null || currentSdkVersion >= minimumVersion
    }

    private object SdkVersion {
        val sdkInt: Int?

        init {
            val sdkInt1 = try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val field = buildClass.getField("SDK_INT")
                val value = field[null]
                value as? Int
            } catch (_: Throwable) {
                null
            }
            // A zero or negative reading is treated the same as one that could not be read.
            sdkInt = sdkInt1?.takeIf { it > 0 }
        }
    }
}
