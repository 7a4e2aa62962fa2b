/*
 * Lists verification measures, each with an integer code and a flag that says whether it should be
 * shown. fromValue turns a code back into its constant. getMessage and getLabel turn a constant
 * into text from string resources for the given Context. Both when expressions cover every
 * constant, so adding one forces a branch in each. fromValue has no such check: a new constant
 * also needs its own line there, or its code maps to SIP_MEASURE_NONE.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import android.content.Context
import ca.sollanor.eidmemobilesdk.R
import java.util.Locale

/**
 * Codes are not contiguous: 7, 11 and 15 are absent, a group sits at 1003 to 1008, and OVERALL
 * uses -1. Each code is unique, which fromValue relies on.
 */
enum class SIPMeasure(
    val num: Int,
    private val displayAble: Boolean
) {
    SIP_MEASURE_NONE(0, false),
    SIP_MEASURE_OVERALL(-1, true),
    SIP_MEASURE_ID_FULL_ADDRESS(1, true),
    SIP_MEASURE_ID_FULL_NAME(2, true),
    SIP_MEASURE_ID_BIRTHDATE(3, true),
    SIP_MEASURE_ID_FINTRAC_COMPLIANCE(4, false),
    SIP_MEASURE_ID_BIOMETRIC(5, true),
    SIP_MEASURE_ID_EXIF_VALIDITY(6, false),
    SIP_MEASURE_ID_USER_AT_HOME(8, true),
    SIP_MEASURE_ID_SAFETY_NET(9, true),
    SIP_MEASURE_ID_TOTAL_DOCUMENTS(10, true),
    SIP_MEASURE_ID_DOCUMENT_VALIDITY(12, true),
    SIP_MEASURE_ID_REGISTRATION_STATION(13, false),
    SIP_MEASURE_ID_TOTAL_FOUNDATIONAL_DOCUMENTS(14, true),
    SIP_MEASURE_ID_MSISDN(16, true),
    SIP_MEASURE_ID_CONSISTENCY(1003, true),
    SIP_MEASURE_ID_IAL_LEVEL_ACHIEVED(1004, true),
    SIP_MEASURE_ID_PASSPORT_VERIFICATION(1008, true);

    /**
     * Read-only view of the private flag. It is false for exactly four constants: NONE,
     * FINTRAC_COMPLIANCE, EXIF_VALIDITY and REGISTRATION_STATION.
     */
    val isDisplayAble: Boolean
        get() = displayAble

    companion object {
        /**
         * Returns the resource text as is, resolved in the Context's locale. FINTRAC_COMPLIANCE
         * and REGISTRATION_STATION are not displayable yet still get a message here.
         */
        fun getMessage(
            context: Context,
            measure: SIPMeasure
        ): String {
            return when (measure) {
                SIP_MEASURE_OVERALL -> context.getString(R.string.N3)
                SIP_MEASURE_ID_FULL_ADDRESS -> context.getString(R.string.D3)
                SIP_MEASURE_ID_FULL_NAME -> context.getString(R.string.F3)
                SIP_MEASURE_ID_BIRTHDATE -> context.getString(R.string.w3)
                SIP_MEASURE_ID_FINTRAC_COMPLIANCE -> context.getString(R.string.B3)
                SIP_MEASURE_ID_BIOMETRIC -> context.getString(R.string.u3)
                // These two yield an empty string rather than a resource lookup, so callers must
                // handle "".
                SIP_MEASURE_NONE, SIP_MEASURE_ID_EXIF_VALIDITY -> {
                    ""
                }

                SIP_MEASURE_ID_USER_AT_HOME -> context.getString(R.string.Z3)
                SIP_MEASURE_ID_SAFETY_NET -> context.getString(R.string.T3)
                SIP_MEASURE_ID_TOTAL_DOCUMENTS -> context.getString(R.string.V3)
                SIP_MEASURE_ID_DOCUMENT_VALIDITY -> context.getString(R.string.y3)
                SIP_MEASURE_ID_REGISTRATION_STATION -> context.getString(R.string.R3)
                SIP_MEASURE_ID_TOTAL_FOUNDATIONAL_DOCUMENTS -> context.getString(R.string.X3)
                SIP_MEASURE_ID_MSISDN -> context.getString(R.string.L3)
                SIP_MEASURE_ID_CONSISTENCY -> context.getString(R.string.J3)
                SIP_MEASURE_ID_IAL_LEVEL_ACHIEVED -> context.getString(R.string.H3)
                SIP_MEASURE_ID_PASSPORT_VERIFICATION -> context.getString(R.string.P3)
            }
        }

        /**
         * Checks each code in turn and returns the first match; because codes are unique, the
         * order of checks does not change the result. For example, 1004 gives IAL_LEVEL_ACHIEVED.
         */
        fun fromValue(value: Int): SIPMeasure {
            if (value == SIP_MEASURE_OVERALL.num) return SIP_MEASURE_OVERALL
            if (value == SIP_MEASURE_ID_FULL_ADDRESS.num) return SIP_MEASURE_ID_FULL_ADDRESS
            if (value == SIP_MEASURE_ID_FULL_NAME.num) return SIP_MEASURE_ID_FULL_NAME
            if (value == SIP_MEASURE_ID_BIRTHDATE.num) return SIP_MEASURE_ID_BIRTHDATE
            if (value == SIP_MEASURE_ID_FINTRAC_COMPLIANCE.num) return SIP_MEASURE_ID_FINTRAC_COMPLIANCE
            if (value == SIP_MEASURE_ID_BIOMETRIC.num) return SIP_MEASURE_ID_BIOMETRIC
            if (value == SIP_MEASURE_ID_EXIF_VALIDITY.num) return SIP_MEASURE_ID_EXIF_VALIDITY
            if (value == SIP_MEASURE_ID_USER_AT_HOME.num) return SIP_MEASURE_ID_USER_AT_HOME
            if (value == SIP_MEASURE_ID_SAFETY_NET.num) return SIP_MEASURE_ID_SAFETY_NET
            if (value == SIP_MEASURE_ID_TOTAL_DOCUMENTS.num) return SIP_MEASURE_ID_TOTAL_DOCUMENTS
            if (value == SIP_MEASURE_ID_DOCUMENT_VALIDITY.num) return SIP_MEASURE_ID_DOCUMENT_VALIDITY
            if (value == SIP_MEASURE_ID_REGISTRATION_STATION.num) return SIP_MEASURE_ID_REGISTRATION_STATION
            if (value == SIP_MEASURE_ID_TOTAL_FOUNDATIONAL_DOCUMENTS.num) return SIP_MEASURE_ID_TOTAL_FOUNDATIONAL_DOCUMENTS
            if (value == SIP_MEASURE_ID_MSISDN.num) return SIP_MEASURE_ID_MSISDN
            if (value == SIP_MEASURE_ID_CONSISTENCY.num) return SIP_MEASURE_ID_CONSISTENCY
            if (value == SIP_MEASURE_ID_IAL_LEVEL_ACHIEVED.num) return SIP_MEASURE_ID_IAL_LEVEL_ACHIEVED
            if (value == SIP_MEASURE_ID_PASSPORT_VERIFICATION.num) return SIP_MEASURE_ID_PASSPORT_VERIFICATION
            // Any unmatched code lands here, e.g. 7 or 2000. 0 also ends here, through this
            // fallback rather than a check of its own.
            return SIP_MEASURE_NONE
        }

        /**
         * Lowercases the whole resource string and then uppercases only its first character, so
         * "FULL NAME" becomes "Full name". Unlike getMessage, EXIF_VALIDITY gets a label here, and
         * only NONE returns "".
         */
        fun getLabel(
            context: Context,
            measure: SIPMeasure
        ): String {
            return when (measure) {
                // Locale.ROOT keeps lowercasing the same on every device, so locale-specific rules
                // such as the Turkish dotted and dotless i do not apply.
                SIP_MEASURE_OVERALL -> context.getString(R.string.M3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_FULL_ADDRESS -> context.getString(R.string.C3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_FULL_NAME -> context.getString(R.string.E3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_BIRTHDATE -> context.getString(R.string.v3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_FINTRAC_COMPLIANCE -> context.getString(R.string.A3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                SIP_MEASURE_ID_BIOMETRIC -> context.getString(R.string.t3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_EXIF_VALIDITY -> context.getString(R.string.z3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                SIP_MEASURE_ID_USER_AT_HOME -> context.getString(R.string.Y3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_SAFETY_NET -> context.getString(R.string.S3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_TOTAL_DOCUMENTS -> context.getString(R.string.U3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                SIP_MEASURE_ID_DOCUMENT_VALIDITY -> context.getString(R.string.x3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                SIP_MEASURE_ID_REGISTRATION_STATION -> context.getString(R.string.Q3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                SIP_MEASURE_ID_TOTAL_FOUNDATIONAL_DOCUMENTS -> context.getString(R.string.W3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                SIP_MEASURE_ID_MSISDN -> context.getString(R.string.K3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_CONSISTENCY -> context.getString(R.string.I3).lowercase(Locale.ROOT)
                    .capitalize(Locale.CANADA)

                SIP_MEASURE_ID_IAL_LEVEL_ACHIEVED -> context.getString(R.string.G3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                SIP_MEASURE_ID_PASSPORT_VERIFICATION -> context.getString(R.string.O3)
                    .lowercase(Locale.ROOT).capitalize(Locale.CANADA)

                // The only constant without a label, matching its non-displayable flag.
                SIP_MEASURE_NONE -> ""
            }
        }
    }
}
