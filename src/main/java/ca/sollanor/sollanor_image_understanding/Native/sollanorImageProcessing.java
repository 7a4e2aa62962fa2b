/*
 * Gives Java callers static entry points into the native library. Image calls take a ByteBuffer
 * plus size and rectangle ints, encoding and signing calls take byte arrays each followed by a
 * long length, and text calls take Strings. Most calls stand alone. The context calls share one
 * native context: createContext makes it, the processing, operation and card-field calls receive
 * it, and destroyContext hands it back. Results come back as return values, and several calls also
 * pass caller-owned arrays whose elements native code may set.
 */
package ca.sollanor.sollanor_image_understanding.Native;

/**
 * Static pass-through layer: every method forwards its arguments unchanged to one native method in
 * sollanorImageProcessingJNI and returns that result as is. Nothing is validated here. Null arrays,
 * null buffers, out-of-range rectangles or a length that disagrees with its array all reach native
 * code directly.
 */
public class sollanorImageProcessing implements ImageProcessingConstants {
  /**
   * The nine image arguments are forwarded first and the two int arrays last. After return, the
   * caller reads the result from the returned int[] and from whatever native code stored in those
   * two arrays.
   */
  public static int[] tokenFrontalCreate(java.nio.ByteBuffer nv212d, int w, int h, int bytesPerLineIn, int bytesPerLineOut, int xnv21, int ynv21, int wnv21, int hnv21, int[] outManchesterTemplate, int[] outTemplateError) {
    return sollanorImageProcessingJNI.sollanor_tokenFrontalCreateAndroid(nv212d, w, h, bytesPerLineIn, bytesPerLineOut, xnv21, ynv21, wnv21, hnv21, outManchesterTemplate, outTemplateError);
  }

  public static String parseMrz(java.nio.ByteBuffer encodedImage, long encodedImageLen, String[] outServiceId) {
    return sollanorImageProcessingJNI.bp_parse_mrz(encodedImage, encodedImageLen, outServiceId);
  }

  public static String parsePhotoB64(java.nio.ByteBuffer encodedImage, long encodedImageLen, String[] outServiceId) {
    return sollanorImageProcessingJNI.bp_parse_photoB64(encodedImage, encodedImageLen, outServiceId);
  }

  /**
   * Each long length beside a byte[] is wider than any Java array length: an array holds at most
   * Integer.MAX_VALUE elements, so a length such as 3,000,000,000 cannot match the array it
   * travels with. Every method from here down to coseCreateSigStruct that takes a byte[] follows
   * it with such a long.
   */
  public static byte[] assembleResponse(byte[] DeviceResponse, long DeviceResponseLen, byte[] sessionEncryption, long sessionEncryptionLen) {
    return sollanorImageProcessingJNI.mDL_assembleResponse_android(DeviceResponse, DeviceResponseLen, sessionEncryption, sessionEncryptionLen);
  }

  public static byte[] createDeviceAuthenticationBytes(byte[] encodedSessionTranscript, long encodedSessionTranscriptLen, byte[] deviceMDLNameSpacesBytes, long deviceMDLNameSpacesBytesLen) {
    return sollanorImageProcessingJNI.mDL_createDeviceAuthenticationBytes_android(encodedSessionTranscript, encodedSessionTranscriptLen, deviceMDLNameSpacesBytes, deviceMDLNameSpacesBytesLen);
  }

  public static byte[] createDeviceEngagement(byte[] ephemeralKeyPub, long ephemeralKeyPubLen, byte[] connectionMethods, long connectionMethodsLen) {
    return sollanorImageProcessingJNI.mDL_createDeviceEngagement_android(ephemeralKeyPub, ephemeralKeyPubLen, connectionMethods, connectionMethodsLen);
  }

  public static byte[] createEphemeralECKey(String namedCurve) {
    return sollanorImageProcessingJNI.mDL_createEphemeralECKey_android(namedCurve);
  }

  /**
   * statusCode here, and isForClient in decryptSessionData, are signed Java bytes. A status of 200
   * must be written as (byte) 200, which is -56 in Java and reaches native code as the same eight
   * bits, so the native side decides whether to read it as signed or unsigned.
   */
  public static byte[] createSessionData(byte[] encodedSessionEncryption, long encodedSessionEncryptionLen, byte[] messagePlaintext, long messagePlaintextLen, byte statusCode) {
    return sollanorImageProcessingJNI.mDL_createSessionData_android(encodedSessionEncryption, encodedSessionEncryptionLen, messagePlaintext, messagePlaintextLen, statusCode);
  }

  public static byte[] createSessionTranscriptBytes(byte[] encodedDeviceEngagement, long encodedDeviceEngagementLen) {
    return sollanorImageProcessingJNI.mDL_createSessionTranscriptBytes_android(encodedDeviceEngagement, encodedDeviceEngagementLen);
  }

  public static byte[] createSessionTranscript(byte[] encodedDeviceEngagement, long encodedDeviceEngagementLen, byte[] encodedEReaderKey, long encodedEReaderKeyLen, byte[] handover, long handoverLen) {
    return sollanorImageProcessingJNI.mDL_createSessionTranscript_android(encodedDeviceEngagement, encodedDeviceEngagementLen, encodedEReaderKey, encodedEReaderKeyLen, handover, handoverLen);
  }

  public static byte[] createUnsignedResponseFromJson(String docTypeNative, String jsonClaims, byte[] encodedIssuerAuth, long encodedIssuerAuthLen, byte[] encodedDeviceAuth, long encodedDeviceAuthLen, int shouldAttachCert) {
    return sollanorImageProcessingJNI.mDL_createUnsignedResponseFromJSON_android(docTypeNative, jsonClaims, encodedIssuerAuth, encodedIssuerAuthLen, encodedDeviceAuth, encodedDeviceAuthLen, shouldAttachCert);
  }

  public static byte[] decryptSessionData(byte[] encodedSessionEncryption, long encodedSessionEncryptionLen, byte[] encodedSessionData, long encodedSessionDataLen, byte isForClient) {
    return sollanorImageProcessingJNI.mDL_decryptSessionData_android(encodedSessionEncryption, encodedSessionEncryptionLen, encodedSessionData, encodedSessionDataLen, isForClient);
  }

  public static byte[] deriveKey(byte[] sharedSecret, long sharedSecretLen, byte[] transcriptBytes, long transcriptBytesLen, String keyUsageStr) {
    return sollanorImageProcessingJNI.mDL_deriveKey_android(sharedSecret, sharedSecretLen, transcriptBytes, transcriptBytesLen, keyUsageStr);
  }

  public static String getClaimsForVerifiedRequest(byte[] sessionEncryption, long sessionEncryptionLen) {
    return sollanorImageProcessingJNI.mDL_getClaimsForVerifiedRequest_android(sessionEncryption, sessionEncryptionLen);
  }

  public static byte[] pubKeyFromSessionEstablishment(byte[] sessionEstablishment, long sessionEstablishmentLen) {
    return sollanorImageProcessingJNI.mDL_pubKeyFromSessionEstablishment_android(sessionEstablishment, sessionEstablishmentLen);
  }

  public static byte[] semanticTaggedPubKeyFromSessionEstablishment(byte[] sessionEstablishment, long sessionEstablishmentLen) {
    return sollanorImageProcessingJNI.mDL_semanticTaggedPubKeyFromSessionEstablishment_android(sessionEstablishment, sessionEstablishmentLen);
  }

  /**
   * namedCurve and curve are two distinct String arguments, sent as the third and sixth native
   * arguments; because both are String, passing them in swapped order still compiles.
   */
  public static byte[] sharedSecret(byte[] handshake, long handshakeLen, String namedCurve, byte[] readerEphemeralKeyBytes, long readerEphemeralKeyBytesLen, String curve) {
    return sollanorImageProcessingJNI.mDL_sharedSecret_android(handshake, handshakeLen, namedCurve, readerEphemeralKeyBytes, readerEphemeralKeyBytesLen, curve);
  }

  /**
   * This method and verifyReader return the native int as is. No result is turned into an
   * exception or a boolean here, so callers compare the raw value.
   */
  public static int verifyIssuerSigned(byte[] encodedIssuerAuth, long encodedIssuerAuthLen, String namespace) {
    return sollanorImageProcessingJNI.mDL_verifyIssuerSigned_android(encodedIssuerAuth, encodedIssuerAuthLen, namespace);
  }

  public static int verifyReader(byte[] readerAuth, long readerAuthLen, byte[] encodedSessionTranscript, long encodedSessionTranscriptLen, String namedCurve) {
    return sollanorImageProcessingJNI.mDL_verifyReader_android(readerAuth, readerAuthLen, encodedSessionTranscript, encodedSessionTranscriptLen, namedCurve);
  }

  public static byte[] coseSign1Create(byte[] privKey, long privKeyLen, byte[] unauthAdornment, long unauthAdornmentLen) {
    return sollanorImageProcessingJNI.COSE_Sign1_create_android(privKey, privKeyLen, unauthAdornment, unauthAdornmentLen);
  }

  public static byte[] coseCreateSigStruct(byte[] unprotectedAttributes, long unprotectedAttributesLen, byte[] authenticatedAttributes, long authenticatedAttributesLen) {
    return sollanorImageProcessingJNI.COSE_createSigStruct_android(unprotectedAttributes, unprotectedAttributesLen, authenticatedAttributes, authenticatedAttributesLen);
  }

  public static String getPdfSignatureDetails(byte[] PDFimage, long PDFimageLen, int[] isCosmicSign) {
    return sollanorImageProcessingJNI.sollanor_PDFGetDigitalSignatureDetails(PDFimage, PDFimageLen, isCosmicSign);
  }

  public static String getPdfStatusDesc(int statusCode) {
    return sollanorImageProcessingJNI.sollanor_PDFStatusDesc(statusCode);
  }

  public static int verifyPdfDigitalSignature(byte[] PDFimage, long PDFimageLen, String fmt) {
    return sollanorImageProcessingJNI.sollanor_PDFVerifyDigitalSignature(PDFimage, PDFimageLen, fmt);
  }

  /**
   * Nothing is passed in, so the returned text can depend only on state held in native code.
   */
  public static String analyzeErrorStats() {
    return sollanorImageProcessingJNI.sollanor_analyzeErrorStats();
  }

  public static String assembleJwt(String header, byte[] signature, long signatureLen) {
    return sollanorImageProcessingJNI.sollanor_assembleJWT(header, signature, signatureLen);
  }

  /**
   * A 0 address becomes null instead of a wrapper, so callers should check for null before handing
   * the result to the context methods. The wrapper is built with false as its second constructor
   * argument, as in getCardFieldByIndex below.
   */
  public static sollanor_imageContext_t createContext() {
    long cPtr = sollanorImageProcessingJNI.sollanor_createContext();
    return (cPtr == 0) ? null : new sollanor_imageContext_t(cPtr, false);
  }

  public static String createUnsignedJwt(String header, String payload) {
    return sollanorImageProcessingJNI.sollanor_createUnsignedJWT(header, payload);
  }

  /**
   * Passes the address and the wrapper to native code. This method does not reset ctx, so keeping
   * it out of later calls is up to the caller.
   */
  public static void destroyContext(sollanor_imageContext_t ctx) {
    sollanorImageProcessingJNI.sollanor_destroyContext(sollanor_imageContext_t.getCPtr(ctx), ctx);
  }

  public static int extractPassportMrzFields(sollanor_imageContext_t ctx, String mrzIn) {
    // Handing ctx over alongside its address keeps the wrapper reachable until the native call
    // returns, so the garbage collector cannot reclaim it while native code uses the address. All
    // the context methods here do the same.
    return sollanorImageProcessingJNI.sollanor_extractPassportMRZFields(sollanor_imageContext_t.getCPtr(ctx), ctx, mrzIn);
  }

  /**
   * Needs no context. Its thirteen values, seven ints and six floats, go by position only, so two
   * arguments of the same type can be swapped without a compile error.
   */
  public static int facePoseAngles(int pa, float iw, float ih, float _yaw, float _pitch, float _roll, float fsysld, int w, int h, int fx, int fy, int fw, int fh) {
    return sollanorImageProcessingJNI.sollanor_facePoseAngles(pa, iw, ih, _yaw, _pitch, _roll, fsysld, w, h, fx, fy, fw, fh);
  }

  /**
   * errcode is an int array beside the String result, so any outcome code native code stores into
   * it is seen by the caller after return.
   */
  public static String generatePdfVc(byte[] cosmic_pdf_image_bytes, long cosmic_pdf_image_bytesLen, String jsonVCString, String jwsKeyId, byte[] privateKey, long privateKeyLen, String signingAlgorithm, int[] errcode) {
    return sollanorImageProcessingJNI.sollanor_generatePDFVC(cosmic_pdf_image_bytes, cosmic_pdf_image_bytesLen, jsonVCString, jwsKeyId, privateKey, privateKeyLen, signingAlgorithm, errcode);
  }

  public static cardField_t getCardFieldByIndex(sollanor_imageContext_t ctx, int index) {
    // The same 0-to-null rule as createContext applies, and index goes to native code with no
    // range check in Java.
    long cPtr = sollanorImageProcessingJNI.sollanor_getCardFieldByIndex(sollanor_imageContext_t.getCPtr(ctx), ctx, index);
    return (cPtr == 0) ? null : new cardField_t(cPtr, false);
  }

  public static int[] getCardFieldImageContext(sollanor_imageContext_t ctx, String fieldName, int[] outColor, int[] outColorNLength) {
    return sollanorImageProcessingJNI.sollanor_getCardFieldImageContext(sollanor_imageContext_t.getCPtr(ctx), ctx, fieldName, outColor, outColorNLength);
  }

  public static String getCardFieldValueContext(sollanor_imageContext_t ctx, String fieldName) {
    return sollanorImageProcessingJNI.sollanor_getCardFieldValueContext(sollanor_imageContext_t.getCPtr(ctx), ctx, fieldName);
  }

  public static int getNextOp(sollanor_imageContext_t ctx) {
    return sollanorImageProcessingJNI.sollanor_getNextOP(sollanor_imageContext_t.getCPtr(ctx), ctx);
  }

  public static int getNormalizedColorImageAndroidNv21(sollanor_imageContext_t ctx, java.nio.ByteBuffer yuvImage, int x, int y, int w, int h, int doSquare) {
    return sollanorImageProcessingJNI.sollanor_getNormalizedColorImageAndroidNV21(sollanor_imageContext_t.getCPtr(ctx), ctx, yuvImage, x, y, w, h, doSquare);
  }

  public static String getVersion() {
    return sollanorImageProcessingJNI.sollanor_getVersion();
  }

  /**
   * Has no arguments and no result, so its only effect can be on state held in native code, apart
   * from any sollanor_imageContext_t passed to other calls.
   */
  public static void initErrorStats() {
    sollanorImageProcessingJNI.sollanor_initErrorStats();
  }

  /**
   * Takes no context, unlike getNormalizedColorImageAndroidNv21, so it can run on a buffer before
   * createContext or after destroyContext.
   */
  public static int isImageBlurryAndroid(java.nio.ByteBuffer yuvImage, int x, int y, int w, int h) {
    return sollanorImageProcessingJNI.sollanor_isImageBlurryAndroid(yuvImage, x, y, w, h);
  }

  public static int performOp(sollanor_imageContext_t ctx, int op) {
    return sollanorImageProcessingJNI.sollanor_performOP(sollanor_imageContext_t.getCPtr(ctx), ctx, op);
  }

  public static int processDocumentImageAndroidNv21(sollanor_imageContext_t ctx, java.nio.ByteBuffer yuvImage, int width, int height, int rotate, String resultsDumpDir, int frontOrBack, int mode) {
    return sollanorImageProcessingJNI.sollanor_processDocumentImageAndroidNV21(sollanor_imageContext_t.getCPtr(ctx), ctx, yuvImage, width, height, rotate, resultsDumpDir, frontOrBack, mode);
  }

  /**
   * backOfCardImage is followed by width and height, frontOfCardImage by fw and fh, and allFields
   * by fl. id and errorCode are caller arrays whose elements native code may write.
   */
  public static int[] renderCardAndroid(String cardMasterFilePath, java.nio.ByteBuffer backOfCardImage, int width, int height, java.nio.ByteBuffer frontOfCardImage, int fw, int fh, java.nio.ByteBuffer allFields, int fl, int et, int flags, int[] id, int[] errorCode) {
    return sollanorImageProcessingJNI.sollanor_renderCardAndroid(cardMasterFilePath, backOfCardImage, width, height, frontOfCardImage, fw, fh, allFields, fl, et, flags, id, errorCode);
  }

  public static int saveYuvImage(java.nio.ByteBuffer yuvImage, int x, int y, int w, int h, float leftEye_x_pct, float leftEye_y_pct, float distance, String fileName) {
    return sollanorImageProcessingJNI.sollanor_saveYUVImage(yuvImage, x, y, w, h, leftEye_x_pct, leftEye_y_pct, distance, fileName);
  }

  public static int tokenFrontalCheckAndroid(java.nio.ByteBuffer nv212d, int w, int h, int bytesPerLineIn, int bytesPerLineOut, int xnv21, int ynv21, int wnv21, int hnv21) {
    return sollanorImageProcessingJNI.sollanor_tokenFrontalCheckAndroid(nv212d, w, h, bytesPerLineIn, bytesPerLineOut, xnv21, ynv21, wnv21, hnv21);
  }

}
