package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ClaimUtils {

    ///////////////////////////////////////////////////////////////////////
    // Section : Fixed Maps
    ///////////////////////////////////////////////////////////////////////

    // Builds the fixed, unmodifiable map that ties each claim type to its object identifier string.
    private static Map<Eidme.Claim.Type, String> createEnumOidMap() {
        // A HashMap keeps no insertion order, so the order of the puts below means nothing and
        // callers must not iterate expecting it. Putting the same Type twice would silently keep
        // only the last value.
        Map<Eidme.Claim.Type, String> map = new HashMap<>();

        // Every value shares the prefix 1.3.6.1.4.1.50715, which is under the IANA private
        // enterprise arc 1.3.6.1.4.1. The next component groups the claims into arcs .1 to .7. All
        // values are distinct, so the map is one to one and can be inverted. A new entry must take
        // an identifier not already used below.
        map.put(Eidme.Claim.Type.SUBJECT, "1.3.6.1.4.1.50715.1.1");
        map.put(Eidme.Claim.Type.NAME, "1.3.6.1.4.1.50715.1.2");
        // Numbering does not follow listing order. FAMILY_NAME takes .1.4, while GIVEN_NAME,
        // listed after it, takes .1.3. Read the existing values rather than counting lines when
        // picking a new number.
        map.put(Eidme.Claim.Type.FAMILY_NAME, "1.3.6.1.4.1.50715.1.4");
        map.put(Eidme.Claim.Type.GIVEN_NAME, "1.3.6.1.4.1.50715.1.3");
        map.put(Eidme.Claim.Type.MIDDLE_NAME, "1.3.6.1.4.1.50715.1.5");

        map.put(Eidme.Claim.Type.NICKNAME, "1.3.6.1.4.1.50715.2.1");
        map.put(Eidme.Claim.Type.PREFERRED_USERNAME, "1.3.6.1.4.1.50715.2.2");
        map.put(Eidme.Claim.Type.PROFILE, "1.3.6.1.4.1.50715.2.3");
        map.put(Eidme.Claim.Type.PORTRAIT, "1.3.6.1.4.1.50715.1.6");
        map.put(Eidme.Claim.Type.WEBSITE, "1.3.6.1.4.1.50715.2.4");
        map.put(Eidme.Claim.Type.EMAIL, "1.3.6.1.4.1.50715.2.5");
        map.put(Eidme.Claim.Type.GENDER, "1.3.6.1.4.1.50715.1.7");
        map.put(Eidme.Claim.Type.SELF_IDENTIFIED_GENDER, "1.3.6.1.4.1.50715.2.6");
        map.put(Eidme.Claim.Type.BIRTHDATE, "1.3.6.1.4.1.50715.1.8");
        map.put(Eidme.Claim.Type.PHONE_NUMBER, "1.3.6.1.4.1.50715.2.7");
        map.put(Eidme.Claim.Type.STREET_ADDRESS, "1.3.6.1.4.1.50715.1.9");
        map.put(Eidme.Claim.Type.LOCALITY, "1.3.6.1.4.1.50715.1.10");
        map.put(Eidme.Claim.Type.REGION, "1.3.6.1.4.1.50715.1.11");
        map.put(Eidme.Claim.Type.POSTAL_CODE, "1.3.6.1.4.1.50715.1.12");
        map.put(Eidme.Claim.Type.COUNTRY, "1.3.6.1.4.1.50715.1.13");

        map.put(Eidme.Claim.Type.DL_NUMBER, "1.3.6.1.4.1.50715.1.14");
        map.put(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER, "1.3.6.1.4.1.50715.1.15");
        map.put(Eidme.Claim.Type.PASSPORT_NUMBER, "1.3.6.1.4.1.50715.1.16");
        map.put(Eidme.Claim.Type.PLACE_OF_BIRTH, "1.3.6.1.4.1.50715.1.17");
        map.put(Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE, "1.3.6.1.4.1.50715.1.18");
        map.put(Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.19");
        map.put(Eidme.Claim.Type.HEIGHT, "1.3.6.1.4.1.50715.1.20");
        map.put(Eidme.Claim.Type.DL_CLASS, "1.3.6.1.4.1.50715.1.21");
        map.put(Eidme.Claim.Type.DL_DD, "1.3.6.1.4.1.50715.1.22");
        map.put(Eidme.Claim.Type.DL_RESTRICTIONS, "1.3.6.1.4.1.50715.1.23");
        map.put(Eidme.Claim.Type.NATIONALITY, "1.3.6.1.4.1.50715.1.24");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUE_DATE, "1.3.6.1.4.1.50715.1.25");
        map.put(Eidme.Claim.Type.PASSPORT_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.26");
        map.put(Eidme.Claim.Type.PASSPORT_TYPE, "1.3.6.1.4.1.50715.1.27");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY, "1.3.6.1.4.1.50715.1.28");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY, "1.3.6.1.4.1.50715.1.29");
        // PASSPORT_OPTIONAL_DATA is grouped with the passport claims but numbered .1.46, well past
        // the neighbouring .1.29. A block's values are therefore not contiguous.
        map.put(Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA, "1.3.6.1.4.1.50715.1.46");

        map.put(Eidme.Claim.Type.CREDIT_CARD_NUMBER, "1.3.6.1.4.1.50715.2.8");
        map.put(Eidme.Claim.Type.CREDIT_CARD_EXPIRY, "1.3.6.1.4.1.50715.2.9");
        // The .2.45 and .2.44 entries sit between .2.9 and .2.10, so within the .2 arc the last
        // component is not in listing order either.
        map.put(Eidme.Claim.Type.CREDIT_CARD_TYPE, "1.3.6.1.4.1.50715.2.45");
        map.put(Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD, "1.3.6.1.4.1.50715.2.44");
        map.put(Eidme.Claim.Type.CREDIT_CARD_CVV, "1.3.6.1.4.1.50715.2.10");

        map.put(Eidme.Claim.Type.MARITAL_STATUS, "1.3.6.1.4.1.50715.2.11");
        map.put(Eidme.Claim.Type.EMPLOYER, "1.3.6.1.4.1.50715.2.12");
        map.put(Eidme.Claim.Type.EMPLOYMENT_POSITION, "1.3.6.1.4.1.50715.2.13");
        map.put(Eidme.Claim.Type.SIN, "1.3.6.1.4.1.50715.1.30");

        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_NAME, "1.3.6.1.4.1.50715.2.14");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP, "1.3.6.1.4.1.50715.2.15");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE, "1.3.6.1.4.1.50715.2.16");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS, "1.3.6.1.4.1.50715.2.27");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL, "1.3.6.1.4.1.50715.2.28");

        map.put(Eidme.Claim.Type.SHIPPING_STREET_ADDRESS, "1.3.6.1.4.1.50715.2.17");
        map.put(Eidme.Claim.Type.SHIPPING_LOCALITY, "1.3.6.1.4.1.50715.2.18");
        map.put(Eidme.Claim.Type.SHIPPING_REGION, "1.3.6.1.4.1.50715.2.19");
        map.put(Eidme.Claim.Type.SHIPPING_POSTAL_CODE, "1.3.6.1.4.1.50715.2.20");
        map.put(Eidme.Claim.Type.SHIPPING_COUNTRY, "1.3.6.1.4.1.50715.2.21");

        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_NAME, "1.3.6.1.4.1.50715.2.22");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER, "1.3.6.1.4.1.50715.2.23");
        // The five clinic address entries go one level deeper, under .2.40, and no Type maps to
        // .2.40 itself.
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS, "1.3.6.1.4.1.50715.2.40.1");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY, "1.3.6.1.4.1.50715.2.40.2");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION, "1.3.6.1.4.1.50715.2.40.3");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY, "1.3.6.1.4.1.50715.2.40.4");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE, "1.3.6.1.4.1.50715.2.40.5");

        map.put(Eidme.Claim.Type.EID_ME_CERTIFICATE, "1.3.6.1.4.1.50715.3.1");
        map.put(Eidme.Claim.Type.VIN, "1.3.6.1.4.1.50715.2.24");
        map.put(Eidme.Claim.Type.CLAIMS_LIST, "1.3.6.1.4.1.50715.3.2");
        map.put(Eidme.Claim.Type.KNOWN_ALLERGIES, "1.3.6.1.4.1.50715.2.25");
        map.put(Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS, "1.3.6.1.4.1.50715.2.26");
        map.put(Eidme.Claim.Type.SELFIE_ARRAY, "1.3.6.1.4.1.50715.4.2");
        map.put(Eidme.Claim.Type.SELFIE, "1.3.6.1.4.1.50715.4.3");
        map.put(Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER, "1.3.6.1.4.1.50715.4.4");
        map.put(Eidme.Claim.Type.ADDRESS_HISTORY, "1.3.6.1.4.1.50715.4.5");
        map.put(Eidme.Claim.Type.ADDRESS, "1.3.6.1.4.1.50715.4.6");
        map.put(Eidme.Claim.Type.CURRENT_RESIDENCE, "1.3.6.1.4.1.50715.4.7");
        map.put(Eidme.Claim.Type.PHONE_ARRAY, "1.3.6.1.4.1.50715.4.8");
        map.put(Eidme.Claim.Type.PHONE_SET, "1.3.6.1.4.1.50715.4.9");
        map.put(Eidme.Claim.Type.PHONE_TYPE, "1.3.6.1.4.1.50715.4.10");
        map.put(Eidme.Claim.Type.PREFERRED_LANGUAGE, "1.3.6.1.4.1.50715.4.11");
        map.put(Eidme.Claim.Type.HEALTH_CARD, "1.3.6.1.4.1.50715.4.12");
        map.put(Eidme.Claim.Type.PASSPORT, "1.3.6.1.4.1.50715.4.13");
        map.put(Eidme.Claim.Type.THIRD_PARTY_VERIFICATION, "1.3.6.1.4.1.50715.4.14");
        map.put(Eidme.Claim.Type.THIRD_PARTY_CONSENT, "1.3.6.1.4.1.50715.4.15");

        map.put(Eidme.Claim.Type.DL_ISSUE_DATE, "1.3.6.1.4.1.50715.1.31");
        map.put(Eidme.Claim.Type.DL_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.32");

        map.put(Eidme.Claim.Type.PHONE_NUMBER_HOME, "1.3.6.1.4.1.50715.4.19");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_MOBILE, "1.3.6.1.4.1.50715.4.20");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_WORK, "1.3.6.1.4.1.50715.4.21");
        map.put(Eidme.Claim.Type.MONTHS_AT, "1.3.6.1.4.1.50715.4.22");

        map.put(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER, "1.3.6.1.4.1.50715.1.33");
        map.put(Eidme.Claim.Type.CIS_ISSUE_DATE, "1.3.6.1.4.1.50715.1.34");
        map.put(Eidme.Claim.Type.CIS_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.35");
        map.put(Eidme.Claim.Type.CIS_REGISTRY_GROUP, "1.3.6.1.4.1.50715.1.36");
        map.put(Eidme.Claim.Type.INAC_SN, "1.3.6.1.4.1.50715.1.37");

        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER, "1.3.6.1.4.1.50715.1.38");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE, "1.3.6.1.4.1.50715.1.39");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.40");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER, "1.3.6.1.4.1.50715.1.41");

        map.put(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER, "1.3.6.1.4.1.50715.1.42");

        map.put(Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY, "1.3.6.1.4.1.50715.5.1");
        map.put(Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY, "1.3.6.1.4.1.50715.5.2");

        map.put(Eidme.Claim.Type.VERIFIED_MSISDN, "1.3.6.1.4.1.50715.1.43");

        map.put(Eidme.Claim.Type.STREET_ADDRESS_GENERIC, "1.3.6.1.4.1.50715.2.29");
        map.put(Eidme.Claim.Type.LOCALITY_GENERIC, "1.3.6.1.4.1.50715.2.30");
        map.put(Eidme.Claim.Type.REGION_GENERIC, "1.3.6.1.4.1.50715.2.31");
        map.put(Eidme.Claim.Type.POSTAL_CODE_GENERIC, "1.3.6.1.4.1.50715.2.32");
        map.put(Eidme.Claim.Type.COUNTRY_GENERIC, "1.3.6.1.4.1.50715.2.33");

        map.put(Eidme.Claim.Type.PHONE_NUMBER_GENERIC, "1.3.6.1.4.1.50715.2.34");

        map.put(Eidme.Claim.Type.STREET_ADDRESS_BILLING, "1.3.6.1.4.1.50715.2.35");
        map.put(Eidme.Claim.Type.LOCALITY_BILLING, "1.3.6.1.4.1.50715.2.36");
        map.put(Eidme.Claim.Type.REGION_BILLING, "1.3.6.1.4.1.50715.2.37");
        map.put(Eidme.Claim.Type.POSTAL_CODE_BILLING, "1.3.6.1.4.1.50715.2.38");
        map.put(Eidme.Claim.Type.COUNTRY_BILLING, "1.3.6.1.4.1.50715.2.39");

        map.put(Eidme.Claim.Type.MEDICAL_CONDITIONS, "1.3.6.1.4.1.50715.2.41");
        // UNKNOWN has its own identifier like any other type, so looking it up returns the .2.42
        // string rather than null. A Type with no put here has no entry, and Map.get returns null
        // for it.
        map.put(Eidme.Claim.Type.UNKNOWN, "1.3.6.1.4.1.50715.2.42");

        map.put(Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED, "1.3.6.1.4.1.50715.1.44");
        map.put(Eidme.Claim.Type.DIRECTORY_USERNAME, "1.3.6.1.4.1.50715.6.1");
        map.put(Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER, "1.3.6.1.4.1.50715.6.2");

        map.put(Eidme.Claim.Type.THUMBNAIL_PORTRAIT, "1.3.6.1.4.1.50715.1.45");

        map.put(Eidme.Claim.Type.LOGIN_URL, "1.3.6.1.4.1.50715.2.46");
        map.put(Eidme.Claim.Type.LOGIN_USERNAME, "1.3.6.1.4.1.50715.2.47");
        map.put(Eidme.Claim.Type.LOGIN_PASSWORD, "1.3.6.1.4.1.50715.2.48");

        map.put(Eidme.Claim.Type.DL_ENDORSEMENTS, "1.3.6.1.4.1.50715.1.47");
        map.put(Eidme.Claim.Type.EYE_COLOR, "1.3.6.1.4.1.50715.1.48");

        map.put(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER, "1.3.6.1.4.1.50715.1.49");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.50");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER, "1.3.6.1.4.1.50715.1.51");

        map.put(Eidme.Claim.Type.HAIR_COLOR, "1.3.6.1.4.1.50715.1.52");

        map.put(Eidme.Claim.Type.WEIGHT, "1.3.6.1.4.1.50715.1.53");
        map.put(Eidme.Claim.Type.EMPLOYEE_TYPE, "1.3.6.1.4.1.50715.6.3");
        map.put(Eidme.Claim.Type.DISTINGUISHED_NAME, "1.3.6.1.4.1.50715.6.4");
        map.put(Eidme.Claim.Type.SAM_ACCOUNT_NAME, "1.3.6.1.4.1.50715.6.5");
        map.put(Eidme.Claim.Type.MEMBER_OF, "1.3.6.1.4.1.50715.6.6");
        map.put(Eidme.Claim.Type.EMPLOYEE_IDENTIFIER, "1.3.6.1.4.1.50715.6.7");
        map.put(Eidme.Claim.Type.COMPANY, "1.3.6.1.4.1.50715.6.8");
        map.put(Eidme.Claim.Type.DISPLAY_NAME, "1.3.6.1.4.1.50715.6.9");

        map.put(Eidme.Claim.Type.IDENTITY_CARD_NUMBER, "1.3.6.1.4.1.50715.1.54");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER, "1.3.6.1.4.1.50715.1.55");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.56");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE, "1.3.6.1.4.1.50715.1.57");

        map.put(Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY, "1.3.6.1.4.1.50715.1.58");
        map.put(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER, "1.3.6.1.4.1.50715.1.59");
        map.put(Eidme.Claim.Type.NEXUS_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.60");
        map.put(Eidme.Claim.Type.NEXUS_ISSUE_DATE, "1.3.6.1.4.1.50715.1.61");

        map.put(Eidme.Claim.Type.PASSID_NUMBER, "1.3.6.1.4.1.50715.1.62");
        map.put(Eidme.Claim.Type.FASTID_NUMBER, "1.3.6.1.4.1.50715.1.63");
        map.put(Eidme.Claim.Type.FAST_ISSUE_DATE, "1.3.6.1.4.1.50715.1.64");
        map.put(Eidme.Claim.Type.FAST_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.65");
        map.put(Eidme.Claim.Type.FAST_ISSUING_COUNTRY, "1.3.6.1.4.1.50715.1.66");
        map.put(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER, "1.3.6.1.4.1.50715.1.67");

        map.put(Eidme.Claim.Type.CURRENT_LOCATION, "1.3.6.1.4.1.50715.7.1");
        map.put(Eidme.Claim.Type.SUBPREMISE, "1.3.6.1.4.1.50715.1.68");
        map.put(Eidme.Claim.Type.ROUTE, "1.3.6.1.4.1.50715.1.69");
        map.put(Eidme.Claim.Type.STREET_NUMBER, "1.3.6.1.4.1.50715.1.70");
        map.put(Eidme.Claim.Type.PRC_NUMBER, "1.3.6.1.4.1.50715.1.71");
        map.put(Eidme.Claim.Type.PRC_ISSUE_DATE, "1.3.6.1.4.1.50715.1.72");
        map.put(Eidme.Claim.Type.PRC_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.73");
        map.put(Eidme.Claim.Type.DL_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.43");
        map.put(Eidme.Claim.Type.DL_IMAGE_BACK, "1.3.6.1.4.1.50715.2.50");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.51");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_BACK, "1.3.6.1.4.1.50715.2.52");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.53");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK, "1.3.6.1.4.1.50715.2.54");
        map.put(Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2, "1.3.6.1.4.1.50715.2.49");
        map.put(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER, "1.3.6.1.4.1.50715.2.55");
        map.put(Eidme.Claim.Type.CSEQ, "1.3.6.1.4.1.50715.2.56");
        map.put(Eidme.Claim.Type.MRTD_DOCUMENT_CODE, "1.3.6.1.4.1.50715.1.74");
        map.put(Eidme.Claim.Type.CIS_DD, "1.3.6.1.4.1.50715.1.75");
        map.put(Eidme.Claim.Type.SIGNATURE, "1.3.6.1.4.1.50715.1.76");
        map.put(Eidme.Claim.Type.UPDATED_AT, "1.3.6.1.4.1.50715.1.77");
        map.put(Eidme.Claim.Type.AAMVA_IIN, "1.3.6.1.4.1.50715.1.78");
        map.put(Eidme.Claim.Type.UN_DISTINGUISHING_SIGN, "1.3.6.1.4.1.50715.1.79");
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE, "1.3.6.1.4.1.50715.2.57");
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC, "1.3.6.1.4.1.50715.2.58");

        map.put(Eidme.Claim.Type.FORMER_FAMILY_NAME, "1.3.6.1.4.1.50715.1.81");
        map.put(Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE, "1.3.6.1.4.1.50715.2.59");
        map.put(Eidme.Claim.Type.COVID19_VACCINE_VC, "1.3.6.1.4.1.50715.2.60");
        map.put(Eidme.Claim.Type.CLAN, "1.3.6.1.4.1.50715.1.82");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_NUMBER, "1.3.6.1.4.1.50715.1.83");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER, "1.3.6.1.4.1.50715.1.84");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE, "1.3.6.1.4.1.50715.1.85");
        map.put(Eidme.Claim.Type.PRC_IRCC_CLIENT_ID, "1.3.6.1.4.1.50715.1.86");

        // The .2 arc jumps from .2.60 to .2.87. From here the last component runs as one sequence
        // shared by the .1 and .2 arcs: .2.87 to .2.90, .1.91, .2.92 to .2.101, then .1.102 to
        // .1.106. No number in that run is used in both arcs.
        map.put(Eidme.Claim.Type.STREET_ADDRESS_STICKER, "1.3.6.1.4.1.50715.2.87");
        map.put(Eidme.Claim.Type.LOCALITY_STICKER, "1.3.6.1.4.1.50715.2.88");
        map.put(Eidme.Claim.Type.REGION_STICKER, "1.3.6.1.4.1.50715.2.89");
        map.put(Eidme.Claim.Type.POSTAL_CODE_STICKER, "1.3.6.1.4.1.50715.2.90");
        map.put(Eidme.Claim.Type.ID_VERIFICATION_REPORT, "1.3.6.1.4.1.50715.1.91");
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.92");
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK, "1.3.6.1.4.1.50715.2.93");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.94");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_BACK, "1.3.6.1.4.1.50715.2.95");
        map.put(Eidme.Claim.Type.FAST_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.96");
        map.put(Eidme.Claim.Type.FAST_IMAGE_BACK, "1.3.6.1.4.1.50715.2.97");

        map.put(Eidme.Claim.Type.CIS_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.98");
        map.put(Eidme.Claim.Type.CIS_IMAGE_BACK, "1.3.6.1.4.1.50715.2.99");
        map.put(Eidme.Claim.Type.PRC_IMAGE_FRONT, "1.3.6.1.4.1.50715.2.100");
        map.put(Eidme.Claim.Type.PRC_IMAGE_BACK, "1.3.6.1.4.1.50715.2.101");
        map.put(Eidme.Claim.Type.VERIFICATION_LOCATION, "1.3.6.1.4.1.50715.1.102");
        map.put(Eidme.Claim.Type.PRC_ISSUING_COUNTRY, "1.3.6.1.4.1.50715.1.103");
        map.put(Eidme.Claim.Type.CIS_ISSUING_COUNTRY, "1.3.6.1.4.1.50715.1.104");
        map.put(Eidme.Claim.Type.DL_SN, "1.3.6.1.4.1.50715.1.105");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_SN, "1.3.6.1.4.1.50715.1.106");
        // The HashMap never leaves this method except through this read-only view, so the entries
        // cannot change after construction. Calling put or remove on the result throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }

}
