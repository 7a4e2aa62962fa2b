/*
 * Stand-in for the identity server (its FIDO U2F relying-party side): builds the raw U2F
 * register request the client's AppU2F.register takes, checks the raw register response, and
 * checks the raw authentication responses of the Sollanor-ECC session header, rebuilding the
 * message AppU2F.createAuthRequest has the authenticator sign.
 */
package server;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

final class U2F {
    private U2F() {}

    /** Raw U2F register request: challenge parameter (32) ‖ application parameter (32). */
    static byte[] registerRequest(byte[] challengeParam, byte[] appParam) {
        byte[] r = new byte[64];
        System.arraycopy(challengeParam, 0, r, 0, 32);
        System.arraycopy(appParam, 0, r, 32, 32);
        return r;
    }

    static final class Registration {
        byte[] userPublicKey; // 65-byte uncompressed P-256 point
        byte[] keyHandle;
        X509Certificate attestation;
    }

    /**
     * Raw U2F register response: 0x05 ‖ user public key (65) ‖ L ‖ key handle (L) ‖ attestation
     * certificate (DER) ‖ ECDSA signature (DER) over 0x00 ‖ appParam ‖ challengeParam ‖ key handle ‖
     * user public key, made with the attestation key. Trailing bytes (a status word) are ignored.
     */
    static Registration checkRegisterResponse(byte[] resp, byte[] challengeParam, byte[] appParam) throws Exception {
        if (resp.length < 67 || resp[0] != 0x05) throw new IllegalArgumentException("not a U2F register response");
        Registration r = new Registration();
        r.userPublicKey = Arrays.copyOfRange(resp, 1, 66);
        int khLen = resp[66] & 0xff;
        int off = 67;
        r.keyHandle = Arrays.copyOfRange(resp, off, off + khLen);
        off += khLen;
        int certLen = Crypto.derLength(resp, off);
        r.attestation = Crypto.parseCertificate(Arrays.copyOfRange(resp, off, off + certLen));
        off += certLen;
        byte[] sig = Arrays.copyOfRange(resp, off, off + Crypto.derLength(resp, off));
        byte[] signed = concat(new byte[]{0}, appParam, challengeParam, r.keyHandle, r.userPublicKey);
        if (!Crypto.verifyEcdsa(r.attestation.getPublicKey(), signed, sig)) {
            throw new SecurityException("U2F register signature does not verify");
        }
        Crypto.ecPoint(r.userPublicKey);
        return r;
    }

    /**
     * The client data AppU2F.createAuthRequest hashes, as Android's org.json writes it: keys in
     * insertion order, '/' escaped as "\/".
     */
    static String clientData(String baseUrl, String keyHandle, String challenge) {
        return "{\"version\":\"U2F_V2\",\"appId\":\"" + json(baseUrl) + "\",\"keyHandle\":\""
                + Crypto.B64URL.encodeToString(Crypto.utf8(keyHandle)) + "\",\"challenge\":\"" + json(challenge) + "\"}";
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("/", "\\/");
    }

    /**
     * Raw U2F authentication response: user presence (1) ‖ counter (4, big-endian) ‖ ECDSA
     * signature (DER) over appParam ‖ user presence ‖ counter ‖ challengeParam, where appParam =
     * sha256(baseUrl) and challengeParam = sha256(clientData). Returns the counter, or -1.
     */
    static long checkAuthentication(byte[] resp, PublicKey userKey, String baseUrl, String keyHandle, String challenge) {
        try {
            if (resp.length < 7) return -1;
            byte[] sig = Arrays.copyOfRange(resp, 5, 5 + Crypto.derLength(resp, 5));
            byte[] appParam = Crypto.sha256(Crypto.utf8(baseUrl));
            byte[] challengeParam = Crypto.sha256(Crypto.utf8(clientData(baseUrl, keyHandle, challenge)));
            byte[] signed = concat(appParam, Arrays.copyOfRange(resp, 0, 5), challengeParam);
            if (!Crypto.verifyEcdsa(userKey, signed, sig)) return -1;
            return ((resp[1] & 0xffL) << 24) | ((resp[2] & 0xffL) << 16) | ((resp[3] & 0xffL) << 8) | (resp[4] & 0xffL);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int o = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, o, p.length);
            o += p.length;
        }
        return out;
    }
}
