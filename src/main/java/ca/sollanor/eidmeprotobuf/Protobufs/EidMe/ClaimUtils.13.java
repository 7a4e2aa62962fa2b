package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ClaimUtils {
    // Create the mapping at runtime
    private static Map<String, String> createRelatedClaimsMap() {
        // Each key must appear once, because a second put for the same name silently replaces the
        // earlier value with no error. Order of the puts does not matter, since a HashMap keeps no
        // insertion order.
        Map<String, String> map = new HashMap<>();
        map.put("subject", "n/a");
        map.put("name", "n/a");
        map.put("family_name", "n/a");
        map.put("given_name", "n/a");
        map.put("middle_name", "n/a");
        map.put("nickname", "n/a");
        map.put("preferred_username", "n/a");
        map.put("profile", "n/a");
        map.put("portrait", "n/a");
        map.put("website", "n/a");
        map.put("email", "n/a");
        map.put("gender", "n/a");
        map.put("self_identified_gender", "n/a");
        map.put("birthdate", "n/a");
        // Keys that map to a "_generic" name form a family. For example, phone_number,
        // phone_number_home, phone_number_mobile, phone_number_work and verified_msisdn all map to
        // phone_number_generic.
        map.put("phone_number", "phone_number_generic");
        map.put("street_address", "street_address_generic");
        map.put("locality", "locality_generic");
        map.put("region", "region_generic");
        map.put("postal_code", "postal_code_generic");
        map.put("country", "country_generic");
        map.put("dl_number", "n/a");
        map.put("ontario_personal_health_number", "n/a");
        map.put("passport_number", "n/a");
        map.put("place_of_birth", "n/a");
        map.put("health_card_issue_date", "n/a");
        map.put("health_card_expiry_date", "n/a");
        map.put("height", "n/a");
        map.put("dl_class", "n/a");
        map.put("dl_dd", "n/a");
        map.put("dl_restrictions", "n/a");
        map.put("nationality", "n/a");
        map.put("passport_issue_date", "n/a");
        map.put("passport_expiry_date", "n/a");
        map.put("passport_type", "n/a");
        map.put("passport_issuing_country", "n/a");
        map.put("passport_issuing_authority", "n/a");
        map.put("passport_optional_data", "n/a");
        map.put("credit_card_number", "n/a");
        map.put("credit_card_expiry", "n/a");
        map.put("credit_card_type", "n/a");
        map.put("credit_card_name_on_card", "n/a");
        map.put("credit_card_cvv", "n/a");
        map.put("marital_status", "n/a");
        map.put("employer", "n/a");
        map.put("employment_position", "n/a");
        map.put("sin", "n/a");
        map.put("emergency_contact_name", "n/a");
        map.put("emergency_contact_relationship", "n/a");
        map.put("emergency_contact_phone", "n/a");
        map.put("emergency_contact_address", "n/a");
        map.put("emergency_contact_email", "n/a");
        // Shipping, billing and sticker address parts map to the same generic targets as the plain
        // address parts. For example, shipping_locality, locality_billing and locality_sticker all
        // resolve to locality_generic.
        map.put("shipping_street_address", "street_address_generic");
        map.put("shipping_locality", "locality_generic");
        map.put("shipping_region", "region_generic");
        map.put("shipping_postal_code", "postal_code_generic");
        map.put("shipping_country", "country_generic");
        map.put("family_doctor_name", "n/a");
        map.put("family_doctor_phone_number", "n/a");
        map.put("family_doctor_clinic_street_address", "n/a");
        map.put("family_doctor_clinic_locality", "n/a");
        map.put("family_doctor_clinic_province_region", "n/a");
        map.put("family_doctor_clinic_country", "n/a");
        map.put("family_doctor_clinic_postal_code", "n/a");
        map.put("eid_me_certificate", "n/a");
        map.put("vin", "n/a");
        map.put("claim_list", "n/a");
        map.put("known_allergies", "n/a");
        map.put("prescription_medications", "n/a");
        map.put("selfie_array", "n/a");
        map.put("selfie", "n/a");
        map.put("mobile_subscriber_account_holder", "n/a");
        map.put("address_history", "n/a");
        map.put("address", "n/a");
        map.put("current_residence", "n/a");
        map.put("phone_numbers", "n/a");
        map.put("phone_set", "n/a");
        map.put("phone_type", "n/a");
        map.put("preferred_lang", "n/a");
        map.put("health_card", "n/a");
        map.put("passport", "n/a");
        map.put("third_party_verification", "n/a");
        map.put("third_party_consent", "n/a");
        map.put("dl_issue_date", "n/a");
        map.put("dl_expiry_date", "n/a");
        map.put("phone_number_home", "phone_number_generic");
        map.put("phone_number_mobile", "phone_number_generic");
        map.put("phone_number_work", "phone_number_generic");
        map.put("months_at", "n/a");
        map.put("cis_registration_number", "n/a");
        map.put("cis_issue_date", "n/a");
        map.put("cis_expiry_date", "n/a");
        map.put("cis_registry_group", "n/a");
        map.put("inac_sn", "n/a");
        map.put("ontario_photo_card_number", "n/a");
        map.put("ontario_photo_card_issue_date", "n/a");
        map.put("ontario_photo_card_expiry_date", "n/a");
        map.put("ontario_photo_card_dd_number", "n/a");
        map.put("health_card_dd_number", "n/a");
        map.put("asymmetric_private_key", "n/a");
        map.put("asymmetric_public_key", "n/a");
        map.put("verified_msisdn", "phone_number_generic");
        // The generic targets are keys themselves and map to "n/a", so following the table from
        // any claim ends within one hop. For example, region_billing goes to region_generic, which
        // goes to "n/a". A new generic target should also map to "n/a" to keep lookups from
        // chaining further.
        map.put("street_address_generic", "n/a");
        map.put("locality_generic", "n/a");
        map.put("region_generic", "n/a");
        map.put("postal_code_generic", "n/a");
        map.put("country_generic", "n/a");
        map.put("phone_number_generic", "n/a");
        map.put("street_address_billing", "street_address_generic");
        map.put("locality_billing", "locality_generic");
        map.put("region_billing", "region_generic");
        map.put("postal_code_billing", "postal_code_generic");
        map.put("country_billing", "country_generic");
        map.put("medical_conditions", "n/a");
        map.put("unknown", "n/a");
        map.put("identity_assurance_level_achieved", "n/a");
        map.put("directory_username", "n/a");
        map.put("directory_unique_identifier", "n/a");
        map.put("thumbnail_portrait", "n/a");
        map.put("login_url", "n/a");
        map.put("login_name", "n/a");
        map.put("login_password", "n/a");
        map.put("dl_endorsements", "n/a");
        map.put("eye_color", "n/a");
        map.put("bc_personal_health_number", "n/a");
        map.put("services_card_expiry_date", "n/a");
        map.put("services_card_sn", "n/a");
        map.put("hair_color", "n/a");
        map.put("weight", "n/a");
        map.put("employee_type", "n/a");
        map.put("distinguished_name", "n/a");
        map.put("sam_account_name", "n/a");
        map.put("member_of", "n/a");
        map.put("employee_identifier", "n/a");
        map.put("company", "n/a");
        map.put("display_name", "n/a");
        map.put("identity_card_number", "n/a");
        map.put("identity_card_dd_number", "n/a");
        map.put("identity_card_expiry_date", "n/a");
        map.put("identity_card_issue_date", "n/a");
        // Only the nexus and fast issuing countries map to country_generic. Passport, prc and cis
        // issuing countries map to "n/a", so they are not grouped with the address countries.
        map.put("nexus_issuing_country", "country_generic");
        map.put("nexus_document_number", "n/a");
        map.put("nexus_expiry_date", "n/a");
        map.put("nexus_issue_date", "n/a");
        map.put("passid_number", "n/a");
        map.put("fastid_number", "n/a");
        map.put("fast_issue_date", "n/a");
        map.put("fast_expiry_date", "n/a");
        map.put("fast_issuing_country", "country_generic");
        map.put("fast_document_number", "n/a");
        map.put("current_location", "n/a");
        map.put("subpremise", "n/a");
        map.put("route", "n/a");
        map.put("street_number", "n/a");
        map.put("prc_number", "n/a");
        map.put("prc_issue_date", "n/a");
        map.put("prc_expiry_date", "n/a");
        map.put("dl_image_front", "n/a");
        map.put("dl_image_back", "n/a");
        map.put("id_card_image_front", "n/a");
        map.put("id_card_image_back", "n/a");
        map.put("health_card_image_front", "n/a");
        map.put("health_card_image_back", "n/a");
        map.put("passport_image_page2", "n/a");
        map.put("qc_personal_health_number", "n/a");
        map.put("cseq", "n/a");
        map.put("mrtd_document_code", "n/a");
        map.put("cis_dd", "n/a");
        map.put("signature", "n/a");
        map.put("updated_at", "n/a");
        map.put("aamva_iin", "n/a");
        map.put("un_distinguishing_sign", "n/a");
        map.put("goc_security_screening_certificate", "n/a");
        map.put("goc_security_screening_vc", "n/a");
        map.put("former_family_name", "n/a");
        map.put("covid19_vaccine_certificate", "n/a");
        map.put("covid19_vaccine_vc", "n/a");
        map.put("clan", "n/a");
        map.put("citizen_card_number", "n/a");
        map.put("citizen_card_dd_number", "n/a");
        map.put("citizen_card_expiry_date", "n/a");
        map.put("ircc_client_id", "n/a");
        map.put("street_address_sticker", "street_address_generic");
        map.put("locality_sticker", "locality_generic");
        map.put("region_sticker", "region_generic");
        map.put("postal_code_sticker", "postal_code_generic");
        map.put("id_verification_report", "n/a");
        map.put("services_card_image_front", "n/a");
        map.put("services_card_image_back", "n/a");
        map.put("nexus_image_front", "n/a");
        map.put("nexus_image_back", "n/a");
        map.put("fast_image_front", "n/a");
        map.put("fast_image_back", "n/a");
        map.put("cis_image_front", "n/a");
        map.put("cis_image_back", "n/a");
        map.put("prc_image_front", "n/a");
        map.put("prc_image_back", "n/a");
        // This is the only value that is neither "n/a" nor a key; it is an empty string.
        map.put("verification_location", "");
        map.put("prc_issuing_country", "n/a");
        map.put("cis_issuing_country", "n/a");
        map.put("dl_sn", "n/a");
        map.put("identity_card_sn", "n/a");
        // Callers only get a read-only view, and any put or remove on it throws
        // UnsupportedOperationException. The backing HashMap is local and never handed out, so the
        // contents cannot change after this returns. A name not listed here, including null, looks
        // up as null, not "n/a". The literal key "unknown" is an ordinary entry.
        return Collections.unmodifiableMap(map);
    }
}
