package natives

/**
 * Loads the native image understanding library before its JNI classes are used.
 */
object NativeInitializer {
    @JvmStatic
    fun initialize() {
        System.loadLibrary("MobileCrypto")
    }
}
