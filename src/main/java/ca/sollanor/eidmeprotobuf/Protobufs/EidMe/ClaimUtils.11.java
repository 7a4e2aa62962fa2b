package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds three lookup tables, each built fresh on every call to its factory method. One maps a
 * string key to a list of option strings, one maps each Eidme.Claim.Type to an integer code, and
 * one maps a category key to a list of nickname labels.
 */
public final class ClaimUtils {
    /**
     * Returns a plain HashMap whose lists are plain ArrayLists, so callers can add, remove or
     * replace both keys and options. Each call builds new lists, so a change made by one caller
     * never shows up in a map from another call. A key with no entry gives null from get, not an
     * empty list.
     */
    private static Map<String, ArrayList<String>> createInputOptionsMap() {
        Map<String, ArrayList<String>> resultInputOptionsMap = new HashMap<>();

        // Options stay in the order they are added, so callers that list them by index see this
        // order. The order of keys in the HashMap is not defined.
        ArrayList<String> entry = new ArrayList<>();

        entry.add("VISA");

        entry.add("American Express");

        entry.add("Discover");

        entry.add("Master Card");

        // The keys here are lowercase forms of Eidme.Claim.Type names. Types that get code 2 in
        // createInputTypeMap but have no key here, such as REGION, COUNTRY or NATIONALITY, get
        // null from this map.
        resultInputOptionsMap.put("credit_card_type", entry);

        // A new list is needed before each key. Reusing the old one would make every key share one
        // list, and each later key would add its options to the earlier keys' lists.
        entry = new ArrayList<>();

        entry.add("M");

        entry.add("F");

        entry.add("X");

        resultInputOptionsMap.put("gender", entry);

        entry = new ArrayList<>();

        entry.add("lbl_ontario");

        entry.add("lbl_quebec");

        entry.add("lbl_nova_scotia");

        entry.add("lbl_new_brunswick");

        entry.add("lbl_manitoba");

        entry.add("lbl_prince_edward_island");

        entry.add("lbl_saskatchewan");

        entry.add("lbl_newfoundland_and_labrador");

        entry.add("lbl_nunavut");

        entry.add("lbl_yukon");

        entry.add("lbl_northwest_territories");

        entry.add("lbl_alberta");

        entry.add("lbl_british_columbia");

        // This list has the same thirteen labels, in the same order, as the "region_generic" list
        // below. They are separate instances, so editing one leaves the other unchanged.
        resultInputOptionsMap.put("family_doctor_clinic_province_region", entry);

        entry = new ArrayList<>();

        entry.add("lbl_ontario");

        entry.add("lbl_quebec");

        entry.add("lbl_nova_scotia");

        entry.add("lbl_new_brunswick");

        entry.add("lbl_manitoba");

        entry.add("lbl_prince_edward_island");

        entry.add("lbl_saskatchewan");

        entry.add("lbl_newfoundland_and_labrador");

        entry.add("lbl_nunavut");

        entry.add("lbl_yukon");

        entry.add("lbl_northwest_territories");

        entry.add("lbl_alberta");

        entry.add("lbl_british_columbia");

        resultInputOptionsMap.put("region_generic", entry);

        return resultInputOptionsMap;
    }

    /**
     * Gives an integer code for each claim type, using only the values 0 through 4. The map is
     * wrapped unmodifiable before return, so put or remove on the result throws
     * UnsupportedOperationException. A type with no put here gets null from get, and unboxing that
     * null into an int throws NullPointerException.
     */
    private static Map<Eidme.Claim.Type, Integer> createInputTypeMap() {
        Map<Eidme.Claim.Type, Integer> resultInputTypeMap = new HashMap<>();

        // Each key is put once. If a type were put twice, the later value would silently replace
        // the earlier one.
        resultInputTypeMap.put(Eidme.Claim.Type.SUBJECT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.GIVEN_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.MIDDLE_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.NICKNAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PREFERRED_USERNAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PROFILE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PORTRAIT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.WEBSITE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMAIL, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.GENDER, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.SELF_IDENTIFIED_GENDER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.BIRTHDATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_NUMBER, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.STREET_ADDRESS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.LOCALITY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.REGION, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.POSTAL_CODE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.COUNTRY, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.PLACE_OF_BIRTH, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.HEIGHT, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_CLASS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_DD, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_RESTRICTIONS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.NATIONALITY, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_ISSUE_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_EXPIRY_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_TYPE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CREDIT_CARD_NUMBER, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.CREDIT_CARD_EXPIRY, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.CREDIT_CARD_TYPE, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CREDIT_CARD_CVV, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.MARITAL_STATUS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMPLOYER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMPLOYMENT_POSITION, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SIN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SHIPPING_STREET_ADDRESS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SHIPPING_LOCALITY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SHIPPING_REGION, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.SHIPPING_POSTAL_CODE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SHIPPING_COUNTRY, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.EID_ME_CERTIFICATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.VIN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CLAIMS_LIST, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.KNOWN_ALLERGIES, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SELFIE_ARRAY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SELFIE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.ADDRESS_HISTORY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.ADDRESS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CURRENT_RESIDENCE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_ARRAY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_SET, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_TYPE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PREFERRED_LANGUAGE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.HEALTH_CARD, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.THIRD_PARTY_VERIFICATION, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.THIRD_PARTY_CONSENT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_ISSUE_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_EXPIRY_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_NUMBER_HOME, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_NUMBER_MOBILE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_NUMBER_WORK, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.MONTHS_AT, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_ISSUE_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_EXPIRY_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_REGISTRY_GROUP, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.INAC_SN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.VERIFIED_MSISDN, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.STREET_ADDRESS_GENERIC, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.LOCALITY_GENERIC, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.REGION_GENERIC, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.POSTAL_CODE_GENERIC, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.COUNTRY_GENERIC, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.PHONE_NUMBER_GENERIC, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.STREET_ADDRESS_BILLING, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.LOCALITY_BILLING, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.REGION_BILLING, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.POSTAL_CODE_BILLING, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.COUNTRY_BILLING, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.MEDICAL_CONDITIONS, 0);

        // UNKNOWN has its own entry with code 0, so a claim of that type does not fall through to
        // the null case.
        resultInputTypeMap.put(Eidme.Claim.Type.UNKNOWN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DIRECTORY_USERNAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.THUMBNAIL_PORTRAIT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.LOGIN_URL, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.LOGIN_USERNAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.LOGIN_PASSWORD, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_ENDORSEMENTS, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EYE_COLOR, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.HAIR_COLOR, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.WEIGHT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMPLOYEE_TYPE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DISTINGUISHED_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SAM_ACCOUNT_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.MEMBER_OF, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.EMPLOYEE_IDENTIFIER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.COMPANY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DISPLAY_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.IDENTITY_CARD_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER, 0);

        // Code 4 is used only for the NEXUS and FAST issue and expiry dates. Most other date types
        // use 1, and the IDENTITY_CARD, PRC and CITIZEN_CARD dates use 0. Changing any of these
        // changes how those types are looked up.
        resultInputTypeMap.put(Eidme.Claim.Type.NEXUS_EXPIRY_DATE, 4);

        resultInputTypeMap.put(Eidme.Claim.Type.NEXUS_ISSUE_DATE, 4);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSID_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FASTID_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FAST_ISSUE_DATE, 4);

        resultInputTypeMap.put(Eidme.Claim.Type.FAST_EXPIRY_DATE, 4);

        resultInputTypeMap.put(Eidme.Claim.Type.FAST_ISSUING_COUNTRY, 2);

        resultInputTypeMap.put(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CURRENT_LOCATION, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SUBPREMISE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.ROUTE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.STREET_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRC_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRC_ISSUE_DATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRC_EXPIRY_DATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.ID_CARD_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.ID_CARD_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.CSEQ, 3);

        resultInputTypeMap.put(Eidme.Claim.Type.MRTD_DOCUMENT_CODE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_DD, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SIGNATURE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.UPDATED_AT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.AAMVA_IIN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.UN_DISTINGUISHING_SIGN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FORMER_FAMILY_NAME, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.COVID19_VACCINE_VC, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CLAN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CITIZEN_CARD_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRC_IRCC_CLIENT_ID, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.STREET_ADDRESS_STICKER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.LOCALITY_STICKER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.REGION_STICKER, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.POSTAL_CODE_STICKER, 1);

        resultInputTypeMap.put(Eidme.Claim.Type.ID_VERIFICATION_REPORT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.NEXUS_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.NEXUS_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FAST_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.FAST_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRC_IMAGE_FRONT, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRC_IMAGE_BACK, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.VERIFICATION_LOCATION, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.PRC_ISSUING_COUNTRY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.CIS_ISSUING_COUNTRY, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.DL_SN, 0);

        resultInputTypeMap.put(Eidme.Claim.Type.IDENTITY_CARD_SN, 0);

        // The wrapper is a read-only view over resultInputTypeMap. Nothing else keeps a reference
        // to the inner map, so the returned contents cannot change after this call.
        return Collections.unmodifiableMap(resultInputTypeMap);
    }

    /**
     * Like createInputOptionsMap, this returns a mutable HashMap of mutable ArrayLists, built
     * fresh on each call. A category key not listed here gives null from get.
     */
    private static Map<String, ArrayList<String>> createNicknameMap() {
        Map<String, ArrayList<String>> resultNicknameMap = new HashMap<>();

        // As above, each category needs its own new list, so that labels added for one key do not
        // end up under another.
        ArrayList<String> entry = new ArrayList<>();

        entry.add("lbl_primary");

        entry.add("lbl_secondary");

        entry.add("lbl_custom");

        resultNicknameMap.put("defaults", entry);

        entry = new ArrayList<>();

        // This entry uses the "ttl_" prefix while the other entries use "lbl_". Code that matches
        // or groups these strings by prefix must allow for both.
        entry.add("ttl_home");

        // "lbl_work" also appears under "phone_number" and "email". Each copy sits in a separate
        // list, so removing it from one category leaves the others as they are.
        entry.add("lbl_work");

        entry.add("lbl_shipping");

        entry.add("lbl_billing");

        entry.add("lbl_former");

        resultNicknameMap.put("address", entry);

        entry = new ArrayList<>();

        entry.add("ttl_home");

        entry.add("lbl_cell");

        entry.add("lbl_work");

        resultNicknameMap.put("phone_number", entry);

        entry = new ArrayList<>();

        entry.add("lbl_personal");

        entry.add("lbl_work");

        resultNicknameMap.put("email", entry);

        entry = new ArrayList<>();

        entry.add("lbl_family_doctor");

        entry.add("lbl_surgeon");

        resultNicknameMap.put("doctor", entry);

        return resultNicknameMap;
    }

}
