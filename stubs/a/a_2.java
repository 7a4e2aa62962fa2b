package a;

import java.util.Arrays;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Stand-in for the native key derivation of the library MobileCrypto that KeystoreCrypto.deriveKey
 * calls: PBKDF2 with HMAC-SHA256 over the password bytes and salt. outLen[0] gives the wanted
 * length (and stays the length written); status[0] is 0 on success.
 */
public final class a_2 {
    public static byte[] a(byte[] password, int passwordLen, byte[] salt, int saltLen, long[] outLen, int iterations, int[] status) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        generator.init(Arrays.copyOf(password, passwordLen), Arrays.copyOf(salt, saltLen), iterations);
        byte[] key = ((KeyParameter) generator.generateDerivedParameters((int) outLen[0] * 8)).getKey();
        status[0] = 0;
        return key;
    }

    private a_2() {
    }
}
