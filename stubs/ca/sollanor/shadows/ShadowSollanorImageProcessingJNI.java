/*
 * Each context, certificate, list or field lives behind a NativeHeap handle.
 * sollanor_createContext must come before the MRZ and frame calls, which clear the context's field
 * list and refill it. sollanor_getCardFieldByIndex puts a new handle on each call, which
 * delete_cardField_t frees. delete_cardData_t frees nothing, because the list is freed with its
 * context. The pose and frontal counters are static, so they keep their values across calls until
 * sollanor_initErrorStats resets them. A DeviceResponse is built in two steps: the unsigned
 * response leaves an empty deviceAuth map, and mDL_assembleResponse_android finds it by byte
 * search and replaces it. Failures caught here return null, "", "[]" or a nonzero status instead
 * of an exception.
 */
package ca.sollanor.shadows;

import android.util.Base64;

import ca.sollanor.sollanor_image_understanding.Native.cardData_t;
import ca.sollanor.sollanor_image_understanding.Native.cardField_t;
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessingJNI;
import ca.sollanor.sollanor_image_understanding.Native.sollanor_imageContext_t;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the image-understanding, mDL/COSE, JWT and PDF parts of the native library
 * MobileCrypto. Real where Java does the work: mDL sessions and COSE ({@link Mdl}), JWS ES256
 * assembly, ICAO 9303 MRZ fields ({@link Mrz}), DG1/DG2 through jmrtd, PDF CMS signatures
 * ({@link Pdf}). Plain but computed from the input where no package does it: face pose from the
 * Euler angles, the frontal check and crop from the eye positions, error statistics counted from
 * the calls, YUV frames saved as a PGM of their luma, documents found and read in camera frames
 * ({@link Document}: text by {@link Ocr}, PDF417 by ZXing). The constants are this stand-in's own values.
 */
@Implements(sollanorImageProcessingJNI.class)
public class ShadowSollanorImageProcessingJNI {
    private static final int[] poseCounts = new int[8];
    private static int frontalChecks;
    private static int frontalPasses;

    /** A context of the native image processor: the fields its last MRZ parse produced. */
    static final class ImageContext {
        final List<Mrz.Field> fields = new ArrayList<>();
        final long cardData = NativeHeap.put(fields);
    }

    private static byte[] bytes(byte[] array, long length) {
        return array == null ? new byte[0] : Arrays.copyOf(array, (int) Math.min(length, array.length));
    }

    private static byte[] bytes(ByteBuffer buffer, long length) {
        byte[] out = new byte[(int) Math.min(length, buffer.capacity())];
        ByteBuffer copy = buffer.duplicate();
        copy.clear();
        copy.get(out);
        return out;
    }

    private static String b64url(byte[] b) {
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    // === mDL and COSE ===

    @Implementation
    protected static byte[] mDL_createEphemeralECKey_android(String curve) {
        try {
            return Mdl.createEphemeralKey(curve);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] mDL_createDeviceEngagement_android(byte[] key, long keyLen, byte[] methods, long methodsLen) {
        try {
            return Mdl.deviceEngagement(bytes(key, keyLen), bytes(methods, methodsLen));
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] mDL_pubKeyFromSessionEstablishment_android(byte[] se, long seLen) {
        try {
            byte[] cose = Mdl.readerKey(bytes(se, seLen));
            return cose == null ? null : Mdl.pointOfCoseKey(cose);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] mDL_semanticTaggedPubKeyFromSessionEstablishment_android(byte[] se, long seLen) {
        try {
            byte[] cose = Mdl.readerKey(bytes(se, seLen));
            return cose == null ? null : new Cbor().embedded(cose).toBytes();
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] mDL_createSessionTranscript_android(byte[] de, long deLen, byte[] readerKey, long readerKeyLen, byte[] handover, long handoverLen) {
        Cbor out = new Cbor().array(3).embedded(bytes(de, deLen)).raw(bytes(readerKey, readerKeyLen));
        return (handover == null || handoverLen == 0 ? out.nil() : out.raw(bytes(handover, handoverLen))).toBytes();
    }

    @Implementation
    protected static byte[] mDL_createSessionTranscriptBytes_android(byte[] transcript, long len) {
        return new Cbor().embedded(bytes(transcript, len)).toBytes();
    }

    @Implementation
    protected static byte[] mDL_sharedSecret_android(byte[] key, long keyLen, String curve, byte[] peer, long peerLen, String peerCurve) {
        try {
            return Mdl.sharedSecret(bytes(key, keyLen), peerCurve != null ? peerCurve : curve, bytes(peer, peerLen));
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] mDL_deriveKey_android(byte[] secret, long secretLen, byte[] transcript, long transcriptLen, String info) {
        try {
            return Mdl.deriveKey(bytes(secret, secretLen), bytes(transcript, transcriptLen), info);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] mDL_createSessionData_android(byte[] key, long keyLen, byte[] message, long messageLen, byte status) {
        try {
            return Mdl.createSessionData(bytes(key, keyLen), bytes(message, messageLen), status & 0xFF);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] mDL_decryptSessionData_android(byte[] key, long keyLen, byte[] data, long dataLen, byte forClient) {
        try {
            return Mdl.decryptSessionData(bytes(key, keyLen), bytes(data, dataLen), forClient != 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String mDL_getClaimsForVerifiedRequest_android(byte[] request, long len) {
        try {
            return Mdl.requestedClaims(bytes(request, len));
        } catch (Exception e) {
            return "[]";
        }
    }

    /** Checks the reader's COSE_Sign1 over ReaderAuthenticationBytes and its certificate's trust. */
    @Implementation
    protected static int mDL_verifyReader_android(byte[] request, long len, byte[] transcript, long transcriptLen, String masterListPath) {
        try {
            for (JsonNode docRequest : Cbor.read(bytes(request, len)).path("docRequests")) {
                byte[] items = docRequest.get("itemsRequest").binaryValue();
                byte[] readerAuthentication = new Cbor().array(3).text("ReaderAuthentication")
                        .raw(bytes(transcript, transcriptLen)).embedded(items).toBytes();
                int rc = Mdl.verifySign1(docRequest.get("readerAuth"), new Cbor().embedded(readerAuthentication).toBytes(), masterListPath);
                if (rc != 0) return rc;
            }
            return Cbor.read(bytes(request, len)).path("docRequests").size() == 0 ? 1 : 0;
        } catch (Exception e) {
            return 1;
        }
    }

    /** Checks the issuer's COSE_Sign1 (IssuerSigned, or its issuerAuth) and its certificate's trust. */
    @Implementation
    protected static int mDL_verifyIssuerSigned_android(byte[] issuerSigned, long len, String masterListPath) {
        try {
            JsonNode node = Cbor.read(bytes(issuerSigned, len));
            return Mdl.verifySign1(node.has("issuerAuth") ? node.get("issuerAuth") : node, null, masterListPath);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * DeviceResponse for the approved claims: the issuer-signed items of the approved claims with
     * the issuer's signature, the other claims
     * ("issuerSigned": false) in the device-signed name space, and an empty deviceAuth that
     * assembleResponse fills. A declined response returns no document.
     */
    @Implementation
    protected static byte[] mDL_createUnsignedResponseFromJSON_android(String claimTypes, String claimsJson, byte[] issuerAuth, long issuerAuthLen,
            byte[] issuerSigned, long issuerSignedLen, int approved) {
        try {
            Cbor out = new Cbor().map(3).text("version").text("1.0");
            if (approved == 0) {
                out.text("documentErrors").array(1).map(1).text(Mdl.DOC_TYPE).integer(0);
            } else {
                JsonNode claims = new ObjectMapper().readTree(claimsJson);
                List<JsonNode> deviceSigned = new ArrayList<>();
                List<String> approvedIssued = new ArrayList<>();
                for (JsonNode claim : claims) {
                    if (!claim.path("issuerSigned").asBoolean()) deviceSigned.add(claim);
                    else approvedIssued.add(claim.path("identifier").asText());
                }
                Cbor nameSpace = new Cbor().map(1).text(Mdl.NAMESPACE).map(deviceSigned.size());
                for (JsonNode claim : deviceSigned) nameSpace.text(claim.path("identifier").asText()).json(claim.get("value"));
                byte[] issuer = bytes(issuerSigned, issuerSignedLen);
                out.text("documents").array(1).map(3).text("docType").text(Mdl.DOC_TYPE).text("issuerSigned");
                try {
                    JsonNode signed = Cbor.read(issuer);
                    if (signed.isMissingNode()) out.map(0); else out.raw(Mdl.disclosed(signed, approvedIssued));
                } catch (IOException notCbor) {
                    out.map(0);
                }
                out.text("deviceSigned").map(2).text("nameSpaces").embedded(nameSpace.toBytes()).text("deviceAuth").map(0);
            }
            return out.text("status").integer(0).toBytes();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * DeviceAuthenticationBytes over SessionTranscriptBytes and the DeviceNameSpacesBytes, given as
     * such or as the unsigned DeviceResponse that holds them.
     */
    @Implementation
    protected static byte[] mDL_createDeviceAuthenticationBytes_android(byte[] transcript, long transcriptLen, byte[] nameSpaces, long nameSpacesLen) {
        Cbor out = new Cbor().array(4).text("DeviceAuthentication");
        byte[] sessionTranscript = bytes(transcript, transcriptLen);
        try {
            // SessionTranscriptBytes (#6.24) stand for the SessionTranscript they hold
            if (transcriptLen > 1 && (sessionTranscript[0] & 0xFF) == 0xD8 && sessionTranscript[1] == 24) {
                sessionTranscript = Cbor.read(sessionTranscript).binaryValue();
            }
        } catch (IOException notCbor) {
            // taken as given
        }
        out = transcriptLen == 0 ? out.nil() : out.raw(sessionTranscript);
        out.text(Mdl.DOC_TYPE);
        byte[] given = bytes(nameSpaces, nameSpacesLen);
        try {
            JsonNode inResponse = Cbor.read(given).path("documents").path(0).path("deviceSigned").path("nameSpaces");
            if (inResponse.isBinary()) given = new Cbor().embedded(inResponse.binaryValue()).toBytes();
        } catch (IOException notCbor) {
            // taken as given
        }
        out = nameSpacesLen == 0 ? out.nil() : out.raw(given);
        return new Cbor().embedded(out.toBytes()).toBytes();
    }

    /** Puts the device signature (DER ECDSA, as COSE_Sign1 with a detached payload) into deviceAuth. */
    @Implementation
    protected static byte[] mDL_assembleResponse_android(byte[] response, long responseLen, byte[] signature, long signatureLen) {
        byte[] unsigned = bytes(response, responseLen);
        byte[] marker = new Cbor().text("deviceAuth").map(0).toBytes();
        int at = Mdl.indexOf(unsigned, marker);
        if (at < 0 || signature == null) return null;
        byte[] raw = Mdl.rawSignature(bytes(signature, signatureLen));
        byte[] deviceAuth = new Cbor().text("deviceAuth").map(1).text("deviceSignature").array(4)
                .bytes(new Cbor().map(1).integer(1).integer(Mdl.coseAlgorithm(raw.length / 2)).toBytes())
                .map(0).nil().bytes(raw).toBytes();
        byte[] out = new byte[unsigned.length - marker.length + deviceAuth.length];
        System.arraycopy(unsigned, 0, out, 0, at);
        System.arraycopy(deviceAuth, 0, out, at, deviceAuth.length);
        System.arraycopy(unsigned, at + marker.length, out, at + deviceAuth.length, unsigned.length - at - marker.length);
        return out;
    }

    @Implementation
    protected static byte[] COSE_Sign1_create_android(byte[] key, long keyLen, byte[] adornment, long adornmentLen) {
        return Mdl.protectedHeader(bytes(key, keyLen));
    }

    @Implementation
    protected static byte[] COSE_createSigStruct_android(byte[] protectedHeader, long protectedLen, byte[] payload, long payloadLen) {
        return Mdl.sigStructure(bytes(protectedHeader, protectedLen), bytes(payload, payloadLen));
    }

    // === JWT and PDF ===

    /** header.payload in base64url; given (payload, algorithm) it makes the JWS header itself. */
    @Implementation
    protected static String sollanor_createUnsignedJWT(String first, String second) {
        boolean algorithm = second != null && !second.trim().startsWith("{");
        String header = algorithm ? "{\"alg\":\"" + second + "\",\"typ\":\"JWT\"}" : first;
        String payload = algorithm ? first : second;
        return b64url(header.getBytes(StandardCharsets.UTF_8)) + "." + b64url(payload.getBytes(StandardCharsets.UTF_8));
    }

    /** Appends the signature, a DER ECDSA signature turned into JWS's r|s. */
    @Implementation
    protected static String sollanor_assembleJWT(String jwt, byte[] signature, long len) {
        if (jwt == null || signature == null || len == 0) return null;
        return jwt + "." + b64url(Mdl.rawSignature(bytes(signature, len)));
    }

    @Implementation
    protected static int sollanor_PDFVerifyDigitalSignature(byte[] pdf, long len, String masterListPath) {
        return Pdf.verify(bytes(pdf, len), masterListPath);
    }

    @Implementation
    protected static String sollanor_PDFGetDigitalSignatureDetails(byte[] pdf, long len, int[] isCosmicSign) {
        String details = Pdf.details(bytes(pdf, len));
        if (isCosmicSign != null && isCosmicSign.length > 0) isCosmicSign[0] = 0;
        return details;
    }

    @Implementation
    protected static String sollanor_PDFStatusDesc(int status) {
        return status >= 0 && status < Pdf.DESCRIPTIONS.length ? Pdf.DESCRIPTIONS[status] : "Unknown status " + status;
    }

    /**
     * The credential for an imported PDF: its type, the holder's bindings, the SHA-256 of the PDF
     * and the signer, as JSON for the JWT payload; errcode gets the PDF's status.
     */
    @Implementation
    protected static String sollanor_generatePDFVC(byte[] pdf, long pdfLen, String type, String bindings, byte[] keyId, long keyIdLen,
            String masterListPath, int[] errcode) {
        byte[] document = bytes(pdf, pdfLen);
        int status = Pdf.verify(document, masterListPath);
        errcode[0] = status == 1 ? 0 : status;
        if (errcode[0] != 0) return "";
        try {
            org.json.JSONObject vc = new org.json.JSONObject();
            vc.put("type", type);
            vc.put("credentialSubject", new org.json.JSONObject(bindings));
            vc.put("pdf_sha256", b64url(MessageDigest.getInstance("SHA-256").digest(document)));
            vc.put("kid", b64url(bytes(keyId, keyIdLen)));
            java.security.cert.X509Certificate signer = Pdf.signer(document);
            if (signer != null) vc.put("signer", signer.getSubjectX500Principal().getName());
            vc.put("iat", System.currentTimeMillis() / 1000);
            return vc.toString();
        } catch (Exception e) {
            errcode[0] = 8;
            return "";
        }
    }

    // === Passport MRZ and data groups ===

    @Implementation
    protected static long sollanor_createContext() {
        return NativeHeap.put(new ImageContext());
    }

    @Implementation
    protected static void sollanor_destroyContext(long ctx, sollanor_imageContext_t ctx_) {
        ImageContext context = NativeHeap.get(ctx);
        if (context != null) NativeHeap.free(context.cardData);
        NativeHeap.free(ctx);
    }

    @Implementation
    protected static void delete_sollanor_imageContext_t(long ctx) {
        sollanor_destroyContext(ctx, null);
    }

    @Implementation
    protected static int sollanor_extractPassportMRZFields(long ctx, sollanor_imageContext_t ctx_, String mrz) {
        ImageContext context = NativeHeap.get(ctx);
        if (context == null) return Mrz.BAD_FORMAT;
        context.fields.clear();
        List<Mrz.Field> fields = new ArrayList<>();
        int status = Mrz.parse(mrz, fields);
        for (Mrz.Field f : fields) context.fields.add(f);
        return status;
    }

    @Implementation
    protected static long sollanor_imageContext_t_cardData_get(long ctx, sollanor_imageContext_t ctx_) {
        ImageContext context = NativeHeap.get(ctx);
        return context == null ? 0 : context.cardData;
    }

    @Implementation
    protected static int cardData_t_nElements_get(long data, cardData_t data_) {
        List<Mrz.Field> fields = NativeHeap.get(data);
        return fields == null ? 0 : fields.size();
    }

    @Implementation
    protected static long sollanor_getCardFieldByIndex(long ctx, sollanor_imageContext_t ctx_, int index) {
        ImageContext context = NativeHeap.get(ctx);
        return context == null || index < 0 || index >= context.fields.size() ? 0 : NativeHeap.put(context.fields.get(index));
    }

    @Implementation
    protected static String cardField_t_name_get(long field, cardField_t field_) {
        Mrz.Field f = NativeHeap.get(field);
        return f == null ? null : f.name;
    }

    @Implementation
    protected static String cardField_t_value_get(long field, cardField_t field_) {
        Mrz.Field f = NativeHeap.get(field);
        return f == null ? null : f.value;
    }

    @Implementation protected static void delete_cardField_t(long field) { NativeHeap.free(field); }
    @Implementation protected static void delete_cardData_t(long data) { }

    /** Finds and reads the document in an NV21 frame ({@link Document}); its fields go to the context. */
    @Implementation
    protected static int sollanor_processDocumentImageAndroidNV21(long ctx, sollanor_imageContext_t ctx_, ByteBuffer yuv, int w, int h,
            int rotate, String dumpDir, int frontOrBack, int mode) {
        ImageContext context = NativeHeap.get(ctx);
        if (context == null) return Document.EDGE_NOT_FOUND;
        context.fields.clear();
        java.util.Map<String, String> out = new java.util.LinkedHashMap<>();
        int status = Document.read(bytes(yuv, (long) w * h * 3 / 2), w, h, rotate, frontOrBack == 1, mode == MODE_PASSPORT_get(), out);
        out.forEach((name, value) -> context.fields.add(new Mrz.Field(name, value)));
        return status;
    }

    /** The MRZ text of an encoded DG1. */
    @Implementation
    protected static String bp_parse_mrz(ByteBuffer encoded, long len, String[] serviceId) {
        try {
            return new DG1File(new ByteArrayInputStream(bytes(encoded, len))).getMRZInfo().toString().trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first face image of an encoded DG2, in base64. */
    @Implementation
    protected static String bp_parse_photoB64(ByteBuffer encoded, long len, String[] serviceId) {
        try {
            DG2File dg2 = new DG2File(new ByteArrayInputStream(bytes(encoded, len)));
            for (FaceInfo face : dg2.getFaceInfos()) {
                for (FaceImageInfo image : face.getFaceImageInfos()) {
                    try (InputStream in = image.getImageInputStream()) {
                        return Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP);
                    }
                }
            }
        } catch (Exception e) {
            // no face image
        }
        return "";
    }

    // === Liveness ===

    /**
     * The pose from the head's Euler angles (pitch iw, yaw ih, roll _yaw, degrees); a nose jump of
     * more than a sixteenth of the frame's width (lx) from its previous place (fw, fh, -1 when
     * unknown) to (fx, fy) is a discontinuity.
     */
    @Implementation
    protected static int sollanor_facePoseAngles(int pose, float pitch, float yaw, float roll, float prevConvergence, float prevL, float prevU,
            int start, int lx, int noseX, int noseY, int prevNoseX, int prevNoseY) {
        int result;
        if (Float.isNaN(pitch) || Float.isNaN(yaw)) result = 0;
        else if (prevNoseX >= 0 && prevNoseY >= 0 && Math.hypot(noseX - prevNoseX, noseY - prevNoseY) > lx / 16.0) result = 6;
        else if (Math.abs(roll) > 30) result = 7;
        else if (yaw > 25) result = 2;
        else if (yaw < -25) result = 3;
        else if (pitch > 20) result = 5;
        else if (Math.abs(yaw) < 10 && Math.abs(pitch) < 10) result = 1;
        else result = 4;
        poseCounts[result]++;
        return result;
    }

    /** 0 when both eyes lie in the frame, level and at least a tenth of its width apart. */
    @Implementation
    protected static int sollanor_tokenFrontalCheckAndroid(ByteBuffer nv21, int w, int h, int stride, int setting, int lx, int ly, int rx, int ry) {
        frontalChecks++;
        double distance = Math.hypot(rx - lx, ry - ly);
        boolean inside = lx >= 0 && rx >= 0 && ly >= 0 && ry >= 0 && lx < w && rx < w && ly < h && ry < h;
        if (!inside || distance < w / 10.0 || Math.abs(ry - ly) > distance / 4) return 1;
        frontalPasses++;
        return 0;
    }

    /** A grey ARGB crop, three eye distances square, around the eyes; its size goes to outW/outH. */
    @Implementation
    protected static int[] sollanor_tokenFrontalCreateAndroid(ByteBuffer nv21, int w, int h, int stride, int setting, int lx, int ly, int rx, int ry,
            int[] outW, int[] outH) {
        int side = Math.max(1, (int) (3 * Math.hypot(rx - lx, ry - ly)));
        int cx = (lx + rx) / 2;
        int cy = (ly + ry) / 2 + side / 6;
        int x0 = Math.max(0, Math.min(w - 1, cx - side / 2));
        int y0 = Math.max(0, Math.min(h - 1, cy - side / 2));
        int cw = Math.max(1, Math.min(side, w - x0));
        int ch = Math.max(1, Math.min(side, h - y0));
        int rowStride = stride > 0 ? stride : w;
        int[] pixels = new int[cw * ch];
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int index = (y0 + y) * rowStride + x0 + x;
                int luma = index < nv21.capacity() ? nv21.get(index) & 0xFF : 0;
                pixels[y * cw + x] = 0xFF000000 | luma << 16 | luma << 8 | luma;
            }
        }
        outW[0] = cw;
        outH[0] = ch;
        return pixels;
    }

    @Implementation
    protected static void sollanor_initErrorStats() {
        Arrays.fill(poseCounts, 0);
        frontalChecks = 0;
        frontalPasses = 0;
    }

    @Implementation
    protected static String sollanor_analyzeErrorStats() {
        org.json.JSONObject stats = new org.json.JSONObject();
        try {
            String[] names = {"none", "forward", "left", "right", "neutral", "up", "discontinuous", "calibration"};
            for (int i = 0; i < names.length; i++) stats.put("pose_" + names[i], poseCounts[i]);
            stats.put("frontal_checks", frontalChecks);
            stats.put("frontal_passes", frontalPasses);
        } catch (org.json.JSONException e) {
            // counts stay out
        }
        return stats.toString();
    }

    /** Saves the frame's luma plane, turned by the rotation (degrees), as a binary PGM. */
    @Implementation
    protected static int sollanor_saveYUVImage(ByteBuffer yuv, int w, int h, int stride, int rotation, float a, float b, float c, String path) {
        int turns = ((rotation % 360) + 360) % 360 / 90;
        int rowStride = stride >= w ? stride : w;
        int ow = turns % 2 == 0 ? w : h;
        int oh = turns % 2 == 0 ? h : w;
        byte[] out = new byte[ow * oh];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * rowStride + x;
                byte luma = index < yuv.capacity() ? yuv.get(index) : 0;
                int tx = turns == 0 ? x : turns == 1 ? h - 1 - y : turns == 2 ? w - 1 - x : y;
                int ty = turns == 0 ? y : turns == 1 ? x : turns == 2 ? h - 1 - y : w - 1 - x;
                out[ty * ow + tx] = luma;
            }
        }
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(("P5\n" + ow + " " + oh + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            file.write(out);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    @Implementation
    protected static String sollanor_getVersion() {
        return "MobileCrypto stand-in 1.0";
    }

    // === Constants (this stand-in's values) ===

    @Implementation protected static int OP_CODE_1D_BARCODE_get() { return 1; }
    @Implementation protected static int OP_CODE_PDF417_get() { return 2; }
    @Implementation protected static int OP_CODE_SECURITY_MARKS_get() { return 3; }
    @Implementation protected static int OP_CODE_MRZ_OCR_get() { return 4; }
    @Implementation protected static int MODE_NV21_get() { return 1; }
    @Implementation protected static int MODE_NORMAL_get() { return 2; }
    @Implementation protected static int MODE_EXTRACT_get() { return 4; }
    @Implementation protected static int MODE_SAVE_COLOR_get() { return 8; }
    @Implementation protected static int MODE_EXPERIMENT_get() { return 16; }
    @Implementation protected static int MODE_SKIP_NORMALIZATION_get() { return 32; }
    @Implementation protected static int MODE_SKIP_BLUR_DETECTION_get() { return 64; }
    @Implementation protected static int MODE_PDF417_get() { return 128; }
    @Implementation protected static int MODE_CODE39_get() { return 256; }
    @Implementation protected static int MODE_929_LOOKUP_get() { return 512; }
    @Implementation protected static int MODE_CODE128_get() { return 1024; }
    @Implementation protected static int MODE_LOOP_TEST_get() { return 2048; }
    @Implementation protected static int MODE_PASSPORT_get() { return 4096; }
    @Implementation protected static int MODE_PROCESS_LOGO_get() { return 8192; }
    @Implementation protected static int MODE_PROCESS_LOGO_TEST_get() { return 16384; }
    @Implementation protected static int MODE_PROCESS_LOGO_IDENTIFICATION_get() { return 32768; }
    @Implementation protected static int MODE_PROCESS_OCR_get() { return 65536; }
    @Implementation protected static int MODE_BINARY_LOOKUP_get() { return 131072; }
    @Implementation protected static int MODE_BACK_OF_CARD_get() { return 262144; }
    @Implementation protected static int MODE_TOKEN_FRONTAL_get() { return 524288; }
    @Implementation protected static int PROCESSING_EDGE_NOT_FOUND_get() { return 1; }
    @Implementation protected static int PROCESSING_BAD_RECTANGLE_get() { return 2; }
    @Implementation protected static int PROCESSING_IMAGE_TOO_BLURRY_get() { return 3; }
    @Implementation protected static int PROCESSING_MRTD_MRZ_CHECK_DIGIT_FAIL_get() { return 4; }
    @Implementation protected static int PROCESSING_MRTD_MRZ_BAD_FORMAT_get() { return 5; }
    @Implementation protected static int PROCESSING_PDF417_DETECT_FAIL_get() { return 6; }
    @Implementation protected static int PROCESSING_PDF417_COLUMN_DETECT_FAIL_get() { return 7; }
    @Implementation protected static int PROCESSING_PDF417_COLUMN_ALIGN_FAIL_get() { return 8; }
    @Implementation protected static int PROCESSING_PDF417_EC_FAIL_get() { return 9; }
    @Implementation protected static int PROCESSING_PDF417_PARSE_FAIL_get() { return 10; }
    @Implementation protected static int PROCESSING_1DBARCODE_FAIL_get() { return 11; }
    @Implementation protected static int PROCESSING_NOT_IN_DOCUMENT_FILTER_get() { return 12; }
    @Implementation protected static int PROCESSING_INVALID_DOC_TYPE_get() { return 13; }
    @Implementation protected static int PROCESSING_NO_LOGO_get() { return 14; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_CALIBRATION_get() { return 15; }
    @Implementation protected static int PROCESSING_SELFIE_MOVEMENT_DISCONTINUOUS_get() { return 16; }
    @Implementation protected static int PROCESSING_SELFIE_SCALE_DISCONTINUOUS_get() { return 17; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_DISCONTINUOUS_get() { return 18; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_NO_FACE_get() { return 19; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_NONE_get() { return 20; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_FORWARD_get() { return 21; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_LEFT_get() { return 22; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_RIGHT_get() { return 23; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_NEUTRAL_get() { return 24; }
    @Implementation protected static int PROCESSING_SELFIE_POSE_UP_get() { return 25; }
    @Implementation protected static int PROCESSING_SELFIE_TOO_SMALL_get() { return 26; }
    @Implementation protected static int PROCESSING_SELFIE_TOO_CLOSE_get() { return 27; }
    @Implementation protected static int PROCESSING_SELFIE_TOO_HIGH_get() { return 28; }
    @Implementation protected static int PROCESSING_SELFIE_TOO_LOW_get() { return 29; }
    @Implementation protected static int PROCESSING_SELFIE_TOO_FAR_LEFT_get() { return 30; }
    @Implementation protected static int PROCESSING_SELFIE_TOO_FAR_RIGHT_get() { return 31; }
    @Implementation protected static int PROCESSING_SELFIE_TOO_MUCH_ROLL_get() { return 32; }
    @Implementation protected static int MRTD_MRZ_ERROR_CHECK_DIGIT_OVERALL_get() { return 1; }
    @Implementation protected static int MRTD_MRZ_ERROR_CHECK_DIGIT_EXPIRY_get() { return 2; }
    @Implementation protected static int MRTD_MRZ_ERROR_CHECK_DIGIT_PASSPORT_NUMBER_get() { return 3; }
    @Implementation protected static int MRTD_MRZ_ERROR_CHECK_DIGIT_PERSONAL_NUMBER_get() { return 4; }
    @Implementation protected static int MRTD_MRZ_ERROR_CHECK_DIGIT_NAT_DOB_get() { return 5; }
    @Implementation protected static int MRTD_MRZ_ERROR_BAD_FORMAT_get() { return 6; }
    @Implementation protected static String IMAGE_UNDERSTANDING_VERSION_get() { return "MobileCrypto stand-in 1.0"; }
    @Implementation protected static double BLUR_THRESHOLD_BRIGHT_LIGHT_get() { return 120.0; }
    @Implementation protected static double BLUR_THRESHOLD_NORMAL_LIGHT_get() { return 80.0; }
    @Implementation protected static double BLUR_THRESHOLD_LOW_LIGHT_get() { return 40.0; }
    @Implementation protected static double SELFIE_BLUR_THRESHOLD_BRIGHT_LIGHT_get() { return 60.0; }
    @Implementation protected static double SELFIE_BLUR_THRESHOLD_NORMAL_LIGHT_get() { return 40.0; }
    @Implementation protected static double SELFIE_BLUR_THRESHOLD_LOW_LIGHT_get() { return 20.0; }
    @Implementation protected static int SELFIE_OK_get() { return 0; }
    @Implementation protected static int SELFIE_NULL_get() { return 1; }
    @Implementation protected static int SELFIE_TOO_CLOSE_get() { return 2; }
    @Implementation protected static int SELFIE_TOO_FAR_RIGHT_get() { return 3; }
    @Implementation protected static int SELFIE_TOO_FAR_LEFT_get() { return 4; }
    @Implementation protected static int SELFIE_TOO_LOW_get() { return 5; }
    @Implementation protected static int SELFIE_TOO_HIGH_get() { return 6; }
    @Implementation protected static int SELFIE_TOO_MUCH_ROLL_get() { return 7; }
    @Implementation protected static int SELFIE_TOO_BLURRY_get() { return 8; }
    @Implementation protected static int DEPTH_DETECTION_FLAT_get() { return 0; }
    @Implementation protected static int DEPTH_DETECTION_CONVEX_get() { return 1; }
    @Implementation protected static int DEPTH_DETECTION_CONCAVE_get() { return 2; }
    @Implementation protected static int DEPTH_DETECTION_ERROR_get() { return 3; }
    @Implementation protected static int SOLLANOR_FACE_POSE_NONE_get() { return 0; }
    @Implementation protected static int SOLLANOR_FACE_POSE_FORWARD_get() { return 1; }
    @Implementation protected static int SOLLANOR_FACE_POSE_LEFT_get() { return 2; }
    @Implementation protected static int SOLLANOR_FACE_POSE_RIGHT_get() { return 3; }
    @Implementation protected static int SOLLANOR_FACE_POSE_NEUTRAL_get() { return 4; }
    @Implementation protected static int SOLLANOR_FACE_POSE_UP_get() { return 5; }
    @Implementation protected static int SOLLANOR_FACE_POSE_DISCONTINUOUS_get() { return 6; }
    @Implementation protected static int SOLLANOR_FACE_POSE_CALIBRATION_get() { return 7; }
    @Implementation protected static int N_PROCESSING_ERROR_CODES_get() { return 33; }}
