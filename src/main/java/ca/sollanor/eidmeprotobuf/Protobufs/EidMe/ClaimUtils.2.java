package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ClaimUtils {
	/**
	 * Array order is the search order for belongsToGroup. The array reference is final, but its
	 * elements and each group's public fields can still be replaced.
	 */
	public static final ClaimGroup[] claimGroups = {
		new ClaimGroup("Address", "address", new String[]{
				"street_address_generic", "locality_generic", "postal_code_generic",
				"country_generic", "region_generic"
		}),
		new ClaimGroup("Emergency Contact", "emergency_contact", new String[] {
				"emergency_contact_name", "emergency_contact_relationship",
				"emergency_contact_phone", "emergency_contact_email",
				"emergency_contact_address"
		}),
		new ClaimGroup("Doctor", "doctors", new String[] {
				"family_doctor_name", "family_doctor_phone_number",
				"family_doctor_clinic_street_address",
				"family_doctor_clinic_postal_code", "family_doctor_clinic_locality",
				"family_doctor_clinic_province_region", "family_doctor_clinic_country"
		}),

		new ClaimGroup("Credit Card", "credit_card", new String[] {
				"credit_card_type", "credit_card_number", "credit_card_expiry",
				"credit_card_name_on_card", "credit_card_cvv"
		}),
		new ClaimGroup("Job", "employment", new String[] {
				"employer", "employment_position"
		}),
		new ClaimGroup("Account Login", "account_login", new String[]{
				"login_url", "login_name", "login_password"
		})
	};

	/**
	 * Only belongsToRequestGroup searches these groups, never belongsToGroup.
	 */
	public static final ClaimGroup[] claimRequestGroups = {
		new ClaimGroup("Verified Address", "verified_address", new String[]{
			"street_address", "locality", "region", "postal_code", "country"
		}),
		new ClaimGroup("Home Address", "home_address", new String[]{
			"street_address_home", "locality_home", "region_home", "postal_code_home", "country_home"
		}),
		new ClaimGroup("Billing Address", "billing_address", new String[]{
			"street_address_billing", "locality_billing", "region_billing", "postal_code_billing", "country_billing"
		}),
		new ClaimGroup("Shipping Address", "shipping_address", new String[]{
				"shipping_street_address",
				"shipping_locality", "shipping_region",
				"shipping_postal_code",
				"shipping_country"
		})
	};
	/**
	 * Keys are plural or collection names, and values are the single-item category.
	 * emergency_contact and account_login map to themselves. Keys are matched exactly, so
	 * credit_cards and credit_card are distinct entries.
	 */
	private static Map<String, String> createAddibleClaimCategoryMap() {
		Map<String, String> aMap = new HashMap<>();
		aMap.put("doctors", "doctor");
		aMap.put("employment", "job");
		aMap.put("emergency_contact", "emergency_contact");
		aMap.put("credit_cards", "credit_card");
		aMap.put("addresses", "address");
		aMap.put("phone_numbers", "phone_number");
		aMap.put("account_login", "account_login");
		// The returned map is unmodifiable. Any put or remove on it throws
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(aMap);
	}

	/**
	 * Sort rank for each claim name. Many claims share 0.0, and no tie-break is defined here.
	 * Fractional values slot a claim between integer ranks without renumbering the rest. For
	 * example, dl_dd at 5.0, place_of_birth at 5.6, mrtd_document_code at 5.7, issuing country at
	 * 5.8, passport_issuing_authority at 5.9 and expiry at 6.0 keep that relative order. A second
	 * put for an existing key silently replaces the first value, so each claim should appear once.
	 */
	private static Map<String, Double> createClaimOrderMap() {
		Map<String, Double> aMap = new HashMap<>();
		aMap.put("subject", 0.0);
		aMap.put("name", 0.0);
		aMap.put("family_name", 17.0);
		aMap.put("given_name", 19.0);
		aMap.put("middle_name", 18.0);
		aMap.put("nickname", 0.0);
		aMap.put("preferred_username", 0.0);
		aMap.put("profile", 0.0);
		aMap.put("portrait", 0.0);
		aMap.put("website", 0.0);
		aMap.put("email", 0.0);
		aMap.put("gender", 15.0);
		aMap.put("self_identified_gender", 0.0);
		aMap.put("birthdate", 16.0);
		aMap.put("phone_number", 0.0);
		aMap.put("street_address", 13.0);
		aMap.put("locality", 12.0);
		aMap.put("region", 11.0);
		aMap.put("postal_code", 9.0);
		aMap.put("country", 10.0);
		aMap.put("dl_number", 8.0);
		aMap.put("ontario_personal_health_number", 8.0);
		aMap.put("passport_number", 8.0);
		aMap.put("place_of_birth", 5.6);
		aMap.put("health_card_issue_date", 7.0);
		aMap.put("health_card_expiry_date", 6.0);
		aMap.put("height", 4.0);
		aMap.put("dl_class", 4.9);
		aMap.put("dl_dd", 5.0);
		aMap.put("dl_restrictions", 4.8);
		aMap.put("nationality", 14.0);
		aMap.put("passport_issue_date", 7.0);
		aMap.put("passport_expiry_date", 6.0);
		aMap.put("passport_type", 0.0);
		aMap.put("passport_issuing_country", 5.8);
		aMap.put("passport_issuing_authority", 5.9);
		aMap.put("passport_optional_data", 0.0);
		aMap.put("credit_card_number", 0.0);
		aMap.put("credit_card_expiry", 0.0);
		aMap.put("credit_card_type",0.0);
		aMap.put("credit_card_name_on_card", 0.0);
		aMap.put("credit_card_cvv", 0.0);
		aMap.put("marital_status", 0.0);
		aMap.put("employer", 0.0);
		aMap.put("employment_position", 0.0);
		aMap.put("sin", 0.0);
		aMap.put("emergency_contact_name", 0.0);
		aMap.put("emergency_contact_relationship", 0.0);
		aMap.put("emergency_contact_phone", 0.0);
		aMap.put("emergency_contact_address", 0.0);
		aMap.put("emergency_contact_email", 0.0);
		aMap.put("shipping_street_address", 0.0);
		aMap.put("shipping_locality", 0.0);
		aMap.put("shipping_region", 0.0);
		aMap.put("shipping_postal_code", 0.0);
		aMap.put("shipping_country", 0.0);
		aMap.put("family_doctor_name", 0.0);
		aMap.put("family_doctor_phone_number",0.0);
		aMap.put("family_doctor_clinic_street_address", 0.0);
		aMap.put("family_doctor_clinic_locality", 0.0);
		aMap.put("family_doctor_clinic_province_region", 0.0);
		aMap.put("family_doctor_clinic_country", 0.0);
		aMap.put("family_doctor_clinic_postal_code", 0.0);
		aMap.put("eid_me_certificate", 0.0);
		aMap.put("vin", 0.0);
		aMap.put("claim_list", 0.0);
		aMap.put("known_allergies", 0.0);
		aMap.put("prescription_medications",0.0);
		aMap.put("selfie_array", 0.0);
		aMap.put("selfie", 0.0);
		aMap.put("mobile_subscriber_account_holder", 0.0);
		aMap.put("address_history", 0.0);
		aMap.put("address",0.0);
		aMap.put("current_residence", 0.0);
		aMap.put("phone_numbers",0.0);
		aMap.put("phone_set", 0.0);
		aMap.put("phone_type", 0.0);
		aMap.put("preferred_lang", 0.0);
		aMap.put("health_card", 0.0);
		aMap.put("passport", 0.0);
		aMap.put("third_party_verification", 0.0);
		aMap.put("third_party_consent", 0.0);
		aMap.put("dl_issue_date", 7.0);
		aMap.put("dl_expiry_date", 6.0);
		aMap.put("phone_number_home", 0.0);
		aMap.put("phone_number_mobile", 0.0);
		aMap.put("phone_number_work", 0.0);
		aMap.put("months_at", 0.0);
		aMap.put("cis_registration_number",	8.0);
		aMap.put("cis_issue_date",  7.0);
		aMap.put("cis_expiry_date", 6.0);
		aMap.put("cis_registry_group",0.0);
		aMap.put("inac_sn", 0.0);
		aMap.put("ontario_photo_card_number", 8.0);
		aMap.put("ontario_photo_card_issue_date", 7.0);
		// Two entries share this line, so ontario_photo_card_dd_number is easy to miss when
		// editing.
		aMap.put("ontario_photo_card_expiry_date", 6.0);		aMap.put("ontario_photo_card_dd_number",  5.0);
		aMap.put("health_card_dd_number", 5.0);
		aMap.put("asymmetric_private_key", 0.0);
		aMap.put("asymmetric_public_key",0.0);
		aMap.put("verified_msisdn", 0.0);
		aMap.put("street_address_generic", 0.0);
		aMap.put("locality_generic", 0.0);
		aMap.put("region_generic",0.0);
		aMap.put("postal_code_generic", 0.0);
		aMap.put("country_generic", 0.0);
		aMap.put("phone_number_generic", 0.0);
		aMap.put("street_address_billing", 0.0);
		aMap.put("locality_billing",0.0);
		aMap.put("region_billing", 0.0);
		aMap.put("postal_code_billing", 0.0);
		aMap.put("country_billing", 0.0);
		aMap.put("medical_conditions", 0.0);
		aMap.put("unknown", 0.0);
		aMap.put("identity_assurance_level_achieved", 0.0);
		aMap.put("directory_username", 0.0);
		aMap.put("directory_unique_identifier",	0.0);
		aMap.put("thumbnail_portrait", 0.0);
		aMap.put("login_url",	0.0);
		aMap.put("login_name",	0.0);
		aMap.put("login_password", 0.0);
		aMap.put("dl_endorsements", 0.0);
		aMap.put("eye_color", 1.0);
		aMap.put("bc_personal_health_number", 8.0);
		aMap.put("services_card_expiry_date", 6.0);
		aMap.put("services_card_sn", 0.0);
		aMap.put("hair_color", 2.0);
		aMap.put("weight", 3.0);
		aMap.put("employee_type", 0.0);
		aMap.put("distinguished_name", 0.0);
		aMap.put("sam_account_name", 0.0);
		aMap.put("member_of", 0.0);
		aMap.put("employee_identifier", 0.0);
		aMap.put("company", 0.0);
		aMap.put("display_name", 0.0);
		aMap.put("identity_card_number", 8.0);
		aMap.put("identity_card_dd_number", 5.0);
		aMap.put("identity_card_expiry_date", 6.0);
		aMap.put("identity_card_issue_date", 7.0);
		aMap.put("nexus_issuing_country", 0.0);
		aMap.put("nexus_document_number", 8.0);
		aMap.put("nexus_expiry_date", 6.0);
		aMap.put("nexus_issue_date", 7.0);
		aMap.put("passid_number", 8.0);
		aMap.put("fastid_number", 8.0);
		aMap.put("fast_issue_date", 7.0);
		aMap.put("fast_expiry_date", 6.0);
		aMap.put("fast_issuing_country", 0.0);
		aMap.put("fast_document_number", 8.0);
		aMap.put("current_location", 0.0);
		aMap.put("subpremise",0.0);
		aMap.put("route", 0.0);
		aMap.put("street_number", 0.0);
		aMap.put("prc_number", 8.0);
		aMap.put("prc_issue_date", 7.0);
		aMap.put("prc_expiry_date", 6.0);
		aMap.put("dl_image_front", 0.0);
		aMap.put("dl_image_back", 0.0);
		aMap.put("id_card_image_front",	0.0);
		aMap.put("id_card_image_back", 0.0);
		aMap.put("health_card_image_front", 0.0);
		aMap.put("health_card_image_back", 0.0);
		aMap.put("passport_image_page2",0.0);
		aMap.put("qc_personal_health_number", 8.0);
		aMap.put("cseq", 8.0);
		aMap.put("mrtd_document_code", 5.7);
		aMap.put("cis_dd", 5.0);
		aMap.put("signature", 0.0);
		aMap.put("updated_at", 0.0);
		aMap.put("aamva_iin", 0.0);
		aMap.put("un_distinguishing_sign", 0.0);
		aMap.put("goc_security_screening_certificate",0.0);
		aMap.put("goc_security_screening_vc", 0.0);
		aMap.put("former_family_name", 0.0);
		aMap.put("covid19_vaccine_certificate", 0.0);
		aMap.put("covid19_vaccine_vc", 0.0);
		aMap.put("clan", 0.0);
		aMap.put("citizen_card_number", 8.0);
		aMap.put("citizen_card_dd_number", 5.0);
		aMap.put("citizen_card_expiry_date", 6.0);
		aMap.put("ircc_client_id", 5.0);
		aMap.put("street_address_sticker", 13.0);
		aMap.put("locality_sticker", 13.0);
		aMap.put("region_sticker", 11.0);
		aMap.put("postal_code_sticker", 9.0);
		aMap.put("id_verification_report", 0.0);
		aMap.put("services_card_image_front",	0.0);
		aMap.put("services_card_image_back", 0.0);
		aMap.put("nexus_image_front", 0.0);
		aMap.put("nexus_image_back", 0.0);
		aMap.put("fast_image_front", 0.0);
		aMap.put("fast_image_back", 0.0);
		aMap.put("cis_image_front", 0.0);
		aMap.put("cis_image_back", 0.0);
		aMap.put("prc_image_front", 0.0);
		aMap.put("prc_image_back", 0.0);
		aMap.put("verification_location", 0.0);
		aMap.put("prc_issuing_country", 5.8);
		aMap.put("cis_issuing_country", 5.8);
		aMap.put("dl_sn", 0.0);
		aMap.put("identity_card_sn", 0.0);
		return Collections.unmodifiableMap(aMap);
	}

	/**
	 * Maps a category identifier to a string resource name. Several versioned categories share one
	 * value, such as every drivers_licence variant mapping to doc_drivers. A HashMap lookup for an
	 * absent key returns null, not a default.
	 */
	private static Map<String, String> createCategoryStringIDMap() {
		Map<String, String> aMap = new HashMap<>();
		aMap.put("employment", "lbl_job");
		aMap.put("phone_information", "doc_phone_information");
		aMap.put("citizen_card_community", "lbl_citizen_card");
		aMap.put("drivers_licence", "doc_drivers");
		aMap.put("identity_card", "lbl_identity_card");
		aMap.put("corrected_name", "lbl_corrected_name");
		aMap.put("doctors", "lbl_doctor");
		aMap.put("services_photo_card_2022", "doc_services_card");
		aMap.put("identity_card_2022", "lbl_identity_card");
		aMap.put("eid", "mnu_eID");
		aMap.put("identity_card_pre2020", "lbl_identity_card");
		aMap.put("fast", "lbl_fast");
		aMap.put("citizen_card", "lbl_citizen_card");
		aMap.put("services_combined_card_2022", "lbl_bc_services_combined_card");
		aMap.put("account_login", "lbl_account_login");
		aMap.put("drivers_licence_pre2017", "doc_drivers");
		aMap.put("phone_number", "lbl_phone_numbers");
		aMap.put("covid19_vaccine_certificate", "lbl_covid19_certificate");
		aMap.put("email_addresses", "lbl_email_addresses");
		aMap.put("cpc_eid", "cpc_eid_card");
		aMap.put("passport", "lbl_passport");
		aMap.put("selfie", "lbl_selfie");
		aMap.put("services_card", "doc_services_card");
		aMap.put("drivers_licence_pre2018", "doc_drivers");
		aMap.put("credit_card", "mnu_credit");
		aMap.put("goc_security_screening_certificate", "lbl_goc_security_screening_certificate");
		aMap.put("phone_numbers", "lbl_phone_numbers");
		aMap.put("emergency_contact", "lbl_emergency_contact");
		aMap.put("cis", "lbl_certificate_of_indian_status");
		aMap.put("address", "lbl_address");
		aMap.put("drivers_licence_pre2015", "doc_drivers");
		aMap.put("enhanced_drivers_licence", "doc_enhanced_drivers");
		aMap.put("drivers_licence_2022", "doc_drivers");
		aMap.put("services_photo_card", "doc_services_card");
		aMap.put("drivers_licence_pre2020", "doc_drivers");
		aMap.put("nexus", "lbl_nexus");
		aMap.put("indian_status_card", "doc_status");
		aMap.put("email_vc", "email_VC_card");
		aMap.put("prc", "lbl_permanent_resident_card");
		aMap.put("health_card", "lbl_health_card");
		aMap.put("health_card_pre2018", "lbl_health_card");
		aMap.put("current_address", "hdr_current_address");
		aMap.put("services_combined_card", "lbl_bc_services_combined_card");
		aMap.put("former_address", "hdr_former_address");
		aMap.put("third_party_verification", "doc_third_party_verification");
		aMap.put("identity_card_pre2018", "lbl_identity_card");
		aMap.put("health_information", "lbl_health_information");
		aMap.put("photo_card", "doc_photo_card");
		aMap.put("addresses", "lbl_addresses");
		aMap.put("conf_pass_vc", "conf_pass_VC_card");
		aMap.put("credit_cards", "mnu_credit");
		return Collections.unmodifiableMap(aMap);
	}
	/**
	 * Scans claimGroups in array order and returns the first group listing the name. A claim
	 * placed in two groups therefore resolves to the earlier one. Matching is exact and
	 * case-sensitive. An unknown name, or null, yields null because equals(null) is false.
	 */
	public static final ClaimGroup belongsToGroup(String claim) {

		for(ClaimGroup group : claimGroups)
			for(String claimName : group.claims)
				if (claimName.equals(claim))
					return group;

		return null;
	}

	/**
	 * Same first-match scan over claimRequestGroups. These groups use different claim names from
	 * claimGroups (for example street_address here versus street_address_generic there). A claim
	 * can match in one lookup and return null from the other.
	 */
	public static final ClaimGroup belongsToRequestGroup(String claim) {

		for(ClaimGroup group : claimRequestGroups)
			for(String claimName : group.claims)
				if (claimName.equals(claim))
					return group;

		return null;
	}

	/**
	 * Names here also appear as keys in the claim order map, each at rank 0.0.
	 */
	public static final String[] claimSpecialCases = {"prescription_medications", "known_allergies",  "medical_conditions"};

	/**
	 * health_information also has an entry in the category string map, so it resolves to a
	 * resource name there.
	 */
	public static final String[] initializedClaimCategories = {"health_information"};

	/**
	 * Static fields initialize in textual order. The factory reads no other static field, so
	 * placing it after claimGroups is harmless. A factory that depended on a field declared later
	 * would see null.
	 */
	public static final Map<String, String> addibleClaimCategoryMap = ClaimUtils.createAddibleClaimCategoryMap();

	/**
	 * Plain holder with public, non-final fields. The constructor stores the claims array by
	 * reference, so later writes to the caller's array show through the group.
	 */
	public static class ClaimGroup {

		public ClaimGroup(String name, String identifier, String[] claims) {

			this.name = name;
			this.claims = claims;
			this.identifier = identifier;

		}

		public String identifier;

		public String name;
		public String[] claims;
		/**
		 * Resolves using the identifier field as it is at call time, so reassigning identifier
		 * changes the result.
		 */
		public String getStringID() {

			return ClaimUtils.getGroupStringID(identifier);
		}
	}

	/**
	 * Built during class initialization by calling getOid for each claim type, so the entries are
	 * OID strings rather than claim names. Membership tests must compare OIDs. PASSPORT_NUMBER is
	 * listed twice, so the length does not equal the number of distinct types.
	 */
	public static String[] protectedClaims = {

			getOid(Eidme.Claim.Type.PASSPORT_NUMBER),
			getOid(Eidme.Claim.Type.DL_NUMBER),
			getOid(Eidme.Claim.Type.DL_DD),
			getOid(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER),
			getOid(Eidme.Claim.Type.PASSPORT_NUMBER),
			getOid(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER),
			getOid(Eidme.Claim.Type.SIN),
			getOid(Eidme.Claim.Type.LOGIN_PASSWORD),
			getOid(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER),
			getOid(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER),
			getOid(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER),
			getOid(Eidme.Claim.Type.IDENTITY_CARD_NUMBER),
			getOid(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER),
			getOid(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER),
			getOid(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER),
			getOid(Eidme.Claim.Type.INAC_SN),
			getOid(Eidme.Claim.Type.CIS_DD),
			getOid(Eidme.Claim.Type.CSEQ),
			getOid(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER),
			getOid(Eidme.Claim.Type.PRC_NUMBER),
			getOid(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER),
			getOid(Eidme.Claim.Type.PASSID_NUMBER),
			getOid(Eidme.Claim.Type.FASTID_NUMBER),
			getOid(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER)
	};

}
