package ca.sollanor.shadows;

import android.util.Base64;

import ca.sollanor.keystore.AndroidKeyStoreProvider;
import ca.sollanor.sollanor_image_understanding.Native.FIDO2JNI;
import ca.sollanor.sollanor_image_understanding.Native.U2F_AUTHENTICATE_REQ;
import ca.sollanor.sollanor_image_understanding.Native.U2F_AUTHENTICATE_RESP;
import ca.sollanor.sollanor_image_understanding.Native.U2F_REGISTER_REQ;
import ca.sollanor.sollanor_image_understanding.Native.U2F_REGISTER_RESP;
import ca.sollanor.sollanor_image_understanding.Native.comboStruct;
import ca.sollanor.sollanor_image_understanding.Native.credentialSetStruct;
import ca.sollanor.sollanor_image_understanding.Native.sollanor_FIDO2_context_t;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the FIDO2/U2F part of the native library MobileCrypto: a software U2F authenticator
 * with P-256 keys. Requests and responses use the FIDO U2F raw message formats: register request
 * challenge(32) | application(32); register response 0x05 | user key(65) | L | key handle |
 * attestation certificate | signature over 0x00 | application | challenge | key handle | user key;
 * authenticate request challenge(32) | application(32) | L | key handle; authenticate response
 * presence(1) | counter(4) | signature over application | presence | counter | challenge. The key
 * handle is the origin given at registration. Credentials serialize to a versioned byte format.
 */
@Implements(FIDO2JNI.class)
public class ShadowFIDO2JNI {
    static final int SW_NO_ERROR = 0x9000;
    static final int SW_WRONG_DATA = 0x6A80;
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static String attestationPrivateKey;

    /** One credential, a node of the native linked list credentialSetStruct. */
    static final class Credential {
        final long handle;
        final byte[] keyHandle;
        final byte[] application;
        final byte[] privateKey;
        int counter;
        Credential next;

        Credential(byte[] keyHandle, byte[] application, byte[] privateKey, int counter) {
            this.keyHandle = keyHandle;
            this.application = application;
            this.privateKey = privateKey;
            this.counter = counter;
            this.handle = NativeHeap.put(this);
        }
    }

    static final class Context {
        Credential creds;
        int counter;
        PrivateKey attestationKey;
        byte[] attestationCert;
        Credential selected;
    }

    static final class Combo {
        long creds;
    }

    static final class Buffer {
        byte[] bytes;
        Buffer(byte[] bytes) { this.bytes = bytes; }
    }

    @Implementation
    protected static long sollanor_FIDO2_init(long creds, credentialSetStruct creds_) {
        Context context = new Context();
        context.creds = NativeHeap.get(creds);
        for (Credential c = context.creds; c != null; c = c.next) {
            context.counter = Math.max(context.counter, c.counter);
        }
        return NativeHeap.put(context);
    }

    @Implementation
    protected static long sollanor_FIDO2_context_t_m_creds_get(long ctx, sollanor_FIDO2_context_t ctx_) {
        Context context = NativeHeap.get(ctx);
        return context == null || context.creds == null ? 0 : context.creds.handle;
    }

    @Implementation
    protected static int sollanor_FIDO2_context_t_m_FIDO_counter_get(long ctx, sollanor_FIDO2_context_t ctx_) {
        Context context = NativeHeap.get(ctx);
        return context == null ? 0 : context.counter;
    }

    /** The attestation private key, PKCS#8 in base64, made once per process. */
    @Implementation
    protected static synchronized String PC_getAttPriKey() {
        if (attestationPrivateKey == null) {
            KeyPair pair = newKeyPair();
            attestationPrivateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        }
        return attestationPrivateKey;
    }

    @Implementation
    protected static int sollanor_U2F_createAttestationKey(long ctx, sollanor_FIDO2_context_t ctx_, int index, byte[] key, int keyLen) {
        Context context = NativeHeap.get(ctx);
        if (context == null || key == null) return 1;
        try {
            PrivateKey priv = KeyFactory.getInstance("EC", BC).generatePrivate(new PKCS8EncodedKeySpec(Arrays.copyOf(key, keyLen)));
            ECNamedCurveParameterSpec curve = ECNamedCurveTable.getParameterSpec("secp256r1");
            BigInteger d = ((org.bouncycastle.jce.interfaces.ECPrivateKey) priv).getD();
            PublicKey pub = KeyFactory.getInstance("EC", BC).generatePublic(new ECPublicKeySpec(curve.getG().multiply(d).normalize(), curve));
            context.attestationKey = priv;
            context.attestationCert = AndroidKeyStoreProvider.selfSign(new KeyPair(pub, priv),
                    new X500Principal("CN=U2F Attestation " + index), BigInteger.valueOf(index),
                    new Date(0), new Date(4102444800000L)).getEncoded();
            return 0;
        } catch (GeneralSecurityException | ClassCastException e) {
            return 2;
        }
    }

    @Implementation
    protected static int U2F_REGISTER_REQ_sizeOf() {
        return 64;
    }

    @Implementation
    protected static long U2F_REGISTER_REQ_castFromBytes(byte[] bytes) {
        return bytes == null || bytes.length < 64 ? 0 : NativeHeap.put(new Buffer(Arrays.copyOf(bytes, 64)));
    }

    @Implementation
    protected static long new_U2F_REGISTER_RESP() {
        return NativeHeap.put(new Buffer(new byte[0]));
    }

    @Implementation
    protected static int sollanor_U2F_doRegistration(long ctx, sollanor_FIDO2_context_t ctx_, long req, U2F_REGISTER_REQ req_,
            long resp, U2F_REGISTER_RESP resp_, int[] length, int srcLen, String origin) {
        Context context = NativeHeap.get(ctx);
        Buffer request = NativeHeap.get(req);
        Buffer response = NativeHeap.get(resp);
        if (context == null || request == null || response == null || origin == null) return SW_WRONG_DATA;
        if (context.attestationKey == null) return 0x6985;
        byte[] challenge = Arrays.copyOfRange(request.bytes, 0, 32);
        byte[] application = Arrays.copyOfRange(request.bytes, 32, 64);
        byte[] keyHandle = origin.getBytes(StandardCharsets.UTF_8);
        try {
            KeyPair pair = newKeyPair();
            byte[] userKey = rawPoint((ECPublicKey) pair.getPublic());
            byte[] signature = sign(context.attestationKey, new byte[]{0}, application, challenge, keyHandle, userKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x05);
            out.write(userKey);
            out.write(keyHandle.length);
            out.write(keyHandle);
            out.write(context.attestationCert);
            out.write(signature);
            response.bytes = out.toByteArray();
            Credential credential = new Credential(keyHandle, application, pair.getPrivate().getEncoded(), 0);
            credential.next = context.creds;
            context.creds = credential;
            length[0] = response.bytes.length;
            return 0;
        } catch (GeneralSecurityException | IOException e) {
            return 0x6F00;
        }
    }

    @Implementation
    protected static byte[] U2F_REGISTER_RESP_castToBytes(long resp, U2F_REGISTER_RESP resp_, int[] status) {
        Buffer response = NativeHeap.get(resp);
        status[0] = response == null ? 1 : 0;
        return response == null ? null : response.bytes.clone();
    }

    @Implementation
    protected static long U2F_AUTHENTICATE_REQ_castFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 65 || bytes.length < 65 + (bytes[64] & 0xFF)) return 0;
        return NativeHeap.put(new Buffer(Arrays.copyOf(bytes, 65 + (bytes[64] & 0xFF))));
    }

    @Implementation
    protected static long U2F_AUTHENTICATE_RESP_castFromBytes(byte[] bytes) {
        return bytes == null ? 0 : NativeHeap.put(new Buffer(bytes.clone()));
    }

    /** Selects the credential whose key handle the request names. */
    @Implementation
    protected static int sollanor_U2F_establishContext(long ctx, sollanor_FIDO2_context_t ctx_, long req, U2F_AUTHENTICATE_REQ req_) {
        Context context = NativeHeap.get(ctx);
        Buffer request = NativeHeap.get(req);
        if (context == null || request == null) return SW_WRONG_DATA;
        byte[] keyHandle = Arrays.copyOfRange(request.bytes, 65, request.bytes.length);
        for (Credential c = context.creds; c != null; c = c.next) {
            if (Arrays.equals(c.keyHandle, keyHandle)) {
                context.selected = c;
                return 0;
            }
        }
        context.selected = null;
        return SW_WRONG_DATA;
    }

    @Implementation
    protected static int sollanor_U2F_doAuthentication(long ctx, sollanor_FIDO2_context_t ctx_, long req, U2F_AUTHENTICATE_REQ req_,
            long resp, U2F_AUTHENTICATE_RESP resp_, int[] length, int srcLen) {
        Context context = NativeHeap.get(ctx);
        Buffer request = NativeHeap.get(req);
        Buffer response = NativeHeap.get(resp);
        if (context == null || request == null || response == null) return SW_WRONG_DATA;
        Credential credential = context.selected;
        byte[] keyHandle = Arrays.copyOfRange(request.bytes, 65, request.bytes.length);
        if (credential == null || !Arrays.equals(credential.keyHandle, keyHandle)) return SW_WRONG_DATA;
        byte[] challenge = Arrays.copyOfRange(request.bytes, 0, 32);
        byte[] application = Arrays.copyOfRange(request.bytes, 32, 64);
        try {
            PrivateKey key = KeyFactory.getInstance("EC", BC).generatePrivate(new PKCS8EncodedKeySpec(credential.privateKey));
            credential.counter++;
            context.counter = Math.max(context.counter, credential.counter);
            byte[] presenceAndCounter = {1, (byte) (credential.counter >>> 24), (byte) (credential.counter >>> 16),
                    (byte) (credential.counter >>> 8), (byte) credential.counter};
            byte[] signature = sign(key, application, presenceAndCounter, challenge);
            byte[] out = new byte[presenceAndCounter.length + signature.length];
            System.arraycopy(presenceAndCounter, 0, out, 0, presenceAndCounter.length);
            System.arraycopy(signature, 0, out, presenceAndCounter.length, signature.length);
            if (out.length > response.bytes.length) response.bytes = new byte[out.length];
            System.arraycopy(out, 0, response.bytes, 0, out.length);
            length[0] = out.length;
            return SW_NO_ERROR;
        } catch (GeneralSecurityException e) {
            return 0x6F00;
        }
    }

    @Implementation
    protected static byte[] U2F_AUTHENTICATE_RESP_castToBytes(long resp, U2F_AUTHENTICATE_RESP resp_, int[] status) {
        Buffer response = NativeHeap.get(resp);
        status[0] = response == null ? 1 : 0;
        return response == null ? null : response.bytes.clone();
    }

    @Implementation
    protected static long new_comboStruct() {
        return NativeHeap.put(new Combo());
    }

    @Implementation
    protected static long comboStruct_creds_get(long combo, comboStruct combo_) {
        Combo c = NativeHeap.get(combo);
        return c == null ? 0 : c.creds;
    }

    @Implementation
    protected static void comboStruct_creds_set(long combo, comboStruct combo_, long creds, credentialSetStruct creds_) {
        Combo c = NativeHeap.get(combo);
        if (c != null) c.creds = creds;
    }

    /**
     * Serializes the combo's credential list: "U2FC", version 1, count, then per credential its key
     * handle, application, PKCS#8 key and counter. A null data only reports the size in V[0].
     */
    @Implementation
    protected static void saveCredentialsAndWizards(byte[] data, long[] V, long combo, comboStruct combo_, int status, int dataLen) {
        Combo c = NativeHeap.get(combo);
        if (c == null) {
            V[0] = 0;
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeBytes("U2FC");
            out.writeByte(1);
            int count = 0;
            for (Credential k = NativeHeap.get(c.creds); k != null; k = k.next) count++;
            out.writeInt(count);
            for (Credential k = NativeHeap.get(c.creds); k != null; k = k.next) {
                out.writeShort(k.keyHandle.length);
                out.write(k.keyHandle);
                out.write(k.application);
                out.writeShort(k.privateKey.length);
                out.write(k.privateKey);
                out.writeInt(k.counter);
            }
        } catch (IOException e) {
            V[0] = 0;
            return;
        }
        byte[] serialized = bytes.toByteArray();
        V[0] = serialized.length;
        if (data != null) {
            System.arraycopy(serialized, 0, data, 0, Math.min(data.length, serialized.length));
        }
    }

    @Implementation
    protected static long loadCredentialsAndWizards(byte[] data, long V, int[] status) {
        if (data == null) return 0;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, (int) Math.min(V, data.length)))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!"U2FC".equals(new String(magic, StandardCharsets.US_ASCII)) || in.readByte() != 1) {
                status[0] = 1;
                return 0;
            }
            int count = in.readInt();
            Credential head = null;
            Credential tail = null;
            for (int i = 0; i < count; i++) {
                byte[] keyHandle = new byte[in.readUnsignedShort()];
                in.readFully(keyHandle);
                byte[] application = new byte[32];
                in.readFully(application);
                byte[] privateKey = new byte[in.readUnsignedShort()];
                in.readFully(privateKey);
                Credential k = new Credential(keyHandle, application, privateKey, in.readInt());
                if (head == null) head = k; else tail.next = k;
                tail = k;
            }
            Combo combo = new Combo();
            combo.creds = head == null ? 0 : head.handle;
            status[0] = 0;
            return NativeHeap.put(combo);
        } catch (IOException e) {
            status[0] = 1;
            return 0;
        }
    }

    @Implementation protected static void delete_sollanor_FIDO2_context_t(long p) { NativeHeap.free(p); }
    @Implementation protected static void delete_U2F_AUTHENTICATE_REQ(long p) { NativeHeap.free(p); }
    @Implementation protected static void delete_U2F_AUTHENTICATE_RESP(long p) { NativeHeap.free(p); }
    @Implementation protected static void delete_U2F_REGISTER_REQ(long p) { NativeHeap.free(p); }
    @Implementation protected static void delete_U2F_REGISTER_RESP(long p) { NativeHeap.free(p); }
    @Implementation protected static void delete_comboStruct(long p) { NativeHeap.free(p); }

    static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The uncompressed SEC1 point 0x04 | X | Y of a P-256 key. */
    static byte[] rawPoint(ECPublicKey key) {
        byte[] out = new byte[65];
        out[0] = 4;
        byte[] x = key.getW().getAffineX().toByteArray();
        byte[] y = key.getW().getAffineY().toByteArray();
        System.arraycopy(x, Math.max(0, x.length - 32), out, 1 + Math.max(0, 32 - x.length), Math.min(32, x.length));
        System.arraycopy(y, Math.max(0, y.length - 32), out, 33 + Math.max(0, 32 - y.length), Math.min(32, y.length));
        return out;
    }

    static byte[] sign(PrivateKey key, byte[]... parts) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA256withECDSA", BC);
        signer.initSign(key);
        for (byte[] part : parts) signer.update(part);
        return signer.sign();
    }
}
