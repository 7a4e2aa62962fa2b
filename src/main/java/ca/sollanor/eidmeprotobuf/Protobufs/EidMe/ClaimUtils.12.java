package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fixed table that links claim OID strings to Eidme.Claim.Type constants. Every OID here
 * shares the prefix 1.3.6.1.4.1.50715, and the next arc (1 to 7) groups the entries. Keep one
 * entry per OID string. Two different OIDs for the same constant would still work, because lookups
 * only go from OID to type.
 */
public final class ClaimUtils {

    // MARK: - Private methods

    /**
     * Builds an unmodifiable lookup table that maps each claim's OID string to its
     * Eidme.Claim.Type constant.
     */
    private static Map<String, Eidme.Claim.Type> createOidEnumMap() {
        // The map is local and only leaves the method behind the unmodifiable wrapper, so nothing
        // can change its entries after return. Each call builds a new table, so callers that look
        // up often should keep the result rather than call again.
        Map<String, Eidme.Claim.Type> map = new HashMap<>();
        
        // Keys are matched as exact strings, with no parsing of the dotted form.
        // "1.3.6.1.4.1.50715.1.1" and "1.3.6.1.4.1.50715.1.10" are separate keys. Spaces, leading
        // zeros or a trailing dot make a key that never matches.
        map.put("1.3.6.1.4.1.50715.1.1", Eidme.Claim.Type.SUBJECT);
        map.put("1.3.6.1.4.1.50715.1.2", Eidme.Claim.Type.NAME);
        map.put("1.3.6.1.4.1.50715.1.4", Eidme.Claim.Type.FAMILY_NAME);
        map.put("1.3.6.1.4.1.50715.1.3", Eidme.Claim.Type.GIVEN_NAME);
        map.put("1.3.6.1.4.1.50715.1.5", Eidme.Claim.Type.MIDDLE_NAME);
        map.put("1.3.6.1.4.1.50715.2.1", Eidme.Claim.Type.NICKNAME);
        map.put("1.3.6.1.4.1.50715.2.2", Eidme.Claim.Type.PREFERRED_USERNAME);
        map.put("1.3.6.1.4.1.50715.2.3", Eidme.Claim.Type.PROFILE);
        map.put("1.3.6.1.4.1.50715.1.6", Eidme.Claim.Type.PORTRAIT);
        map.put("1.3.6.1.4.1.50715.2.4", Eidme.Claim.Type.WEBSITE);
        map.put("1.3.6.1.4.1.50715.2.5", Eidme.Claim.Type.EMAIL);
        map.put("1.3.6.1.4.1.50715.1.7", Eidme.Claim.Type.GENDER);
        map.put("1.3.6.1.4.1.50715.2.6", Eidme.Claim.Type.SELF_IDENTIFIED_GENDER);
        map.put("1.3.6.1.4.1.50715.1.8", Eidme.Claim.Type.BIRTHDATE);
        map.put("1.3.6.1.4.1.50715.2.7", Eidme.Claim.Type.PHONE_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.9", Eidme.Claim.Type.STREET_ADDRESS);
        map.put("1.3.6.1.4.1.50715.1.10", Eidme.Claim.Type.LOCALITY);
        map.put("1.3.6.1.4.1.50715.1.11", Eidme.Claim.Type.REGION);
        map.put("1.3.6.1.4.1.50715.1.12", Eidme.Claim.Type.POSTAL_CODE);
        map.put("1.3.6.1.4.1.50715.1.13", Eidme.Claim.Type.COUNTRY);
        map.put("1.3.6.1.4.1.50715.1.14", Eidme.Claim.Type.DL_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.15", Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.16", Eidme.Claim.Type.PASSPORT_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.17", Eidme.Claim.Type.PLACE_OF_BIRTH);
        map.put("1.3.6.1.4.1.50715.1.18", Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.19", Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.20", Eidme.Claim.Type.HEIGHT);
        map.put("1.3.6.1.4.1.50715.1.21", Eidme.Claim.Type.DL_CLASS);
        map.put("1.3.6.1.4.1.50715.1.22", Eidme.Claim.Type.DL_DD);
        map.put("1.3.6.1.4.1.50715.1.23", Eidme.Claim.Type.DL_RESTRICTIONS);
        map.put("1.3.6.1.4.1.50715.1.24", Eidme.Claim.Type.NATIONALITY);
        map.put("1.3.6.1.4.1.50715.1.25", Eidme.Claim.Type.PASSPORT_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.26", Eidme.Claim.Type.PASSPORT_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.27", Eidme.Claim.Type.PASSPORT_TYPE);
        map.put("1.3.6.1.4.1.50715.1.28", Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY);
        map.put("1.3.6.1.4.1.50715.1.29", Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY);
        // The order of the put calls does not matter, because a HashMap keeps no insertion order.
        // Here arc 1.46 sits among the 1.2x passport entries, and later 2.45 comes before 2.44.
        // Don't rely on the order in this list or on the map's iteration order.
        map.put("1.3.6.1.4.1.50715.1.46", Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA);
        map.put("1.3.6.1.4.1.50715.2.8", Eidme.Claim.Type.CREDIT_CARD_NUMBER);
        map.put("1.3.6.1.4.1.50715.2.9", Eidme.Claim.Type.CREDIT_CARD_EXPIRY);
        // If a later put reuses an OID string already added, HashMap.put replaces the earlier
        // value without any error. Before adding an entry, search for its OID so an existing
        // mapping is not overwritten.
        map.put("1.3.6.1.4.1.50715.2.45", Eidme.Claim.Type.CREDIT_CARD_TYPE);
        map.put("1.3.6.1.4.1.50715.2.44", Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD);
        map.put("1.3.6.1.4.1.50715.2.10", Eidme.Claim.Type.CREDIT_CARD_CVV);
        map.put("1.3.6.1.4.1.50715.2.11", Eidme.Claim.Type.MARITAL_STATUS);
        map.put("1.3.6.1.4.1.50715.2.12", Eidme.Claim.Type.EMPLOYER);
        map.put("1.3.6.1.4.1.50715.2.13", Eidme.Claim.Type.EMPLOYMENT_POSITION);
        map.put("1.3.6.1.4.1.50715.1.30", Eidme.Claim.Type.SIN);
        map.put("1.3.6.1.4.1.50715.2.14", Eidme.Claim.Type.EMERGENCY_CONTACT_NAME);
        map.put("1.3.6.1.4.1.50715.2.15",
            Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP);
        map.put("1.3.6.1.4.1.50715.2.16", Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE);
        map.put("1.3.6.1.4.1.50715.2.27", Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS);
        map.put("1.3.6.1.4.1.50715.2.28", Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL);
        map.put("1.3.6.1.4.1.50715.2.17", Eidme.Claim.Type.SHIPPING_STREET_ADDRESS);
        map.put("1.3.6.1.4.1.50715.2.18", Eidme.Claim.Type.SHIPPING_LOCALITY);
        map.put("1.3.6.1.4.1.50715.2.19", Eidme.Claim.Type.SHIPPING_REGION);
        map.put("1.3.6.1.4.1.50715.2.20", Eidme.Claim.Type.SHIPPING_POSTAL_CODE);
        map.put("1.3.6.1.4.1.50715.2.21", Eidme.Claim.Type.SHIPPING_COUNTRY);
        map.put("1.3.6.1.4.1.50715.2.22", Eidme.Claim.Type.FAMILY_DOCTOR_NAME);
        map.put("1.3.6.1.4.1.50715.2.23",
            Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER);
        // These five keys go one level deeper under 2.40. The string "1.3.6.1.4.1.50715.2.40" on
        // its own is not a key, so looking it up finds nothing.
        map.put("1.3.6.1.4.1.50715.2.40.1",
            Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS);
        map.put(
            "1.3.6.1.4.1.50715.2.40.2", Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY);
        map.put("1.3.6.1.4.1.50715.2.40.3",
            Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION);
        map.put(
            "1.3.6.1.4.1.50715.2.40.4", Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY);
        map.put("1.3.6.1.4.1.50715.2.40.5",
            Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE);
        // Arcs 3, 5, 6 and 7 hold only a few entries each, and 4.1 and 4.16 to 4.18 are not in the
        // table. An OID that is not listed is absent and does not resolve to any type.
        map.put("1.3.6.1.4.1.50715.3.1", Eidme.Claim.Type.EID_ME_CERTIFICATE);
        map.put("1.3.6.1.4.1.50715.2.24", Eidme.Claim.Type.VIN);
        map.put("1.3.6.1.4.1.50715.3.2", Eidme.Claim.Type.CLAIMS_LIST);
        map.put("1.3.6.1.4.1.50715.2.25", Eidme.Claim.Type.KNOWN_ALLERGIES);
        map.put("1.3.6.1.4.1.50715.2.26",
            Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS);
        map.put("1.3.6.1.4.1.50715.4.2", Eidme.Claim.Type.SELFIE_ARRAY);
        map.put("1.3.6.1.4.1.50715.4.3", Eidme.Claim.Type.SELFIE);
        map.put("1.3.6.1.4.1.50715.4.4",
            Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER);
        map.put("1.3.6.1.4.1.50715.4.5", Eidme.Claim.Type.ADDRESS_HISTORY);
        map.put("1.3.6.1.4.1.50715.4.6", Eidme.Claim.Type.ADDRESS);
        map.put("1.3.6.1.4.1.50715.4.7", Eidme.Claim.Type.CURRENT_RESIDENCE);
        map.put("1.3.6.1.4.1.50715.4.8", Eidme.Claim.Type.PHONE_ARRAY);
        map.put("1.3.6.1.4.1.50715.4.9", Eidme.Claim.Type.PHONE_SET);
        map.put("1.3.6.1.4.1.50715.4.10", Eidme.Claim.Type.PHONE_TYPE);
        map.put("1.3.6.1.4.1.50715.4.11", Eidme.Claim.Type.PREFERRED_LANGUAGE);
        map.put("1.3.6.1.4.1.50715.4.12", Eidme.Claim.Type.HEALTH_CARD);
        map.put("1.3.6.1.4.1.50715.4.13", Eidme.Claim.Type.PASSPORT);
        map.put("1.3.6.1.4.1.50715.4.14",
            Eidme.Claim.Type.THIRD_PARTY_VERIFICATION);
        map.put("1.3.6.1.4.1.50715.4.15", Eidme.Claim.Type.THIRD_PARTY_CONSENT);
        map.put("1.3.6.1.4.1.50715.1.31", Eidme.Claim.Type.DL_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.32", Eidme.Claim.Type.DL_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.4.19", Eidme.Claim.Type.PHONE_NUMBER_HOME);
        map.put("1.3.6.1.4.1.50715.4.20", Eidme.Claim.Type.PHONE_NUMBER_MOBILE);
        map.put("1.3.6.1.4.1.50715.4.21", Eidme.Claim.Type.PHONE_NUMBER_WORK);
        map.put("1.3.6.1.4.1.50715.4.22", Eidme.Claim.Type.MONTHS_AT);
        map.put("1.3.6.1.4.1.50715.1.33",
            Eidme.Claim.Type.CIS_REGISTRATION_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.34", Eidme.Claim.Type.CIS_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.35", Eidme.Claim.Type.CIS_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.36", Eidme.Claim.Type.CIS_REGISTRY_GROUP);
        map.put("1.3.6.1.4.1.50715.1.37", Eidme.Claim.Type.INAC_SN);
        map.put("1.3.6.1.4.1.50715.1.38",
            Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.39",
            Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.40",
            Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.41",
            Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.42", Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER);
        map.put("1.3.6.1.4.1.50715.5.1",
            Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY);
        map.put("1.3.6.1.4.1.50715.5.2", Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY);
        map.put("1.3.6.1.4.1.50715.1.43", Eidme.Claim.Type.VERIFIED_MSISDN);
        map.put("1.3.6.1.4.1.50715.2.29", Eidme.Claim.Type.STREET_ADDRESS_GENERIC);
        map.put("1.3.6.1.4.1.50715.2.30", Eidme.Claim.Type.LOCALITY_GENERIC);
        map.put("1.3.6.1.4.1.50715.2.31", Eidme.Claim.Type.REGION_GENERIC);
        map.put("1.3.6.1.4.1.50715.2.32", Eidme.Claim.Type.POSTAL_CODE_GENERIC);
        map.put("1.3.6.1.4.1.50715.2.33", Eidme.Claim.Type.COUNTRY_GENERIC);
        map.put("1.3.6.1.4.1.50715.2.34", Eidme.Claim.Type.PHONE_NUMBER_GENERIC);
        map.put("1.3.6.1.4.1.50715.2.35",
            Eidme.Claim.Type.STREET_ADDRESS_BILLING);
        map.put("1.3.6.1.4.1.50715.2.36", Eidme.Claim.Type.LOCALITY_BILLING);
        map.put("1.3.6.1.4.1.50715.2.37", Eidme.Claim.Type.REGION_BILLING);
        map.put("1.3.6.1.4.1.50715.2.38", Eidme.Claim.Type.POSTAL_CODE_BILLING);
        map.put("1.3.6.1.4.1.50715.2.39", Eidme.Claim.Type.COUNTRY_BILLING);
        map.put("1.3.6.1.4.1.50715.2.41", Eidme.Claim.Type.MEDICAL_CONDITIONS);
        // A real OID maps to UNKNOWN here. A lookup that returns UNKNOWN means this entry matched.
        // An OID with no entry makes Map.get return null, so callers must treat null and UNKNOWN
        // as different results.
        map.put("1.3.6.1.4.1.50715.2.42", Eidme.Claim.Type.UNKNOWN);
        map.put("1.3.6.1.4.1.50715.1.44",
            Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED);
        map.put("1.3.6.1.4.1.50715.6.1", Eidme.Claim.Type.DIRECTORY_USERNAME);
        map.put("1.3.6.1.4.1.50715.6.2",
            Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER);
        map.put("1.3.6.1.4.1.50715.1.45", Eidme.Claim.Type.THUMBNAIL_PORTRAIT);
        map.put("1.3.6.1.4.1.50715.2.46", Eidme.Claim.Type.LOGIN_URL);
        map.put("1.3.6.1.4.1.50715.2.47", Eidme.Claim.Type.LOGIN_USERNAME);
        map.put("1.3.6.1.4.1.50715.2.48", Eidme.Claim.Type.LOGIN_PASSWORD);
        map.put("1.3.6.1.4.1.50715.1.47", Eidme.Claim.Type.DL_ENDORSEMENTS);
        map.put("1.3.6.1.4.1.50715.1.48", Eidme.Claim.Type.EYE_COLOR);
        map.put("1.3.6.1.4.1.50715.1.49",
            Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.50",
            Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.51",
            Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.52", Eidme.Claim.Type.HAIR_COLOR);
        map.put("1.3.6.1.4.1.50715.1.53", Eidme.Claim.Type.WEIGHT);
        map.put("1.3.6.1.4.1.50715.6.3", Eidme.Claim.Type.EMPLOYEE_TYPE);
        map.put("1.3.6.1.4.1.50715.6.4", Eidme.Claim.Type.DISTINGUISHED_NAME);
        map.put("1.3.6.1.4.1.50715.6.5", Eidme.Claim.Type.SAM_ACCOUNT_NAME);
        map.put("1.3.6.1.4.1.50715.6.6", Eidme.Claim.Type.MEMBER_OF);
        map.put("1.3.6.1.4.1.50715.6.7", Eidme.Claim.Type.EMPLOYEE_IDENTIFIER);
        map.put("1.3.6.1.4.1.50715.6.8", Eidme.Claim.Type.COMPANY);
        map.put("1.3.6.1.4.1.50715.6.9", Eidme.Claim.Type.DISPLAY_NAME);
        map.put("1.3.6.1.4.1.50715.1.54", Eidme.Claim.Type.IDENTITY_CARD_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.55",
            Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.56",
            Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.57",
            Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.58", Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY);
        map.put("1.3.6.1.4.1.50715.1.59", Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.60", Eidme.Claim.Type.NEXUS_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.61", Eidme.Claim.Type.NEXUS_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.62", Eidme.Claim.Type.PASSID_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.63", Eidme.Claim.Type.FASTID_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.64", Eidme.Claim.Type.FAST_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.65", Eidme.Claim.Type.FAST_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.66", Eidme.Claim.Type.FAST_ISSUING_COUNTRY);
        map.put("1.3.6.1.4.1.50715.1.67", Eidme.Claim.Type.FAST_DOCUMENT_NUMBER);
        map.put("1.3.6.1.4.1.50715.7.1", Eidme.Claim.Type.CURRENT_LOCATION);
        map.put("1.3.6.1.4.1.50715.1.68", Eidme.Claim.Type.SUBPREMISE);
        map.put("1.3.6.1.4.1.50715.1.69", Eidme.Claim.Type.ROUTE);
        map.put("1.3.6.1.4.1.50715.1.70", Eidme.Claim.Type.STREET_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.71", Eidme.Claim.Type.PRC_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.72", Eidme.Claim.Type.PRC_ISSUE_DATE);
        map.put("1.3.6.1.4.1.50715.1.73", Eidme.Claim.Type.PRC_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.2.43", Eidme.Claim.Type.DL_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.50", Eidme.Claim.Type.DL_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.2.51", Eidme.Claim.Type.ID_CARD_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.52", Eidme.Claim.Type.ID_CARD_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.2.53",
            Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.54", Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.2.49", Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2);
        map.put("1.3.6.1.4.1.50715.2.55",
            Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER);
        map.put("1.3.6.1.4.1.50715.2.56", Eidme.Claim.Type.CSEQ);
        map.put("1.3.6.1.4.1.50715.1.74", Eidme.Claim.Type.MRTD_DOCUMENT_CODE);
        map.put("1.3.6.1.4.1.50715.1.75", Eidme.Claim.Type.CIS_DD);
        map.put("1.3.6.1.4.1.50715.1.76", Eidme.Claim.Type.SIGNATURE);
        map.put("1.3.6.1.4.1.50715.1.77", Eidme.Claim.Type.UPDATED_AT);
        map.put("1.3.6.1.4.1.50715.1.78", Eidme.Claim.Type.AAMVA_IIN);
        map.put("1.3.6.1.4.1.50715.1.79", Eidme.Claim.Type.UN_DISTINGUISHING_SIGN);
        map.put("1.3.6.1.4.1.50715.2.57",
            Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE);
        map.put("1.3.6.1.4.1.50715.2.58",
            Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC);
        map.put("1.3.6.1.4.1.50715.1.81", Eidme.Claim.Type.FORMER_FAMILY_NAME);
        map.put("1.3.6.1.4.1.50715.2.59",
            Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE);
        map.put("1.3.6.1.4.1.50715.2.60", Eidme.Claim.Type.COVID19_VACCINE_VC);
        map.put("1.3.6.1.4.1.50715.1.82", Eidme.Claim.Type.CLAN);
        map.put("1.3.6.1.4.1.50715.1.83", Eidme.Claim.Type.CITIZEN_CARD_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.84",
            Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER);
        map.put("1.3.6.1.4.1.50715.1.85",
            Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE);
        map.put("1.3.6.1.4.1.50715.1.86", Eidme.Claim.Type.PRC_IRCC_CLIENT_ID);
        // Arcs 2.87 to 2.101 and 1.91 to 1.106 continue numbering from the earlier entries. Gaps
        // such as 1.80 and 1.87 to 1.90 are simply absent keys, and no key falls back to a nearby
        // number.
        map.put(
            "1.3.6.1.4.1.50715.2.87", Eidme.Claim.Type.STREET_ADDRESS_STICKER);
        map.put("1.3.6.1.4.1.50715.2.88", Eidme.Claim.Type.LOCALITY_STICKER);
        map.put("1.3.6.1.4.1.50715.2.89", Eidme.Claim.Type.REGION_STICKER);
        map.put("1.3.6.1.4.1.50715.2.90", Eidme.Claim.Type.POSTAL_CODE_STICKER);
        map.put("1.3.6.1.4.1.50715.1.91",
            Eidme.Claim.Type.ID_VERIFICATION_REPORT);
        map.put("1.3.6.1.4.1.50715.2.92",
            Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.93",
            Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.2.94", Eidme.Claim.Type.NEXUS_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.95", Eidme.Claim.Type.NEXUS_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.2.96", Eidme.Claim.Type.FAST_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.97", Eidme.Claim.Type.FAST_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.2.98", Eidme.Claim.Type.CIS_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.99", Eidme.Claim.Type.CIS_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.2.100", Eidme.Claim.Type.PRC_IMAGE_FRONT);
        map.put("1.3.6.1.4.1.50715.2.101", Eidme.Claim.Type.PRC_IMAGE_BACK);
        map.put("1.3.6.1.4.1.50715.1.102", Eidme.Claim.Type.VERIFICATION_LOCATION);
        map.put("1.3.6.1.4.1.50715.1.103", Eidme.Claim.Type.PRC_ISSUING_COUNTRY);
        map.put("1.3.6.1.4.1.50715.1.104", Eidme.Claim.Type.CIS_ISSUING_COUNTRY);
        map.put("1.3.6.1.4.1.50715.1.105", Eidme.Claim.Type.DL_SN);
        map.put("1.3.6.1.4.1.50715.1.106", Eidme.Claim.Type.IDENTITY_CARD_SN);

        // The wrapper makes put, remove and clear throw UnsupportedOperationException, while get
        // and containsKey pass through. Looking up a null key returns null, the same as any OID
        // with no entry.
        return Collections.unmodifiableMap(map);
    }

}
