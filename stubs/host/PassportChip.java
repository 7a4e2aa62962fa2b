/*
 * Stand-in for an NFC passport chip (ICAO 9303 eMRTD) held to the phone, over Robolectric's
 * NfcAdapter and IsoDep shadows. `passport MRZ` builds the chip of the passport with that machine
 * readable zone (two lines of 44, given as one or two words): EF.COM, DG1 (the MRZ), DG2 (a face
 * image in JPEG 2000) and EF.SOD (their SHA-256 hashes signed by a document signer key made for
 * it), then presents its tag to the reader the app has enabled. The chip answers BAC with the key
 * from the MRZ's document number, birth and expiry dates, then reads its files over 3DES secure
 * messaging; a reader with another key fails BAC as a real chip makes it.
 */
package host;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import ca.sollanor.keystore.AndroidKeyStoreProvider;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;
import jj2000.j2k.encoder.Encoder;
import jj2000.j2k.util.ParameterList;
import net.sf.scuba.data.Gender;
import org.jmrtd.Util;
import org.jmrtd.lds.LDSFile;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import static org.robolectric.Shadows.shadowOf;

/**
 * Holds one passport's chip contents in static state that load fills: a map from file identifier
 * to encoded file, plus the BAC key seed taken from the MRZ. The Chip shadow reads this state when
 * the app talks to the tag, so load, which present runs first, must come before any transceive.
 * Each load replaces the files, and each Chip keeps its own session keys and send sequence counter
 * after BAC.
 */
public final class PassportChip {
    private static Map<Integer, byte[]> files = new HashMap<>();
    private static byte[] keySeed;

    private PassportChip() {}

    /** passport MRZ: builds the chip of that passport and holds it to the phone. */
    static void present(String mrz, Activity activity) throws Exception {
        load(mrz);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null || !shadowOf(adapter).isInReaderMode()) {
            System.out.println("! no NFC reader enabled: the chip isn't read");
            return;
        }
        shadowOf(adapter).dispatchTagDiscovered(tag());
    }

    /** The chip's tag (ISO-DEP). */
    public static Tag tag() {
        return Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.ISO_DEP}, new Bundle[] {new Bundle()}, 0L);
    }

    /** Builds the chip's files for the passport with this MRZ. */
    public static void load(String mrz) throws Exception {
        String text = mrz.replaceAll("\\s", "");
        MRZInfo info = new MRZInfo(text.substring(0, 44) + "\n" + text.substring(44));
        Map<Integer, byte[]> built = new TreeMap<>();
        built.put(1, new DG1File(info).getEncoded());
        int width = 60;
        int height = 80;
        byte[] photo = face(width, height);
        FaceImageInfo image = new FaceImageInfo(Gender.UNSPECIFIED, FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0, 0,
                new int[3], new int[3], 0, 0, 0, 0, 0, new FaceImageInfo.FeaturePoint[0], width, height,
                new ByteArrayInputStream(photo), photo.length, FaceImageInfo.IMAGE_DATA_TYPE_JPEG2000);
        built.put(2, new DG2File(List.of(new FaceInfo(List.of(image)))).getEncoded());
        Map<Integer, byte[]> hashes = new TreeMap<>();
        for (Map.Entry<Integer, byte[]> dg : built.entrySet()) {
            hashes.put(dg.getKey(), MessageDigest.getInstance("SHA-256").digest(dg.getValue()));
        }
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair signer = rsa.generateKeyPair();
        long now = System.currentTimeMillis();
        // The document signer is a fresh self-signed key made on each load, unlike a real
        // passport, whose document signer certificate is issued by its country signing CA.
        SODFile sod = new SODFile("SHA-256", "SHA256withRSA", hashes, signer.getPrivate(),
                AndroidKeyStoreProvider.selfSign(signer, new X500Principal("CN=Document Signer, C=" + info.getIssuingState()),
                        BigInteger.ONE, new Date(now), new Date(now + 3650L * 86400000L)));
        Map<Integer, byte[]> chip = new HashMap<>();
        chip.put(0x011E, new COMFile("1.7", "4.0.0", new int[] {LDSFile.EF_DG1_TAG, LDSFile.EF_DG2_TAG}).getEncoded());
        chip.put(0x0101, built.get(1));
        chip.put(0x0102, built.get(2));
        chip.put(0x011D, sod.getEncoded());
        files = chip;
        keySeed = Util.computeKeySeed(info.getDocumentNumber(), info.getDateOfBirth(), info.getDateOfExpiry(), "SHA-1", true);
    }

    /** A lossless JPEG 2000 portrait: a light face on a grey ground, made with JJ2000's encoder. */
    private static byte[] face(int width, int height) throws Exception {
        File ppm = File.createTempFile("face", ".ppm");
        File jp2 = File.createTempFile("face", ".jp2");
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        pixels.write(("P6\n" + width + " " + height + "\n255\n").getBytes());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = (x - width / 2.0) / (width * 0.32);
                double dy = (y - height * 0.45) / (height * 0.34);
                boolean skin = dx * dx + dy * dy < 1;
                pixels.write(skin ? new byte[] {(byte) 224, (byte) 180, (byte) 150} : new byte[] {(byte) 120, (byte) 120, (byte) 130});
            }
        }
        Files.write(ppm.toPath(), pixels.toByteArray());
        ParameterList defaults = new ParameterList();
        for (String[] p : Encoder.getAllParameters()) if (p[3] != null) defaults.put(p[0], p[3]);
        ParameterList parameters = new ParameterList(defaults);
        parameters.put("i", ppm.getPath());
        parameters.put("o", jp2.getPath());
        parameters.put("file_format", "on");
        parameters.put("lossless", "on");
        new Encoder(parameters).run();
        byte[] out = Files.readAllBytes(jp2.toPath());
        ppm.delete();
        jp2.delete();
        return out;
    }

    /** The chip behind the IsoDep: BAC, then 3DES secure messaging over its files. */
    @Implements(IsoDep.class)
    public static class Chip extends ShadowIsoDep {
        private byte[] rndIC = new byte[8];
        private SecretKey ksEnc;
        private SecretKey ksMac;
        private long ssc;
        private byte[] selected;

        @Implementation
        @Override
        protected byte[] transceive(byte[] apdu) {
            try {
                int ins = apdu[1] & 0xFF;
                if ((apdu[0] & 0x0C) == 0x0C) return secure(apdu);
                byte[] data = apdu.length > 5 ? java.util.Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
                // Any SELECT by name succeeds whatever the name, whereas a real eMRTD chip answers
                // 6A82 unless the name is the LDS application's AID.
                if (ins == 0xA4 && apdu[2] == 4) return sw(0x9000);
                if (ins == 0x84) {
                    new SecureRandom().nextBytes(rndIC);
                    return concat(rndIC, sw(0x9000));
                }
                if (ins == 0x82) return mutualAuthenticate(data);
                if (ins == 0xA4) return sw(0x6982);
                return sw(0x6D00);
            } catch (GeneralSecurityException e) {
                return sw(0x6F00);
            }
        }

        private byte[] mutualAuthenticate(byte[] data) throws GeneralSecurityException {
            SecretKey kEnc = Util.deriveKey(keySeed, Util.ENC_MODE);
            SecretKey kMac = Util.deriveKey(keySeed, Util.MAC_MODE);
            if (data.length < 40 || !MessageDigest.isEqual(mac(kMac, java.util.Arrays.copyOf(data, 32)),
                    java.util.Arrays.copyOfRange(data, 32, 40))) {
                return sw(0x6300);
            }
            byte[] s = des(kEnc, Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(data, 32));
            byte[] rndIFD = java.util.Arrays.copyOfRange(s, 0, 8);
            if (!MessageDigest.isEqual(java.util.Arrays.copyOfRange(s, 8, 16), rndIC)) return sw(0x6300);
            byte[] kIC = new byte[16];
            new SecureRandom().nextBytes(kIC);
            byte[] e = des(kEnc, Cipher.ENCRYPT_MODE, concat(rndIC, rndIFD, kIC));
            byte[] seed = new byte[16];
            for (int i = 0; i < 16; i++) seed[i] = (byte) (s[16 + i] ^ kIC[i]);
            ksEnc = Util.deriveKey(seed, Util.ENC_MODE);
            ksMac = Util.deriveKey(seed, Util.MAC_MODE);
            ssc = ByteBuffer.wrap(concat(java.util.Arrays.copyOfRange(rndIC, 4, 8), java.util.Arrays.copyOfRange(rndIFD, 4, 8))).getLong();
            return concat(e, mac(kMac, e), sw(0x9000));
        }

        private byte[] secure(byte[] apdu) throws GeneralSecurityException {
            if (ksEnc == null) return sw(0x6988);
            ssc++;
            byte[] body = apdu.length > 5 ? java.util.Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
            byte[] data = new byte[0];
            int le = 0;
            for (int i = 0; i < body.length; ) {
                int tag = body[i] & 0xFF;
                int len = body[i + 1] & 0xFF;
                int start = i + 2;
                if (len == 0x81) {
                    len = body[i + 2] & 0xFF;
                    start++;
                }
                // Only the 87 and 97 objects are read. The command's 8E MAC is never checked here,
                // whereas a real chip verifies it and ends secure messaging with 6988 on a
                // mismatch.
                if (tag == 0x87) data = Util.unpad(des(ksEnc, Cipher.DECRYPT_MODE, java.util.Arrays.copyOfRange(body, start + 1, start + len)));
                if (tag == 0x97) le = body[start] & 0xFF;
                i = start + len;
            }
            byte[] response = new byte[0];
            int status;
            switch (apdu[1] & 0xFF) {
                case 0xA4:
                    selected = files.get(((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
                    status = selected == null ? 0x6A82 : 0x9000;
                    break;
                case 0xB0:
                    if (selected == null) {
                        status = 0x6986;
                        break;
                    }
                    // P1's top bit is masked off here, not taken as a short file identifier read
                    // as ISO 7816-4 defines it, so the offset is the fifteen bits left in P1 and
                    // P2.
                    int offset = ((apdu[2] & 0x7F) << 8) | (apdu[3] & 0xFF);
                    response = java.util.Arrays.copyOfRange(selected, Math.min(offset, selected.length),
                            Math.min(selected.length, offset + (le == 0 ? 256 : le)));
                    status = 0x9000;
                    break;
                default:
                    status = 0x6D00;
            }
            ssc++;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (response.length > 0) {
                byte[] enc = concat(new byte[] {1}, des(ksEnc, Cipher.ENCRYPT_MODE, Util.pad(response, 8)));
                out.write(0x87);
                if (enc.length > 127) out.write(0x81);
                out.write(enc.length);
                out.writeBytes(enc);
            }
            out.writeBytes(concat(new byte[] {(byte) 0x99, 2}, sw(status)));
            byte[] macInput = concat(ByteBuffer.allocate(8).putLong(ssc).array(), out.toByteArray());
            out.writeBytes(concat(new byte[] {(byte) 0x8E, 8}, mac(ksMac, macInput)));
            return concat(out.toByteArray(), sw(status));
        }

        private static byte[] des(SecretKey key, int mode, byte[] input) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(mode, key, new IvParameterSpec(new byte[8]));
            return cipher.doFinal(input);
        }

        private static byte[] mac(SecretKey key, byte[] input) throws GeneralSecurityException {
            Mac mac = Mac.getInstance("ISO9797Alg3Mac", Util.getBouncyCastleProvider());
            mac.init(key);
            return mac.doFinal(Util.pad(input, 8));
        }

        private static byte[] sw(int status) {
            return new byte[] {(byte) (status >> 8), (byte) status};
        }

        private static byte[] concat(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] p : parts) out.writeBytes(p);
            return out.toByteArray();
        }
    }
}
