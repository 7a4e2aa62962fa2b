package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility Class to hold String IDs associated with each claim group.
 */
public final class ClaimUtils
{
    /**
     * Map of all the Claim Groups and their respective resource String IDs. This is to enable
     * easy retrieval of a Claim Groups String ID based on their raw name.
     */
    private static Map<String, String> createGroupStringIDMap()
    {
        // Entries go into a HashMap, so iteration order is unrelated to the order written here. A
        // repeated key would silently replace the earlier value, so each raw group name must
        // appear once.
        Map<String, String> map = new HashMap<>();
        // Keys are matched exactly and case-sensitively. A group name missing from this list gives
        // null from get(), so callers must handle that case.
        map.put("employment", "lbl_job");
        map.put("phone_information", "doc_phone_information");
        map.put("citizen_card_community", "lbl_citizen_card");
        // Every drivers licence variant (pre2015, pre2017, pre2018, pre2020, 2022) shares the ID
        // "doc_drivers". Only the enhanced licence on the line with that key gets its own ID.
        map.put("drivers_licence", "doc_drivers");
        // The identity card variants (this one, 2022, pre2020, pre2018) all map to
        // "lbl_identity_card". A new variant needs its own entry, since keys are never matched by
        // prefix.
        map.put("identity_card", "lbl_identity_card");
        map.put("corrected_name", "lbl_corrected_name");
        map.put("doctors", "lbl_doctor");
        map.put("services_photo_card_2022", "doc_services_card");
        map.put("identity_card_2022", "lbl_identity_card");
        map.put("eid", "mnu_eID");
        map.put("identity_card_pre2020", "lbl_identity_card");
        map.put("fast", "lbl_fast");
        map.put("citizen_card", "lbl_citizen_card");
        map.put("services_combined_card_2022", "lbl_bc_services_combined_card");
        map.put("account_login", "lbl_account_login");
        map.put("drivers_licence_pre2017", "doc_drivers");
        // Both "phone_number" and "phone_numbers" resolve to "lbl_phone_numbers". Likewise
        // "credit_card" and "credit_cards" both resolve to "mnu_credit", so singular and plural
        // spellings display the same label.
        map.put("phone_number", "lbl_phone_numbers");
        map.put("covid19_vaccine_certificate", "lbl_covid19_certificate");
        map.put("email_addresses", "lbl_email_addresses");
        map.put("cpc_eid", "cpc_eid_card");
        map.put("passport", "lbl_passport");
        map.put("selfie", "lbl_selfie");
        // The services card and services photo card, in both their plain and 2022 forms, share
        // "doc_services_card". The combined card keys use a separate ID.
        map.put("services_card", "doc_services_card");
        map.put("drivers_licence_pre2018", "doc_drivers");
        map.put("credit_card", "mnu_credit");
        map.put("goc_security_screening_certificate", "lbl_goc_security_screening_certificate");
        map.put("phone_numbers", "lbl_phone_numbers");
        map.put("emergency_contact", "lbl_emergency_contact");
        map.put("cis", "lbl_certificate_of_indian_status");
        map.put("address", "lbl_address");
        map.put("drivers_licence_pre2015", "doc_drivers");
        map.put("enhanced_drivers_licence", "doc_enhanced_drivers");
        map.put("drivers_licence_2022", "doc_drivers");
        map.put("services_photo_card", "doc_services_card");
        map.put("drivers_licence_pre2020", "doc_drivers");
        map.put("nexus", "lbl_nexus");
        map.put("indian_status_card", "doc_status");
        map.put("email_vc", "email_VC_card");
        map.put("prc", "lbl_permanent_resident_card");
        map.put("health_card", "lbl_health_card");
        map.put("health_card_pre2018", "lbl_health_card");
        map.put("current_address", "hdr_current_address");
        map.put("services_combined_card", "lbl_bc_services_combined_card");
        map.put("former_address", "hdr_former_address");
        map.put("third_party_verification", "doc_third_party_verification");
        map.put("identity_card_pre2018", "lbl_identity_card");
        map.put("health_information", "lbl_health_information");
        map.put("photo_card", "doc_photo_card");
        map.put("addresses", "lbl_addresses");
        map.put("conf_pass_vc", "conf_pass_VC_card");
        map.put("credit_cards", "mnu_credit");
        // The wrapper makes the returned map read-only, and any put or remove by a caller throws
        // UnsupportedOperationException. Each call builds a fresh map.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Builds a read-only map from raw claim identifier strings to Eidme.Claim.Type values. It is a
     * separate namespace from the group map, so names such as "selfie", "address", "passport",
     * "health_card" and "third_party_verification" appear in both with unrelated meanings. Lookups
     * are exact and case-sensitive, and a key missing from this list gives null rather than
     * UNKNOWN.
     */
    private static Map<String, Eidme.Claim.Type> createIdentifierEnumMap()
    {
        Map<String, Eidme.Claim.Type> map = new HashMap<>();
        map.put("subject", Eidme.Claim.Type.SUBJECT);
        map.put("name", Eidme.Claim.Type.NAME);
        map.put("family_name", Eidme.Claim.Type.FAMILY_NAME);
        map.put("given_name", Eidme.Claim.Type.GIVEN_NAME);
        map.put("middle_name", Eidme.Claim.Type.MIDDLE_NAME);
        map.put("nickname", Eidme.Claim.Type.NICKNAME);
        map.put("preferred_username", Eidme.Claim.Type.PREFERRED_USERNAME);
        map.put("profile", Eidme.Claim.Type.PROFILE);
        map.put("portrait", Eidme.Claim.Type.PORTRAIT);
        map.put("website", Eidme.Claim.Type.WEBSITE);
        map.put("email", Eidme.Claim.Type.EMAIL);
        map.put("gender", Eidme.Claim.Type.GENDER);
        map.put("self_identified_gender", Eidme.Claim.Type.SELF_IDENTIFIED_GENDER);
        map.put("birthdate", Eidme.Claim.Type.BIRTHDATE);
        // "phone_number" maps to a single PHONE_NUMBER, while "phone_numbers" further down maps to
        // PHONE_ARRAY. The one-letter difference selects a different type.
        map.put("phone_number", Eidme.Claim.Type.PHONE_NUMBER);
        map.put("street_address", Eidme.Claim.Type.STREET_ADDRESS);
        map.put("locality", Eidme.Claim.Type.LOCALITY);
        map.put("region", Eidme.Claim.Type.REGION);
        map.put("postal_code", Eidme.Claim.Type.POSTAL_CODE);
        map.put("country", Eidme.Claim.Type.COUNTRY);
        map.put("dl_number", Eidme.Claim.Type.DL_NUMBER);
        map.put("ontario_personal_health_number", Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER);
        map.put("passport_number", Eidme.Claim.Type.PASSPORT_NUMBER);
        map.put("place_of_birth", Eidme.Claim.Type.PLACE_OF_BIRTH);
        map.put("health_card_issue_date", Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE);
        map.put("health_card_expiry_date", Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE);
        map.put("height", Eidme.Claim.Type.HEIGHT);
        map.put("dl_class", Eidme.Claim.Type.DL_CLASS);
        map.put("dl_dd", Eidme.Claim.Type.DL_DD);
        map.put("dl_restrictions", Eidme.Claim.Type.DL_RESTRICTIONS);
        map.put("nationality", Eidme.Claim.Type.NATIONALITY);
        map.put("passport_issue_date", Eidme.Claim.Type.PASSPORT_ISSUE_DATE);
        map.put("passport_expiry_date", Eidme.Claim.Type.PASSPORT_EXPIRY_DATE);
        map.put("passport_type", Eidme.Claim.Type.PASSPORT_TYPE);
        map.put("passport_issuing_country", Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY);
        map.put("passport_issuing_authority", Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY);
        map.put("passport_optional_data", Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA);
        map.put("credit_card_number", Eidme.Claim.Type.CREDIT_CARD_NUMBER);
        map.put("credit_card_expiry", Eidme.Claim.Type.CREDIT_CARD_EXPIRY);
        map.put("credit_card_type", Eidme.Claim.Type.CREDIT_CARD_TYPE);
        map.put("credit_card_name_on_card", Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD);
        map.put("credit_card_cvv", Eidme.Claim.Type.CREDIT_CARD_CVV);
        map.put("marital_status", Eidme.Claim.Type.MARITAL_STATUS);
        map.put("employer", Eidme.Claim.Type.EMPLOYER);
        map.put("employment_position", Eidme.Claim.Type.EMPLOYMENT_POSITION);
        map.put("sin", Eidme.Claim.Type.SIN);
        map.put("emergency_contact_name", Eidme.Claim.Type.EMERGENCY_CONTACT_NAME);
        map.put("emergency_contact_relationship", Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP);
        map.put("emergency_contact_phone", Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE);
        map.put("emergency_contact_address", Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS);
        map.put("emergency_contact_email", Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL);
        map.put("shipping_street_address", Eidme.Claim.Type.SHIPPING_STREET_ADDRESS);
        map.put("shipping_locality", Eidme.Claim.Type.SHIPPING_LOCALITY);
        map.put("shipping_region", Eidme.Claim.Type.SHIPPING_REGION);
        map.put("shipping_postal_code", Eidme.Claim.Type.SHIPPING_POSTAL_CODE);
        map.put("shipping_country", Eidme.Claim.Type.SHIPPING_COUNTRY);
        map.put("family_doctor_name", Eidme.Claim.Type.FAMILY_DOCTOR_NAME);
        map.put("family_doctor_phone_number", Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER);
        map.put("family_doctor_clinic_street_address", Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS);
        // The key text and the constant name differ here, so neither can be derived from the
        // other. The same holds for "claim_list", "login_name", "services_card_expiry_date",
        // "services_card_sn" and "ircc_client_id".
        map.put("family_doctor_clinic_locality", Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY);
        map.put("family_doctor_clinic_province_region", Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION);
        map.put("family_doctor_clinic_country", Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY);
        map.put("family_doctor_clinic_postal_code", Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE);
        map.put("eid_me_certificate", Eidme.Claim.Type.EID_ME_CERTIFICATE);
        map.put("vin", Eidme.Claim.Type.VIN);
        // The key is singular "claim_list", while the constant is CLAIMS_LIST.
        map.put("claim_list", Eidme.Claim.Type.CLAIMS_LIST);
        map.put("known_allergies", Eidme.Claim.Type.KNOWN_ALLERGIES);
        map.put("prescription_medications", Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS);
        map.put("selfie_array", Eidme.Claim.Type.SELFIE_ARRAY);
        // Both "selfie" and "selfie_array" are present, and they resolve to different types.
        map.put("selfie", Eidme.Claim.Type.SELFIE);
        map.put("mobile_subscriber_account_holder", Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER);
        map.put("address_history", Eidme.Claim.Type.ADDRESS_HISTORY);
        map.put("address", Eidme.Claim.Type.ADDRESS);
        map.put("current_residence", Eidme.Claim.Type.CURRENT_RESIDENCE);
        map.put("phone_numbers", Eidme.Claim.Type.PHONE_ARRAY);
        map.put("phone_set", Eidme.Claim.Type.PHONE_SET);
        map.put("phone_type", Eidme.Claim.Type.PHONE_TYPE);
        map.put("preferred_lang", Eidme.Claim.Type.PREFERRED_LANGUAGE);
        map.put("health_card", Eidme.Claim.Type.HEALTH_CARD);
        map.put("passport", Eidme.Claim.Type.PASSPORT);
        map.put("third_party_verification", Eidme.Claim.Type.THIRD_PARTY_VERIFICATION);
        map.put("third_party_consent", Eidme.Claim.Type.THIRD_PARTY_CONSENT);
        map.put("dl_issue_date", Eidme.Claim.Type.DL_ISSUE_DATE);
        map.put("dl_expiry_date", Eidme.Claim.Type.DL_EXPIRY_DATE);
        map.put("phone_number_home", Eidme.Claim.Type.PHONE_NUMBER_HOME);
        map.put("phone_number_mobile", Eidme.Claim.Type.PHONE_NUMBER_MOBILE);
        map.put("phone_number_work", Eidme.Claim.Type.PHONE_NUMBER_WORK);
        map.put("months_at", Eidme.Claim.Type.MONTHS_AT);
        map.put("cis_registration_number", Eidme.Claim.Type.CIS_REGISTRATION_NUMBER);
        map.put("cis_issue_date", Eidme.Claim.Type.CIS_ISSUE_DATE);
        map.put("cis_expiry_date", Eidme.Claim.Type.CIS_EXPIRY_DATE);
        map.put("cis_registry_group", Eidme.Claim.Type.CIS_REGISTRY_GROUP);
        map.put("inac_sn", Eidme.Claim.Type.INAC_SN);
        map.put("ontario_photo_card_number", Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER);
        map.put("ontario_photo_card_issue_date", Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE);
        map.put("ontario_photo_card_expiry_date", Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE);
        map.put("ontario_photo_card_dd_number", Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER);
        map.put("health_card_dd_number", Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER);
        map.put("asymmetric_private_key", Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY);
        map.put("asymmetric_public_key", Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY);
        map.put("verified_msisdn", Eidme.Claim.Type.VERIFIED_MSISDN);
        map.put("street_address_generic", Eidme.Claim.Type.STREET_ADDRESS_GENERIC);
        map.put("locality_generic", Eidme.Claim.Type.LOCALITY_GENERIC);
        map.put("region_generic", Eidme.Claim.Type.REGION_GENERIC);
        map.put("postal_code_generic", Eidme.Claim.Type.POSTAL_CODE_GENERIC);
        map.put("country_generic", Eidme.Claim.Type.COUNTRY_GENERIC);
        map.put("phone_number_generic", Eidme.Claim.Type.PHONE_NUMBER_GENERIC);
        map.put("street_address_billing", Eidme.Claim.Type.STREET_ADDRESS_BILLING);
        map.put("locality_billing", Eidme.Claim.Type.LOCALITY_BILLING);
        map.put("region_billing", Eidme.Claim.Type.REGION_BILLING);
        map.put("postal_code_billing", Eidme.Claim.Type.POSTAL_CODE_BILLING);
        map.put("country_billing", Eidme.Claim.Type.COUNTRY_BILLING);
        map.put("medical_conditions", Eidme.Claim.Type.MEDICAL_CONDITIONS);
        // Only the literal string "unknown" yields UNKNOWN. Every other absent key yields null
        // from get().
        map.put("unknown", Eidme.Claim.Type.UNKNOWN);
        map.put("identity_assurance_level_achieved", Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED);
        map.put("directory_username", Eidme.Claim.Type.DIRECTORY_USERNAME);
        map.put("directory_unique_identifier", Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER);
        map.put("thumbnail_portrait", Eidme.Claim.Type.THUMBNAIL_PORTRAIT);
        map.put("login_url", Eidme.Claim.Type.LOGIN_URL);
        // The key is "login_name", but the type is LOGIN_USERNAME.
        map.put("login_name", Eidme.Claim.Type.LOGIN_USERNAME);
        map.put("login_password", Eidme.Claim.Type.LOGIN_PASSWORD);
        map.put("dl_endorsements", Eidme.Claim.Type.DL_ENDORSEMENTS);
        map.put("eye_color", Eidme.Claim.Type.EYE_COLOR);
        map.put("bc_personal_health_number", Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER);
        // These services card keys carry no province prefix, but their types are the
        // BC_SERVICES_CARD_ ones.
        map.put("services_card_expiry_date", Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE);
        map.put("services_card_sn", Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER);
        map.put("hair_color", Eidme.Claim.Type.HAIR_COLOR);
        map.put("weight", Eidme.Claim.Type.WEIGHT);
        map.put("employee_type", Eidme.Claim.Type.EMPLOYEE_TYPE);
        map.put("distinguished_name", Eidme.Claim.Type.DISTINGUISHED_NAME);
        map.put("sam_account_name", Eidme.Claim.Type.SAM_ACCOUNT_NAME);
        map.put("member_of", Eidme.Claim.Type.MEMBER_OF);
        map.put("employee_identifier", Eidme.Claim.Type.EMPLOYEE_IDENTIFIER);
        map.put("company", Eidme.Claim.Type.COMPANY);
        map.put("display_name", Eidme.Claim.Type.DISPLAY_NAME);
        map.put("identity_card_number", Eidme.Claim.Type.IDENTITY_CARD_NUMBER);
        map.put("identity_card_dd_number", Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER);
        map.put("identity_card_expiry_date", Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE);
        map.put("identity_card_issue_date", Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE);
        map.put("nexus_issuing_country", Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY);
        map.put("nexus_document_number", Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER);
        map.put("nexus_expiry_date", Eidme.Claim.Type.NEXUS_EXPIRY_DATE);
        map.put("nexus_issue_date", Eidme.Claim.Type.NEXUS_ISSUE_DATE);
        map.put("passid_number", Eidme.Claim.Type.PASSID_NUMBER);
        map.put("fastid_number", Eidme.Claim.Type.FASTID_NUMBER);
        map.put("fast_issue_date", Eidme.Claim.Type.FAST_ISSUE_DATE);
        map.put("fast_expiry_date", Eidme.Claim.Type.FAST_EXPIRY_DATE);
        map.put("fast_issuing_country", Eidme.Claim.Type.FAST_ISSUING_COUNTRY);
        map.put("fast_document_number", Eidme.Claim.Type.FAST_DOCUMENT_NUMBER);
        map.put("current_location", Eidme.Claim.Type.CURRENT_LOCATION);
        map.put("subpremise", Eidme.Claim.Type.SUBPREMISE);
        map.put("route", Eidme.Claim.Type.ROUTE);
        map.put("street_number", Eidme.Claim.Type.STREET_NUMBER);
        map.put("prc_number", Eidme.Claim.Type.PRC_NUMBER);
        map.put("prc_issue_date", Eidme.Claim.Type.PRC_ISSUE_DATE);
        map.put("prc_expiry_date", Eidme.Claim.Type.PRC_EXPIRY_DATE);
        map.put("dl_image_front", Eidme.Claim.Type.DL_IMAGE_FRONT);
        map.put("dl_image_back", Eidme.Claim.Type.DL_IMAGE_BACK);
        map.put("id_card_image_front", Eidme.Claim.Type.ID_CARD_IMAGE_FRONT);
        map.put("id_card_image_back", Eidme.Claim.Type.ID_CARD_IMAGE_BACK);
        map.put("health_card_image_front", Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT);
        map.put("health_card_image_back", Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK);
        map.put("passport_image_page2", Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2);
        map.put("qc_personal_health_number", Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER);
        map.put("cseq", Eidme.Claim.Type.CSEQ);
        map.put("mrtd_document_code", Eidme.Claim.Type.MRTD_DOCUMENT_CODE);
        map.put("cis_dd", Eidme.Claim.Type.CIS_DD);
        map.put("signature", Eidme.Claim.Type.SIGNATURE);
        map.put("updated_at", Eidme.Claim.Type.UPDATED_AT);
        map.put("aamva_iin", Eidme.Claim.Type.AAMVA_IIN);
        map.put("un_distinguishing_sign", Eidme.Claim.Type.UN_DISTINGUISHING_SIGN);
        map.put("goc_security_screening_certificate", Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE);
        map.put("goc_security_screening_vc", Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC);
        map.put("former_family_name", Eidme.Claim.Type.FORMER_FAMILY_NAME);
        map.put("covid19_vaccine_certificate", Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE);
        map.put("covid19_vaccine_vc", Eidme.Claim.Type.COVID19_VACCINE_VC);
        map.put("clan", Eidme.Claim.Type.CLAN);
        map.put("citizen_card_number", Eidme.Claim.Type.CITIZEN_CARD_NUMBER);
        map.put("citizen_card_dd_number", Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER);
        map.put("citizen_card_expiry_date", Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE);
        // The key has no "prc_" prefix, but the type is PRC_IRCC_CLIENT_ID.
        map.put("ircc_client_id", Eidme.Claim.Type.PRC_IRCC_CLIENT_ID);
        map.put("street_address_sticker", Eidme.Claim.Type.STREET_ADDRESS_STICKER);
        map.put("locality_sticker", Eidme.Claim.Type.LOCALITY_STICKER);
        map.put("region_sticker", Eidme.Claim.Type.REGION_STICKER);
        map.put("postal_code_sticker", Eidme.Claim.Type.POSTAL_CODE_STICKER);
        map.put("id_verification_report", Eidme.Claim.Type.ID_VERIFICATION_REPORT);
        map.put("services_card_image_front", Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT);
        map.put("services_card_image_back", Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK);
        map.put("nexus_image_front", Eidme.Claim.Type.NEXUS_IMAGE_FRONT);
        map.put("nexus_image_back", Eidme.Claim.Type.NEXUS_IMAGE_BACK);
        map.put("fast_image_front", Eidme.Claim.Type.FAST_IMAGE_FRONT);
        map.put("fast_image_back", Eidme.Claim.Type.FAST_IMAGE_BACK);
        map.put("cis_image_front", Eidme.Claim.Type.CIS_IMAGE_FRONT);
        map.put("cis_image_back", Eidme.Claim.Type.CIS_IMAGE_BACK);
        map.put("prc_image_front", Eidme.Claim.Type.PRC_IMAGE_FRONT);
        map.put("prc_image_back", Eidme.Claim.Type.PRC_IMAGE_BACK);
        map.put("verification_location", Eidme.Claim.Type.VERIFICATION_LOCATION);
        map.put("prc_issuing_country", Eidme.Claim.Type.PRC_ISSUING_COUNTRY);
        map.put("cis_issuing_country", Eidme.Claim.Type.CIS_ISSUING_COUNTRY);
        map.put("dl_sn", Eidme.Claim.Type.DL_SN);
        map.put("identity_card_sn", Eidme.Claim.Type.IDENTITY_CARD_SN);
        // The result is read-only, as with the group map. Adding a claim type needs a new line
        // here, because nothing derives keys from the enum.
        return Collections.unmodifiableMap(map);
    }
}
