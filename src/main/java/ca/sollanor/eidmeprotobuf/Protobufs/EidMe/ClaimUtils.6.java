package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fixed pairing between Eidme.Claim.Type constants and their lowercase claim identifier
 * strings. It has only static members, and the class is final so it cannot be subclassed.
 */
public final class ClaimUtils {

    // Builds an unmodifiable map from each Eidme.Claim.Type value to its claim identifier string.
    private static Map<Eidme.Claim.Type, String> createEnumIdentifierMap() {
        // The pairs go into a plain HashMap, so a lookup for a constant with no put below returns
        // null rather than throwing. Adding a Type constant therefore needs a matching put here,
        // or that constant silently maps to nothing. Each put with an existing key replaces the
        // earlier value, so every constant must appear exactly once. The order of the puts has no
        // effect on how the returned map iterates, because HashMap order is unspecified.
        Map<Eidme.Claim.Type, String> staticEnumIdentifierMap = new HashMap<>();
        // Each identifier is written out by hand rather than computed from the constant name.
        // Several entries below do not match a lowercased name(). For example, PHONE_ARRAY maps to
        // "phone_numbers" and PREFERRED_LANGUAGE maps to "preferred_lang". Any code that needs the
        // identifier must read it from this map instead of deriving it.
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SUBJECT, "subject");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NAME, "name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_NAME, "family_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.GIVEN_NAME, "given_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.MIDDLE_NAME, "middle_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NICKNAME, "nickname");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PREFERRED_USERNAME, "preferred_username");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PROFILE, "profile");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PORTRAIT, "portrait");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.WEBSITE, "website");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMAIL, "email");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.GENDER, "gender");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SELF_IDENTIFIED_GENDER, "self_identified_gender");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.BIRTHDATE, "birthdate");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_NUMBER, "phone_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.STREET_ADDRESS, "street_address");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.LOCALITY, "locality");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.REGION, "region");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.POSTAL_CODE, "postal_code");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.COUNTRY, "country");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_NUMBER, "dl_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER, "ontario_personal_health_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_NUMBER, "passport_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PLACE_OF_BIRTH, "place_of_birth");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE, "health_card_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE, "health_card_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HEIGHT, "height");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_CLASS, "dl_class");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_DD, "dl_dd");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_RESTRICTIONS, "dl_restrictions");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NATIONALITY, "nationality");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_ISSUE_DATE, "passport_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_EXPIRY_DATE, "passport_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_TYPE, "passport_type");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY, "passport_issuing_country");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY, "passport_issuing_authority");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA, "passport_optional_data");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CREDIT_CARD_NUMBER, "credit_card_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CREDIT_CARD_EXPIRY, "credit_card_expiry");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CREDIT_CARD_TYPE, "credit_card_type");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD, "credit_card_name_on_card");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CREDIT_CARD_CVV, "credit_card_cvv");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.MARITAL_STATUS, "marital_status");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMPLOYER, "employer");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMPLOYMENT_POSITION, "employment_position");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SIN, "sin");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_NAME, "emergency_contact_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP, "emergency_contact_relationship");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE, "emergency_contact_phone");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS, "emergency_contact_address");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL, "emergency_contact_email");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SHIPPING_STREET_ADDRESS, "shipping_street_address");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SHIPPING_LOCALITY, "shipping_locality");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SHIPPING_REGION, "shipping_region");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SHIPPING_POSTAL_CODE, "shipping_postal_code");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SHIPPING_COUNTRY, "shipping_country");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_NAME, "family_doctor_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER, "family_doctor_phone_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS, "family_doctor_clinic_street_address");
        // The identifier reads "family_doctor_clinic_locality", which differs from the constant
        // name FAMILY_DOCTOR_CLINIC_CITY_LOCITY. Renaming either side leaves the other unchanged.
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY, "family_doctor_clinic_locality");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION, "family_doctor_clinic_province_region");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY, "family_doctor_clinic_country");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE, "family_doctor_clinic_postal_code");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EID_ME_CERTIFICATE, "eid_me_certificate");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.VIN, "vin");
        // The constant is CLAIMS_LIST, but the identifier is the singular "claim_list".
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CLAIMS_LIST, "claim_list");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.KNOWN_ALLERGIES, "known_allergies");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS, "prescription_medications");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SELFIE_ARRAY, "selfie_array");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SELFIE, "selfie");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER, "mobile_subscriber_account_holder");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ADDRESS_HISTORY, "address_history");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ADDRESS, "address");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CURRENT_RESIDENCE, "current_residence");
        // PHONE_ARRAY maps to "phone_numbers", not "phone_array". PHONE_SET on the next line keeps
        // its own name, so the two entries follow different spellings.
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_ARRAY, "phone_numbers");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_SET, "phone_set");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_TYPE, "phone_type");
        // The identifier is shortened to "preferred_lang", while the constant spells out LANGUAGE.
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PREFERRED_LANGUAGE, "preferred_lang");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HEALTH_CARD, "health_card");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT, "passport");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.THIRD_PARTY_VERIFICATION, "third_party_verification");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.THIRD_PARTY_CONSENT, "third_party_consent");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_ISSUE_DATE, "dl_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_EXPIRY_DATE, "dl_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_NUMBER_HOME, "phone_number_home");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_NUMBER_MOBILE, "phone_number_mobile");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_NUMBER_WORK, "phone_number_work");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.MONTHS_AT, "months_at");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER, "cis_registration_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_ISSUE_DATE, "cis_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_EXPIRY_DATE, "cis_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_REGISTRY_GROUP, "cis_registry_group");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.INAC_SN, "inac_sn");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER, "ontario_photo_card_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE, "ontario_photo_card_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE, "ontario_photo_card_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER, "ontario_photo_card_dd_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER, "health_card_dd_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY, "asymmetric_private_key");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY, "asymmetric_public_key");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.VERIFIED_MSISDN, "verified_msisdn");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.STREET_ADDRESS_GENERIC, "street_address_generic");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.LOCALITY_GENERIC, "locality_generic");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.REGION_GENERIC, "region_generic");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.POSTAL_CODE_GENERIC, "postal_code_generic");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.COUNTRY_GENERIC, "country_generic");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PHONE_NUMBER_GENERIC, "phone_number_generic");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.STREET_ADDRESS_BILLING, "street_address_billing");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.LOCALITY_BILLING, "locality_billing");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.REGION_BILLING, "region_billing");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.POSTAL_CODE_BILLING, "postal_code_billing");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.COUNTRY_BILLING, "country_billing");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.MEDICAL_CONDITIONS, "medical_conditions");
        // UNKNOWN has a real entry, so looking it up returns "unknown" and not null. A null result
        // only means the constant was never put here. It is not a sign of UNKNOWN.
        staticEnumIdentifierMap.put(Eidme.Claim.Type.UNKNOWN, "unknown");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED, "identity_assurance_level_achieved");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DIRECTORY_USERNAME, "directory_username");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER, "directory_unique_identifier");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.THUMBNAIL_PORTRAIT, "thumbnail_portrait");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.LOGIN_URL, "login_url");
        // LOGIN_USERNAME maps to "login_name", while the neighbouring LOGIN_URL and LOGIN_PASSWORD
        // keep their constant names.
        staticEnumIdentifierMap.put(Eidme.Claim.Type.LOGIN_USERNAME, "login_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.LOGIN_PASSWORD, "login_password");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_ENDORSEMENTS, "dl_endorsements");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EYE_COLOR, "eye_color");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER, "bc_personal_health_number");
        // The two BC_SERVICES_CARD constants drop the "bc_" prefix in their identifiers. The
        // serial number is also shortened to "services_card_sn". Meanwhile,
        // BC_PERSONAL_HEALTH_NUMBER just above keeps "bc_".
        staticEnumIdentifierMap.put(Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE, "services_card_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER, "services_card_sn");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HAIR_COLOR, "hair_color");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.WEIGHT, "weight");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMPLOYEE_TYPE, "employee_type");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DISTINGUISHED_NAME, "distinguished_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SAM_ACCOUNT_NAME, "sam_account_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.MEMBER_OF, "member_of");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.EMPLOYEE_IDENTIFIER, "employee_identifier");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.COMPANY, "company");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DISPLAY_NAME, "display_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.IDENTITY_CARD_NUMBER, "identity_card_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER, "identity_card_dd_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE, "identity_card_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE, "identity_card_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY, "nexus_issuing_country");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER, "nexus_document_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NEXUS_EXPIRY_DATE, "nexus_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NEXUS_ISSUE_DATE, "nexus_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSID_NUMBER, "passid_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FASTID_NUMBER, "fastid_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAST_ISSUE_DATE, "fast_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAST_EXPIRY_DATE, "fast_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAST_ISSUING_COUNTRY, "fast_issuing_country");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER, "fast_document_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CURRENT_LOCATION, "current_location");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SUBPREMISE, "subpremise");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ROUTE, "route");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.STREET_NUMBER, "street_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRC_NUMBER, "prc_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRC_ISSUE_DATE, "prc_issue_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRC_EXPIRY_DATE, "prc_expiry_date");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_IMAGE_FRONT, "dl_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_IMAGE_BACK, "dl_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ID_CARD_IMAGE_FRONT, "id_card_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ID_CARD_IMAGE_BACK, "id_card_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT, "health_card_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK, "health_card_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2, "passport_image_page2");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER, "qc_personal_health_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CSEQ, "cseq");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.MRTD_DOCUMENT_CODE, "mrtd_document_code");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_DD, "cis_dd");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SIGNATURE, "signature");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.UPDATED_AT, "updated_at");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.AAMVA_IIN, "aamva_iin");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.UN_DISTINGUISHING_SIGN, "un_distinguishing_sign");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE, "goc_security_screening_certificate");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC, "goc_security_screening_vc");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FORMER_FAMILY_NAME, "former_family_name");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE, "covid19_vaccine_certificate");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.COVID19_VACCINE_VC, "covid19_vaccine_vc");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CLAN, "clan");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CITIZEN_CARD_NUMBER, "citizen_card_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER, "citizen_card_dd_number");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE, "citizen_card_expiry_date");
        // PRC_IRCC_CLIENT_ID drops its "prc_" prefix and maps to "ircc_client_id". The other PRC
        // entries all keep "prc_".
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRC_IRCC_CLIENT_ID, "ircc_client_id");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.STREET_ADDRESS_STICKER, "street_address_sticker");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.LOCALITY_STICKER, "locality_sticker");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.REGION_STICKER, "region_sticker");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.POSTAL_CODE_STICKER, "postal_code_sticker");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.ID_VERIFICATION_REPORT, "id_verification_report");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT, "services_card_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK, "services_card_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NEXUS_IMAGE_FRONT, "nexus_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.NEXUS_IMAGE_BACK, "nexus_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAST_IMAGE_FRONT, "fast_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.FAST_IMAGE_BACK, "fast_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_IMAGE_FRONT, "cis_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_IMAGE_BACK, "cis_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRC_IMAGE_FRONT, "prc_image_front");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRC_IMAGE_BACK, "prc_image_back");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.VERIFICATION_LOCATION, "verification_location");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.PRC_ISSUING_COUNTRY, "prc_issuing_country");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.CIS_ISSUING_COUNTRY, "cis_issuing_country");
        // DL_SN and IDENTITY_CARD_SN use the short "sn" suffix, which follows the
        // "services_card_sn" spelling rather than a spelled-out serial number.
        staticEnumIdentifierMap.put(Eidme.Claim.Type.DL_SN, "dl_sn");
        staticEnumIdentifierMap.put(Eidme.Claim.Type.IDENTITY_CARD_SN, "identity_card_sn");
        // The caller gets a read-only view, and any put or remove on it throws
        // UnsupportedOperationException. The backing HashMap is local and never returned, so
        // nothing can change the pairs after this call. A fresh map is built on every call, so
        // repeated calls give equal maps, not the same instance.
        return Collections.unmodifiableMap(staticEnumIdentifierMap);
    }

}
