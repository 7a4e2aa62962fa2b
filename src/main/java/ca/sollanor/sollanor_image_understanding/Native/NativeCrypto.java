/*
 * Provides key storage and cryptographic operations over byte arrays for a native layer, keyed by
 * string aliases. Key lookups go through loadKeyStore, which opens the Android Keystore when
 * keyStoreType names it and otherwise opens a store file under storagePath; saveKeyStore writes
 * that file back after changes. setStoragePath must run before any file-backed use, and it also
 * triggers the native register hook. Public entry points take integer codes: key type 1 selects
 * RSA and other values mostly select EC. The decrypt and encrypt methods choose among a
 * TLV-wrapped RSA+AES hybrid scheme, ECIES built from ECDH with a SHA-1 counter KDF and HMAC-SHA1,
 * and RSA-OAEP. Failures surface as null results or small status codes (0 success, 1, 3, 4) rather
 * than thrown exceptions.
 */
package ca.sollanor.sollanor_image_understanding.Native;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class NativeCrypto {
    /**
     * Directory that holds the key store file when the file-backed store is in use; loadKeyStore
     * and saveKeyStore both append the same fixed file name to it.
     */
    private static String storagePath;
    /**
     * Every branch in this class compares this value with "AndroidKeyStore": that value keeps keys
     * in the platform keystore and makes saveKeyStore do nothing, while any other value switches
     * to a file-backed store of the platform default type.
     */
    private static String keyStoreType = "AndroidKeyStore";

    /**
     * Assigns the path before calling register(), so the field is already set by the time the
     * native hook runs.
     */
    public static void setStoragePath(String path) {
        storagePath = path;
        register();
    }

    /**
     * Implemented in native code.
     */
    private static native void register();


    // === Helper Functions === //

    private static void saveKeyStore(KeyStore keyStore) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The Android Keystore persists entries on its own, so only the file-backed store is
        // written, with a null password, to the same file loadKeyStore reads.
        if (!"AndroidKeyStore".equals(keyStoreType)) {
            try (FileOutputStream fos = new FileOutputStream(storagePath + "/acme")) {
                keyStore.store(fos, null);
            }
        }
    }

    /**
     * Accepts PEM or DER certificate text; getBytes uses the platform default charset, and
     * malformed input surfaces as CertificateException to the caller.
     */
    private static X509Certificate parseCertificate(String certificateData) throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream is = new ByteArrayInputStream(certificateData.getBytes());
        X509Certificate cert = (X509Certificate) cf.generateCertificate(is);

        return cert;
    }


    /**
     * Emits two uppercase hex digits per byte, so {0x0A, 0xFF} becomes "0AFF" and an empty array
     * gives "".
     */
    static String toHexString(byte[] bytes) {
        String str = "";
        for(int i = 0; i < bytes.length; i++) {
            str += String.format("%02X", bytes[i]);
        }

        return str;
    }

    /**
     * Returns the fixed-width uncompressed point 0x04 || X || Y that exportEcKey hands out and
     * decryptEcies expects. For P-256 each coordinate takes 32 bytes, giving 65 bytes in total.
     */
    private static byte[] encodeEcPoint(ECPublicKey ec)
    {
        // The point is encoded as in SEC1, 2.3.3: a tag value of 4 followed by
        // the X and Y values, each padded with leading zeros to the field length.
        int fldLen = (int) Math.ceil((double) ec.getParams().getOrder().bitLength() / 8.0);

        // Java zero-fills new arrays, so the left padding of short coordinates needs no explicit
        // writes.
        byte[] encoded = new byte[1 + 2 * fldLen];
        encoded[0] = 4;

        int byteIndex = 1;

        // Encode X value.
        byte[] x = ec.getW().getAffineX().toByteArray();

        boolean leadingByteIsZero = (x[0] == 0);
        // BigInteger.toByteArray adds a 0x00 sign byte when the top bit is set. A 32-byte X such
        // as 0x9A... therefore arrives as 33 bytes, and only then is the first byte skipped.
        boolean stripLeadingZero = leadingByteIsZero && x.length > fldLen;
        int xLength = (stripLeadingZero ? x.length - 1 : x.length);

        // A value still wider than the field after the sign byte is dropped cannot be placed in
        // its slot, so encoding stops here.
        if (xLength > fldLen) {
            throw new IllegalStateException("x value is too large");
        }

        int xOffset = (stripLeadingZero ? 1 : 0);
        int numZeros = fldLen - xLength;

        // A short value is right-aligned in its slot. For example, a 31-byte X with fldLen 32
        // gives numZeros 1, so it is copied to indices 2..32 and index 1 stays zero.
        System.arraycopy(x, xOffset, encoded, byteIndex + numZeros, xLength);
        // Moves to 1 + fldLen, the start of the Y slot.
        byteIndex += fldLen;

        // Encode Y value.
        byte[] y = ec.getW().getAffineY().toByteArray();

        leadingByteIsZero = (y[0] == 0);
        // Y gets the same sign-byte handling as X.
        boolean stripLeadingByte = leadingByteIsZero && y.length > fldLen;
        int yLength = (stripLeadingByte ? y.length - 1 : y.length);

        if (yLength > fldLen) {
            throw new IllegalStateException("y value is too large");
        }

        int yOffset = (stripLeadingByte ? 1 : 0);
        numZeros = fldLen - yLength;

        // Y fills the last fldLen bytes, ending exactly at the array end.
        System.arraycopy(y, yOffset, encoded, byteIndex + numZeros, yLength);
        return encoded;
    }

    /**
     * Builds the DER prefix of an X.509 public key for the named curve. It generates a throwaway
     * key pair, takes its encoded public key and cuts off the two trailing coordinates. For P-256
     * the 91-byte encoding minus 2 * 32 leaves a 27-byte header whose last byte is the 0x04 point
     * tag.
     */
    private static byte[] encodeEcKeyHeader(String curve, int bits) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        final KeyPairGenerator kfg = KeyPairGenerator.getInstance("EC");
        kfg.initialize(new ECGenParameterSpec(curve));
        KeyPair pair = kfg.generateKeyPair();

        byte[] result = pair.getPublic().getEncoded();
        // bits is the coordinate size in bits, so (bits / 8) * 2 is the combined length of X and
        // Y; everything before them is kept.
        int headerLength = result.length - (bits / 8) * 2;
        byte[] header = Arrays.copyOf(result, headerLength);

        return header;
    }

    /**
     * Rebuilds a public key from bare coordinates. encodedPoint must be X || Y without the 0x04
     * tag, because the header from encodeEcKeyHeader already ends with it; 27 + 64 = 91 bytes for
     * P-256. Each call generates a fresh key pair just to obtain that header.
     */
    static PublicKey buildEcPublicKey(String curve, byte[] encodedPoint, int algLogLen) throws InvalidKeySpecException {
        try {
            byte[] header = encodeEcKeyHeader(curve, algLogLen);
            byte[] publicKey = new byte[header.length + encodedPoint.length];
            System.arraycopy(header, 0, publicKey, 0, header.length);
            System.arraycopy(encodedPoint, 0, publicKey, header.length, encodedPoint.length);

            final KeyFactory kf = KeyFactory.getInstance("EC");
            final X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKey);
            return kf.generatePublic(publicKeySpec);
        } catch (NoSuchAlgorithmException ex) {
            // The two checked generation errors become unchecked exceptions, while a malformed
            // point still surfaces as InvalidKeySpecException.
            throw new IllegalStateException("EC key factory not present in runtime");
        } catch (InvalidAlgorithmParameterException ex) {
            throw new IllegalStateException("Invalid Algorithm Parameter:" + ex.getLocalizedMessage());
        }
    }

    /**
     * Produces a pair only for key type 2 while the Android Keystore is active; every other case
     * returns null. The private key stays in the keystore under keyHandle with a fixed P-256 curve
     * and a self-signed certificate.
     */
    private static KeyPair generateEcKeyPair(String keyHandle, int keyType, int keyLenBits) {
        if (keyType == 2) {
            try {
                KeyStore keyStore = loadKeyStore();
                if ("AndroidKeyStore".equals(keyStoreType)) {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    // The self-signed certificate is valid from now until 1000 years ahead.
                    end.add(Calendar.YEAR, 1000);

                    // Key agreement is requested here, unlike in generateKeyPair, because
                    // encryptEcies feeds this private key into ECDH.
                    KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(keyHandle,
                            KeyProperties.PURPOSE_ENCRYPT
                                    | KeyProperties.PURPOSE_DECRYPT
                                    | KeyProperties.PURPOSE_SIGN
                                    | KeyProperties.PURPOSE_VERIFY
                                    | KeyProperties.PURPOSE_AGREE_KEY
                            )
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setAlgorithmParameterSpec(new ECGenParameterSpec("prime256v1"))
                            .setCertificateSubject(new X500Principal("CN=Injector, O=Acme"))
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .setCertificateNotBefore(start.getTime())
                            .setCertificateNotAfter(end.getTime())
                            .build();

                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", keyStoreType);
                    kpg.initialize(parameterSpec);
                    return kpg.generateKeyPair();
                }
            } catch (NoSuchAlgorithmException | NoSuchProviderException | CertificateException | KeyStoreException | IOException | InvalidAlgorithmParameterException ex ) {
                // Errors are logged and the method falls through to return null.
                Log.e("NativeCrypto", "generateEcKeyPair: " + ex.getLocalizedMessage());
            }
        }

        return null;
    }

    /**
     * The Android Keystore needs load(null) before any access.
     */
    private static KeyStore loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if ("AndroidKeyStore".equals(keyStoreType)) {
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null);
            return keyStore;
        }

        // File-backed key store; starts empty when the file cannot be read
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // The file is opened with a null password, matching the null password saveKeyStore stores
        // with.
        try (FileInputStream fis = new FileInputStream(storagePath + "/acme")) {
            keyStore.load(fis, null);
        } catch (Exception ex) {
            // Reinitializing the same instance with null gives an empty store; a later
            // saveKeyStore then overwrites the file with it.
            keyStore.load(null);
        }

        return keyStore;
    }

    // === Random Number Generator === //

    public static byte[] NativeCrypto_random(int length) {
        // A length of 0 gives an empty array and a negative length throws
        // NegativeArraySizeException.
        SecureRandom source = new SecureRandom();
        byte[] output = new byte[length];
        source.nextBytes(output);
        return output;
    }

    /**
     * Same behavior as NativeCrypto_random; used here to draw the 16-byte AES IVs.
     */
    static byte[] randomBytes(int count) {
        SecureRandom source = new SecureRandom();
        byte[] output = new byte[count];
        source.nextBytes(output);
        return output;
    }

    // === Security Operations === //
    // === Asymmetric Cryptography === //

    private static byte[] kdfSha1(byte[] secret, long resultLen) throws NoSuchAlgorithmException {
        // Counter-mode KDF: block n is SHA-1(secret || n as a 4-byte big-endian number) with n
        // starting at 1. Blocks are concatenated and truncated to resultLen. For resultLen 36,
        // blocks 1 and 2 give 40 bytes, of which 20 + 16 are kept. A resultLen of 0 yields an
        // empty array.
        byte[] buffer = new byte[4];
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();

        for (long counter = 1, resLen = 0; resLen < resultLen; counter++) {
            // Writes the counter most significant byte first; counter 1 becomes 00 00 00 01.
            buffer[0] = (byte) ((counter >> 24) & 0xffL);
            buffer[1] = (byte) ((counter >> 16) & 0xffL);
            buffer[2] = (byte) ((counter >> 8) & 0xffL);
            buffer[3] = (byte) (0xffL & counter);

            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(secret);
            byte[] output = digest.digest(buffer);

            // Stops partway through the last block once resultLen bytes have been written.
            for (int i = 0; i < digest.getDigestLength() && resLen < resultLen; i++, resLen++) {
                ostream.write(output[i]);
            }
        }

        return ostream.toByteArray();
    }

    /**
     * Reads the public key from the certificate stored under the alias. A missing alias gives a
     * null certificate, and the resulting exception is logged like any other error, so the caller
     * receives null.
     */
    private static PublicKey getPublicKey2(String keyHandle) {
        KeyStore keyStore = null;
        PublicKey pubKey = null;
        try {
            keyStore = loadKeyStore();
            keyStore.load(null);

            Certificate cert = keyStore.getCertificate(keyHandle);
            pubKey = cert.getPublicKey();
        } catch (Exception exception) {
            Log.d("NativeCrypto", "Failed to get public key.\n" + exception);
        }
        return pubKey;
    }

    /**
     * Fetches the private key under the alias with a null password. Errors are logged and return
     * null; a missing alias also yields null.
     */
    private static PrivateKey getPrivateKey2(String keyHandle) {
        KeyStore keyStore = null;
        PrivateKey priKey = null;
        try {
            keyStore = loadKeyStore();
            keyStore.load(null);

            priKey = (PrivateKey) keyStore.getKey(keyHandle, null);
        } catch (Exception exception) {
            Log.d("NativeCrypto", "Failed to get private key.\n" + exception);
        }
        return priKey;
    }

    private static void logBytes(byte[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            String.format("%02X ", buffer[i]);
        }
        String base64 = new String(Base64.encode(buffer, Base64.DEFAULT));
    }

    // === Hybrid Cryptography === //

    public static SecretKey generateAesKey() throws NoSuchAlgorithmException {
        // Generate a 256-bit AES Key
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(256);

        return keyGen.generateKey();
    }

    /**
     * The key object is serialized and encrypted by the given RSA cipher, so only the holder of
     * the matching private key can restore it through SealedObject.
     */
    public static SealedObject sealSecretKey(SecretKey secretKey, PublicKey publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return new SealedObject(secretKey, cipher);
    }


    /**
     * Code 1 is the TLV hybrid format and 3 is RSA-OAEP; every other code, including 2, is treated
     * as ECIES.
     */
    public static byte[] decrypt(String keyHandle, int algorithm, byte[] data) {
        switch (algorithm) {
            case 1:
                return decryptTlvMessage(keyHandle, data);
            case 3:
                return decryptRsaOaep(keyHandle, data);
            default:
                return decryptEcies(keyHandle, data);
        }
    }

    /**
     * Code 1 passes a null key string so encryptHybrid falls back to the keystore key under
     * keyHandle; unknown codes return null instead of falling back as decrypt does.
     */
    public static byte[] encrypt(String keyHandle, int algorithm, byte[] data) {
        switch (algorithm) {
            case 1:
                return encryptHybrid(keyHandle, data, null);
            case 2:
                return encryptEcies(keyHandle, data);
            case 3:
                return encryptRsaOaep(keyHandle, data);
            default:
                return null;
        }
    }



    // === Key Management and Operations === //

    public static int generateKeyPair(String keyHandle, int keyType, int sizeInBits) {
        try {
            KeyStore keyStore = loadKeyStore();

            if (keyType == 2) {
                if ("AndroidKeyStore".equals(keyStoreType)) {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    // The certificate is valid for 1000 years from now, as in generateEcKeyPair.
                    end.add(Calendar.YEAR, 1000);

                    // Unlike generateEcKeyPair, this spec does not request key agreement.
                    KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(keyHandle,
                            KeyProperties.PURPOSE_ENCRYPT
                                    | KeyProperties.PURPOSE_DECRYPT
                                    | KeyProperties.PURPOSE_SIGN
                                    | KeyProperties.PURPOSE_VERIFY
                    )
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setAlgorithmParameterSpec(new ECGenParameterSpec("prime256v1"))
                            .setCertificateSubject(new X500Principal("CN=Injector, O=Acme"))
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .setCertificateNotBefore(start.getTime())
                            .setCertificateNotAfter(end.getTime())
                            .build();

                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", keyStoreType);
                    kpg.initialize(parameterSpec);
                    KeyPair keyPair = kpg.generateKeyPair();
                    // Generation already stored the entry under keyHandle, so its self-signed
                    // certificate can be read back from the loaded store.
                    Certificate cert = keyStore.getCertificate(keyHandle);
                    PublicKey publicKey = cert.getPublicKey();
                    if (publicKey != null) {
                        String hexPubkey1 = toHexString(publicKey.getEncoded());
                        String bBuffer1 = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
                    }
                } else {
                    // A file-store key entry needs a certificate chain, so this fixed certificate
                    // is attached to each EC key generated in this branch.
                    String javaCert = "-----BEGIN CERTIFICATE-----\n" +
                            "MIIBeTCCASACCQD67cX8/T1/hTAKBggqhkjOPQQDAjBFMQswCQYDVQQGEwJDQTEQ\n" +
                            "MA4GA1UECAwHT250YXJpbzEPMA0GA1UEBwwGT3R0YXdhMRMwEQYDVQQKDApCbHVp\n" +
                            "bmsgTHRkMB4XDTE4MDQyNTE4NDkxMVoXDTE5MDQyNTE4NDkxMVowRTELMAkGA1UE\n" +
                            "BhMCQ0ExEDAOBgNVBAgMB09udGFyaW8xDzANBgNVBAcMBk90dGF3YTETMBEGA1UE\n" +
                            "CgwKQmx1aW5rIEx0ZDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABPLsiUKXWK9a\n" +
                            "CNN8OZoZZfI4XNGBDX1zmbqbI2v1YM7L2YsDz3bBr1948osZpo3CP0J9zGTm2JY7\n" +
                            "EunvqhNDBEAwCgYIKoZIzj0EAwIDRwAwRAIgP6eAxRxdHw0g7BRdjpriQLUXzkS2\n" +
                            "pkns1iqP3dbwyZ0CICZxhoGpFUwFvQcJNSTJ/eOCVRGuefKdLJ2r9U2fC/yu\n" +
                            "-----END CERTIFICATE-----";

                    X509Certificate cert = parseCertificate(javaCert);
                    // The provider is looked up by the keyStoreType name; if no such provider is
                    // registered, NoSuchProviderException maps to status 3.
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", keyStoreType);
                    if (kpg != null) {
                        // initialize(int) lets the provider choose a curve for the size; an
                        // unsupported size throws the unchecked InvalidParameterException, which
                        // this method does not catch.
                        kpg.initialize(sizeInBits);
                        KeyPair keyPair = kpg.generateKeyPair();
                        keyStore.setKeyEntry(keyHandle, keyPair.getPrivate(), null, new Certificate[]{cert});
                    }

                    // Persists the new entry to the file so a later loadKeyStore sees it.
                    saveKeyStore(keyStore);
                }
            } else if (keyType == 1) {
                Log.d("TESTDECRYPT", "Creating key: " + keyHandle);
                // The RSA branch uses the Android Keystore provider whatever keyStoreType says;
                // both OAEP and PKCS#1 paddings are allowed so encryptRsaOaep and
                // decryptTlvMessage can use the same key.
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                kpg.initialize(new KeyGenParameterSpec.Builder(keyHandle,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                                | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setDigests(KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings("OAEPPadding", "PKCS1Padding")
                        .setKeySize(sizeInBits)
                        .build());
                // Generating the pair stores it under keyHandle; nothing more is written.
                KeyPair kp = kpg.generateKeyPair();
            }

        } catch (NoSuchAlgorithmException | NoSuchProviderException noSuchAlg) {
            return 3;
        } catch (InvalidAlgorithmParameterException invalidAlgParam) {
            return 1;
        } catch (CertificateException | KeyStoreException | IOException keyStoreErr) {
            return 4;
        }

        return 0;
    }

    /**
     * Unlike deleteKey, there is no containsAlias check, and on the file-backed store the deletion
     * is not written back to the file.
     */
    public static int removeKeyEntry(String keyHandle) {
        try {
            KeyStore keyStore = loadKeyStore();
            keyStore.deleteEntry(keyHandle);
        }  catch (NoSuchAlgorithmException noSuchAlg) {
            return 3;
        } catch (CertificateException | KeyStoreException | IOException keyStoreErr) {
            return 4;
        }

        return 0;
    }

    /**
     * Each of the 16 random bytes contributes one hex digit taken from its low four bits, so the
     * id is the prefix plus 16 characters, 22 in total.
     */
    public static String generateTokenId() {
        byte[] buf = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(buf);

        char[] hexChars = "0123456789ABCDEF".toCharArray();
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            hexString.append(hexChars[buf[i] & 0x0F]);
        }

        return "EIDTOK" + hexString.toString();
    }

    /**
     * Type 1 selects RSA and every other value selects EC. part is passed as the export type, and
     * the caller's array must have at least one element to receive the key length.
     */
    public static byte[] exportKey(String keyHandle, int keyType, int part, int[] actualLengthOfKey) {
        if (keyType != 1) {
            return exportEcKey(keyHandle, part, actualLengthOfKey);
        }
        return exportRsaKey(keyHandle, part, actualLengthOfKey);
    }

    /**
     * Returns 4 when the alias is absent or any step throws, and 0 after a successful delete.
     */
    static int deleteKey(String keyHandle) {
        try {
            KeyStore keyStore = loadKeyStore();
            if (!keyStore.containsAlias(keyHandle)) {
                return 4;
            }

            keyStore.deleteEntry(keyHandle);
        } catch (Exception e){
            return 4;
        }
        return 0;
    }

    /**
     * Returns 0 when the stored key's algorithm matches keyType (1 RSA, 2 EC), 1 on a mismatch, 3
     * when the alias or private key is missing, and 4 on store errors or when keyPart is neither 1
     * nor 2. keyPart 2 inspects the private key and keyPart 1 the certificate's public key.
     */
    static int doesKeyExist(String keyHandle, int keyType, int keyPart) {
        try {
            KeyStore keyStore = loadKeyStore();
            if (!keyStore.containsAlias(keyHandle)) {
                return 3;
            }

            if (keyPart == 2) {
                // Reads the entry with no protection parameter and treats it as a private-key
                // entry.
                KeyStore.Entry certEntry = keyStore.getEntry(keyHandle, null);
                Key key = ((KeyStore.PrivateKeyEntry) certEntry).getPrivateKey();
                if (key != null) {
                    String algo = key.getAlgorithm();
                    if ("EC".equals(algo) && keyType == 2)
                        return 0;
                    if ("RSA".equals(algo) && keyType == 1)
                        return 0;

                    return 1;
                }

                // A private-key entry without a key counts as missing, the same as an absent
                // alias.
                return 3;
            } else if (keyPart == 1) {
                Key key = keyStore.getCertificate(keyHandle).getPublicKey();
                String algo = key.getAlgorithm();
                if ("EC".equals(algo) && keyType == 2)
                    return 0;
                if ("RSA".equals(algo) && keyType == 1)
                    return 0;

                return 1;
            }
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException | UnrecoverableEntryException keyStoreException) {
            return 4;
        }

        // Reached only when keyPart selects neither the private (2) nor the public (1) part.
        return 4;
    }

    // === Import === //

    static int importEC(String keyHandle, byte[] publicKey, byte[] privateKey) {
        try {
            KeyStore keyStore = loadKeyStore();

            // publicKey holds the certificate carrying the public key
            InputStream stream = new ByteArrayInputStream(publicKey);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(stream);

            // PKCS#8 is the only private key encoding accepted here.
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKey);
            KeyFactory factory = KeyFactory.getInstance("EC");
            PrivateKey privKey = factory.generatePrivate(privateKeySpec);

            keyStore.setKeyEntry(keyHandle, privKey, null, new Certificate[]{cert});

            // Written to the file before the read-back, so the check below runs against the same
            // in-memory store.
            saveKeyStore(keyStore);

            // read the key back out to check for success
            KeyStore.Entry certEntry = keyStore.getEntry(keyHandle, null);
            ((KeyStore.PrivateKeyEntry) certEntry).getPrivateKey().getEncoded();
        } catch (IOException | GeneralSecurityException | ClassCastException | UnsupportedOperationException | NullPointerException importEx) {
            Log.d("NativeCrypto", "importEC: " + importEx.getLocalizedMessage());

            return 4;
        }

        return 0;
    }

    /**
     * Returns serverKey as single-line Base64, or null after logging if encoding throws.
     */
    public static String encodeBase64(String expirationDate, byte[] serverKey) {
        try {
            String eSK = Base64.encodeToString(serverKey, Base64.NO_WRAP);
            return eSK;
        } catch (Exception e) {
            Log.e("NativeCrypto", String.format("Error importing server key: %s", e.getLocalizedMessage()));
        }

        return null;
    }

    /**
     * Same output as encryptHybrid but with a caller-supplied RSA public key and no keystore
     * lookup. The data is AES-256-CBC encrypted with a random IV, the AES key is RSA PKCS#1
     * encrypted, and all three parts are placed in the TLV layout decryptTlvMessage parses. Any
     * failure is logged and returns null.
     */
    public static byte[] encryptHybridWithKey(PublicKey key, byte[] data) {
        try {
            // generate aes
            SecretKey aesKey = generateAesKey();

            // encrypt data with aes
            byte[] encodedData;
            // The Android providers accept PKCS7Padding for AES, where it behaves like PKCS#5
            // padding on 16-byte blocks.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // A fresh IV per message; it travels in tag 34 so the receiver can decrypt.
            byte[] iv = randomBytes(16);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            encodedData = cipher.doFinal(data);

            // encrypt aes with public key
            byte[] encodedKey;
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Encrypts the 32 raw key bytes into one RSA block whose length equals the modulus
            // size, for example 256 bytes for RSA-2048.
            encodedKey = cipher.doFinal(aesKey.getEncoded());

            // Create TLV structure containing:
            //   {
            //      68 : encrypted data
            //      51 : encrypted key
            //      34 : iv
            //   }
            // wrapped in tag 257
            TlvElement message = new TlvElement();
            message.put(68, encodedData);
            message.put(51, encodedKey);
            message.put(34, iv);

            TlvElement wrapper = new TlvElement();
            wrapper.putElement(257, message);

            return wrapper.toBytes();
        } catch (Exception e) {
            Log.e("NativeCrypto", "encrypt: " + e.getLocalizedMessage());
        }

        return null;
    }

    // Uses the given Base64 RSA public key, or the keystore key of keyHandle when key is null
    public static byte[] encryptHybrid(String keyHandle, byte[] data, String key) {
        // key, when present, is Base64 of an X.509 RSA public key. When it is null and the alias
        // has no certificate, getPublicKey2 returns null, the cipher init below throws, and the
        // method returns null.
        try {
            final PublicKey pubKey;
            if (key != null) {
                // NO_WRAP matches single-line Base64 such as encodeBase64 produces.
                byte[] keyRaw = Base64.decode(key, Base64.NO_WRAP);
                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyRaw);
                pubKey = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA).generatePublic(publicKeySpec);
            } else {
                pubKey = getPublicKey2(keyHandle);
            }

            // generate aes
            SecretKey aesKey = generateAesKey();

            // encrypt data with aes
            byte[] encodedData;
            // Same AES-256-CBC step as encryptHybridWithKey, with a fresh 16-byte IV.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] iv = randomBytes(16);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            encodedData = cipher.doFinal(data);

            // encrypt aes with public key
            byte[] encodedKey;
            // The AES key is wrapped with PKCS#1 v1.5 padding, which decryptTlvMessage undoes with
            // the matching private key.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            encodedKey = cipher.doFinal(aesKey.getEncoded());

            SealedObject sealedkey = sealSecretKey(aesKey, pubKey);

            // Create TLV structure containing:
            //   {
            //      68 : encrypted data
            //      51 : encrypted key
            //      34 : iv
            //   }
            // wrapped in tag 257
            TlvElement message = new TlvElement();
            message.put(68, encodedData);
            message.put(51, encodedKey);
            message.put(34, iv);

            TlvElement wrapper = new TlvElement();
            wrapper.putElement(257, message);

            // These bytes are the input decryptTlvMessage expects under decrypt code 1.
            return wrapper.toBytes();
        } catch (Exception e) {
            Log.e("NativeCrypto", "encrypt: " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Encrypts with the public key from the alias's certificate using OAEP with SHA-1 and MGF1.
     * Plaintext size is bounded by the key: RSA-2048 allows 256 - 2 * 20 - 2 = 214 bytes. Any
     * failure is logged and returns null.
     */
    static byte[] encryptRsaOaep(String conceptHandle, byte[] plaintext) {
        try
        {
            Log.d("TESTDECRYPT", "Keyhandle encrypt: " + conceptHandle);
            KeyStore keyStore = loadKeyStore();

            PublicKey pub = keyStore.getCertificate(conceptHandle).getPublicKey();
            Cipher output = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", "AndroidKeyStoreBCWorkaround");
            output.init(Cipher.ENCRYPT_MODE, pub);

            return output.doFinal(plaintext);
        }
        catch (Exception e)
        {
            Log.e("NativeCrypto", "encrypt: " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Output layout is the 65-byte ephemeral point 0x04 || X || Y, then data XORed with a KDF
     * stream, then a 20-byte HMAC-SHA1 tag, 85 + data.length bytes in all. The recipient alias
     * must hold a private-key entry, because its certificate is read from that entry.
     */
    static byte[] encryptEcies(String keyHandle, byte[] data) {
        try {
            KeyStore keyStore = loadKeyStore();

            // Get public key of receiving party.
            KeyStore.Entry certEntry = keyStore.getEntry(keyHandle, null);
            java.security.cert.Certificate cert = ((KeyStore.PrivateKeyEntry) certEntry).getCertificate();
            PublicKey publicKey = cert.getPublicKey();

            KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
            kpg.initialize(256);

            // Ephemeral key pair, kept in the key store under the alias "eph"
            KeyPair keyPair = generateEcKeyPair("eph", 2, 256);

            Key ePub = keyPair.getPublic();
            PrivateKey ePrv = keyPair.getPrivate();

            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(ePrv);
            // ECDH between the ephemeral private key and the recipient public key yields the
            // shared secret that decryptEcies recomputes from the other side.
            ka.doPhase(publicKey, true);

            byte[] z = ka.generateSecret();
            // The first data.length bytes of the KDF output mask the data and the last 16 key the
            // MAC. For 10 bytes of data, 26 bytes are derived: 0 to 9 for XOR and 10 to 25 for
            // HMAC.
            byte[] result = kdfSha1(z, data.length + 16);

            ByteArrayOutputStream cstream = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i++) {
                cstream.write((byte)(data[i] ^ result[i]));
            }

            byte[] macKeyRaw = Arrays.copyOfRange(result, result.length - 16, result.length);

            SecretKey macKey = new SecretKeySpec(macKeyRaw, "HmacSHA1");
            Mac hmac = Mac.getInstance("HmacSHA1");
            hmac.init(macKey);

            // The tag covers only the masked bytes, not the ephemeral point.
            byte[] tag = hmac.doFinal(cstream.toByteArray());

            byte[] epub = ePub.getEncoded();
            // For P-256 the last 65 bytes of the X.509 encoding are the uncompressed point, which
            // decryptEcies reads from fixed offsets.
            epub = Arrays.copyOfRange(epub, epub.length - 65, epub.length);

            // The write order defines the layout decryptEcies slices apart.
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ostream.write(epub);
            ostream.write(cstream.toByteArray());
            ostream.write(tag);

            return ostream.toByteArray();
        } catch (Exception e) {
            // Every failure, including a missing alias or entry type mismatch, returns null
            // without logging.
            return null;
        }
    }

    /**
     * Inverse of encryptHybrid: the outer tag 257 must contain tags 51 (RSA-wrapped AES key), 34
     * (IV) and 68 (ciphertext). The key is unwrapped with the alias's private key, then the
     * payload is AES-CBC decrypted. A missing tag throws and, like every other failure, is logged
     * and returns null.
     */
    static byte[] decryptTlvMessage(String conceptHandle, byte[] data) {
        try{
            // The whole buffer is parsed from offset 0 as one TLV structure.
            TlvElement message = TlvElement.parse(data, 0, data.length);

            TlvElement wrapper = message.getElement(257);
            if(wrapper == null) {
                throw new Exception("Invalid Message Header.");
            }

            byte[] key = wrapper.get(51);
            if (key == null) {
                throw new Exception("Invalid Message Format. Missing Key Tag");
            }

            byte[] IV = wrapper.get(34);
            if (IV == null) {
                throw new Exception("Invalid Message Format. Missing IV Tag");
            }

            byte[] encryptedData = wrapper.get(68);
            if(encryptedData == null) {
                throw new Exception("Invalid Message Format. Missing Payload Tag");
            }

            // Decrypt the AES Key
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" + KeyProperties.BLOCK_MODE_ECB + "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1, "AndroidKeyStoreBCWorkaround");
            // If the alias has no private key, getPrivateKey2 returns null and init throws, which
            // ends in the catch below.
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey2(conceptHandle));
            byte[] aesKeyRaw = cipher.doFinal(key);

            // Decrypt the Data
            SecretKey aesKey = new SecretKeySpec(aesKeyRaw, KeyProperties.KEY_ALGORITHM_AES);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(IV));

            // CBC padding errors from a wrong key or altered data throw here and become a null
            // result.
            return cipher.doFinal(encryptedData);
        }
        catch (Exception e) {
            Log.e("NativeCrypto", "decrypt: " + e.getLocalizedMessage());
            return null;
        }
    }

    //EC
    static byte[] exportEcKey(String keyHandle, int type, int[] actualLengthOfKey) {
        // Type 2 returns the private key's own encoding; any other type returns the 65-byte
        // uncompressed public point from the certificate. A missing alias or failed cast returns
        // null. When getEncoded yields null, actualLengthOfKey is left unchanged.
        try {
            KeyStore keyStore = loadKeyStore();
            if (!keyStore.containsAlias(keyHandle)) {
                return null;
            }

            byte[] key = null;
            if (type != 2) {
                java.security.cert.Certificate cert = keyStore.getCertificate(keyHandle);
                PublicKey publicKey = (PublicKey)cert.getPublicKey();
                // For P-256 this gives 65 bytes, the form decryptEcies and buildEcPublicKey work
                // with.
                key = encodeEcPoint((ECPublicKey)publicKey);
            } else {
                KeyStore.Entry certEntry = keyStore.getEntry(keyHandle, null);
                Key pk = ((KeyStore.PrivateKeyEntry) certEntry).getPrivateKey();
                key = ((ECPrivateKey)pk).getEncoded();
            }
            if (key != null) {
                // Writes the length into the caller's out-parameter only when a key was produced.
                actualLengthOfKey[0] = key.length;
            }
            return key;

        } catch (UnrecoverableEntryException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException | ClassCastException e) {
            return null;
        }
    }

    //RSA
    static byte[] exportRsaKey(String keyHandle, int type, int[] actualLengthOfKey) {
        // Only the public part is exported, as its X.509 encoding; type 2 returns null and leaves
        // actualLengthOfKey unchanged. Errors are printed and return null.
        try {
            KeyStore keyStore = loadKeyStore();
            if (!keyStore.containsAlias(keyHandle)) {
                return null;
            }

            byte[] key = null;
            if (type != 2) {
                java.security.cert.Certificate cert = keyStore.getCertificate(keyHandle);
                RSAPublicKey publicKey = (RSAPublicKey)cert.getPublicKey();
                key = publicKey.getEncoded();
            }
            if (key != null) {
                actualLengthOfKey[0] = key.length;
            }
            return key;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits the layout encryptEcies writes: byte 0 is the point tag, bytes 1 to 64 are X and Y,
     * the last 20 bytes are the tag and the rest is ciphertext. Inputs shorter than 85 bytes throw
     * during slicing and return null; a 95-byte input yields 10 bytes of plaintext.
     */
    static byte[] decryptEcies(String keyHandle, byte[] data) {
        try {
            // The tag byte is skipped because buildEcPublicKey's header already ends with 0x04.
            byte[] epub = Arrays.copyOfRange(data, 1, 65);
            byte[] tag = Arrays.copyOfRange(data, data.length - 20, data.length);
            byte[] cipher = Arrays.copyOfRange(data, 1 + 64, data.length - 20);

            KeyStore keyStore = loadKeyStore();

            KeyStore.Entry certEntry = keyStore.getEntry(keyHandle, null);
            PrivateKey userKey = ((KeyStore.PrivateKeyEntry) certEntry).getPrivateKey();
            // Rebuilds the sender's ephemeral public key on the fixed P-256 curve, matching the
            // curve generateEcKeyPair uses.
            PublicKey ephemeralKey = buildEcPublicKey("prime256v1", epub, 256);

            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(userKey);
            ka.doPhase(ephemeralKey, true);

            byte[] z = ka.generateSecret();
            // Uses the same split as encryptEcies: the first cipher.length bytes unmask and the
            // last 16 key the MAC.
            byte[] result = kdfSha1(z, cipher.length + 16);

            byte[] macKeyRaw = Arrays.copyOfRange(result, result.length - 16, result.length);
            SecretKey macKey = new SecretKeySpec(macKeyRaw, "HmacSHA1");

            Mac hmac = Mac.getInstance("HmacSHA1");
            hmac.init(macKey);

            byte[] tag2 = hmac.doFinal(cipher);

            // A tag mismatch returns null before any plaintext is produced.
            if (!MessageDigest.isEqual(tag2, tag)) {
                return null;
            }

            ByteArrayOutputStream plainStream = new ByteArrayOutputStream();
            for (int i = 0; i < cipher.length; i++) {
                // XOR with the same keystream bytes restores the original data.
                plainStream.write((byte)(cipher[i] ^ result[i]));
            }

            return plainStream.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Decrypts with the alias's private key using OAEP with SHA-1 and MGF1, the mode
     * encryptRsaOaep uses, but without naming a provider. A missing key is logged and returns
     * null.
     */
    public static byte[] decryptRsaOaep(String conceptHandle, byte[] ciphertext) {
        try
        {
            Log.d("TESTDECRYPT", "Keyhandle decrypt: " + conceptHandle);
            KeyStore keyStore = loadKeyStore();

            PrivateKey priv = (PrivateKey)keyStore.getKey(conceptHandle, null);
            if (priv == null)
            {
                Log.e("NativeCrypto", "decrypt: Could not find private key for " + conceptHandle);
                return null;
            }

            Cipher output = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            output.init(Cipher.DECRYPT_MODE, priv);

            return output.doFinal(ciphertext);
        }
        catch (Exception e)
        {
            // Some exceptions carry no message, so the class name is logged instead of "null".
            Log.e("NativeCrypto", "decrypt: " + (e.getLocalizedMessage() == null ? e.getClass().getSimpleName() : e.getLocalizedMessage()));
            return null;
        }
    }

    // === Signatures === //

    public static byte[] sha256(byte[] data) {
        // Returns the 32-byte SHA-256 digest, or null if the runtime lacks the algorithm.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            byte[] hash = digest.digest(data);
            logBytes(hash);

            return hash;
        } catch (NoSuchAlgorithmException noSuchAlg) {
            return null;
        }
    }

    /**
     * Key type 1 signs with SHA256withRSA and any other value with SHA256withECDSA, using the
     * alias's private key. A missing key or any other failure yields null.
     */
    public static byte[] sign(String keyHandle, int keyType, byte[] data) {
        byte[] signature = null;
        try {
            KeyStore keyStore = loadKeyStore();

            // Get private key
            PrivateKey pk = (PrivateKey)keyStore.getKey(keyHandle, null);
            String keyAlg = keyType == 1 ? "RSA" : "ECDSA";
            Signature s = Signature.getInstance("SHA256with" + keyAlg);
            s.initSign((PrivateKey)pk);

            s.update(data);
            signature = s.sign();
        } catch (Exception sigEx) {
            signature = null;
        }

        return signature;
    }

    /**
     * Returns 0 only when the signature checks out against the certificate of the alias's
     * private-key entry. A bad signature, a missing alias or an entry without a private key all
     * return 4.
     */
    public static int verify(String keyHandle, int keyType, byte[] data, byte[] signature) {
        try {
            KeyStore keyStore = loadKeyStore();

            KeyStore.Entry certEntry = keyStore.getEntry(keyHandle, null);
            java.security.cert.Certificate cert = ((KeyStore.PrivateKeyEntry) certEntry).getCertificate();
            PublicKey keyFromCert = cert.getPublicKey();

            String keyAlg = keyType == 1 ? "RSA" : "ECDSA";
            Signature s = Signature.getInstance("SHA256with" + keyAlg);
            s.initVerify(keyFromCert);

            s.update(data);
            if(s.verify(signature)) {
                return 0;
            }
        } catch (Exception e) {
             // Could not verify the signature.
        }

        return 4;
    }


    // === Key Importing === //

    static int importRsaKeyPair(String keyHandle, byte[] publicKey, byte[] privateKey) {
        try {
            String pem = new String(publicKey, "UTF-8");
            X509Certificate cert = parseCertificate(pem);

            KeyStore keyStore = loadKeyStore();
            if (privateKey == null) {
                KeyProtection keyProtection = new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT  | KeyProperties.PURPOSE_VERIFY)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setRandomizedEncryptionRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setSignaturePaddings("PKCS1")
                        .setUserAuthenticationRequired(false)
                        .build();
                // A trusted-certificate entry holds no private key, so decrypting and signing with
                // this alias are not possible.
                keyStore.setEntry(keyHandle, new KeyStore.TrustedCertificateEntry(cert), keyProtection);
            } else {
                PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKey);
                KeyFactory factory = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA);
                PrivateKey privKey = factory.generatePrivate(privateKeySpec);
                keyStore.setKeyEntry(keyHandle, privKey, null, new Certificate[]{cert});

                // Only the key-entry branch writes the file; on the Android Keystore this call
                // does nothing.
                saveKeyStore(keyStore);
            }
        } catch (IOException | GeneralSecurityException combinedEx) {
            Log.e("NativeCrypto", "importRSA: " + combinedEx.getLocalizedMessage());
            return 4;
        }

        return 0;
    }

    /**
     * Type 1 imports an RSA pair and every other value an EC pair. In both cases publicKey carries
     * a certificate rather than a bare key.
     */
    public static int importKeyPair(String keyHandle, int type, byte[] publicKey, byte[] privateKey) {
        if (type != 1) {
            return importEC(keyHandle, publicKey, privateKey);
        }
        return importRsaKeyPair(keyHandle, publicKey, privateKey);
    }

}
