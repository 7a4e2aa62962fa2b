/*
 * Declares the native methods that sollanorImageProcessing forwards to, plus no-argument getters
 * that fetch int, double and String constants from the loaded library. Calls on a native object
 * take its address as a long, followed by the Java wrapper for it, named jargN_. The address is
 * the value native code receives, and the wrapper argument keeps that object reachable for the
 * length of the call. Native objects come back as long addresses, and the delete_ functions take
 * such addresses back. Parameters are named only by position, so sollanorImageProcessing is where
 * each jargN gets its meaning.
 */
package ca.sollanor.sollanor_image_understanding.Native;

/**
 * JNI entry points. No library is loaded in this class, so System.loadLibrary must run before the
 * first call here, or that call throws UnsatisfiedLinkError. Unless native code registers these
 * methods with RegisterNatives, each one binds by name to
 * Java_ca_sollanor_sollanor_1image_1understanding_Native_sollanorImageProcessingJNI_<method>, with every
 * underscore written as _1. Renaming a method, this class or its package therefore breaks linking.
 */
public class sollanorImageProcessingJNI {
  /**
   * In every mDL_ and COSE_ declaration, each byte[] is followed by its long length. Here jarg2
   * goes with jarg1 and jarg4 with jarg3, in the order sollanorImageProcessing.assembleResponse
   * passes them.
   */
  public final static native byte[] mDL_assembleResponse_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4);
  public final static native byte[] mDL_createDeviceAuthenticationBytes_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4);
  public final static native byte[] mDL_createDeviceEngagement_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4);
  public final static native byte[] mDL_createEphemeralECKey_android(String jarg1);
  public final static native byte[] mDL_createSessionData_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4, byte jarg5);
  public final static native byte[] mDL_createSessionTranscriptBytes_android(byte[] jarg1, long jarg2);
  public final static native byte[] mDL_createSessionTranscript_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4, byte[] jarg5, long jarg6);
  public final static native byte[] mDL_createUnsignedResponseFromJSON_android(String jarg1, String jarg2, byte[] jarg3, long jarg4, byte[] jarg5, long jarg6, int jarg7);
  public final static native byte[] mDL_decryptSessionData_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4, byte jarg5);
  public final static native byte[] mDL_deriveKey_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4, String jarg5);
  public final static native String mDL_getClaimsForVerifiedRequest_android(byte[] jarg1, long jarg2);
  public final static native byte[] mDL_pubKeyFromSessionEstablishment_android(byte[] jarg1, long jarg2);
  public final static native byte[] mDL_semanticTaggedPubKeyFromSessionEstablishment_android(byte[] jarg1, long jarg2);
  public final static native byte[] mDL_sharedSecret_android(byte[] jarg1, long jarg2, String jarg3, byte[] jarg4, long jarg5, String jarg6);
  public final static native int mDL_verifyIssuerSigned_android(byte[] jarg1, long jarg2, String jarg3);
  public final static native int mDL_verifyReader_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4, String jarg5);
  public final static native String sollanor_getVersion();
  /**
   * Context calls start with the address from sollanor_imageContext_t.getCPtr, then the wrapper it
   * came from. sollanorImageProcessing fills both from the same ctx in each such call, so the two
   * cannot disagree when called through it.
   */
  public final static native int sollanor_getNextOP(long jarg1, sollanor_imageContext_t jarg1_);
  public final static native void sollanor_initErrorStats();
  public final static native String sollanor_analyzeErrorStats();
  /**
   * Returns a raw native address as a long. sollanorImageProcessing.createContext turns 0 into null.
   */
  public final static native long sollanor_createContext();
  /**
   * Takes the address plus its wrapper, while delete_sollanor_imageContext_t below takes the
   * address alone. They are separate native entry points, and which one receives a given address
   * is left to the caller.
   */
  public final static native void sollanor_destroyContext(long jarg1, sollanor_imageContext_t jarg1_);
  public final static native int sollanor_performOP(long jarg1, sollanor_imageContext_t jarg1_, int jarg2);
  /**
   * Reads from the context at jarg1 and returns a raw long address rather than a wrapper object.
   */
  public final static native long sollanor_imageContext_t_cardData_get(long jarg1, sollanor_imageContext_t jarg1_);
  public final static native int sollanor_getNormalizedColorImageAndroidNV21(long jarg1, sollanor_imageContext_t jarg1_, java.nio.ByteBuffer jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int[] sollanor_getCardFieldImageContext(long jarg1, sollanor_imageContext_t jarg1_, String jarg2, int[] jarg3, int[] jarg4);
  public final static native String sollanor_getCardFieldValueContext(long jarg1, sollanor_imageContext_t jarg1_, String jarg2);
  /**
   * jarg2 is forwarded unchecked; nothing in Java compares it with cardData_t_nElements_get or
   * with any other count.
   */
  public final static native long sollanor_getCardFieldByIndex(long jarg1, sollanor_imageContext_t jarg1_, int jarg2);
  public final static native long sollanor_imageContext_t_docType_get(long jarg1, sollanor_imageContext_t jarg1_);
  /**
   * Delete functions take only an address, without a wrapper. Each address may be passed at most
   * once, and no wrapper may use it afterwards. sollanor_FIDO2_context_t.release shows the same
   * guard pattern for its own handle.
   */
  public final static native void delete_sollanor_imageContext_t(long jarg1);
  /**
   * Needs no context: a String, three buffers, seven ints and two int arrays all pass straight
   * through from sollanorImageProcessing.renderCardAndroid.
   */
  public final static native int[] sollanor_renderCardAndroid(String jarg1, java.nio.ByteBuffer jarg2, int jarg3, int jarg4, java.nio.ByteBuffer jarg5, int jarg6, int jarg7, java.nio.ByteBuffer jarg8, int jarg9, int jarg10, int jarg11, int[] jarg12, int[] jarg13);
  public final static native int sollanor_tokenFrontalCheckAndroid(java.nio.ByteBuffer jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
  /**
   * Shares its first nine parameters, by type and order, with sollanor_tokenFrontalCheckAndroid
   * above, then adds two int arrays and returns int[] instead of int.
   */
  public final static native int[] sollanor_tokenFrontalCreateAndroid(java.nio.ByteBuffer jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int[] jarg10, int[] jarg11);
  public final static native int sollanor_facePoseAngles(int jarg1, float jarg2, float jarg3, float jarg4, float jarg5, float jarg6, float jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12, int jarg13);
  /**
   * jarg3 is a String[] because Java strings are immutable. Native code can return extra text only
   * by storing a new String into one of its elements, and bp_parse_photoB64 has the same shape.
   */
  public final static native String bp_parse_mrz(java.nio.ByteBuffer jarg1, long jarg2, String[] jarg3);
  public final static native String bp_parse_photoB64(java.nio.ByteBuffer jarg1, long jarg2, String[] jarg3);
  public final static native int sollanor_processDocumentImageAndroidNV21(long jarg1, sollanor_imageContext_t jarg1_, java.nio.ByteBuffer jarg2, int jarg3, int jarg4, int jarg5, String jarg6, int jarg7, int jarg8);
  public final static native int sollanor_saveYUVImage(java.nio.ByteBuffer jarg1, int jarg2, int jarg3, int jarg4, int jarg5, float jarg6, float jarg7, float jarg8, String jarg9);
  public final static native byte[] COSE_Sign1_create_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4);
  public final static native byte[] COSE_createSigStruct_android(byte[] jarg1, long jarg2, byte[] jarg3, long jarg4);
  /**
   * jarg3 is an int array, not a length. It follows the byte[]-long pair, and native code can
   * store an int result in it besides the returned String.
   */
  public final static native String sollanor_PDFGetDigitalSignatureDetails(byte[] jarg1, long jarg2, int[] jarg3);
  public final static native int sollanor_PDFVerifyDigitalSignature(byte[] jarg1, long jarg2, String jarg3);
  public final static native String sollanor_PDFStatusDesc(int jarg1);
  public final static native String cardField_t_name_get(long jarg1, cardField_t jarg1_);
  public final static native String cardField_t_value_get(long jarg1, cardField_t jarg1_);
  /**
   * Takes a bare address; sollanorImageProcessing.getCardFieldByIndex builds its cardField_t
   * wrappers with false as the second constructor argument.
   */
  public final static native void delete_cardField_t(long jarg1);
  public final static native int cardData_t_nElements_get(long jarg1, cardData_t jarg1_);
  public final static native void delete_cardData_t(long jarg1);
  public final static native int sollanor_isImageBlurryAndroid(java.nio.ByteBuffer jarg1, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native int sollanor_extractPassportMRZFields(long jarg1, sollanor_imageContext_t jarg1_, String jarg2);
  /**
   * jarg2 and jarg6 are the lengths of jarg1 and jarg5. jarg8, after the three Strings, is an int
   * array whose elements native code may write.
   */
  public final static native String sollanor_generatePDFVC(byte[] jarg1, long jarg2, String jarg3, String jarg4, byte[] jarg5, long jarg6, String jarg7, int[] jarg8);
  public final static native String sollanor_assembleJWT(String jarg1, byte[] jarg2, long jarg3);
  public final static native String sollanor_createUnsignedJWT(String jarg1, String jarg2);
  /**
   * Each _get below takes no arguments and crosses into native code on every call. Nothing in this
   * class caches the result, so a caller reading one in a loop pays one JNI call per read.
   */
  public final static native int OP_CODE_1D_BARCODE_get();
  public final static native int OP_CODE_PDF417_get();
  public final static native int OP_CODE_SECURITY_MARKS_get();
  public final static native int OP_CODE_MRZ_OCR_get();
  public final static native int MODE_NV21_get();
  public final static native int MODE_NORMAL_get();
  public final static native int MODE_EXTRACT_get();
  public final static native int MODE_SAVE_COLOR_get();
  public final static native int MODE_EXPERIMENT_get();
  public final static native int MODE_SKIP_NORMALIZATION_get();
  public final static native int MODE_SKIP_BLUR_DETECTION_get();
  public final static native int MODE_PDF417_get();
  public final static native int MODE_CODE39_get();
  public final static native int MODE_929_LOOKUP_get();
  public final static native int MODE_CODE128_get();
  public final static native int MODE_LOOP_TEST_get();
  public final static native int MODE_PASSPORT_get();
  public final static native int MODE_PROCESS_LOGO_get();
  public final static native int MODE_PROCESS_LOGO_TEST_get();
  public final static native int MODE_PROCESS_LOGO_IDENTIFICATION_get();
  public final static native int MODE_PROCESS_OCR_get();
  public final static native int MODE_BINARY_LOOKUP_get();
  public final static native int MODE_BACK_OF_CARD_get();
  public final static native int MODE_TOKEN_FRONTAL_get();
  /**
   * PROCESSING_ codes, like the other constants, take their numbers from the loaded library at run
   * time, so Java code should compare against these getters rather than against hard-coded
   * numbers.
   */
  public final static native int PROCESSING_EDGE_NOT_FOUND_get();
  public final static native int PROCESSING_BAD_RECTANGLE_get();
  public final static native int PROCESSING_IMAGE_TOO_BLURRY_get();
  public final static native int PROCESSING_MRTD_MRZ_CHECK_DIGIT_FAIL_get();
  public final static native int PROCESSING_MRTD_MRZ_BAD_FORMAT_get();
  public final static native int PROCESSING_PDF417_DETECT_FAIL_get();
  public final static native int PROCESSING_PDF417_COLUMN_DETECT_FAIL_get();
  public final static native int PROCESSING_PDF417_COLUMN_ALIGN_FAIL_get();
  public final static native int PROCESSING_PDF417_EC_FAIL_get();
  public final static native int PROCESSING_PDF417_PARSE_FAIL_get();
  public final static native int PROCESSING_1DBARCODE_FAIL_get();
  public final static native int PROCESSING_NOT_IN_DOCUMENT_FILTER_get();
  public final static native int PROCESSING_INVALID_DOC_TYPE_get();
  public final static native int PROCESSING_NO_LOGO_get();
  public final static native int PROCESSING_SELFIE_POSE_CALIBRATION_get();
  public final static native int PROCESSING_SELFIE_MOVEMENT_DISCONTINUOUS_get();
  public final static native int PROCESSING_SELFIE_SCALE_DISCONTINUOUS_get();
  public final static native int PROCESSING_SELFIE_POSE_DISCONTINUOUS_get();
  public final static native int PROCESSING_SELFIE_POSE_NO_FACE_get();
  public final static native int PROCESSING_SELFIE_POSE_NONE_get();
  public final static native int PROCESSING_SELFIE_POSE_FORWARD_get();
  public final static native int PROCESSING_SELFIE_POSE_LEFT_get();
  public final static native int PROCESSING_SELFIE_POSE_RIGHT_get();
  public final static native int PROCESSING_SELFIE_POSE_NEUTRAL_get();
  public final static native int PROCESSING_SELFIE_POSE_UP_get();
  public final static native int PROCESSING_SELFIE_TOO_SMALL_get();
  public final static native int PROCESSING_SELFIE_TOO_CLOSE_get();
  public final static native int PROCESSING_SELFIE_TOO_HIGH_get();
  public final static native int PROCESSING_SELFIE_TOO_LOW_get();
  public final static native int PROCESSING_SELFIE_TOO_FAR_LEFT_get();
  public final static native int PROCESSING_SELFIE_TOO_FAR_RIGHT_get();
  public final static native int PROCESSING_SELFIE_TOO_MUCH_ROLL_get();
  public final static native int N_PROCESSING_ERROR_CODES_get();
  public final static native int MRTD_MRZ_ERROR_CHECK_DIGIT_OVERALL_get();
  public final static native int MRTD_MRZ_ERROR_CHECK_DIGIT_EXPIRY_get();
  public final static native int MRTD_MRZ_ERROR_CHECK_DIGIT_PASSPORT_NUMBER_get();
  public final static native int MRTD_MRZ_ERROR_CHECK_DIGIT_PERSONAL_NUMBER_get();
  public final static native int MRTD_MRZ_ERROR_CHECK_DIGIT_NAT_DOB_get();
  public final static native int MRTD_MRZ_ERROR_BAD_FORMAT_get();
  /**
   * IMAGE_UNDERSTANDING_VERSION_get and sollanor_getVersion are separate native calls, and nothing
   * here ties their results together.
   */
  public final static native String IMAGE_UNDERSTANDING_VERSION_get();
  /**
   * These six blur thresholds are the only double getters in this class; three carry the SELFIE_
   * prefix and three do not.
   */
  public final static native double BLUR_THRESHOLD_BRIGHT_LIGHT_get();
  public final static native double BLUR_THRESHOLD_NORMAL_LIGHT_get();
  public final static native double BLUR_THRESHOLD_LOW_LIGHT_get();
  public final static native double SELFIE_BLUR_THRESHOLD_BRIGHT_LIGHT_get();
  public final static native double SELFIE_BLUR_THRESHOLD_NORMAL_LIGHT_get();
  public final static native double SELFIE_BLUR_THRESHOLD_LOW_LIGHT_get();
  /**
   * SELFIE_ values come from getters separate from the PROCESSING_SELFIE_ ones, and nothing here
   * makes, for example, SELFIE_TOO_CLOSE equal to PROCESSING_SELFIE_TOO_CLOSE.
   */
  public final static native int SELFIE_OK_get();
  public final static native int SELFIE_NULL_get();
  public final static native int SELFIE_TOO_CLOSE_get();
  public final static native int SELFIE_TOO_FAR_RIGHT_get();
  public final static native int SELFIE_TOO_FAR_LEFT_get();
  public final static native int SELFIE_TOO_LOW_get();
  public final static native int SELFIE_TOO_HIGH_get();
  public final static native int SELFIE_TOO_MUCH_ROLL_get();
  public final static native int SELFIE_TOO_BLURRY_get();
  public final static native int DEPTH_DETECTION_FLAT_get();
  public final static native int DEPTH_DETECTION_CONVEX_get();
  public final static native int DEPTH_DETECTION_CONCAVE_get();
  public final static native int DEPTH_DETECTION_ERROR_get();
  /**
   * SOLLANOR_FACE_POSE_ values are likewise fetched apart from the PROCESSING_SELFIE_POSE_ ones,
   * so a shared suffix such as LEFT does not imply a shared number.
   */
  public final static native int SOLLANOR_FACE_POSE_NONE_get();
  public final static native int SOLLANOR_FACE_POSE_FORWARD_get();
  public final static native int SOLLANOR_FACE_POSE_LEFT_get();
  public final static native int SOLLANOR_FACE_POSE_RIGHT_get();
  public final static native int SOLLANOR_FACE_POSE_NEUTRAL_get();
  public final static native int SOLLANOR_FACE_POSE_UP_get();
  public final static native int SOLLANOR_FACE_POSE_DISCONTINUOUS_get();
  public final static native int SOLLANOR_FACE_POSE_CALIBRATION_get();
}
