package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ClaimUtils {

    /** Builds an unmodifiable map from each claim type to the media type used for that claim. */
    private static Map<Eidme.Claim.Type, String> createEnumMediaTypeMap() {
        // Each key is put exactly once. A second put for the same Type would silently replace the
        // earlier value, so the last line for a key wins. HashMap keeps no iteration order, so the
        // order of these lines does not carry into the result.
        final Map<Eidme.Claim.Type, String> map = new HashMap<>();
        // Most claims carry plain text values. The entries that differ are image/jpeg for
        // portraits, selfies, the signature and document images; application/json for the location
        // and VC claims; application/pdf for the certificates and the verification report; and
        // application/octet-stream for the two key claims.
        map.put(Eidme.Claim.Type.SUBJECT, "text/plain");
        map.put(Eidme.Claim.Type.NAME, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_NAME, "text/plain");
        map.put(Eidme.Claim.Type.GIVEN_NAME, "text/plain");
        map.put(Eidme.Claim.Type.MIDDLE_NAME, "text/plain");
        map.put(Eidme.Claim.Type.NICKNAME, "text/plain");
        map.put(Eidme.Claim.Type.PREFERRED_USERNAME, "text/plain");
        map.put(Eidme.Claim.Type.PROFILE, "text/plain");
        map.put(Eidme.Claim.Type.PORTRAIT, "image/jpeg");
        map.put(Eidme.Claim.Type.WEBSITE, "text/plain");
        map.put(Eidme.Claim.Type.EMAIL, "text/plain");
        map.put(Eidme.Claim.Type.GENDER, "text/plain");
        map.put(Eidme.Claim.Type.SELF_IDENTIFIED_GENDER, "text/plain");
        map.put(Eidme.Claim.Type.BIRTHDATE, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.STREET_ADDRESS, "text/plain");
        map.put(Eidme.Claim.Type.LOCALITY, "text/plain");
        map.put(Eidme.Claim.Type.REGION, "text/plain");
        map.put(Eidme.Claim.Type.POSTAL_CODE, "text/plain");
        map.put(Eidme.Claim.Type.COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.DL_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.PASSPORT_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.PLACE_OF_BIRTH, "text/plain");
        map.put(Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.HEIGHT, "text/plain");
        map.put(Eidme.Claim.Type.DL_CLASS, "text/plain");
        map.put(Eidme.Claim.Type.DL_DD, "text/plain");
        map.put(Eidme.Claim.Type.DL_RESTRICTIONS, "text/plain");
        map.put(Eidme.Claim.Type.NATIONALITY, "text/plain");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.PASSPORT_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.PASSPORT_TYPE, "text/plain");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY, "text/plain");
        map.put(Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA, "text/plain");
        map.put(Eidme.Claim.Type.CREDIT_CARD_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.CREDIT_CARD_EXPIRY, "text/plain");
        map.put(Eidme.Claim.Type.CREDIT_CARD_TYPE, "text/plain");
        map.put(Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD, "text/plain");
        map.put(Eidme.Claim.Type.CREDIT_CARD_CVV, "text/plain");
        map.put(Eidme.Claim.Type.MARITAL_STATUS, "text/plain");
        map.put(Eidme.Claim.Type.EMPLOYER, "text/plain");
        map.put(Eidme.Claim.Type.EMPLOYMENT_POSITION, "text/plain");
        map.put(Eidme.Claim.Type.SIN, "text/plain");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_NAME, "text/plain");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP, "text/plain");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE, "text/plain");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS, "text/plain");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL, "text/plain");
        map.put(Eidme.Claim.Type.SHIPPING_STREET_ADDRESS, "text/plain");
        map.put(Eidme.Claim.Type.SHIPPING_LOCALITY, "text/plain");
        map.put(Eidme.Claim.Type.SHIPPING_REGION, "text/plain");
        map.put(Eidme.Claim.Type.SHIPPING_POSTAL_CODE, "text/plain");
        map.put(Eidme.Claim.Type.SHIPPING_COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_NAME, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE, "text/plain");
        map.put(Eidme.Claim.Type.EID_ME_CERTIFICATE, "text/plain");
        map.put(Eidme.Claim.Type.VIN, "text/plain");
        map.put(Eidme.Claim.Type.CLAIMS_LIST, "text/plain");
        map.put(Eidme.Claim.Type.KNOWN_ALLERGIES, "text/plain");
        map.put(Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS, "text/plain");
        // The array form is "text/plain" while the single SELFIE below is "image/jpeg". A
        // collection claim does not take the media type of its element here, so check each entry
        // on its own.
        map.put(Eidme.Claim.Type.SELFIE_ARRAY, "text/plain");
        map.put(Eidme.Claim.Type.SELFIE, "image/jpeg");
        map.put(Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER, "text/plain");
        map.put(Eidme.Claim.Type.ADDRESS_HISTORY, "text/plain");
        map.put(Eidme.Claim.Type.ADDRESS, "text/plain");
        map.put(Eidme.Claim.Type.CURRENT_RESIDENCE, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_ARRAY, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_SET, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_TYPE, "text/plain");
        map.put(Eidme.Claim.Type.PREFERRED_LANGUAGE, "text/plain");
        map.put(Eidme.Claim.Type.HEALTH_CARD, "text/plain");
        // The whole-document claims such as PASSPORT and HEALTH_CARD are text. Their scanned pages
        // are separate image/jpeg claims, for example PASSPORT_IMAGE_PAGE2 and
        // HEALTH_CARD_IMAGE_FRONT.
        map.put(Eidme.Claim.Type.PASSPORT, "text/plain");
        map.put(Eidme.Claim.Type.THIRD_PARTY_VERIFICATION, "text/plain");
        map.put(Eidme.Claim.Type.THIRD_PARTY_CONSENT, "text/plain");
        map.put(Eidme.Claim.Type.DL_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.DL_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_HOME, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_MOBILE, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_WORK, "text/plain");
        map.put(Eidme.Claim.Type.MONTHS_AT, "text/plain");
        map.put(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.CIS_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.CIS_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.CIS_REGISTRY_GROUP, "text/plain");
        map.put(Eidme.Claim.Type.INAC_SN, "text/plain");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER, "text/plain");
        // These two key claims are the only entries marked as binary octet-stream rather than
        // text.
        map.put(Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY, "application/octet-stream");
        map.put(Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY, "application/octet-stream");
        map.put(Eidme.Claim.Type.VERIFIED_MSISDN, "text/plain");
        map.put(Eidme.Claim.Type.STREET_ADDRESS_GENERIC, "text/plain");
        map.put(Eidme.Claim.Type.LOCALITY_GENERIC, "text/plain");
        map.put(Eidme.Claim.Type.REGION_GENERIC, "text/plain");
        map.put(Eidme.Claim.Type.POSTAL_CODE_GENERIC, "text/plain");
        map.put(Eidme.Claim.Type.COUNTRY_GENERIC, "text/plain");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_GENERIC, "text/plain");
        map.put(Eidme.Claim.Type.STREET_ADDRESS_BILLING, "text/plain");
        map.put(Eidme.Claim.Type.LOCALITY_BILLING, "text/plain");
        map.put(Eidme.Claim.Type.REGION_BILLING, "text/plain");
        map.put(Eidme.Claim.Type.POSTAL_CODE_BILLING, "text/plain");
        map.put(Eidme.Claim.Type.COUNTRY_BILLING, "text/plain");
        map.put(Eidme.Claim.Type.MEDICAL_CONDITIONS, "text/plain");
        // UNKNOWN has an explicit entry, so looking it up yields "text/plain" and not null.
        map.put(Eidme.Claim.Type.UNKNOWN, "text/plain");
        map.put(Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED, "text/plain");
        map.put(Eidme.Claim.Type.DIRECTORY_USERNAME, "text/plain");
        map.put(Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER, "text/plain");
        // The thumbnail uses the same media type as the full PORTRAIT claim.
        map.put(Eidme.Claim.Type.THUMBNAIL_PORTRAIT, "image/jpeg");
        map.put(Eidme.Claim.Type.LOGIN_URL, "text/plain");
        map.put(Eidme.Claim.Type.LOGIN_USERNAME, "text/plain");
        map.put(Eidme.Claim.Type.LOGIN_PASSWORD, "text/plain");
        map.put(Eidme.Claim.Type.DL_ENDORSEMENTS, "text/plain");
        map.put(Eidme.Claim.Type.EYE_COLOR, "text/plain");
        map.put(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.HAIR_COLOR, "text/plain");
        map.put(Eidme.Claim.Type.WEIGHT, "text/plain");
        map.put(Eidme.Claim.Type.EMPLOYEE_TYPE, "text/plain");
        map.put(Eidme.Claim.Type.DISTINGUISHED_NAME, "text/plain");
        map.put(Eidme.Claim.Type.SAM_ACCOUNT_NAME, "text/plain");
        map.put(Eidme.Claim.Type.MEMBER_OF, "text/plain");
        map.put(Eidme.Claim.Type.EMPLOYEE_IDENTIFIER, "text/plain");
        map.put(Eidme.Claim.Type.COMPANY, "text/plain");
        map.put(Eidme.Claim.Type.DISPLAY_NAME, "text/plain");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.NEXUS_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.NEXUS_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.PASSID_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.FASTID_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.FAST_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.FAST_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.FAST_ISSUING_COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER, "text/plain");
        // Location claims, this one and VERIFICATION_LOCATION, are JSON rather than plain text.
        map.put(Eidme.Claim.Type.CURRENT_LOCATION, "application/json");
        map.put(Eidme.Claim.Type.SUBPREMISE, "text/plain");
        map.put(Eidme.Claim.Type.ROUTE, "text/plain");
        map.put(Eidme.Claim.Type.STREET_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.PRC_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.PRC_ISSUE_DATE, "text/plain");
        map.put(Eidme.Claim.Type.PRC_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.DL_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.DL_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2, "image/jpeg");
        map.put(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.CSEQ, "text/plain");
        map.put(Eidme.Claim.Type.MRTD_DOCUMENT_CODE, "text/plain");
        map.put(Eidme.Claim.Type.CIS_DD, "text/plain");
        // SIGNATURE is a JPEG image like the portrait and document image claims, not text.
        map.put(Eidme.Claim.Type.SIGNATURE, "image/jpeg");
        map.put(Eidme.Claim.Type.UPDATED_AT, "text/plain");
        map.put(Eidme.Claim.Type.AAMVA_IIN, "text/plain");
        map.put(Eidme.Claim.Type.UN_DISTINGUISHING_SIGN, "text/plain");
        // The certificate and its VC form use different types: the certificate is a PDF and the VC
        // on the next line is JSON. The COVID19 pair follows the same split.
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE, "application/pdf");
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC, "application/json");
        map.put(Eidme.Claim.Type.FORMER_FAMILY_NAME, "text/plain");
        map.put(Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE, "application/pdf");
        map.put(Eidme.Claim.Type.COVID19_VACCINE_VC, "application/json");
        map.put(Eidme.Claim.Type.CLAN, "text/plain");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER, "text/plain");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE, "text/plain");
        map.put(Eidme.Claim.Type.PRC_IRCC_CLIENT_ID, "text/plain");
        map.put(Eidme.Claim.Type.STREET_ADDRESS_STICKER, "text/plain");
        map.put(Eidme.Claim.Type.LOCALITY_STICKER, "text/plain");
        map.put(Eidme.Claim.Type.REGION_STICKER, "text/plain");
        map.put(Eidme.Claim.Type.POSTAL_CODE_STICKER, "text/plain");
        map.put(Eidme.Claim.Type.ID_VERIFICATION_REPORT, "application/pdf");
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.FAST_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.FAST_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.CIS_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.CIS_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.PRC_IMAGE_FRONT, "image/jpeg");
        map.put(Eidme.Claim.Type.PRC_IMAGE_BACK, "image/jpeg");
        map.put(Eidme.Claim.Type.VERIFICATION_LOCATION, "application/json");
        map.put(Eidme.Claim.Type.PRC_ISSUING_COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.CIS_ISSUING_COUNTRY, "text/plain");
        map.put(Eidme.Claim.Type.DL_SN, "text/plain");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_SN, "text/plain");
        // The wrapper is the only reference to the map that leaves this method, so callers cannot
        // change the mapping, and put or remove on the result throws
        // UnsupportedOperationException. A get for a Type with no entry above returns null rather
        // than a default, so any constant that needs a media type must be listed here.
        return Collections.unmodifiableMap(map);
    }
}
