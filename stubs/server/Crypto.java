/*
 * Stand-in for the identity server (its cryptography): the hybrid-TLV payload format of the
 * client's NativeCrypto (RSA/ECB/PKCS1 wrapping an AES-256-CBC key), P-256 keys given as 65-byte
 * uncompressed points, ECDSA checks, and the X.509 certificates of the server's own CA.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

final class Crypto {
    static final SecureRandom RANDOM = new SecureRandom();
    static final Base64.Encoder B64 = Base64.getEncoder();
    static final Base64.Encoder B64URL = Base64.getUrlEncoder().withoutPadding();

    private Crypto() {}

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    /** Accepts standard and URL-safe base64, with or without padding or line breaks. */
    static byte[] b64(String s) {
        String t = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (t.length() % 4 != 0) t += "=";
        return Base64.getDecoder().decode(t);
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) d.update(p);
            return d.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- Keys ----

    static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        return g.generateKeyPair();
    }

    static KeyPair ecKeyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        return g.generateKeyPair();
    }

    static PublicKey rsaPublic(byte[] spki) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(spki));
    }

    static PrivateKey privateKey(String alg, byte[] pkcs8) throws Exception {
        return KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }

    /** A P-256 public key from its SEC1 uncompressed point (0x04 ‖ X ‖ Y, 65 bytes). */
    static ECPublicKey ecPoint(byte[] point) throws Exception {
        if (point.length != 65 || point[0] != 4) throw new IllegalArgumentException("not an uncompressed P-256 point");
        AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
        p.init(new ECGenParameterSpec("secp256r1"));
        ECParameterSpec spec = p.getParameterSpec(ECParameterSpec.class);
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 33)), new BigInteger(1, Arrays.copyOfRange(point, 33, 65)));
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, spec));
    }

    static boolean verifyEcdsa(PublicKey key, byte[] data, byte[] derSignature) {
        try {
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(key);
            s.update(data);
            return s.verify(derSignature);
        } catch (Exception e) {
            return false;
        }
    }

    static byte[] signEcdsa(PrivateKey key, byte[] data) throws Exception {
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initSign(key);
        s.update(data);
        return s.sign();
    }

    // ---- Hybrid TLV (NativeCrypto.encryptHybrid / decryptTlvMessage) ----

    static final int TAG_WRAPPER = 257, TAG_PAYLOAD = 68, TAG_KEY = 51, TAG_IV = 34;

    /** Entries of a TLV: 4-byte little-endian tag, 4-byte little-endian length, value. */
    static Map<Integer, byte[]> tlvParse(byte[] src) {
        Map<Integer, byte[]> out = new LinkedHashMap<>();
        ByteBuffer b = ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN);
        while (b.hasRemaining()) {
            if (b.remaining() < 8) throw new IllegalArgumentException("truncated TLV header");
            int tag = b.getInt();
            int len = b.getInt();
            if (len < 0 || len > b.remaining()) throw new IllegalArgumentException("bad TLV length " + len);
            byte[] v = new byte[len];
            b.get(v);
            out.put(tag, v);
        }
        return out;
    }

    /** Entries in ascending tag order, as the client's TlvElement writes them. */
    static byte[] tlvWrite(Map<Integer, byte[]> entries) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        entries.keySet().stream().sorted().forEach(tag -> {
            byte[] v = entries.get(tag);
            o.writeBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(tag).putInt(v.length).array());
            o.writeBytes(v);
        });
        return o.toByteArray();
    }

    /** TLV{257: TLV{34: IV(16), 51: RSA-PKCS1(AES-256 key), 68: AES-CBC-PKCS7(data)}}. */
    static byte[] encryptHybrid(PublicKey rsa, byte[] data) throws Exception {
        byte[] aesKey = random(32);
        byte[] iv = random(16);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        byte[] payload = aes.doFinal(data);
        Cipher r = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        r.init(Cipher.ENCRYPT_MODE, rsa);
        byte[] wrapped = r.doFinal(aesKey);
        Map<Integer, byte[]> inner = new LinkedHashMap<>();
        inner.put(TAG_PAYLOAD, payload);
        inner.put(TAG_KEY, wrapped);
        inner.put(TAG_IV, iv);
        Map<Integer, byte[]> outer = new LinkedHashMap<>();
        outer.put(TAG_WRAPPER, tlvWrite(inner));
        return tlvWrite(outer);
    }

    static byte[] decryptHybrid(PrivateKey rsa, byte[] message) throws Exception {
        byte[] wrapper = tlvParse(message).get(TAG_WRAPPER);
        if (wrapper == null) throw new IllegalArgumentException("Invalid message header");
        Map<Integer, byte[]> inner = tlvParse(wrapper);
        byte[] key = inner.get(TAG_KEY), iv = inner.get(TAG_IV), payload = inner.get(TAG_PAYLOAD);
        if (key == null || iv == null || payload == null) throw new IllegalArgumentException("Invalid message format");
        Cipher r = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        r.init(Cipher.DECRYPT_MODE, rsa);
        byte[] aesKey = r.doFinal(key);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(payload);
    }

    // ---- X.509 ----

    /** Length in bytes of the DER element starting at off (header included). */
    static int derLength(byte[] b, int off) {
        int l = b[off + 1] & 0xff;
        if (l < 0x80) return 2 + l;
        int n = l & 0x7f, len = 0;
        for (int i = 0; i < n; i++) len = (len << 8) | (b[off + 2 + i] & 0xff);
        return 2 + n + len;
    }

    static X509Certificate parseCertificate(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(der));
    }

    /** Signs a v3 certificate with ECDSA-SHA256; a CA certificate when ca is true. */
    static X509Certificate certificate(String subjectDn, PublicKey subjectKey, String issuerDn, PrivateKey issuerKey,
                                       int days, boolean ca) throws Exception {
        return certificate(subjectDn, subjectKey, issuerDn, issuerKey, days, ca, null);
    }

    /** The same, for a TLS server when serverNames (subjectAltName) is given. */
    static X509Certificate certificate(String subjectDn, PublicKey subjectKey, String issuerDn, PrivateKey issuerKey,
                                       int days, boolean ca, GeneralNames serverNames) throws Exception {
        V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
        g.setSerialNumber(new ASN1Integer(new BigInteger(1, random(16))));
        g.setIssuer(new X500Name(issuerDn));
        g.setSubject(new X500Name(subjectDn));
        long now = System.currentTimeMillis();
        g.setStartDate(new Time(new Date(now - 60_000)));
        g.setEndDate(new Time(new Date(now + days * 86_400_000L)));
        g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(subjectKey.getEncoded()));
        AlgorithmIdentifier alg = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        g.setSignature(alg);
        ExtensionsGenerator ext = new ExtensionsGenerator();
        ext.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        ext.addExtension(Extension.keyUsage, true, new KeyUsage(ca ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature));
        if (serverNames != null) {
            ext.addExtension(Extension.subjectAlternativeName, false, serverNames);
            ext.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
        }
        g.setExtensions(ext.generate());
        TBSCertificate tbs = g.generateTBSCertificate();
        byte[] sig = signEcdsa(issuerKey, tbs.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(alg);
        v.add(new DERBitString(sig));
        return parseCertificate(new DERSequence(v).getEncoded(ASN1Encoding.DER));
    }

    static String pem(X509Certificate c) throws Exception {
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(c.getEncoded())
                + "\n-----END CERTIFICATE-----"; // no line after the footer: the app drops the last line as the footer
    }

    static X509Certificate fromPem(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(utf8(pem)));
    }
}
