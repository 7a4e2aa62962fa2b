package ca.sollanor.sollanor_image_understanding.Native

import android.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeCryptoTest {
    @Test
    fun hybridEncryptionToTheExportedKeyDecryptsWithTheKeystoreKey() {
        assertEquals(0, NativeCrypto.generateKeyPair("comm", 1, 2048))
        val length = IntArray(1)
        val publicKey = Base64.encodeToString(NativeCrypto.exportKey("comm", 1, 1, length), Base64.NO_WRAP)
        val plain = "claims payload".toByteArray()
        // As the server does: AES-CBC under a fresh key, the key sealed to the phone's RSA key, in TLV 257
        val sealed = NativeCrypto.encryptHybrid(null, plain, publicKey)
        assertArrayEquals(plain, NativeCrypto.decrypt("comm", 1, sealed))
    }
}
