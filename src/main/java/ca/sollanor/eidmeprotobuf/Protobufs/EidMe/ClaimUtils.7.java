package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers around Eidme.Claim.Type. The class is final and has no fields, and the map is
 * built in local state on each call.
 */
public final class ClaimUtils {

    /**
     * Maps the numeric identifiers of the claims to their claims.
     * <p>
     *     This map is unmodifiable.
     * </p>
     * @return an unmodifiable map of claims and their keys.
     */
    private static Map<Integer, Eidme.Claim.Type> createEnumIntMap() {
        // Keys are boxed Integer values. A lookup with a Long or Short of the same value finds no
        // entry. Iterating the result follows hash order, not the order of this list.
        Map<Integer, Eidme.Claim.Type> map = new HashMap<>();
        // Each key is read from the constant's own getNumber(), so renumbering a constant in
        // Eidme.Claim.Type moves its entry without any change here. If two constants ever report
        // the same number, HashMap.put keeps only the value put later in this list, and a lookup
        // of that number returns the later constant.
        map.put(Eidme.Claim.Type.SUBJECT.getNumber(), Eidme.Claim.Type.SUBJECT);
        map.put(Eidme.Claim.Type.NAME.getNumber(), Eidme.Claim.Type.NAME);
        map.put(Eidme.Claim.Type.FAMILY_NAME.getNumber(), Eidme.Claim.Type.FAMILY_NAME);
        map.put(Eidme.Claim.Type.GIVEN_NAME.getNumber(), Eidme.Claim.Type.GIVEN_NAME);
        map.put(Eidme.Claim.Type.MIDDLE_NAME.getNumber(), Eidme.Claim.Type.MIDDLE_NAME);
        map.put(Eidme.Claim.Type.NICKNAME.getNumber(), Eidme.Claim.Type.NICKNAME);
        map.put(Eidme.Claim.Type.PREFERRED_USERNAME.getNumber(), Eidme.Claim.Type.PREFERRED_USERNAME);
        map.put(Eidme.Claim.Type.PROFILE.getNumber(), Eidme.Claim.Type.PROFILE);
        map.put(Eidme.Claim.Type.PORTRAIT.getNumber(), Eidme.Claim.Type.PORTRAIT);
        map.put(Eidme.Claim.Type.WEBSITE.getNumber(), Eidme.Claim.Type.WEBSITE);
        map.put(Eidme.Claim.Type.EMAIL.getNumber(), Eidme.Claim.Type.EMAIL);
        map.put(Eidme.Claim.Type.GENDER.getNumber(), Eidme.Claim.Type.GENDER);
        map.put(Eidme.Claim.Type.SELF_IDENTIFIED_GENDER.getNumber(), Eidme.Claim.Type.SELF_IDENTIFIED_GENDER);
        map.put(Eidme.Claim.Type.BIRTHDATE.getNumber(), Eidme.Claim.Type.BIRTHDATE);
        map.put(Eidme.Claim.Type.PHONE_NUMBER.getNumber(), Eidme.Claim.Type.PHONE_NUMBER);
        map.put(Eidme.Claim.Type.STREET_ADDRESS.getNumber(), Eidme.Claim.Type.STREET_ADDRESS);
        map.put(Eidme.Claim.Type.LOCALITY.getNumber(), Eidme.Claim.Type.LOCALITY);
        map.put(Eidme.Claim.Type.REGION.getNumber(), Eidme.Claim.Type.REGION);
        map.put(Eidme.Claim.Type.POSTAL_CODE.getNumber(), Eidme.Claim.Type.POSTAL_CODE);
        map.put(Eidme.Claim.Type.COUNTRY.getNumber(), Eidme.Claim.Type.COUNTRY);
        map.put(Eidme.Claim.Type.DL_NUMBER.getNumber(), Eidme.Claim.Type.DL_NUMBER);
        map.put(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER.getNumber(), Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER);
        map.put(Eidme.Claim.Type.PASSPORT_NUMBER.getNumber(), Eidme.Claim.Type.PASSPORT_NUMBER);
        map.put(Eidme.Claim.Type.PLACE_OF_BIRTH.getNumber(), Eidme.Claim.Type.PLACE_OF_BIRTH);
        map.put(Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE.getNumber(), Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE);
        map.put(Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.HEIGHT.getNumber(), Eidme.Claim.Type.HEIGHT);
        map.put(Eidme.Claim.Type.DL_CLASS.getNumber(), Eidme.Claim.Type.DL_CLASS);
        map.put(Eidme.Claim.Type.DL_DD.getNumber(), Eidme.Claim.Type.DL_DD);
        map.put(Eidme.Claim.Type.DL_RESTRICTIONS.getNumber(), Eidme.Claim.Type.DL_RESTRICTIONS);
        map.put(Eidme.Claim.Type.NATIONALITY.getNumber(), Eidme.Claim.Type.NATIONALITY);
        map.put(Eidme.Claim.Type.PASSPORT_ISSUE_DATE.getNumber(), Eidme.Claim.Type.PASSPORT_ISSUE_DATE);
        map.put(Eidme.Claim.Type.PASSPORT_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.PASSPORT_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.PASSPORT_TYPE.getNumber(), Eidme.Claim.Type.PASSPORT_TYPE);
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY.getNumber(), Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY);
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY.getNumber(), Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY);
        map.put(Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA.getNumber(), Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA);
        map.put(Eidme.Claim.Type.CREDIT_CARD_NUMBER.getNumber(), Eidme.Claim.Type.CREDIT_CARD_NUMBER);
        map.put(Eidme.Claim.Type.CREDIT_CARD_EXPIRY.getNumber(), Eidme.Claim.Type.CREDIT_CARD_EXPIRY);
        map.put(Eidme.Claim.Type.CREDIT_CARD_TYPE.getNumber(), Eidme.Claim.Type.CREDIT_CARD_TYPE);
        map.put(Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD.getNumber(), Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD);
        map.put(Eidme.Claim.Type.CREDIT_CARD_CVV.getNumber(), Eidme.Claim.Type.CREDIT_CARD_CVV);
        map.put(Eidme.Claim.Type.MARITAL_STATUS.getNumber(), Eidme.Claim.Type.MARITAL_STATUS);
        map.put(Eidme.Claim.Type.EMPLOYER.getNumber(), Eidme.Claim.Type.EMPLOYER);
        map.put(Eidme.Claim.Type.EMPLOYMENT_POSITION.getNumber(), Eidme.Claim.Type.EMPLOYMENT_POSITION);
        map.put(Eidme.Claim.Type.SIN.getNumber(), Eidme.Claim.Type.SIN);
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_NAME.getNumber(), Eidme.Claim.Type.EMERGENCY_CONTACT_NAME);
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP.getNumber(), Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP);
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE.getNumber(), Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE);
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS.getNumber(), Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS);
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL.getNumber(), Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL);
        map.put(Eidme.Claim.Type.SHIPPING_STREET_ADDRESS.getNumber(), Eidme.Claim.Type.SHIPPING_STREET_ADDRESS);
        map.put(Eidme.Claim.Type.SHIPPING_LOCALITY.getNumber(), Eidme.Claim.Type.SHIPPING_LOCALITY);
        map.put(Eidme.Claim.Type.SHIPPING_REGION.getNumber(), Eidme.Claim.Type.SHIPPING_REGION);
        map.put(Eidme.Claim.Type.SHIPPING_POSTAL_CODE.getNumber(), Eidme.Claim.Type.SHIPPING_POSTAL_CODE);
        map.put(Eidme.Claim.Type.SHIPPING_COUNTRY.getNumber(), Eidme.Claim.Type.SHIPPING_COUNTRY);
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_NAME.getNumber(), Eidme.Claim.Type.FAMILY_DOCTOR_NAME);
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER.getNumber(), Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER);
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS.getNumber(), Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS);
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY.getNumber(), Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY);
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION.getNumber(), Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION);
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY.getNumber(), Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY);
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE.getNumber(), Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE);
        map.put(Eidme.Claim.Type.EID_ME_CERTIFICATE.getNumber(), Eidme.Claim.Type.EID_ME_CERTIFICATE);
        map.put(Eidme.Claim.Type.VIN.getNumber(), Eidme.Claim.Type.VIN);
        map.put(Eidme.Claim.Type.CLAIMS_LIST.getNumber(), Eidme.Claim.Type.CLAIMS_LIST);
        map.put(Eidme.Claim.Type.KNOWN_ALLERGIES.getNumber(), Eidme.Claim.Type.KNOWN_ALLERGIES);
        map.put(Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS.getNumber(), Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS);
        map.put(Eidme.Claim.Type.SELFIE_ARRAY.getNumber(), Eidme.Claim.Type.SELFIE_ARRAY);
        map.put(Eidme.Claim.Type.SELFIE.getNumber(), Eidme.Claim.Type.SELFIE);
        map.put(Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER.getNumber(), Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER);
        map.put(Eidme.Claim.Type.ADDRESS_HISTORY.getNumber(), Eidme.Claim.Type.ADDRESS_HISTORY);
        map.put(Eidme.Claim.Type.ADDRESS.getNumber(), Eidme.Claim.Type.ADDRESS);
        map.put(Eidme.Claim.Type.CURRENT_RESIDENCE.getNumber(), Eidme.Claim.Type.CURRENT_RESIDENCE);
        map.put(Eidme.Claim.Type.PHONE_ARRAY.getNumber(), Eidme.Claim.Type.PHONE_ARRAY);
        map.put(Eidme.Claim.Type.PHONE_SET.getNumber(), Eidme.Claim.Type.PHONE_SET);
        map.put(Eidme.Claim.Type.PHONE_TYPE.getNumber(), Eidme.Claim.Type.PHONE_TYPE);
        map.put(Eidme.Claim.Type.PREFERRED_LANGUAGE.getNumber(), Eidme.Claim.Type.PREFERRED_LANGUAGE);
        map.put(Eidme.Claim.Type.HEALTH_CARD.getNumber(), Eidme.Claim.Type.HEALTH_CARD);
        map.put(Eidme.Claim.Type.PASSPORT.getNumber(), Eidme.Claim.Type.PASSPORT);
        map.put(Eidme.Claim.Type.THIRD_PARTY_VERIFICATION.getNumber(), Eidme.Claim.Type.THIRD_PARTY_VERIFICATION);
        map.put(Eidme.Claim.Type.THIRD_PARTY_CONSENT.getNumber(), Eidme.Claim.Type.THIRD_PARTY_CONSENT);
        map.put(Eidme.Claim.Type.DL_ISSUE_DATE.getNumber(), Eidme.Claim.Type.DL_ISSUE_DATE);
        map.put(Eidme.Claim.Type.DL_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.DL_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.PHONE_NUMBER_HOME.getNumber(), Eidme.Claim.Type.PHONE_NUMBER_HOME);
        map.put(Eidme.Claim.Type.PHONE_NUMBER_MOBILE.getNumber(), Eidme.Claim.Type.PHONE_NUMBER_MOBILE);
        map.put(Eidme.Claim.Type.PHONE_NUMBER_WORK.getNumber(), Eidme.Claim.Type.PHONE_NUMBER_WORK);
        map.put(Eidme.Claim.Type.MONTHS_AT.getNumber(), Eidme.Claim.Type.MONTHS_AT);
        map.put(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER.getNumber(), Eidme.Claim.Type.CIS_REGISTRATION_NUMBER);
        map.put(Eidme.Claim.Type.CIS_ISSUE_DATE.getNumber(), Eidme.Claim.Type.CIS_ISSUE_DATE);
        map.put(Eidme.Claim.Type.CIS_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.CIS_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.CIS_REGISTRY_GROUP.getNumber(), Eidme.Claim.Type.CIS_REGISTRY_GROUP);
        map.put(Eidme.Claim.Type.INAC_SN.getNumber(), Eidme.Claim.Type.INAC_SN);
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER.getNumber(), Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER);
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE.getNumber(), Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE);
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER.getNumber(), Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER);
        map.put(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER.getNumber(), Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER);
        map.put(Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY.getNumber(), Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY);
        map.put(Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY.getNumber(), Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY);
        map.put(Eidme.Claim.Type.VERIFIED_MSISDN.getNumber(), Eidme.Claim.Type.VERIFIED_MSISDN);
        map.put(Eidme.Claim.Type.STREET_ADDRESS_GENERIC.getNumber(), Eidme.Claim.Type.STREET_ADDRESS_GENERIC);
        map.put(Eidme.Claim.Type.LOCALITY_GENERIC.getNumber(), Eidme.Claim.Type.LOCALITY_GENERIC);
        map.put(Eidme.Claim.Type.REGION_GENERIC.getNumber(), Eidme.Claim.Type.REGION_GENERIC);
        map.put(Eidme.Claim.Type.POSTAL_CODE_GENERIC.getNumber(), Eidme.Claim.Type.POSTAL_CODE_GENERIC);
        map.put(Eidme.Claim.Type.COUNTRY_GENERIC.getNumber(), Eidme.Claim.Type.COUNTRY_GENERIC);
        map.put(Eidme.Claim.Type.PHONE_NUMBER_GENERIC.getNumber(), Eidme.Claim.Type.PHONE_NUMBER_GENERIC);
        map.put(Eidme.Claim.Type.STREET_ADDRESS_BILLING.getNumber(), Eidme.Claim.Type.STREET_ADDRESS_BILLING);
        map.put(Eidme.Claim.Type.LOCALITY_BILLING.getNumber(), Eidme.Claim.Type.LOCALITY_BILLING);
        map.put(Eidme.Claim.Type.REGION_BILLING.getNumber(), Eidme.Claim.Type.REGION_BILLING);
        map.put(Eidme.Claim.Type.POSTAL_CODE_BILLING.getNumber(), Eidme.Claim.Type.POSTAL_CODE_BILLING);
        map.put(Eidme.Claim.Type.COUNTRY_BILLING.getNumber(), Eidme.Claim.Type.COUNTRY_BILLING);
        map.put(Eidme.Claim.Type.MEDICAL_CONDITIONS.getNumber(), Eidme.Claim.Type.MEDICAL_CONDITIONS);
        // UNKNOWN is entered like any other constant, under its own number. It is not a fallback:
        // a number with no entry here still yields null from get, not UNKNOWN.
        map.put(Eidme.Claim.Type.UNKNOWN.getNumber(), Eidme.Claim.Type.UNKNOWN);
        map.put(Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED.getNumber(), Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED);
        map.put(Eidme.Claim.Type.DIRECTORY_USERNAME.getNumber(), Eidme.Claim.Type.DIRECTORY_USERNAME);
        map.put(Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER.getNumber(), Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER);
        map.put(Eidme.Claim.Type.THUMBNAIL_PORTRAIT.getNumber(), Eidme.Claim.Type.THUMBNAIL_PORTRAIT);
        map.put(Eidme.Claim.Type.LOGIN_URL.getNumber(), Eidme.Claim.Type.LOGIN_URL);
        map.put(Eidme.Claim.Type.LOGIN_USERNAME.getNumber(), Eidme.Claim.Type.LOGIN_USERNAME);
        map.put(Eidme.Claim.Type.LOGIN_PASSWORD.getNumber(), Eidme.Claim.Type.LOGIN_PASSWORD);
        map.put(Eidme.Claim.Type.DL_ENDORSEMENTS.getNumber(), Eidme.Claim.Type.DL_ENDORSEMENTS);
        map.put(Eidme.Claim.Type.EYE_COLOR.getNumber(), Eidme.Claim.Type.EYE_COLOR);
        map.put(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER.getNumber(), Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER);
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER.getNumber(), Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER);
        map.put(Eidme.Claim.Type.HAIR_COLOR.getNumber(), Eidme.Claim.Type.HAIR_COLOR);
        map.put(Eidme.Claim.Type.WEIGHT.getNumber(), Eidme.Claim.Type.WEIGHT);
        map.put(Eidme.Claim.Type.EMPLOYEE_TYPE.getNumber(), Eidme.Claim.Type.EMPLOYEE_TYPE);
        map.put(Eidme.Claim.Type.DISTINGUISHED_NAME.getNumber(), Eidme.Claim.Type.DISTINGUISHED_NAME);
        map.put(Eidme.Claim.Type.SAM_ACCOUNT_NAME.getNumber(), Eidme.Claim.Type.SAM_ACCOUNT_NAME);
        map.put(Eidme.Claim.Type.MEMBER_OF.getNumber(), Eidme.Claim.Type.MEMBER_OF);
        map.put(Eidme.Claim.Type.EMPLOYEE_IDENTIFIER.getNumber(), Eidme.Claim.Type.EMPLOYEE_IDENTIFIER);
        map.put(Eidme.Claim.Type.COMPANY.getNumber(), Eidme.Claim.Type.COMPANY);
        map.put(Eidme.Claim.Type.DISPLAY_NAME.getNumber(), Eidme.Claim.Type.DISPLAY_NAME);
        map.put(Eidme.Claim.Type.IDENTITY_CARD_NUMBER.getNumber(), Eidme.Claim.Type.IDENTITY_CARD_NUMBER);
        map.put(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER.getNumber(), Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER);
        map.put(Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE.getNumber(), Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE);
        map.put(Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY.getNumber(), Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY);
        map.put(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER.getNumber(), Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER);
        map.put(Eidme.Claim.Type.NEXUS_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.NEXUS_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.NEXUS_ISSUE_DATE.getNumber(), Eidme.Claim.Type.NEXUS_ISSUE_DATE);
        map.put(Eidme.Claim.Type.PASSID_NUMBER.getNumber(), Eidme.Claim.Type.PASSID_NUMBER);
        map.put(Eidme.Claim.Type.FASTID_NUMBER.getNumber(), Eidme.Claim.Type.FASTID_NUMBER);
        map.put(Eidme.Claim.Type.FAST_ISSUE_DATE.getNumber(), Eidme.Claim.Type.FAST_ISSUE_DATE);
        map.put(Eidme.Claim.Type.FAST_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.FAST_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.FAST_ISSUING_COUNTRY.getNumber(), Eidme.Claim.Type.FAST_ISSUING_COUNTRY);
        map.put(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER.getNumber(), Eidme.Claim.Type.FAST_DOCUMENT_NUMBER);
        map.put(Eidme.Claim.Type.CURRENT_LOCATION.getNumber(), Eidme.Claim.Type.CURRENT_LOCATION);
        map.put(Eidme.Claim.Type.SUBPREMISE.getNumber(), Eidme.Claim.Type.SUBPREMISE);
        map.put(Eidme.Claim.Type.ROUTE.getNumber(), Eidme.Claim.Type.ROUTE);
        map.put(Eidme.Claim.Type.STREET_NUMBER.getNumber(), Eidme.Claim.Type.STREET_NUMBER);
        map.put(Eidme.Claim.Type.PRC_NUMBER.getNumber(), Eidme.Claim.Type.PRC_NUMBER);
        map.put(Eidme.Claim.Type.PRC_ISSUE_DATE.getNumber(), Eidme.Claim.Type.PRC_ISSUE_DATE);
        map.put(Eidme.Claim.Type.PRC_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.PRC_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.DL_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.DL_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.DL_IMAGE_BACK.getNumber(), Eidme.Claim.Type.DL_IMAGE_BACK);
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.ID_CARD_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_BACK.getNumber(), Eidme.Claim.Type.ID_CARD_IMAGE_BACK);
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK.getNumber(), Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK);
        map.put(Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2.getNumber(), Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2);
        map.put(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER.getNumber(), Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER);
        map.put(Eidme.Claim.Type.CSEQ.getNumber(), Eidme.Claim.Type.CSEQ);
        map.put(Eidme.Claim.Type.MRTD_DOCUMENT_CODE.getNumber(), Eidme.Claim.Type.MRTD_DOCUMENT_CODE);
        map.put(Eidme.Claim.Type.CIS_DD.getNumber(), Eidme.Claim.Type.CIS_DD);
        map.put(Eidme.Claim.Type.SIGNATURE.getNumber(), Eidme.Claim.Type.SIGNATURE);
        map.put(Eidme.Claim.Type.UPDATED_AT.getNumber(), Eidme.Claim.Type.UPDATED_AT);
        map.put(Eidme.Claim.Type.AAMVA_IIN.getNumber(), Eidme.Claim.Type.AAMVA_IIN);
        map.put(Eidme.Claim.Type.UN_DISTINGUISHING_SIGN.getNumber(), Eidme.Claim.Type.UN_DISTINGUISHING_SIGN);
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE.getNumber(), Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE);
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC.getNumber(), Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC);
        map.put(Eidme.Claim.Type.FORMER_FAMILY_NAME.getNumber(), Eidme.Claim.Type.FORMER_FAMILY_NAME);
        map.put(Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE.getNumber(), Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE);
        map.put(Eidme.Claim.Type.COVID19_VACCINE_VC.getNumber(), Eidme.Claim.Type.COVID19_VACCINE_VC);
        map.put(Eidme.Claim.Type.CLAN.getNumber(), Eidme.Claim.Type.CLAN);
        map.put(Eidme.Claim.Type.CITIZEN_CARD_NUMBER.getNumber(), Eidme.Claim.Type.CITIZEN_CARD_NUMBER);
        map.put(Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER.getNumber(), Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER);
        map.put(Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE.getNumber(), Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE);
        map.put(Eidme.Claim.Type.PRC_IRCC_CLIENT_ID.getNumber(), Eidme.Claim.Type.PRC_IRCC_CLIENT_ID);
        map.put(Eidme.Claim.Type.STREET_ADDRESS_STICKER.getNumber(), Eidme.Claim.Type.STREET_ADDRESS_STICKER);
        map.put(Eidme.Claim.Type.LOCALITY_STICKER.getNumber(), Eidme.Claim.Type.LOCALITY_STICKER);
        map.put(Eidme.Claim.Type.REGION_STICKER.getNumber(), Eidme.Claim.Type.REGION_STICKER);
        map.put(Eidme.Claim.Type.POSTAL_CODE_STICKER.getNumber(), Eidme.Claim.Type.POSTAL_CODE_STICKER);
        map.put(Eidme.Claim.Type.ID_VERIFICATION_REPORT.getNumber(), Eidme.Claim.Type.ID_VERIFICATION_REPORT);
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK.getNumber(), Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK);
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.NEXUS_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_BACK.getNumber(), Eidme.Claim.Type.NEXUS_IMAGE_BACK);
        map.put(Eidme.Claim.Type.FAST_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.FAST_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.FAST_IMAGE_BACK.getNumber(), Eidme.Claim.Type.FAST_IMAGE_BACK);
        map.put(Eidme.Claim.Type.CIS_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.CIS_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.CIS_IMAGE_BACK.getNumber(), Eidme.Claim.Type.CIS_IMAGE_BACK);
        map.put(Eidme.Claim.Type.PRC_IMAGE_FRONT.getNumber(), Eidme.Claim.Type.PRC_IMAGE_FRONT);
        map.put(Eidme.Claim.Type.PRC_IMAGE_BACK.getNumber(), Eidme.Claim.Type.PRC_IMAGE_BACK);
        map.put(Eidme.Claim.Type.VERIFICATION_LOCATION.getNumber(), Eidme.Claim.Type.VERIFICATION_LOCATION);
        map.put(Eidme.Claim.Type.PRC_ISSUING_COUNTRY.getNumber(), Eidme.Claim.Type.PRC_ISSUING_COUNTRY);
        map.put(Eidme.Claim.Type.CIS_ISSUING_COUNTRY.getNumber(), Eidme.Claim.Type.CIS_ISSUING_COUNTRY);
        map.put(Eidme.Claim.Type.DL_SN.getNumber(), Eidme.Claim.Type.DL_SN);
        // Only the constants listed above have entries. A constant defined in Eidme.Claim.Type but
        // left out of this list has no entry, so looking up its number returns null even though
        // the enum has it.
        map.put(Eidme.Claim.Type.IDENTITY_CARD_SN.getNumber(), Eidme.Claim.Type.IDENTITY_CARD_SN);

        // Callers get a read-only view, and put, remove or clear on it throw
        // UnsupportedOperationException. The backing HashMap is reachable only through this view,
        // so its contents are fixed once the method returns. Each call rebuilds every entry and
        // returns a new instance, equal by content to the ones before.
        return Collections.unmodifiableMap(map);
    }

}
