/*
 * Stand-in for the identity server's mDL issuing authority (ISO/IEC 18013-5): the IssuerSigned
 * data sent with issuance.finish as mdl_issuerSigned. Its IACA key is fixed, so the app's
 * master-list asset (src/main/assets/mDL_authMasterList.ml) can hold its certificate.
 */
package server;

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils;
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MdlIssuer {
    static final String DOC_TYPE = "org.iso.18013.5.1.mDL", NAMESPACE = "org.iso.18013.5.1";
    /** The stand-in IACA (P-256, "CN=Identity Server Stand-in mDL IACA, O=Stand-in, C=CA"), PKCS#8 and DER. */
    private static final String IACA_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgQ2tIEoNRZZjLeuYG4vrJm5o0b+Hv9aQj7ELvbRAjMH2hRANCAARMQHvI2TG8pyeZEf7Jur7S0iL38KgrHZdMsV6HIJVfd3SIGdNNMG/ET3q0dU3THEbWn7R1SFw+vISHpyx86RbX";
    private static final String IACA_CERT = "MIICAzCCAaigAwIBAgIUPaGSxT9Y46Syqt2IH1ahTDtMZCIwCgYIKoZIzj0EAwIwTDELMAkGA1UEBhMCQ0ExETAPBgNVBAoMCFN0YW5kLWluMSowKAYDVQQDDCFJZGVudGl0eSBTZXJ2ZXIgU3RhbmQtaW4gbURMIElBQ0EwIBcNMjYxMjE2MTQ0MzU4WhgPMjA1NjEyMDgxNDQzNThaMEwxCzAJBgNVBAYTAkNBMREwDwYDVQQKDAhTdGFuZC1pbjEqMCgGA1UEAwwhSWRlbnRpdHkgU2VydmVyIFN0YW5kLWluIG1ETCBJQUNBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAETEB7yNkxvKcnmRH+ybq+0tIi9/CoKx2XTLFehyCVX3d0iBnTTTBvxE96tHVN0xxG1p+0dUhcPryEh6csfOkW16NmMGQwHQYDVR0OBBYEFHAh8VoElORbMtpV24x8Z5NDxW1XMB8GA1UdIwQYMBaAFHAh8VoElORbMtpV24x8Z5NDxW1XMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYDVR0PAQH/BAQDAgEGMAoGCCqGSM49BAMCA0kAMEYCIQDBBW+nCdoT+tQsa7UMnSvwkKPUFJQqnjcjsQydzyiW+QIhAKcF5whyzQBWsZ4DgoCHVwBT/0zCqZqOKZPU14OEEyle";

    private MdlIssuer() {}

    /**
     * IssuerSigned {"nameSpaces": {ns: [#6.24(IssuerSignedItem)]}, "issuerAuth": COSE_Sign1 over
     * #6.24(MobileSecurityObject)}: one item per issued claim (its salt as the item's random), the
     * holder's identity key as the device key, signed with the IACA key (its certificate in x5chain).
     */
    static byte[] issuerSigned(Eidme.Claims claims, byte[] identityPoint) throws Exception {
        List<byte[]> items = new ArrayList<>();
        for (Eidme.Claim claim : claims.getClaimsList()) {
            String id = ClaimUtils.getIdentifier(claim.getType());
            if (id == null || claim.getValue().isEmpty()) continue;
            items.add(new Cbor().map(4).text("digestID").integer(items.size()).text("random").bytes(claim.getSalt().getValue().toByteArray())
                    .text("elementIdentifier").text(id).text("elementValue").text(claim.getValue().toStringUtf8()).toBytes());
        }
        Cbor digests = new Cbor().map(items.size());
        Cbor nameSpace = new Cbor().array(items.size());
        for (int i = 0; i < items.size(); i++) {
            byte[] itemBytes = new Cbor().embedded(items.get(i)).toBytes();
            digests.integer(i).bytes(Crypto.sha256(itemBytes));
            nameSpace.raw(itemBytes);
        }
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        byte[] mso = new Cbor().map(6).text("version").text("1.0").text("digestAlgorithm").text("SHA-256")
                .text("valueDigests").map(1).text(NAMESPACE).raw(digests.toBytes())
                .text("deviceKeyInfo").map(1).text("deviceKey").raw(coseKey(identityPoint))
                .text("docType").text(DOC_TYPE)
                .text("validityInfo").map(3).text("signed").tag(0).text(now.toString())
                .text("validFrom").tag(0).text(now.toString()).text("validUntil").tag(0).text(now.plus(1825, ChronoUnit.DAYS).toString())
                .toBytes();
        byte[] payload = new Cbor().embedded(mso).toBytes();
        byte[] protectedHeader = new Cbor().map(1).integer(1).integer(-7).toBytes();
        byte[] toSign = new Cbor().array(4).text("Signature1").bytes(protectedHeader).bytes(new byte[0]).bytes(payload).toBytes();
        byte[] signature = rawSignature(Crypto.signEcdsa(Crypto.privateKey("EC", Crypto.b64(IACA_KEY)), toSign));
        byte[] issuerAuth = new Cbor().array(4).bytes(protectedHeader).map(1).integer(33).bytes(Crypto.b64(IACA_CERT))
                .bytes(payload).bytes(signature).toBytes();
        return new Cbor().map(2).text("nameSpaces").map(1).text(NAMESPACE).raw(nameSpace.toBytes())
                .text("issuerAuth").raw(issuerAuth).toBytes();
    }

    /** COSE_Key {1: 2, -1: 1, -2: x, -3: y} of an uncompressed P-256 point. */
    private static byte[] coseKey(byte[] point) {
        return new Cbor().map(4).integer(1).integer(2).integer(-1).integer(1)
                .integer(-2).bytes(Arrays.copyOfRange(point, 1, 33)).integer(-3).bytes(Arrays.copyOfRange(point, 33, 65)).toBytes();
    }

    /** A DER ECDSA signature as COSE's r|s (32 bytes each). */
    private static byte[] rawSignature(byte[] der) {
        org.bouncycastle.asn1.ASN1Sequence seq = org.bouncycastle.asn1.ASN1Sequence.getInstance(der);
        byte[] out = new byte[64];
        for (int i = 0; i < 2; i++) {
            byte[] v = org.bouncycastle.asn1.ASN1Integer.getInstance(seq.getObjectAt(i)).getValue().toByteArray();
            int n = Math.min(32, v.length);
            System.arraycopy(v, v.length - n, out, 32 * i + 32 - n, n);
        }
        return out;
    }

    /** A definite-length CBOR writer (the host's mDL reader writes with it too). */
    public static final class Cbor {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        private Cbor head(int major, long value) {
            if (value < 24) {
                out.write(major << 5 | (int) value);
            } else {
                int bytes = value < 0x100 ? 1 : value < 0x10000 ? 2 : 4;
                out.write(major << 5 | (bytes == 1 ? 24 : bytes == 2 ? 25 : 26));
                for (int shift = 8 * (bytes - 1); shift >= 0; shift -= 8) out.write((int) (value >> shift));
            }
            return this;
        }

        public Cbor integer(long v) { return v >= 0 ? head(0, v) : head(1, -1 - v); }
        public Cbor bytes(byte[] b) { head(2, b.length); out.write(b, 0, b.length); return this; }
        public Cbor text(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); head(3, b.length); out.write(b, 0, b.length); return this; }
        public Cbor array(int n) { return head(4, n); }
        public Cbor map(int n) { return head(5, n); }
        public Cbor tag(long t) { return head(6, t); }
        public Cbor bool(boolean b) { out.write(b ? 0xF5 : 0xF4); return this; }
        public Cbor nil() { out.write(0xF6); return this; }
        public Cbor raw(byte[] encoded) { out.write(encoded, 0, encoded.length); return this; }
        public Cbor embedded(byte[] encoded) { return tag(24).bytes(encoded); }
        public byte[] toBytes() { return out.toByteArray(); }
    }
}
