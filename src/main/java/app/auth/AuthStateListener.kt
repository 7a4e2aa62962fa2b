package app.auth

/**
 * Receives the outcome of the device-credential prompt that AuthActivity.authenticate starts.
 */
interface AuthStateListener {
    fun onAuthResult(success: Boolean)
}
