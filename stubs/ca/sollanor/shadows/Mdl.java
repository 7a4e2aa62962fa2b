package ca.sollanor.shadows;

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.params.HKDFParameters;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

/**
 * The mDL (ISO/IEC 18013-5) and COSE work of the native library's stand-in, used by
 * {@link ShadowSollanorImageProcessingJNI}.
 * <ul>
 * <li>Ephemeral key: PKCS#8 of an EC private key; public keys travel as COSE_Key
 * {1: 2, -1: crv, -2: x, -3: y} or as the uncompressed point 04|X|Y.</li>
 * <li>DeviceEngagement {0: "1.0", 1: [1, #6.24(COSE_Key)], 2: [[2, 1, {0: true, 1: false, 10: uuid}]]}
 * (BLE, mdoc peripheral server).</li>
 * <li>SessionTranscript [#6.24(DeviceEngagement), EReaderKeyBytes, Handover or null];
 * SessionTranscriptBytes #6.24(SessionTranscript).</li>
 * <li>Session keys: HKDF-SHA256 over the ECDH secret, salt SHA-256(SessionTranscriptBytes), info
 * "SKReader"/"SKDevice", 32 bytes. SessionData {"data": AES-256-GCM ciphertext, "status"} with IV
 * 8-byte identifier (0 reader, 1 mdoc) | 4-byte message counter from 1.</li>
 * <li>Requests: DeviceRequest {"version", "docRequests": [{"itemsRequest": #6.24(ItemsRequest),
 * "readerAuth": COSE_Sign1 with the reader certificate under 33 (x5chain)}]}; requested element
 * identifiers map to claim types through the project's claim table.</li>
 * <li>Signatures: COSE_Sign1 [protected {1: alg}, unprotected, payload, r|s] over
 * ["Signature1", protected, h'', payload]; a certificate is trusted when the master list file
 * holds it or its issuer's name.</li>
 * </ul>
 */
final class Mdl {
    static final String DOC_TYPE = "org.iso.18013.5.1.mDL";
    static final String NAMESPACE = "org.iso.18013.5.1";
    static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final Map<String, Integer> sentCounters = new ConcurrentHashMap<>();
    private static final Map<String, Integer> receivedCounters = new ConcurrentHashMap<>();

    static String curveName(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.contains("256") ) return "secp256r1";
        if (n.contains("384")) return "secp384r1";
        if (n.contains("521")) return "secp521r1";
        return n;
    }

    static byte[] createEphemeralKey(String curve) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec(curveName(curve)));
        return generator.generateKeyPair().getPrivate().getEncoded();
    }

    static PrivateKey privateKey(byte[] pkcs8) throws GeneralSecurityException {
        return KeyFactory.getInstance("EC", BC).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }

    static ECPublicKey publicOf(PrivateKey key) throws GeneralSecurityException {
        org.bouncycastle.jce.interfaces.ECPrivateKey ec = (org.bouncycastle.jce.interfaces.ECPrivateKey) key;
        org.bouncycastle.jce.spec.ECParameterSpec spec = ec.getParameters();
        return (ECPublicKey) KeyFactory.getInstance("EC", BC)
                .generatePublic(new ECPublicKeySpec(spec.getG().multiply(ec.getD()).normalize(), spec));
    }

    private static int fieldBytes(ECPublicKey key) {
        return (key.getParams().getCurve().getField().getFieldSize() + 7) / 8;
    }

    private static byte[] fixed(BigInteger v, int length) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[length];
        int copy = Math.min(length, b.length);
        System.arraycopy(b, b.length - copy, out, length - copy, copy);
        return out;
    }

    static byte[] rawPoint(ECPublicKey key) {
        int n = fieldBytes(key);
        byte[] out = new byte[1 + 2 * n];
        out[0] = 4;
        System.arraycopy(fixed(key.getW().getAffineX(), n), 0, out, 1, n);
        System.arraycopy(fixed(key.getW().getAffineY(), n), 0, out, 1 + n, n);
        return out;
    }

    static byte[] coseKey(ECPublicKey key) {
        int n = fieldBytes(key);
        int crv = n == 32 ? 1 : n == 48 ? 2 : 3;
        return new Cbor().map(4).integer(1).integer(2).integer(-1).integer(crv)
                .integer(-2).bytes(fixed(key.getW().getAffineX(), n))
                .integer(-3).bytes(fixed(key.getW().getAffineY(), n)).toBytes();
    }

    static PublicKey fromPoint(String curve, byte[] point) throws GeneralSecurityException {
        ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec(curveName(curve));
        return KeyFactory.getInstance("EC", BC).generatePublic(new ECPublicKeySpec(spec.getCurve().decodePoint(point), spec));
    }

    /** The uncompressed point of a COSE_Key. */
    static byte[] pointOfCoseKey(byte[] cose) throws IOException {
        JsonNode key = Cbor.read(cose);
        byte[] x = key.get("-2").binaryValue();
        byte[] y = key.get("-3").binaryValue();
        byte[] out = new byte[1 + x.length + y.length];
        out[0] = 4;
        System.arraycopy(x, 0, out, 1, x.length);
        System.arraycopy(y, 0, out, 1 + x.length, y.length);
        return out;
    }

    static byte[] deviceEngagement(byte[] ephemeralKey, byte[] uuid) throws GeneralSecurityException {
        byte[] cose = coseKey(publicOf(privateKey(ephemeralKey)));
        return new Cbor().map(3)
                .integer(0).text("1.0")
                .integer(1).array(2).integer(1).embedded(cose)
                .integer(2).array(1).array(3).integer(2).integer(1)
                .map(3).integer(0).bool(true).integer(1).bool(false).integer(10).bytes(uuid)
                .toBytes();
    }

    static byte[] readerKey(byte[] sessionEstablishment) throws IOException {
        JsonNode key = Cbor.read(sessionEstablishment).get("eReaderKey");
        return key == null ? null : key.binaryValue();
    }

    static byte[] sharedSecret(byte[] ephemeralKey, String curve, byte[] peerPoint) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH", BC);
        agreement.init(privateKey(ephemeralKey));
        agreement.doPhase(fromPoint(curve, peerPoint), true);
        return agreement.generateSecret();
    }

    static byte[] deriveKey(byte[] sharedSecret, byte[] transcriptBytes, String info) throws GeneralSecurityException {
        HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA256Digest());
        hkdf.init(new HKDFParameters(sharedSecret, MessageDigest.getInstance("SHA-256").digest(transcriptBytes),
                info.getBytes(StandardCharsets.UTF_8)));
        byte[] key = new byte[32];
        hkdf.generateBytes(key, 0, 32);
        return key;
    }

    private static byte[] iv(int identifier, int counter) {
        byte[] iv = new byte[12];
        iv[7] = (byte) identifier;
        iv[8] = (byte) (counter >>> 24);
        iv[9] = (byte) (counter >>> 16);
        iv[10] = (byte) (counter >>> 8);
        iv[11] = (byte) counter;
        return iv;
    }

    private static String counterKey(byte[] key, int identifier) {
        return new BigInteger(1, key).toString(16) + ":" + identifier;
    }

    /** SessionData from the mdoc (identifier 1) under the given session key. */
    static byte[] createSessionData(byte[] key, byte[] plaintext, int status) throws GeneralSecurityException {
        int counter = sentCounters.merge(counterKey(key, 1), 1, Integer::sum);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding", "SunJCE");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv(1, counter)));
        Cbor out = new Cbor().map(status != 0 ? 2 : 1).text("data").bytes(cipher.doFinal(plaintext));
        if (status != 0) out.text("status").integer(status);
        return out.toBytes();
    }

    /** Decrypts the "data" of a SessionData or SessionEstablishment; from the mdoc when forClient. */
    static byte[] decryptSessionData(byte[] key, byte[] sessionData, boolean forClient) throws GeneralSecurityException, IOException {
        JsonNode data = Cbor.read(sessionData).get("data");
        if (data == null) return null;
        int identifier = forClient ? 1 : 0;
        String id = counterKey(key, identifier);
        int counter = receivedCounters.getOrDefault(id, 0) + 1;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding", "SunJCE");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv(identifier, counter)));
        byte[] plain = cipher.doFinal(data.binaryValue());
        receivedCounters.put(id, counter);
        return plain;
    }

    /** The claim types (as numbers) of the elements a DeviceRequest asks for, as a JSON array. */
    static String requestedClaims(byte[] deviceRequest) throws IOException {
        Set<Integer> types = new LinkedHashSet<>();
        JsonNode docRequests = Cbor.read(deviceRequest).path("docRequests");
        for (JsonNode docRequest : docRequests) {
            JsonNode items = Cbor.read(docRequest.get("itemsRequest").binaryValue());
            for (JsonNode nameSpace : items.path("nameSpaces")) {
                for (Iterator<String> names = nameSpace.fieldNames(); names.hasNext(); ) {
                    ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim.Type type = ClaimUtils.fromIdentifier(names.next());
                    if (type != null) types.add(type.getNumber());
                }
            }
        }
        return new ObjectMapper().writeValueAsString(types);
    }

    /** IssuerSigned holding only the items of the given element identifiers, with issuerAuth as issued. */
    static byte[] disclosed(JsonNode issuerSigned, java.util.List<String> identifiers) throws IOException {
        java.util.List<byte[]> kept = new java.util.ArrayList<>();
        for (JsonNode item : issuerSigned.path("nameSpaces").path(NAMESPACE)) {
            if (identifiers.contains(Cbor.read(item.binaryValue()).path("elementIdentifier").asText())) kept.add(item.binaryValue());
        }
        Cbor out = new Cbor().map(2).text("nameSpaces").map(1).text(NAMESPACE).array(kept.size());
        for (byte[] item : kept) out.embedded(item);
        JsonNode sign1 = issuerSigned.path("issuerAuth");
        out.text("issuerAuth").array(4).bytes(sign1.get(0).binaryValue()).map(sign1.get(1).size());
        for (Iterator<Map.Entry<String, JsonNode>> it = sign1.get(1).fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> label = it.next();
            (label.getKey().matches("-?\\d+") ? out.integer(Long.parseLong(label.getKey())) : out.text(label.getKey())).json(label.getValue());
        }
        return out.bytes(sign1.get(2).binaryValue()).bytes(sign1.get(3).binaryValue()).toBytes();
    }

    static int coseAlgorithm(int fieldBytes) {
        return fieldBytes <= 32 ? -7 : fieldBytes <= 48 ? -35 : -36;
    }

    /** The protected header {1: alg} for a signer given as certificate or PKCS#8 key. */
    static byte[] protectedHeader(byte[] keyOrCertificate) {
        int alg = -7;
        try {
            alg = coseAlgorithm(fieldBytes((ECPublicKey) certificate(keyOrCertificate).getPublicKey()));
        } catch (Exception notCertificate) {
            try {
                alg = coseAlgorithm(fieldBytes(publicOf(privateKey(keyOrCertificate))));
            } catch (Exception notKey) {
                // ES256 stays
            }
        }
        return new Cbor().map(1).integer(1).integer(alg).toBytes();
    }

    static byte[] sigStructure(byte[] protectedHeader, byte[] payload) {
        return new Cbor().array(4).text("Signature1").bytes(protectedHeader).bytes(new byte[0]).bytes(payload).toBytes();
    }

    static X509Certificate certificate(byte[] der) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** A DER ECDSA signature as COSE's r|s. */
    static byte[] rawSignature(byte[] der) {
        ASN1Sequence seq = ASN1Sequence.getInstance(der);
        BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
        BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
        int n = Math.max(r.bitLength(), s.bitLength()) <= 256 ? 32 : Math.max(r.bitLength(), s.bitLength()) <= 384 ? 48 : 66;
        byte[] out = new byte[2 * n];
        System.arraycopy(fixed(r, n), 0, out, 0, n);
        System.arraycopy(fixed(s, n), 0, out, n, n);
        return out;
    }

    static byte[] derSignature(byte[] raw) throws IOException {
        int n = raw.length / 2;
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 0, n))));
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, n, raw.length))));
        return new DERSequence(v).getEncoded("DER");
    }

    /**
     * Checks a COSE_Sign1 (as a tree) over the given payload with the certificate in its x5chain,
     * then the certificate against the master list file: 0 valid, 1 malformed, 2 bad signature,
     * 3 untrusted.
     */
    static int verifySign1(JsonNode sign1, byte[] payload, String masterListPath) {
        try {
            if (sign1 == null || !sign1.isArray() || sign1.size() != 4) return 1;
            byte[] protectedHeader = sign1.get(0).binaryValue();
            JsonNode chain = sign1.get(1).get("33");
            if (chain == null) return 1;
            X509Certificate cert = certificate(chain.isArray() ? chain.get(0).binaryValue() : chain.binaryValue());
            byte[] signed = payload != null ? payload : sign1.get(2).binaryValue();
            Signature verifier = Signature.getInstance(fieldBytes((ECPublicKey) cert.getPublicKey()) <= 32 ? "SHA256withECDSA"
                    : fieldBytes((ECPublicKey) cert.getPublicKey()) <= 48 ? "SHA384withECDSA" : "SHA512withECDSA", BC);
            verifier.initVerify(cert.getPublicKey());
            verifier.update(sigStructure(protectedHeader, signed));
            if (!verifier.verify(derSignature(sign1.get(3).binaryValue()))) return 2;
            return trusted(cert, masterListPath) ? 0 : 3;
        } catch (Exception e) {
            return 1;
        }
    }

    static boolean trusted(X509Certificate cert, String masterListPath) throws Exception {
        if (masterListPath == null || !Files.isReadable(Paths.get(masterListPath))) return false;
        byte[] list = Files.readAllBytes(Paths.get(masterListPath));
        return indexOf(list, cert.getEncoded()) >= 0 || indexOf(list, cert.getIssuerX500Principal().getEncoded()) >= 0;
    }

    static int indexOf(byte[] haystack, byte[] needle) {
        outer:
        for (int i = haystack.length - needle.length; i >= 0; i--) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private Mdl() {
    }
}
