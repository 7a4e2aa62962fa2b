/*
 * Exposes the native image-understanding library's mode, status, error, pose, depth, opcode and
 * blur-threshold values to Java, each read once through a sollanorImageProcessingJNI getter. Every
 * initializer is a method call, so none of these fields is a compile-time constant. They cannot be
 * case labels in a switch and are not inlined into other classes. They are filled when the
 * interface is first initialized, which happens on the first read of any of its fields. If a
 * getter cannot be linked at that moment, initialization fails and later reads throw
 * NoClassDefFoundError.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public interface ImageProcessingConstants {
	/**
	 * The version string is whatever the loaded native library reports at run time, so it can
	 * differ from the Java build that reads it; compare it with equals, since the string is
	 * created by native code.
	 */
	public final static String IMAGE_UNDERSTANDING_VERSION = sollanorImageProcessingJNI.IMAGE_UNDERSTANDING_VERSION_get();
	/**
	 * Mode values are plain ints fetched one at a time; nothing in this file says whether two
	 * modes may be combined, so check the native side before OR-ing or adding them.
	 */
	public final static int MODE_NORMAL = sollanorImageProcessingJNI.MODE_NORMAL_get();
	public final static int MODE_BACK_OF_CARD = sollanorImageProcessingJNI.MODE_BACK_OF_CARD_get();
	public final static int MODE_PASSPORT = sollanorImageProcessingJNI.MODE_PASSPORT_get();
	public final static int MODE_PDF417 = sollanorImageProcessingJNI.MODE_PDF417_get();
	public final static int MODE_TOKEN_FRONTAL = sollanorImageProcessingJNI.MODE_TOKEN_FRONTAL_get();
	public final static int MODE_SKIP_BLUR_DETECTION = sollanorImageProcessingJNI.MODE_SKIP_BLUR_DETECTION_get();
	public final static int MODE_PROCESS_LOGO = sollanorImageProcessingJNI.MODE_PROCESS_LOGO_get();
	public final static int MODE_PROCESS_LOGO_TEST = sollanorImageProcessingJNI.MODE_PROCESS_LOGO_TEST_get();
	public final static int MODE_929_LOOKUP = sollanorImageProcessingJNI.MODE_929_LOOKUP_get();
	public final static int MODE_SKIP_NORMALIZATION = sollanorImageProcessingJNI.MODE_SKIP_NORMALIZATION_get();
	public final static int MODE_BINARY_LOOKUP = sollanorImageProcessingJNI.MODE_BINARY_LOOKUP_get();
	public final static int MODE_EXPERIMENT = sollanorImageProcessingJNI.MODE_EXPERIMENT_get();
	public final static int MODE_SAVE_COLOR = sollanorImageProcessingJNI.MODE_SAVE_COLOR_get();
	public final static int MODE_NV21 = sollanorImageProcessingJNI.MODE_NV21_get();
	public final static int MODE_PROCESS_OCR = sollanorImageProcessingJNI.MODE_PROCESS_OCR_get();
	public final static int MODE_EXTRACT = sollanorImageProcessingJNI.MODE_EXTRACT_get();
	public final static int MODE_LOOP_TEST = sollanorImageProcessingJNI.MODE_LOOP_TEST_get();
    public final static int MODE_CODE39 = sollanorImageProcessingJNI.MODE_CODE39_get();
    public final static int MODE_CODE128 = sollanorImageProcessingJNI.MODE_CODE128_get();
    public final static int MODE_PROCESS_LOGO_IDENTIFICATION = sollanorImageProcessingJNI.MODE_PROCESS_LOGO_IDENTIFICATION_get();
	/**
	 * These MRTD_MRZ_ERROR fields and the PROCESSING_MRTD_MRZ_ codes below are read separately, so
	 * a value from one set is not known to match any value in the other.
	 */
	public final static int MRTD_MRZ_ERROR_CHECK_DIGIT_PASSPORT_NUMBER = sollanorImageProcessingJNI.MRTD_MRZ_ERROR_CHECK_DIGIT_PASSPORT_NUMBER_get();
	public final static int MRTD_MRZ_ERROR_CHECK_DIGIT_NAT_DOB = sollanorImageProcessingJNI.MRTD_MRZ_ERROR_CHECK_DIGIT_NAT_DOB_get();
	public final static int MRTD_MRZ_ERROR_CHECK_DIGIT_EXPIRY = sollanorImageProcessingJNI.MRTD_MRZ_ERROR_CHECK_DIGIT_EXPIRY_get();
	public final static int MRTD_MRZ_ERROR_CHECK_DIGIT_PERSONAL_NUMBER = sollanorImageProcessingJNI.MRTD_MRZ_ERROR_CHECK_DIGIT_PERSONAL_NUMBER_get();
	public final static int MRTD_MRZ_ERROR_CHECK_DIGIT_OVERALL = sollanorImageProcessingJNI.MRTD_MRZ_ERROR_CHECK_DIGIT_OVERALL_get();
	public final static int MRTD_MRZ_ERROR_BAD_FORMAT = sollanorImageProcessingJNI.MRTD_MRZ_ERROR_BAD_FORMAT_get();
	/**
	 * Nothing in this file ties this value to how many PROCESSING_ fields follow; any array size
	 * or loop bound taken from it depends only on what the native getter returns.
	 */
	public final static int N_PROCESSING_ERROR_CODES = sollanorImageProcessingJNI.N_PROCESSING_ERROR_CODES_get();
	/**
	 * The PROCESSING_SELFIE, SELFIE and SOLLANOR_FACE_POSE families use similar names but are read
	 * separately. Do not assume that matching names have equal values.
	 */
	public final static int PROCESSING_SELFIE_POSE_NONE = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_NONE_get();
	public final static int PROCESSING_SELFIE_POSE_NEUTRAL = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_NEUTRAL_get();
	public final static int PROCESSING_SELFIE_POSE_LEFT = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_LEFT_get();
	public final static int PROCESSING_SELFIE_POSE_RIGHT = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_RIGHT_get();
	/**
	 * The PROCESSING_ fields from here on are read one by one with no check that their values are
	 * distinct, so an if-else chain over a result stops at the first field that compares equal;
	 * keep that in mind when reordering tests.
	 */
	public final static int PROCESSING_EDGE_NOT_FOUND = sollanorImageProcessingJNI.PROCESSING_EDGE_NOT_FOUND_get();
	public final static int PROCESSING_BAD_RECTANGLE = sollanorImageProcessingJNI.PROCESSING_BAD_RECTANGLE_get();
	public final static int PROCESSING_PDF417_COLUMN_DETECT_FAIL = sollanorImageProcessingJNI.PROCESSING_PDF417_COLUMN_DETECT_FAIL_get();
	public final static int PROCESSING_NO_LOGO = sollanorImageProcessingJNI.PROCESSING_NO_LOGO_get();
	public final static int PROCESSING_PDF417_DETECT_FAIL = sollanorImageProcessingJNI.PROCESSING_PDF417_DETECT_FAIL_get();
	public final static int PROCESSING_PDF417_EC_FAIL = sollanorImageProcessingJNI.PROCESSING_PDF417_EC_FAIL_get();
	public final static int PROCESSING_PDF417_COLUMN_ALIGN_FAIL = sollanorImageProcessingJNI.PROCESSING_PDF417_COLUMN_ALIGN_FAIL_get();
	public final static int PROCESSING_PDF417_PARSE_FAIL = sollanorImageProcessingJNI.PROCESSING_PDF417_PARSE_FAIL_get();
	public final static int PROCESSING_1DBARCODE_FAIL = sollanorImageProcessingJNI.PROCESSING_1DBARCODE_FAIL_get();
	public final static int PROCESSING_INVALID_DOC_TYPE = sollanorImageProcessingJNI.PROCESSING_INVALID_DOC_TYPE_get();
	public final static int PROCESSING_MRTD_MRZ_CHECK_DIGIT_FAIL = sollanorImageProcessingJNI.PROCESSING_MRTD_MRZ_CHECK_DIGIT_FAIL_get();
	public final static int PROCESSING_MRTD_MRZ_BAD_FORMAT = sollanorImageProcessingJNI.PROCESSING_MRTD_MRZ_BAD_FORMAT_get();
	public final static int PROCESSING_NOT_IN_DOCUMENT_FILTER = sollanorImageProcessingJNI.PROCESSING_NOT_IN_DOCUMENT_FILTER_get();
	public final static int PROCESSING_SELFIE_POSE_DISCONTINUOUS = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_DISCONTINUOUS_get();
	public final static int PROCESSING_SELFIE_POSE_UP = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_UP_get();
	public final static int PROCESSING_SELFIE_POSE_FORWARD = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_FORWARD_get();
	public final static int PROCESSING_SELFIE_SCALE_DISCONTINUOUS = sollanorImageProcessingJNI.PROCESSING_SELFIE_SCALE_DISCONTINUOUS_get();
	public final static int PROCESSING_SELFIE_MOVEMENT_DISCONTINUOUS = sollanorImageProcessingJNI.PROCESSING_SELFIE_MOVEMENT_DISCONTINUOUS_get();
	public final static int PROCESSING_SELFIE_TOO_SMALL = sollanorImageProcessingJNI.PROCESSING_SELFIE_TOO_SMALL_get();
	public final static int PROCESSING_SELFIE_TOO_MUCH_ROLL = sollanorImageProcessingJNI.PROCESSING_SELFIE_TOO_MUCH_ROLL_get();
	public final static int PROCESSING_SELFIE_TOO_CLOSE = sollanorImageProcessingJNI.PROCESSING_SELFIE_TOO_CLOSE_get();
	public final static int PROCESSING_SELFIE_TOO_FAR_LEFT = sollanorImageProcessingJNI.PROCESSING_SELFIE_TOO_FAR_LEFT_get();
	public final static int PROCESSING_SELFIE_TOO_FAR_RIGHT = sollanorImageProcessingJNI.PROCESSING_SELFIE_TOO_FAR_RIGHT_get();
	public final static int PROCESSING_SELFIE_TOO_HIGH = sollanorImageProcessingJNI.PROCESSING_SELFIE_TOO_HIGH_get();
	public final static int PROCESSING_SELFIE_TOO_LOW = sollanorImageProcessingJNI.PROCESSING_SELFIE_TOO_LOW_get();
	public final static int PROCESSING_SELFIE_POSE_NO_FACE = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_NO_FACE_get();
	public final static int PROCESSING_SELFIE_POSE_CALIBRATION = sollanorImageProcessingJNI.PROCESSING_SELFIE_POSE_CALIBRATION_get();
	public final static int PROCESSING_IMAGE_TOO_BLURRY = sollanorImageProcessingJNI.PROCESSING_IMAGE_TOO_BLURRY_get();
	/**
	 * The four DEPTH_DETECTION fields form their own group, and nothing here keeps their values
	 * apart from the PROCESSING_ codes, so test a depth result only against these.
	 */
	public final static int DEPTH_DETECTION_FLAT = sollanorImageProcessingJNI.DEPTH_DETECTION_FLAT_get();
	public final static int DEPTH_DETECTION_CONVEX = sollanorImageProcessingJNI.DEPTH_DETECTION_CONVEX_get();
	public final static int DEPTH_DETECTION_CONCAVE = sollanorImageProcessingJNI.DEPTH_DETECTION_CONCAVE_get();
	public final static int DEPTH_DETECTION_ERROR = sollanorImageProcessingJNI.DEPTH_DETECTION_ERROR_get();
	/**
	 * The OP_CODE_ values are read like the others; their link to the MODE_ fields above, as
	 * between MODE_PDF417 and OP_CODE_PDF417, exists only in their names.
	 */
	public final static int OP_CODE_1D_BARCODE = sollanorImageProcessingJNI.OP_CODE_1D_BARCODE_get();
	public final static int OP_CODE_PDF417 = sollanorImageProcessingJNI.OP_CODE_PDF417_get();
	public final static int OP_CODE_MRZ_OCR = sollanorImageProcessingJNI.OP_CODE_MRZ_OCR_get();
	public final static int OP_CODE_SECURITY_MARKS = sollanorImageProcessingJNI.OP_CODE_SECURITY_MARKS_get();
	/**
	 * The SELFIE_ group runs from SELFIE_OK to SELFIE_NULL plus SELFIE_TOO_BLURRY below; unlike
	 * the PROCESSING_SELFIE_ fields, it has no pose, scale or movement entries.
	 */
	public final static int SELFIE_OK = sollanorImageProcessingJNI.SELFIE_OK_get();
	public final static int SELFIE_TOO_MUCH_ROLL = sollanorImageProcessingJNI.SELFIE_TOO_MUCH_ROLL_get();
	public final static int SELFIE_TOO_CLOSE = sollanorImageProcessingJNI.SELFIE_TOO_CLOSE_get();
	public final static int SELFIE_TOO_FAR_LEFT = sollanorImageProcessingJNI.SELFIE_TOO_FAR_LEFT_get();
	public final static int SELFIE_TOO_FAR_RIGHT = sollanorImageProcessingJNI.SELFIE_TOO_FAR_RIGHT_get();
	public final static int SELFIE_TOO_HIGH = sollanorImageProcessingJNI.SELFIE_TOO_HIGH_get();
	public final static int SELFIE_TOO_LOW = sollanorImageProcessingJNI.SELFIE_TOO_LOW_get();
	public final static int SELFIE_NULL = sollanorImageProcessingJNI.SELFIE_NULL_get();

	/**
	 * Although it is declared apart from the rest of the SELFIE_ group, this field is read the
	 * same way; static initializers run in textual order, so it is fetched after SELFIE_NULL.
	 */
	public final static int SELFIE_TOO_BLURRY = sollanorImageProcessingJNI.SELFIE_TOO_BLURRY_get();

	/**
	 * This family has eight poses and no NO_FACE entry, unlike the nine PROCESSING_SELFIE_POSE_
	 * fields, so a no-face result has no SOLLANOR_FACE_POSE_ counterpart here.
	 */
	public final static int SOLLANOR_FACE_POSE_NONE = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_NONE_get();
	public final static int SOLLANOR_FACE_POSE_NEUTRAL = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_NEUTRAL_get();
	public final static int SOLLANOR_FACE_POSE_LEFT = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_LEFT_get();
	public final static int SOLLANOR_FACE_POSE_RIGHT = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_RIGHT_get();
	public final static int SOLLANOR_FACE_POSE_DISCONTINUOUS = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_DISCONTINUOUS_get();
	public final static int SOLLANOR_FACE_POSE_UP = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_UP_get();
	public final static int SOLLANOR_FACE_POSE_FORWARD = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_FORWARD_get();
	public final static int SOLLANOR_FACE_POSE_CALIBRATION = sollanorImageProcessingJNI.SOLLANOR_FACE_POSE_CALIBRATION_get();
	/**
	 * The blur thresholds are doubles, three per family for bright, normal and low light; nothing
	 * in this file picks among them or says whether a larger value means a sharper image.
	 */
	public final static double BLUR_THRESHOLD_BRIGHT_LIGHT = sollanorImageProcessingJNI.BLUR_THRESHOLD_BRIGHT_LIGHT_get();
	public final static double BLUR_THRESHOLD_NORMAL_LIGHT = sollanorImageProcessingJNI.BLUR_THRESHOLD_NORMAL_LIGHT_get();
	public final static double BLUR_THRESHOLD_LOW_LIGHT = sollanorImageProcessingJNI.BLUR_THRESHOLD_LOW_LIGHT_get();
	/**
	 * The selfie thresholds are read separately from the document thresholds above, so a selfie
	 * check and a document check can apply different limits under the same lighting.
	 */
	public final static double SELFIE_BLUR_THRESHOLD_BRIGHT_LIGHT = sollanorImageProcessingJNI.SELFIE_BLUR_THRESHOLD_BRIGHT_LIGHT_get();
	public final static double SELFIE_BLUR_THRESHOLD_NORMAL_LIGHT = sollanorImageProcessingJNI.SELFIE_BLUR_THRESHOLD_NORMAL_LIGHT_get();
	public final static double SELFIE_BLUR_THRESHOLD_LOW_LIGHT = sollanorImageProcessingJNI.SELFIE_BLUR_THRESHOLD_LOW_LIGHT_get();

}
