package ca.sollanor.keystore;

import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProtection;
import android.security.keystore.UserNotAuthenticatedException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for Android's keystore JCA providers ("AndroidKeyStore" and
 * "AndroidKeyStoreBCWorkaround"), which Robolectric lacks. Keys live in this process (the host saves and reloads them with
 * {@link #storeEntries}/{@link #loadEntries}, as a device keeps its keystore across starts): the KeyStore,
 * EC/RSA KeyPairGenerator and AES KeyGenerator take KeyGenParameterSpec, key pairs get a
 * self-signed certificate, and keys that require user authentication refuse use (with
 * UserNotAuthenticatedException) unless the device credential was confirmed within their validity
 * window: the host or a test calls {@link #confirmCredential()} when the user passes the prompt.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    public static final String WORKAROUND_NAME = "AndroidKeyStoreBCWorkaround";

    static final Provider BC = new BouncyCastleProvider();
    static final Map<String, Entry> entries = Collections.synchronizedMap(new LinkedHashMap<>());
    private static volatile long credentialConfirmedAt = -1;

    static final class Entry implements java.io.Serializable {
        final Key key;
        final Certificate[] chain;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    /** Installs both providers (replacing earlier ones) and starts with an empty key store. */
    public static void install() {
        Security.removeProvider(NAME);
        Security.removeProvider(WORKAROUND_NAME);
        entries.clear();
        credentialConfirmedAt = -1;
        Security.addProvider(new AndroidKeyStoreProvider());
        Security.insertProviderAt(new Workaround(), 1);
    }

    /** Writes every entry (keys, certificates, each auth-bound key's validity) to the stream. */
    public static void storeEntries(OutputStream out) throws java.io.IOException {
        java.io.ObjectOutputStream objects = new java.io.ObjectOutputStream(out);
        synchronized (entries) {
            objects.writeObject(new LinkedHashMap<>(entries));
        }
        objects.flush();
    }

    /** Replaces the entries with those an earlier {@link #storeEntries} wrote, as a device keeps its keystore. */
    @SuppressWarnings("unchecked")
    public static void loadEntries(InputStream in) throws java.io.IOException {
        ClassLoader loader = AndroidKeyStoreProvider.class.getClassLoader();
        java.io.ObjectInputStream objects = new java.io.ObjectInputStream(in) {
            @Override protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        };
        try {
            Map<String, Entry> stored = (Map<String, Entry>) objects.readObject();
            entries.clear();
            entries.putAll(stored);
        } catch (ClassNotFoundException e) {
            throw new java.io.IOException(e);
        }
    }

    /** The user confirmed the device credential now (SystemClock time). */
    public static void confirmCredential() {
        credentialConfirmedAt = SystemClock.elapsedRealtime();
    }

    static void checkAuthenticated(AuthBoundKey key) throws UserNotAuthenticatedException {
        long at = credentialConfirmedAt;
        if (at < 0 || SystemClock.elapsedRealtime() - at > key.validitySeconds() * 1000L) {
            throw new UserNotAuthenticatedException("User not authenticated");
        }
    }

    private AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Android KeyStore stand-in");
        putService(new Service(this, "KeyStore", NAME, KeyStoreImpl.class.getName(), null, null) {
            @Override public Object newInstance(Object p) { return new KeyStoreImpl(); }
        });
        for (String alg : new String[]{"EC", "RSA"}) {
            putService(new Service(this, "KeyPairGenerator", alg, PairGenerator.class.getName(), null, null) {
                @Override public Object newInstance(Object p) { return new PairGenerator(alg); }
            });
        }
        putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
            @Override public Object newInstance(Object p) { return new AesGenerator(); }
        });
    }

    /** Ciphers and signatures over keystore keys, as Android's "AndroidKeyStoreBCWorkaround". */
    static final class Workaround extends Provider {
        Workaround() {
            super(WORKAROUND_NAME, "1.0", "Android KeyStore cipher stand-in");
            // Taken only for keystore keys when no provider is named, as on Android
            Map<String, String> attrs = Collections.singletonMap("SupportedKeyClasses", AuthBoundKey.class.getName());
            for (String t : new String[]{"RSA/ECB/PKCS1Padding", "RSA/ECB/OAEPWithSHA-1AndMGF1Padding",
                    "RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "RSA/ECB/NoPadding", "AES/CBC/PKCS7Padding",
                    "AES/CBC/NoPadding", "AES/GCM/NoPadding", "AES/ECB/PKCS7Padding"}) {
                putService(new Service(this, "Cipher", t, DelegatingCipher.class.getName(), null, attrs) {
                    @Override public Object newInstance(Object p) { return new DelegatingCipher(t); }
                });
            }
            for (String s : new String[]{"SHA256withECDSA", "SHA512withECDSA", "SHA256withRSA", "SHA512withRSA"}) {
                putService(new Service(this, "Signature", s, DelegatingSignature.class.getName(), null, attrs) {
                    @Override public Object newInstance(Object p) { return new DelegatingSignature(s); }
                });
            }
        }
    }

    /** A keystore key that needs the device credential; it hides its material like Android's. */
    interface AuthBoundKey extends Key {
        Key real();
        int validitySeconds();
    }

    static final class AuthBoundPrivateKey implements PrivateKey, AuthBoundKey {
        private final PrivateKey real;
        private final int seconds;
        AuthBoundPrivateKey(PrivateKey real, int seconds) { this.real = real; this.seconds = seconds; }
        public Key real() { return real; }
        public int validitySeconds() { return seconds; }
        public String getAlgorithm() { return real.getAlgorithm(); }
        public String getFormat() { return null; }
        public byte[] getEncoded() { return null; }
    }

    static final class AuthBoundSecretKey implements SecretKey, AuthBoundKey {
        private final SecretKey real;
        private final int seconds;
        AuthBoundSecretKey(SecretKey real, int seconds) { this.real = real; this.seconds = seconds; }
        public Key real() { return real; }
        public int validitySeconds() { return seconds; }
        public String getAlgorithm() { return real.getAlgorithm(); }
        public String getFormat() { return null; }
        public byte[] getEncoded() { return null; }
    }

    /** Unwraps a keystore key, refusing it when the credential was not confirmed in its window. */
    static Key usable(Key key) throws InvalidKeyException {
        if (key instanceof AuthBoundKey) {
            checkAuthenticated((AuthBoundKey) key);
            return ((AuthBoundKey) key).real();
        }
        return key;
    }

    static Key protect(Key key, boolean authRequired, int seconds) {
        // Keys made without the authentication requirement stay plain JDK or Bouncy Castle keys,
        // so their getEncoded gives the key material, and the workaround's ciphers do not take
        // them when no provider is named. On Android every keystore private or secret key gives
        // null from getEncoded.
        if (!authRequired) return key;
        return key instanceof PrivateKey ? new AuthBoundPrivateKey((PrivateKey) key, seconds)
                : new AuthBoundSecretKey((SecretKey) key, seconds);
    }

    /** A self-signed X.509 certificate for a key pair, as Android makes for each generated pair. */
    public static X509Certificate selfSign(KeyPair pair, X500Principal subject, BigInteger serial, Date notBefore, Date notAfter)
            throws GeneralSecurityException {
        try {
            boolean ec = "EC".equals(pair.getPrivate().getAlgorithm()) || "ECDSA".equals(pair.getPrivate().getAlgorithm());
            AlgorithmIdentifier sigAlg = ec ? new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
                    : new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
            V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
            X500Name name = X500Name.getInstance(subject.getEncoded());
            gen.setSerialNumber(new ASN1Integer(serial));
            gen.setIssuer(name);
            gen.setSubject(name);
            gen.setStartDate(new Time(notBefore));
            gen.setEndDate(new Time(notAfter));
            gen.setSignature(sigAlg);
            gen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
            TBSCertificate tbs = gen.generateTBSCertificate();
            Signature signer = Signature.getInstance(ec ? "SHA256withECDSA" : "SHA256withRSA", BC);
            signer.initSign(pair.getPrivate());
            signer.update(tbs.getEncoded("DER"));
            ASN1EncodableVector cert = new ASN1EncodableVector();
            cert.add(tbs);
            cert.add(sigAlg);
            cert.add(new DERBitString(signer.sign()));
            byte[] der = new DERSequence(cert).getEncoded("DER");
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public static final class KeyStoreImpl extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Entry e = entries.get(alias);
            return e == null ? null : e.key;
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Entry e = entries.get(alias);
            return e == null || e.chain == null || e.key == null ? null : e.chain.clone();
        }

        @Override public Certificate engineGetCertificate(String alias) {
            Entry e = entries.get(alias);
            return e == null || e.chain == null ? null : e.chain[0];
        }

        @Override public Date engineGetCreationDate(String alias) {
            Entry e = entries.get(alias);
            return e == null ? null : e.created;
        }

        /**
         * The key and chain are stored as given and the password is ignored, while Android's
         * keystore refuses a non-empty password here.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            entries.put(alias, new Entry(key, chain));
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Importing encoded keys is not supported");
        }

        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            entries.put(alias, new Entry(null, new Certificate[]{cert}));
        }

        @Override public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam) throws KeyStoreException {
            boolean auth = protParam instanceof KeyProtection && ((KeyProtection) protParam).isUserAuthenticationRequired();
            int seconds = protParam instanceof KeyProtection ? ((KeyProtection) protParam).getUserAuthenticationValidityDurationSeconds() : 0;
            if (entry instanceof KeyStore.TrustedCertificateEntry) {
                engineSetCertificateEntry(alias, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
            } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry pke = (KeyStore.PrivateKeyEntry) entry;
                entries.put(alias, new Entry(protect(pke.getPrivateKey(), auth, seconds), pke.getCertificateChain()));
            } else if (entry instanceof KeyStore.SecretKeyEntry) {
                entries.put(alias, new Entry(protect(((KeyStore.SecretKeyEntry) entry).getSecretKey(), auth, seconds), null));
            } else {
                throw new KeyStoreException("Unsupported entry " + entry);
            }
        }

        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            Entry e = entries.get(alias);
            if (e == null) return null;
            if (e.key instanceof PrivateKey) return new KeyStore.PrivateKeyEntry((PrivateKey) e.key, e.chain);
            if (e.key instanceof SecretKey) return new KeyStore.SecretKeyEntry((SecretKey) e.key);
            return new KeyStore.TrustedCertificateEntry(e.chain[0]);
        }

        @Override public void engineDeleteEntry(String alias) { entries.remove(alias); }

        @Override public Enumeration<String> engineAliases() {
            synchronized (entries) {
                return Collections.enumeration(new ArrayList<>(entries.keySet()));
            }
        }

        @Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
        @Override public int engineSize() { return entries.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { Entry e = entries.get(alias); return e != null && e.key != null; }
        @Override public boolean engineIsCertificateEntry(String alias) { Entry e = entries.get(alias); return e != null && e.key == null; }

        @Override public String engineGetCertificateAlias(Certificate cert) {
            synchronized (entries) {
                for (Map.Entry<String, Entry> e : entries.entrySet()) {
                    if (e.getValue().chain != null && e.getValue().chain[0].equals(cert)) return e.getKey();
                }
            }
            return null;
        }

        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("AndroidKeyStore cannot be stored");
        }

        /**
         * Stream and password are ignored in this stub, while Android's keystore throws
         * IllegalArgumentException for a non-null stream.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static final class PairGenerator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private KeyGenParameterSpec spec;

        PairGenerator(String algorithm) { this.algorithm = algorithm; }

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Only KeyGenParameterSpec is taken, where Android's generator also accepts the older
            // KeyPairGeneratorSpec.
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Expected KeyGenParameterSpec, got " + params);
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override public KeyPair generateKeyPair() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            try {
                KeyPairGenerator real = KeyPairGenerator.getInstance(algorithm, BC);
                AlgorithmParameterSpec given = spec.getAlgorithmParameterSpec();
                int size = spec.getKeySize();
                if ("EC".equals(algorithm)) {
                    // Any size other than 384 or 521, 224 included, gives a P-256 key here, while
                    // Android's keystore makes a P-224 key for 224.
                    real.initialize(given != null ? given : new ECGenParameterSpec(size == 384 ? "secp384r1" : size == 521 ? "secp521r1" : "secp256r1"));
                } else {
                    real.initialize(given != null ? given : new RSAKeyGenParameterSpec(size > 0 ? size : 2048, RSAKeyGenParameterSpec.F4));
                }
                KeyPair pair = real.generateKeyPair();
                X509Certificate cert = selfSign(pair, spec.getCertificateSubject(), spec.getCertificateSerialNumber(),
                        spec.getCertificateNotBefore(), spec.getCertificateNotAfter());
                PrivateKey priv = (PrivateKey) protect(pair.getPrivate(), spec.isUserAuthenticationRequired(),
                        spec.getUserAuthenticationValidityDurationSeconds());
                entries.put(spec.getKeystoreAlias(), new Entry(priv, new Certificate[]{cert}));
                return new KeyPair(cert.getPublicKey(), priv);
            } catch (GeneralSecurityException e) {
                throw new ProviderException("Failed to generate key pair", e);
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Expected KeyGenParameterSpec, got " + params);
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            try {
                javax.crypto.KeyGenerator real = javax.crypto.KeyGenerator.getInstance("AES", "SunJCE");
                // With no key size set in the spec, this stub makes a 256-bit AES key, while
                // Android's AES key generator defaults to 128 bits.
                real.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                SecretKey key = (SecretKey) protect(real.generateKey(), spec.isUserAuthenticationRequired(),
                        spec.getUserAuthenticationValidityDurationSeconds());
                entries.put(spec.getKeystoreAlias(), new Entry(key, null));
                return key;
            } catch (GeneralSecurityException e) {
                throw new ProviderException("Failed to generate key", e);
            }
        }
    }

    /** Runs the JDK's cipher on the unwrapped key once the authentication check passed. */
    public static final class DelegatingCipher extends CipherSpi {
        private final String transformation;
        private javax.crypto.Cipher delegate;

        DelegatingCipher(String transformation) { this.transformation = transformation; }

        private void open(int mode, Key key, AlgorithmParameterSpec spec, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            Key real = usable(key);
            try {
                delegate = javax.crypto.Cipher.getInstance(transformation.replace("PKCS7Padding", "PKCS5Padding"), "SunJCE");
            } catch (GeneralSecurityException e) {
                throw new InvalidKeyException(e);
            }
            if (spec != null) delegate.init(mode, real, spec, random);
            else if (params != null) delegate.init(mode, real, params, random);
            else delegate.init(mode, real, random);
        }

        @Override protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            throw new NoSuchAlgorithmException("Mode is fixed by the transformation");
        }

        @Override protected void engineSetPadding(String padding) throws javax.crypto.NoSuchPaddingException {
            throw new javax.crypto.NoSuchPaddingException("Padding is fixed by the transformation");
        }

        @Override protected int engineGetBlockSize() { return delegate == null ? 0 : delegate.getBlockSize(); }
        @Override protected int engineGetOutputSize(int inputLen) { return delegate.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return delegate == null ? null : delegate.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return delegate == null ? null : delegate.getParameters(); }

        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                open(opmode, key, null, null, random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            open(opmode, key, params, null, random);
        }

        @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            open(opmode, key, null, params, random);
        }

        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return delegate.update(input, offset, len); }

        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset) throws javax.crypto.ShortBufferException {
            return delegate.update(input, offset, len, output, outOffset);
        }

        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return delegate.doFinal(input, offset, len);
        }

        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return delegate.doFinal(input, offset, len, output, outOffset);
        }

        @Override protected void engineUpdateAAD(byte[] src, int offset, int len) { delegate.updateAAD(src, offset, len); }
    }

    /** Signs or verifies with the unwrapped key once the authentication check passed. */
    public static final class DelegatingSignature extends SignatureSpi {
        private final String algorithm;
        private Signature delegate;

        DelegatingSignature(String algorithm) { this.algorithm = algorithm; }

        @Override protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
            try {
                delegate = Signature.getInstance(algorithm, BC);
            } catch (NoSuchAlgorithmException e) {
                throw new InvalidKeyException(e);
            }
            delegate.initVerify(publicKey);
        }

        @Override protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
            Key real = usable(privateKey);
            try {
                delegate = Signature.getInstance(algorithm, BC);
            } catch (NoSuchAlgorithmException e) {
                throw new InvalidKeyException(e);
            }
            delegate.initSign((PrivateKey) real);
        }

        @Override protected void engineUpdate(byte b) throws SignatureException { delegate.update(b); }
        @Override protected void engineUpdate(byte[] b, int off, int len) throws SignatureException { delegate.update(b, off, len); }
        @Override protected byte[] engineSign() throws SignatureException { return delegate.sign(); }
        @Override protected boolean engineVerify(byte[] sigBytes) throws SignatureException { return delegate.verify(sigBytes); }
        @Override @Deprecated protected void engineSetParameter(String param, Object value) { }
        @Override @Deprecated protected Object engineGetParameter(String param) { return null; }
    }
}
