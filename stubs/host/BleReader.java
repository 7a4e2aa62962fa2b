/*
 * Stand-in for an ISO/IEC 18013-5 mDL reader in BLE range of the device (see Host), and for the
 * device's Bluetooth switch. `reader CLAIMS` (element identifiers, comma-separated, e.g.
 * family_name,given_name) reads the device engagement from the QR code on the screen, finds the
 * advertised service, connects to the app's GATT server (Robolectric's BLE shadows), writes the
 * SessionEstablishment with its encrypted DeviceRequest and prints the response when it arrives.
 * `bluetooth on|off` switches the adapter.
 */
package host;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;
import javax.crypto.Cipher;
import server.MdlIssuer.Cbor;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.params.HKDFParameters;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

final class BleReader {
    private static final String DOC_TYPE = "org.iso.18013.5.1.mDL", NAMESPACE = "org.iso.18013.5.1";
    /** The mdoc peripheral server characteristics (ISO/IEC 18013-5 11.1.3.2). */
    private static final UUID STATE = UUID.fromString("00000001-A123-48CE-896B-4C76973373E6"),
            CLIENT2SERVER = UUID.fromString("00000002-A123-48CE-896B-4C76973373E6"),
            SERVER2CLIENT = UUID.fromString("00000003-A123-48CE-896B-4C76973373E6"),
            CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 512-byte characteristic values: the MTU the phone assumes (515) less the ATT header. */
    private static final int CHUNK = 512;
    private static final ObjectMapper CBOR = new ObjectMapper(new CBORFactory());

    /** The session in progress: the reader's device, transcript and keys, and the response so far. */
    private static BluetoothDevice reader;
    private static byte[] transcript, skDevice;
    private static int received;
    private static final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    private BleReader() {}

    /** The adapter is on, as on a device with Bluetooth enabled. */
    static void install() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
    }

    static void bluetooth(String onOff) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState("off".equals(onOff) ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON);
        System.out.println("[bluetooth] " + (BluetoothAdapter.getDefaultAdapter().isEnabled() ? "on" : "off"));
    }

    static void read(String claims, Activity activity) throws Exception {
        // The QR code: "mdoc:" and the base64url DeviceEngagement
        ImageView qr = activity.findViewById(ca.sollanor.eidmemobilesdk.R.id.M3);
        if (qr == null || !qr.isShown() || !(qr.getDrawable() instanceof BitmapDrawable)) {
            System.out.println("[reader] no QR code on the screen");
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        if (!text.startsWith("mdoc:")) throw new IllegalStateException("not an mdoc engagement: " + text);
        byte[] engagement = Base64.decode(text.substring(5), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        JsonNode de = CBOR.readTree(engagement);
        byte[] deviceKey = de.get("1").get(1).binaryValue();
        ByteBuffer uuidBytes = ByteBuffer.wrap(de.get("2").get(0).get(2).get("10").binaryValue());
        UUID service = new UUID(uuidBytes.getLong(), uuidBytes.getLong());

        // Scanning: the phone's radio must be on and advertising, with a GATT server holding that service
        int advertising = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getAdvertisementRequestCount();
        BluetoothGattServer server = ShadowGattServerNotifications.published;
        // Unlike a real reader's scan, which looks for the service UUID in the advertisement data,
        // this only checks that the app has made at least one advertising request and that its
        // published GATT server holds the service; the connection itself is then produced through
        // Robolectric's GATT server shadow rather than a radio link.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled() || advertising == 0 || server == null || shadowOf(server).isClosed() || server.getService(service) == null) {
            System.out.println("[reader] no phone advertises " + service);
            return;
        }
        System.out.println("[reader] engagement read from the QR code; phone advertises " + service);

        // Session keys: ECDH with the phone's ephemeral key, HKDF over the session transcript
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair own = generator.generateKeyPair();
        byte[] readerKey = coseKey((ECPublicKey) own.getPublic());
        transcript = new Cbor().array(3).embedded(engagement).embedded(readerKey).nil().toBytes();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(own.getPrivate());
        agreement.doPhase(publicKey(CBOR.readTree(deviceKey)), true);
        byte[] secret = agreement.generateSecret();
        skDevice = sessionKey(secret, "SKDevice");
        received = 0;
        incoming.reset();

        // DeviceRequest for the claims, encrypted under SKReader (reader identifier 0, counter 1)
        String[] ids = claims.split("[,\\s]+");
        Cbor elements = new Cbor().map(ids.length);
        for (String id : ids) elements.text(id).bool(false);
        byte[] items = new Cbor().map(2).text("docType").text(DOC_TYPE).text("nameSpaces").map(1).text(NAMESPACE)
                .raw(elements.toBytes()).toBytes();
        byte[] request = new Cbor().map(2).text("version").text("1.0").text("docRequests").array(1).map(1)
                .text("itemsRequest").embedded(items).toBytes();
        byte[] establishment = new Cbor().map(2).text("eReaderKey").embedded(readerKey)
                .text("data").bytes(gcm(Cipher.ENCRYPT_MODE, sessionKey(secret, "SKReader"), 0, 1, request)).toBytes();

        // Connect, take the session (State 0x01), enable notifications, write the chunks
        reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("52:45:41:44:45:52");
        BluetoothGattService gatt = server.getService(service);
        shadowOf(server).notifyConnection(reader);
        shadowOf(server).notifyOnCharacteristicWriteRequest(reader, 1, gatt.getCharacteristic(STATE), false, false, 0, new byte[]{1});
        BluetoothGattDescriptor config = gatt.getCharacteristic(SERVER2CLIENT).getDescriptor(CLIENT_CONFIG);
        shadowOf(server).getGattServerCallback().onDescriptorWriteRequest(reader, 2, config, false, false, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        BluetoothGattCharacteristic write = gatt.getCharacteristic(CLIENT2SERVER);
        int chunks = 0;
        for (int at = 0; at < establishment.length; at += CHUNK - 1) {
            int n = Math.min(CHUNK - 1, establishment.length - at);
            byte[] chunk = new byte[n + 1];
            chunk[0] = (byte) (at + n < establishment.length ? 1 : 0);
            System.arraycopy(establishment, at, chunk, 1, n);
            shadowOf(server).notifyOnCharacteristicWriteRequest(reader, 3 + chunks++, write, false, true, 0, chunk);
        }
        System.out.println("[reader] request for " + String.join(", ", ids) + " sent (" + establishment.length + " bytes, "
                + chunks + " chunk" + (chunks > 1 ? "s" : "") + ")");
    }

    /** A notification from the phone: a chunk of its message, the last one flagged 0. */
    static void notified(BluetoothDevice device, byte[] chunk) {
        if (reader == null || !reader.equals(device) || chunk.length == 0) return;
        incoming.write(chunk, 1, chunk.length - 1);
        if (chunk[0] != 0) return;
        byte[] message = incoming.toByteArray();
        incoming.reset();
        try {
            JsonNode sessionData = CBOR.readTree(message);
            byte[] response = message;
            if (sessionData.has("data")) {
                response = gcm(Cipher.DECRYPT_MODE, skDevice, 1, ++received, sessionData.get("data").binaryValue());
                System.out.println("[reader] response decrypted (" + response.length + " bytes)");
            } else {
                System.out.println("[reader] response not encrypted (" + response.length + " bytes)");
            }
            print(CBOR.readTree(response));
        } catch (Exception e) {
            System.out.println("[reader] unreadable response: " + e);
        }
    }

    private static void print(JsonNode response) throws Exception {
        if (response.has("documentErrors") || !response.has("documents")) {
            System.out.println("[reader] declined: no document (" + response.path("documentErrors") + ")");
            return;
        }
        // Only the first document is read, which is the one the DeviceRequest asked for; any
        // further documents in the response are not printed.
        JsonNode document = response.get("documents").get(0);
        JsonNode issuerAuth = document.path("issuerSigned").path("issuerAuth");
        JsonNode mso = null;
        if (issuerAuth.isArray()) {
            // Only the COSE_Sign1 signature is checked, against the certificate carried in
            // issuerAuth itself; unlike an ISO/IEC 18013-5 reader, this does not validate that
            // certificate against a trusted issuing authority's root, and it does not check the
            // validity dates in the MSO.
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(issuerAuth.get(1).get("33").binaryValue()));
            boolean valid = verify(cert.getPublicKey(), issuerAuth.get(0).binaryValue(), issuerAuth.get(2).binaryValue(), issuerAuth.get(3).binaryValue());
            mso = CBOR.readTree(CBOR.readTree(issuerAuth.get(2).binaryValue()).binaryValue());
            System.out.println("[reader] issuer signature " + (valid ? "valid" : "INVALID") + ": " + cert.getSubjectX500Principal().getName());
        }
        for (JsonNode itemBytes : document.path("issuerSigned").path("nameSpaces").path(NAMESPACE)) {
            JsonNode item = CBOR.readTree(itemBytes.binaryValue());
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(new Cbor().embedded(itemBytes.binaryValue()).toBytes());
            boolean matches = mso != null && Arrays.equals(digest, mso.path("valueDigests").path(NAMESPACE).path(item.get("digestID").asText()).binaryValue());
            System.out.println("[reader]   " + item.get("elementIdentifier").asText() + " = " + item.get("elementValue").asText()
                    + " (issuer-signed, digest " + (matches ? "matches" : "DOES NOT MATCH") + ")");
        }
        JsonNode deviceSigned = document.path("deviceSigned");
        byte[] nameSpaces = deviceSigned.path("nameSpaces").binaryValue();
        for (Iterator<java.util.Map.Entry<String, JsonNode>> it = CBOR.readTree(nameSpaces).path(NAMESPACE).fields(); it.hasNext(); ) {
            java.util.Map.Entry<String, JsonNode> e = it.next();
            System.out.println("[reader]   " + e.getKey() + " = " + e.getValue().asText() + " (device-signed)");
        }
        JsonNode signature = deviceSigned.path("deviceAuth").path("deviceSignature");
        if (mso == null || !signature.isArray()) {
            System.out.println("[reader] device signature not checked (" + (mso == null ? "no issuer data with the device key" : "none") + ")");
            return;
        }
        byte[] authentication = new Cbor().embedded(new Cbor().array(4).text("DeviceAuthentication").raw(transcript)
                .text(DOC_TYPE).embedded(nameSpaces).toBytes()).toBytes();
        boolean valid = verify(publicKey(mso.path("deviceKeyInfo").path("deviceKey")), signature.get(0).binaryValue(), authentication,
                signature.get(3).binaryValue());
        System.out.println("[reader] device signature " + (valid ? "valid" : "INVALID") + " (the holder's key from the issuer data)");
    }

    // ---- crypto and CBOR ----

    private static byte[] sessionKey(byte[] secret, String info) throws Exception {
        HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA256Digest());
        hkdf.init(new HKDFParameters(secret, MessageDigest.getInstance("SHA-256").digest(new Cbor().embedded(transcript).toBytes()),
                info.getBytes(StandardCharsets.UTF_8)));
        byte[] key = new byte[32];
        hkdf.generateBytes(key, 0, 32);
        return key;
    }

    /** AES-256-GCM with the IV identifier (0 reader, 1 mdoc) | message counter. */
    private static byte[] gcm(int mode, byte[] key, int identifier, int counter, byte[] data) throws Exception {
        byte[] iv = ByteBuffer.allocate(12).putLong(identifier).putInt(counter).array();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher.doFinal(data);
    }

    /** COSE_Sign1 check: ES256 over ["Signature1", protected, h'', payload], signature r|s. */
    private static boolean verify(PublicKey key, byte[] protectedHeader, byte[] payload, byte[] raw) throws Exception {
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initVerify(key);
        s.update(new Cbor().array(4).text("Signature1").bytes(protectedHeader).bytes(new byte[0]).bytes(payload).toBytes());
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 0, raw.length / 2))));
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, raw.length / 2, raw.length))));
        return s.verify(new DERSequence(v).getEncoded());
    }

    private static byte[] coseKey(ECPublicKey key) {
        return new Cbor().map(4).integer(1).integer(2).integer(-1).integer(1)
                .integer(-2).bytes(fixed(key.getW().getAffineX())).integer(-3).bytes(fixed(key.getW().getAffineY())).toBytes();
    }

    private static byte[] fixed(BigInteger v) {
        byte[] b = v.toByteArray(), out = new byte[32];
        int n = Math.min(32, b.length);
        System.arraycopy(b, b.length - n, out, 32 - n, n);
        return out;
    }

    private static PublicKey publicKey(JsonNode coseKey) throws Exception {
        java.security.AlgorithmParameters p = java.security.AlgorithmParameters.getInstance("EC");
        p.init(new ECGenParameterSpec("secp256r1"));
        ECPoint w = new ECPoint(new BigInteger(1, coseKey.get("-2").binaryValue()), new BigInteger(1, coseKey.get("-3").binaryValue()));
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, p.getParameterSpec(ECParameterSpec.class)));
    }
}
