package app.auth

/**
 * plainTextSecret is null when unlocking failed or no secret is stored, so check result first.
 */
interface UnlockListener  {
    /**
     * Notifies listeners that authentication has completed.
     *
     * @param plainTextSecret the secret if authentication succeeded
     * @param result an AuthProvider.AuthResult result code
     */
    fun onUnlockResult(plainTextSecret : ByteArray?, result: AuthProvider.AuthResult)
}
