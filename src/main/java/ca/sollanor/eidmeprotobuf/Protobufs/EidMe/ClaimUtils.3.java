package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a fixed table from claim keys to string resource names. The class is final and everything
 * here is static, so it is used without subclassing or instance state.
 */
public final class ClaimUtils {
    /**
     * Builds an unmodifiable lookup table that maps each claim key to its string resource identifier.
     */
    private static Map<String, String> createClaimStringIDMap() {
        // Adding a key that is already present silently replaces the earlier value, since the
        // return value of put is ignored. Search the list before appending. Keys match exactly and
        // are case-sensitive, so "Email" does not find the "email" entry. HashMap iteration
        // follows hashing, not the order of the puts below, so the grouping here only helps
        // reading.
        Map<String, String> claimStringIDMap = new HashMap<>();

        // Values cannot be built by putting "lbl_" in front of the key. This entry uses a "mnu_"
        // prefix and a different stem, and several entries below also break the pattern, so every
        // lookup has to go through this table rather than through string building.
        claimStringIDMap.put("subject", "mnu_eID");
        claimStringIDMap.put("name", "lbl_full_name");
        claimStringIDMap.put("family_name", "lbl_family_name");
        claimStringIDMap.put("given_name", "lbl_given_name");
        claimStringIDMap.put("middle_name", "lbl_middle_name");
        claimStringIDMap.put("nickname", "lbl_nickname");
        claimStringIDMap.put("preferred_username", "lbl_preferred_username");
        claimStringIDMap.put("profile", "lbl_profile");
        // Here the key and the label stem differ: "portrait" maps to a photo label. The
        // thumbnail_portrait entry below keeps "portrait" in its label.
        claimStringIDMap.put("portrait", "lbl_photo");
        claimStringIDMap.put("website", "lbl_website");
        claimStringIDMap.put("email", "lbl_email_address");
        claimStringIDMap.put("gender", "lbl_gender");
        claimStringIDMap.put("self_identified_gender", "lbl_self_identified_gender");
        claimStringIDMap.put("birthdate", "lbl_birthdate");
        // This entry uses a "doc_" prefix, unlike the other phone keys further down, which all use
        // "lbl_".
        claimStringIDMap.put("phone_number", "doc_phone_number");
        claimStringIDMap.put("street_address", "lbl_street_address");
        claimStringIDMap.put("locality", "lbl_locality");
        claimStringIDMap.put("region", "lbl_region");
        claimStringIDMap.put("postal_code", "lbl_postal_code");
        claimStringIDMap.put("country", "lbl_country");
        claimStringIDMap.put("dl_number", "lbl_driver_number");
        claimStringIDMap.put("ontario_personal_health_number", "lbl_ontario_personal_health_number");
        claimStringIDMap.put("passport_number", "lbl_passport_number");
        claimStringIDMap.put("place_of_birth", "lbl_place_birth");
        claimStringIDMap.put("health_card_issue_date", "lbl_health_card_issue_date");
        claimStringIDMap.put("health_card_expiry_date", "lbl_health_card_expiry_date");
        claimStringIDMap.put("height", "lbl_height");
        claimStringIDMap.put("dl_class", "lbl_dl_class");
        claimStringIDMap.put("dl_dd", "lbl_dl_dd");
        claimStringIDMap.put("dl_restrictions", "lbl_dl_restrictions");
        claimStringIDMap.put("nationality", "lbl_nationality");
        claimStringIDMap.put("passport_issue_date", "lbl_passport_issue_date");
        claimStringIDMap.put("passport_expiry_date", "lbl_passport_expiry_date");
        claimStringIDMap.put("passport_type", "lbl_passport_type");
        claimStringIDMap.put("passport_issuing_country", "lbl_passport_issuing_country");
        claimStringIDMap.put("passport_issuing_authority", "lbl_passport_issuing_authority");
        claimStringIDMap.put("passport_optional_data", "lbl_passport_optional_data");
        claimStringIDMap.put("credit_card_number", "lbl_credit_card_number");
        claimStringIDMap.put("credit_card_expiry", "lbl_credit_card_expiry");
        claimStringIDMap.put("credit_card_type", "lbl_credit_card_type");
        claimStringIDMap.put("credit_card_name_on_card", "lbl_credit_card_name_on_card");
        claimStringIDMap.put("credit_card_cvv", "lbl_credit_card_cvv");
        claimStringIDMap.put("marital_status", "lbl_marital_status");
        claimStringIDMap.put("employer", "lbl_employer");
        claimStringIDMap.put("employment_position", "lbl_employment_position");
        claimStringIDMap.put("sin", "lbl_sin");
        // The label leaves out "contact", while the other emergency_contact_* entries keep it.
        claimStringIDMap.put("emergency_contact_name", "lbl_emergency_name");
        claimStringIDMap.put("emergency_contact_relationship", "lbl_emergency_contact_relationship");
        claimStringIDMap.put("emergency_contact_phone", "lbl_emergency_contact_phone");
        claimStringIDMap.put("emergency_contact_address", "lbl_emergency_contact_address");
        claimStringIDMap.put("emergency_contact_email", "lbl_emergency_contact_email");
        claimStringIDMap.put("shipping_street_address", "lbl_shipping_street_address");
        claimStringIDMap.put("shipping_locality", "lbl_shipping_locality");
        claimStringIDMap.put("shipping_region", "lbl_shipping_region");
        claimStringIDMap.put("shipping_postal_code", "lbl_shipping_postal_code");
        claimStringIDMap.put("shipping_country", "lbl_shipping_country");
        claimStringIDMap.put("family_doctor_name", "lbl_family_doctor_name");
        claimStringIDMap.put("family_doctor_phone_number", "lbl_family_doctor_phone_number");
        claimStringIDMap.put("family_doctor_clinic_street_address", "lbl_family_doctor_clinic_street_address");
        claimStringIDMap.put("family_doctor_clinic_locality", "lbl_family_doctor_clinic_locality");
        // The key says "province_region" but the label ends at "province".
        claimStringIDMap.put("family_doctor_clinic_province_region", "lbl_family_doctor_clinic_province");
        claimStringIDMap.put("family_doctor_clinic_country", "lbl_family_doctor_clinic_country");
        claimStringIDMap.put("family_doctor_clinic_postal_code", "lbl_family_doctor_clinic_postal_code");
        claimStringIDMap.put("eid_me_certificate", "lbl_eid_me_certificate");
        claimStringIDMap.put("vin", "lbl_vin");
        claimStringIDMap.put("claim_list", "lbl_claim_list");
        claimStringIDMap.put("known_allergies", "lbl_allergies");
        claimStringIDMap.put("prescription_medications", "lbl_perscription_medications");
        claimStringIDMap.put("selfie_array", "lbl_selfie_array");
        claimStringIDMap.put("selfie", "lbl_selfie");
        claimStringIDMap.put("mobile_subscriber_account_holder", "lbl_mobile_subscriber_account_holder");
        claimStringIDMap.put("address_history", "lbl_address_history");
        claimStringIDMap.put("address", "lbl_address");
        claimStringIDMap.put("current_residence", "lbl_current_residence");
        claimStringIDMap.put("phone_numbers", "lbl_phone_numbers");
        claimStringIDMap.put("phone_set", "lbl_phone_set");
        claimStringIDMap.put("phone_type", "lbl_phone_type");
        claimStringIDMap.put("preferred_lang", "lbl_preferred_lang");
        claimStringIDMap.put("health_card", "lbl_health_card");
        claimStringIDMap.put("passport", "lbl_passport");
        claimStringIDMap.put("third_party_verification", "lbl_third_party_verification");
        claimStringIDMap.put("third_party_consent", "lbl_third_party_consent");
        claimStringIDMap.put("dl_issue_date", "lbl_dl_issue_date");
        claimStringIDMap.put("dl_expiry_date", "lbl_dl_expiry_date");
        claimStringIDMap.put("phone_number_home", "lbl_phone_number_home");
        claimStringIDMap.put("phone_number_mobile", "lbl_phone_number_mobile");
        claimStringIDMap.put("phone_number_work", "lbl_phone_number_work");
        claimStringIDMap.put("months_at", "lbl_months_at");
        claimStringIDMap.put("cis_registration_number", "lbl_cis_registration_number");
        claimStringIDMap.put("cis_issue_date", "lbl_cis_issue_date");
        claimStringIDMap.put("cis_expiry_date", "lbl_cis_expiry_date");
        claimStringIDMap.put("cis_registry_group", "lbl_cis_registry_group");
        claimStringIDMap.put("inac_sn", "lbl_inac_sn");
        claimStringIDMap.put("ontario_photo_card_number", "lbl_ontario_photo_card_number");
        claimStringIDMap.put("ontario_photo_card_issue_date", "lbl_ontario_photo_card_issue_date");
        claimStringIDMap.put("ontario_photo_card_expiry_date", "lbl_ontario_photo_card_expiry_date");
        claimStringIDMap.put("ontario_photo_card_dd_number", "lbl_ontario_photo_card_dd_number");
        claimStringIDMap.put("health_card_dd_number", "lbl_health_card_dd_number");
        claimStringIDMap.put("asymmetric_private_key", "lbl_asymmetric_private_key");
        claimStringIDMap.put("asymmetric_public_key", "lbl_asymmetric_public_key");
        claimStringIDMap.put("verified_msisdn", "lbl_verified_msisdn");
        // The generic, billing, shipping and sticker address keys each have their own entry,
        // separate from street_address and its neighbours. A label is found only under the exact
        // variant key it was stored with.
        claimStringIDMap.put("street_address_generic", "lbl_street_address_generic");
        claimStringIDMap.put("locality_generic", "lbl_locality_generic");
        claimStringIDMap.put("region_generic", "lbl_region_generic");
        claimStringIDMap.put("postal_code_generic", "lbl_postal_code_generic");
        claimStringIDMap.put("country_generic", "lbl_country_generic");
        claimStringIDMap.put("phone_number_generic", "lbl_phone_number_generic");
        claimStringIDMap.put("street_address_billing", "lbl_street_address_billing");
        claimStringIDMap.put("locality_billing", "lbl_locality_billing");
        claimStringIDMap.put("region_billing", "lbl_region_billing");
        claimStringIDMap.put("postal_code_billing", "lbl_postal_code_billing");
        claimStringIDMap.put("country_billing", "lbl_country_billing");
        claimStringIDMap.put("medical_conditions", "lbl_medical_conditions");
        // This is an ordinary entry, not a fallback. Map.get on a key missing from the table
        // returns null rather than this label, so callers have to handle null themselves. A null
        // key also finds nothing, because none is inserted.
        claimStringIDMap.put("unknown", "lbl_unknown");
        claimStringIDMap.put("identity_assurance_level_achieved", "lbl_identity_assurance_level_achieved");
        claimStringIDMap.put("directory_username", "lbl_directory_username");
        claimStringIDMap.put("directory_unique_identifier", "lbl_directory_unique_identifier");
        claimStringIDMap.put("thumbnail_portrait", "lbl_thumbnail_portrait");
        claimStringIDMap.put("login_url", "lbl_login_url");
        // The key ends in "name" but the label ends in "username". The entries on either side keep
        // the key's stem.
        claimStringIDMap.put("login_name", "lbl_login_username");
        claimStringIDMap.put("login_password", "lbl_login_password");
        claimStringIDMap.put("dl_endorsements", "lbl_dl_endorsements");
        claimStringIDMap.put("eye_color", "lbl_eye_color");
        // The label drops the "bc_" part of the key, while qc_personal_health_number below keeps
        // "qc_" in its label. The two keys therefore get distinct labels.
        claimStringIDMap.put("bc_personal_health_number", "lbl_personal_health_number");
        claimStringIDMap.put("services_card_expiry_date", "lbl_services_card_expiry_date");
        claimStringIDMap.put("services_card_sn", "lbl_services_card_sn");
        // The key spells "color" but the label spells "colour". The eye_color entry above keeps
        // "color" in both.
        claimStringIDMap.put("hair_color", "lbl_hair_colour");
        claimStringIDMap.put("weight", "lbl_weight");
        // All four identity_card_* keys here gain an "sk_" part in their labels. The
        // identity_card_sn entry further down does not.
        claimStringIDMap.put("identity_card_number", "lbl_sk_identity_card_number");
        claimStringIDMap.put("identity_card_dd_number", "lbl_sk_identity_card_dd_number");
        claimStringIDMap.put("identity_card_expiry_date", "lbl_sk_identity_card_expiry_date");
        claimStringIDMap.put("identity_card_issue_date", "lbl_sk_identity_card_issue_date");
        claimStringIDMap.put("nexus_issuing_country", "lbl_nexus_issuing_country");
        claimStringIDMap.put("nexus_document_number", "lbl_nexus_document_number");
        claimStringIDMap.put("nexus_expiry_date", "lbl_nexus_expiry_date");
        claimStringIDMap.put("nexus_issue_date", "lbl_nexus_issue_date");
        claimStringIDMap.put("passid_number", "lbl_passid_number");
        claimStringIDMap.put("fastid_number", "lbl_fastid_number");
        claimStringIDMap.put("fast_issue_date", "lbl_fast_issue_date");
        claimStringIDMap.put("fast_expiry_date", "lbl_fast_expiry_date");
        claimStringIDMap.put("fast_issuing_country", "lbl_fast_issuing_country");
        claimStringIDMap.put("fast_document_number", "lbl_fast_document_number");
        claimStringIDMap.put("current_location", "lbl_current_location");
        claimStringIDMap.put("subpremise", "lbl_subpremise");
        claimStringIDMap.put("route", "lbl_route");
        claimStringIDMap.put("street_number", "lbl_street_number");
        claimStringIDMap.put("prc_number", "lbl_prc_number");
        claimStringIDMap.put("prc_issue_date", "lbl_prc_issue_date");
        claimStringIDMap.put("prc_expiry_date", "lbl_prc_expiry_date");
        claimStringIDMap.put("dl_image_front", "lbl_dl_image_front");
        claimStringIDMap.put("dl_image_back", "lbl_dl_image_back");
        claimStringIDMap.put("id_card_image_front", "lbl_id_card_image_front");
        claimStringIDMap.put("id_card_image_back", "lbl_id_card_image_back");
        claimStringIDMap.put("health_card_image_front", "lbl_health_card_image_front");
        claimStringIDMap.put("health_card_image_back", "lbl_health_card_image_back");
        claimStringIDMap.put("passport_image_page2", "lbl_passport_image_page2");
        claimStringIDMap.put("qc_personal_health_number", "lbl_qc_personal_health_number");
        // A short key maps to a longer label with an extra "qc_" part, so this label cannot be
        // guessed from the key.
        claimStringIDMap.put("cseq", "lbl_qc_cseq_number");
        claimStringIDMap.put("mrtd_document_code", "lbl_mrtd_document_code");
        claimStringIDMap.put("cis_dd", "lbl_cis_dd");
        claimStringIDMap.put("signature", "lbl_signature");
        claimStringIDMap.put("updated_at", "lbl_updated_at");
        claimStringIDMap.put("aamva_iin", "lbl_aamva_iin");
        claimStringIDMap.put("un_distinguishing_sign", "lbl_un_distinguishing_sign");
        claimStringIDMap.put("goc_security_screening_certificate", "lbl_goc_security_screening_certificate");
        claimStringIDMap.put("goc_security_screening_vc", "lbl_goc_security_screening_vc");
        claimStringIDMap.put("former_family_name", "lbl_former_family_name");
        // Both covid19 keys drop "vaccine" from their labels, so searching labels for the key text
        // finds neither.
        claimStringIDMap.put("covid19_vaccine_certificate", "lbl_covid19_certificate");
        claimStringIDMap.put("covid19_vaccine_vc", "lbl_covid19_vc");
        claimStringIDMap.put("clan", "lbl_clan");
        claimStringIDMap.put("citizen_card_number", "lbl_citizen_card_number");
        claimStringIDMap.put("citizen_card_dd_number", "lbl_citizen_card_dd_number");
        claimStringIDMap.put("citizen_card_expiry_date", "lbl_citizen_card_expiry_date");
        claimStringIDMap.put("ircc_client_id", "lbl_ircc_client_id");
        claimStringIDMap.put("street_address_sticker", "lbl_street_address_sticker");
        claimStringIDMap.put("locality_sticker", "lbl_locality_sticker");
        claimStringIDMap.put("region_sticker", "lbl_region_sticker");
        claimStringIDMap.put("postal_code_sticker", "lbl_postal_code_sticker");
        claimStringIDMap.put("id_verification_report", "lbl_id_verification_report");
        claimStringIDMap.put("services_card_image_front", "lbl_services_card_image_front");
        claimStringIDMap.put("services_card_image_back", "lbl_services_card_image_back");
        claimStringIDMap.put("nexus_image_front", "lbl_nexus_image_front");
        claimStringIDMap.put("nexus_image_back", "lbl_nexus_image_back");
        claimStringIDMap.put("fast_image_front", "lbl_fast_image_front");
        claimStringIDMap.put("fast_image_back", "lbl_fast_image_back");
        claimStringIDMap.put("cis_image_front", "lbl_cis_image_front");
        claimStringIDMap.put("cis_image_back", "lbl_cis_image_back");
        claimStringIDMap.put("prc_image_front", "lbl_prc_image_front");
        claimStringIDMap.put("prc_image_back", "lbl_prc_image_back");
        claimStringIDMap.put("verification_location", "lbl_verification_location");
        claimStringIDMap.put("prc_issuing_country", "lbl_prc_issuing_country");
        claimStringIDMap.put("cis_issuing_country", "lbl_cis_issuing_country");
        claimStringIDMap.put("dl_sn", "lbl_dl_sn");
        claimStringIDMap.put("identity_card_sn", "lbl_identity_card_sn");

        // The local HashMap escapes only through this read-only view, so no caller holds a
        // reference that can change it. Calling put, remove or clear on the result throws
        // UnsupportedOperationException. Each call builds and wraps a new map, so repeated calls
        // return separate but equal maps.
        return Collections.unmodifiableMap(claimStringIDMap);
    }
}
