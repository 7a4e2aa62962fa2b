package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class ClaimUtils {

    /**
     * These lookup tables are built once, when the class loads, and are shared by every static
     * method below.
     */
    private static final Map<String, String> validRegexMap = createValidRegexMap();
    private static final Map<Eidme.Claim.Type, String> enumOidMap = createEnumOidMap();
    private static final Map<Eidme.Claim.Type, String> enumMediaTypeMap = createEnumMediaTypeMap();
    private static final Map<Eidme.Claim.Type, Integer> inputTypeMap = createInputTypeMap();

    private static final Map<String, Eidme.Claim.Type> identifierEnumMap = createIdentifierEnumMap();
    private static final Map<String, String> relatedClaimsMap = createRelatedClaimsMap();

    /**
     * Get the pii objects initialize file from asset folder
     */
    public static String getInitPiiObjects(Activity context) {
        String json = null;
        try {
            // Returns null, not an empty string, when the asset cannot be opened or read, so
            // callers must check for null before parsing.
            InputStream is = context.getAssets().open("init_pii.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The asset bytes are decoded as UTF-8.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static final Integer getInputType(Eidme.Claim.Type type) {
        // Returns null for a type with no entry in the table, so unboxing the result to int
        // without a check can throw.
        return inputTypeMap.get(type);
    }

    public static String getMediaType(Eidme.Claim.Type type) {
        return enumMediaTypeMap.get(type);
    }

    public static String getOid(Eidme.Claim.Type type) {
        return enumOidMap.get(type);
    }

    // Regex lookup key has the form "claim.jurisdiction.method"
    public static String getValidRegex(String claim, String jurisdiction, String method) {
        // Arguments are joined with dots, so claim "x", jurisdiction "ca_on" and method "manual"
        // look up "x.ca_on.manual". A null argument becomes the text "null" in the key, and any
        // unknown combination returns null.
        return validRegexMap.get(claim + "." + jurisdiction + "." + method);
    }

    public static String getVersion() {
        return "1.4.0";
    }

    /**
     * Returns the claim related to the given one, or an empty string if there is none.
     */
    public static final String hasRelatedClaim(String lhs) {
        String rhs = relatedClaimsMap.get(lhs);
        // Callers get "" rather than null when no related claim is mapped, so they can test
        // isEmpty() without a null check.
        if (rhs == null) {return "";} else {return relatedClaimsMap.get(lhs);}
    }

    public static final boolean isClaimIdentifier(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return false;
        }

        // Null or empty input returns false before the lookup, so the map is never queried with
        // either.
        return identifierEnumMap.containsKey(identifier);
    }

    public static final boolean isGroupIdentifier(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return false;
        }

        // Linear scan with exact, case-sensitive matching; the first match returns.
        for (ClaimGroup group : claimGroups) {
            if (group.identifier.equals(identifier)) {
                return true;
            }
        }

        return false;
    }

    public static class ClaimGroup {
        public String[] claims;
        public String name;
        public String identifier;

        public ClaimGroup(String name, String identifier, String[] claims) {
            this.name = name;
            this.claims = claims;
            this.identifier = identifier;
        }

        public String getStringID() {
            // The ID is derived from the group identifier, so changing the identifier changes this
            // ID.
            return getGroupStringID(this.identifier);
        }
    }

    public static class ClaimCategory {
        public String name;
        public String identifier;
        public String image;
        public String[] claims;
        public String jurisdiction;

        public ClaimCategory(String name, String identifier, String jurisdiction, String image, String[] claims) {
            this.name = name;
            this.identifier = identifier;
            this.image = image;
            this.claims = claims;
            this.jurisdiction = jurisdiction;
        }

        public String getStringID() {
            return getCategoryStringID(this.identifier);
        }
    }

    public enum InformationType {
        DIGEST("digest"),
        IMAGE("image"),
        TEXT("text"),
        PASSIVE_WITH_INTEGRITY("passive_with_integrity"),
        EXIF("exif"),
        PASSIVE("passive"),
        NA("na");

        private String mName;

        InformationType(String string) { mName = string; }

        /**
         * The lowercase string is the value used outside the enum, not the constant name; renaming
         * the constant leaves it unchanged.
         */
        public String getName() { return mName; }
    }

    public enum InputMethods {
        CAMERA_OCR("camera_ocr"),
        CAMERA_BARCODE("camera_barcode"),
        CAMERA("camera"),
        NFC("nfc"),
        MANUAL("manual"),
        EXTERNAL_GROUP("external_group"),
        MAG_STRIP("mag_strip"),
        CCID("ccid"),
        API("api"),
        OPERATOR_SCANNED("operator_scanned"),
        NA("na");

        private String mName;

        InputMethods(String string) { mName = string; }

        public String getName() { return mName; }
    }

    public enum EvidenceSource {
        FRONT("front"),
        BACK("back"),
        PAGE2("page2"),
        CHIP("chip"),
        PHONE("phone"),
        NA("na");

        private String mName;

        EvidenceSource(String string) { mName = string; }

        public String getName() { return mName; }
    }

    public enum Jurisdiction {
        CA("ca"),
        CA_AB("ca_ab"),
        CA_BC("ca_bc"),
        CA_MB("ca_mb"),
        CA_NB("ca_nb"),
        CA_NL("ca_nl"),
        CA_NS("ca_ns"),
        CA_ON("ca_on"),
        CA_PE("ca_pe"),
        CA_QC("ca_qc"),
        CA_SK("ca_sk"),
        CA_NT("ca_nt"),
        CA_NU("ca_nu"),
        CA_YT("ca_yt"),
        NA("na"),
        US("us"),
        C0_R0("c0_r0"),
        CA_R0("ca_r0"),
        US_R0("us_r0"),
        FR_R0("fr_r0"),
        CN_R0("cn_r0"),
        GB_R0("gb_r0"),
        MY_R0("my_r0"),
        MA_R0("ma_r0"),
        JP_R0("jp_r0")
        ;

        private String mName;

        Jurisdiction(String string) { mName = string; }

        public String getName() { return mName; }
    }

    public enum DocumentType {
        PHONE_INFORMATION("phone_information"),
        PHONE_NUMBER("phone_number"),
        CURRENT_ADDRESS("current_address"),
        FORMER_ADDRESS("former_address"),
        DRIVERS_LICENCE("drivers_licence"),
        ENHANCED_DRIVERS_LICENCE("enhanced_drivers_licence"),
        PHOTO_CARD("photo_card"),
        HEALTH_CARD("health_card"),
        PASSPORT("passport"),
        INDIAN_STATUS_CARD("indian_status_card"),
        SELFIE("selfie"),
        PERSONAL("personal"),
        SIN("sin"),
        THIRD_PARTY_VERIFICATION("third_party_verification"),
        SERVICES_CARD("services_card"),
        SERVICES_PHOTO_CARD("services_photo_card"),
        SERVICES_COMBINED_CARD("services_combined_card"),
        NA("na"),
        IDENTITY_CARD("identity_card"),
        NEXUS("nexus"),
        FAST("fast"),
        PRC("prc"),
        CIS("cis"),
        CPC_EID("cpc_eid"),
        /**
         * Values are matched as written: "email_VC" and "conf_pass_VC" keep their uppercase
         * suffix, unlike the other values.
         */
        EMAIL_VC("email_VC"),
        CONF_PASS_VC("conf_pass_VC"),
        CORRECTED_NAME("corrected_name"),
        ;

        private String mName;

        DocumentType(String string) { mName = string; }

        public String getName() { return mName; }
    }
}
