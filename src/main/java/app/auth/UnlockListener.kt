package app.auth

/**
 * plainTextSecret is non-null even on failure, so check result before using it.
 */
interface UnlockListener  {
    /**
     * Notifies listeners that authentication has completed.
     *
     * @param plainTextSecret the secret if authentication succeeded
     * @param result an AuthProvider.AuthResult result code
     */
    fun onUnlockResult(plainTextSecret : ByteArray, result: AuthProvider.AuthResult)
}
