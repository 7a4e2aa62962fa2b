package app.auth

/**
 * Receives the outcome of reauthenticate as a single result code.
 */
interface ReauthListener {
    /**
     * Notifies listeners that authentication has completed.
     *
     * @param result an AuthProvider.AuthResult result code
     */
    fun onResult(result: AuthProvider.AuthResult)
}
