/*
 * Each call returns a new BiometricVault as the provider.
 */
package app.auth

import app.auth2.BiometricVault

object AuthFactory {
    fun createProvider() : AuthProvider{
        return BiometricVault();
    }
}
