package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Claim categories and the static lookup tables for claims, each table built
 * by its own helper.
 */
public final class ClaimUtils {
	/**
	 * One entry of the category table: a display name, an identifier, a jurisdiction, an image tag
	 * and the claim identifiers the category carries. All fields are public and non-final. Any
	 * code holding an instance can change it, and that includes the shared entries in
	 * claimCategories, so a change is seen by every other reader.
	 */
	public static class ClaimCategory {
		// -------------------- Properties --------------------

		public String name;
		/**
		 * Not unique on its own. "drivers_licence", "identity_card" and "passport" each appear
		 * under many jurisdictions in claimCategories, so code that needs a single entry has to
		 * match identifier and jurisdiction together.
		 */
		public String identifier;
		/**
		 * A tag string that is never null in the table. Most entries use "None" and a few use
		 * "dummyImage", so a missing image shows up as the text "None", not as null.
		 */
		public String image;
		/**
		 * Claim identifiers, kept in the order they are written; nothing here sorts them. The
		 * array may be empty, as several entries pass new String[]{}, but no entry in the table
		 * passes null. The same identifier can appear in many categories, e.g. "birthdate" or
		 * "family_name".
		 */
		public String[] claims;
		/**
		 * Compared as an exact string. "ca" and "ca_r0" are different values here, and so are "us"
		 * and "us_r0", even where both hold a "passport" entry with the same display name.
		 */
		public String jurisdiction;

		// -------------------- Constructor --------------------

		public ClaimCategory(String name, String identifier, String jurisdiction, String image, String[] claims) {
			// The parameter order is (name, identifier, jurisdiction, image, claims), which is not
			// the field order. jurisdiction and image are both Strings, so swapping them at a call
			// site still compiles but stores each value in the other field. The claims array is
			// stored by reference, not copied, so later changes the caller makes to that array
			// show through this object.
			this.name = name;
			this.identifier = identifier;
			this.image = image;
			this.claims = claims;
			this.jurisdiction = jurisdiction;
		}

		// -------------------- Getters --------------------

		public String getStringID() {
			// Only the identifier is passed on, so categories that share an identifier across
			// jurisdictions get the same string ID. For example, every "drivers_licence" entry in
			// claimCategories resolves through the same key whatever its jurisdiction. This call
			// also makes ClaimUtils initialize if it has not already.
			return getCategoryStringID(this.identifier);
		}
	}

	/**
	 * Static fields initialize top to bottom when ClaimUtils first loads, each built by its own
	 * helper. A helper that reads another of these maps sees null if that map is declared further
	 * down. Keep any map another helper depends on above it when reordering these lines. If any
	 * helper throws, class initialization fails: the first use raises ExceptionInInitializerError
	 * and every later use of ClaimUtils raises NoClassDefFoundError, including calls through
	 * ClaimCategory.getStringID.
	 */
	private static final Map<String, String> validRegexMap = createValidRegexMap();
	private static final Map<Eidme.Claim.Type, String> enumOidMap = createEnumOidMap();
	/**
	 * Keys are boxed Integer. A lookup has to pass an int or Integer, because a Long or Short with
	 * the same numeric value is a different key and returns null.
	 */
	private static final Map<Integer, Eidme.Claim.Type> enumIntMap = createEnumIntMap();
	private static final Map<Eidme.Claim.Type, String> enumIdentifierMap = createEnumIdentifierMap();
	private static final Map<Eidme.Claim.Type, String> enumFriendlyMap = createEnumFriendlyMap();
	private static final Map<Eidme.Claim.Type, String> enumDescriptionMap = createEnumDescriptionMap();
	/**
	 * These two maps are public and read directly by other classes. final fixes only the map
	 * reference. The declared value type is ArrayList, so a caller that gets a list back can add
	 * or remove items, and the change is visible to every other reader of the shared map.
	 */
	public static final Map<String, ArrayList<String>> defaultNicknamesMap = createNicknameMap();
	public static final Map<String, ArrayList<String>> inputOptionsMap = createInputOptionsMap();
	private static final Map<Eidme.Claim.Type, String> enumMediaTypeMap = createEnumMediaTypeMap();
	/**
	 * OID lookups are keyed by the OID string and match only exact text; no normalization is done
	 * here.
	 */
	private static final Map<String, Eidme.Claim.Type> oidEnumMap = createOidEnumMap();
	private static final Map<Eidme.Claim.Type, Integer> inputTypeMap = createInputTypeMap();
	private static final Map<String, Eidme.Claim.Type> identifierEnumMap = createIdentifierEnumMap();
	private static final Map<String, String> relatedClaimsMap = createRelatedClaimsMap();
	/**
	 * Order values are boxed Double. Comparing two looked-up values with == compares object
	 * identity, not the numbers, so compare them unboxed or with Double.compare.
	 * Order values are keyed by identifier string, not by claim type, so getClaimOrder must turn a
	 * type into its identifier first.
	 */
	private static final Map<String, Double> claimOrderMap = createClaimOrderMap();

	/**
	 * All three string ID maps are declared above claimCategories, so they already exist when the
	 * array below is built and when any entry first calls getStringID.
	 */
	private static final Map<String, String> claimStringIDMap = createClaimStringIDMap();
	private static final Map<String, String> groupStringIDMap = createGroupStringIDMap();
	private static final Map<String, String> categoryStringIDMap = createCategoryStringIDMap();

	public static final ClaimCategory[] claimCategories = new ClaimCategory[]{
			new ClaimCategory("Employment", "employment", "c0_r0", "None", new String[]{
					"employer",
					"employment_position",
			}),
			new ClaimCategory("Phone Information", "phone_information", "c0_r0", "None", new String[]{
					"location",
					"make",
					"model",
					"safetynet_response",
					"timestamp",
					"timezone",
					"phone_number_mobile",
			}),
			new ClaimCategory("Haudenosaunee Citizen Community Card", "citizen_card_community", "c0_ha", "None", new String[]{
					"birthdate",
					"citizen_card_dd_number",
					"citizen_card_expiry_date",
					"citizen_card_number",
					"family_name",
					"gender",
					"given_name",
					"mrz",
					"nationality",
					"place_of_birth",
			}),
			new ClaimCategory("Manitoba Driver's Licence", "drivers_licence", "ca_mb", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Northwest Territories Identification Card", "identity_card", "ca_nt", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Corrected Name", "corrected_name", "c0_r0", "None", new String[]{
					"family_name",
					"former_family_name",
					"given_name",
					"middle_name",
			}),
			new ClaimCategory("Northwest Territories Driver's Licence", "drivers_licence", "ca_nt", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Saskatchewan Driver's Licence", "drivers_licence", "ca_sk", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Medical Professionals", "doctors", "c0_r0", "None", new String[]{
					"family_doctor_clinic_country",
					"family_doctor_clinic_locality",
					"family_doctor_clinic_postal_code",
					"family_doctor_clinic_province_region",
					"family_doctor_clinic_street_address",
					"family_doctor_name",
					"family_doctor_phone_number",
			}),
			new ClaimCategory("British Columbia Services Card 2022", "services_photo_card_2022", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"bc_personal_health_number",
					"birthdate",
					"country",
					"family_name",
					"gender",
					"given_name",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"services_card_expiry_date",
					"services_card_sn",
					"signature",
					"street_address",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("British Columbia Identification Card", "identity_card_2022", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Nova Scotia Identification Card", "identity_card", "ca_ns", "None", new String[]{
					"aamva_iin",
					"barcode",
					"identity_card_sn_barcode",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"identity_card_dd_number",
					"identity_card_sn",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("eID", "eid", "c0_r0", "None", new String[]{
					"identity_assurance_level_achieved",
					"subject"
			}),
			new ClaimCategory("Nunavut Driver's Licence", "drivers_licence", "ca_nu", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Northwest Territories Identification Card pre 2020", "identity_card_pre2020", "ca_nt", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("FAST Card", "fast", "us_r0", "None", new String[]{
					"barcode",
					"birthdate",
					"family_name",
					"fast_document_number",
					"fast_expiry_date",
					"fast_issuing_country",
					"fastid_number_barcode",
					"gender",
					"given_name",
					"logo",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"portrait",
			}),
			new ClaimCategory("Haudenosaunee Citizen Card", "citizen_card", "c0_ha", "None", new String[]{
					"birthdate",
					"citizen_card_dd_number",
					"citizen_card_expiry_date",
					"citizen_card_number",
					"family_name",
					"gender",
					"given_name",
					"mrz",
					"nationality",
					"place_of_birth",
			}),
			new ClaimCategory("British Columbia Services Combined Card 2022", "services_combined_card_2022", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"bc_personal_health_number",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"services_card_sn",
					"signature",
					"street_address",
					"weight",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("Quebec Driver's Licence", "drivers_licence", "ca_qc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("Account Login", "account_login", "c0_r0", "dummyImage", new String[]{
					"login_name",
					"login_password",
					"login_url",
			}),
			new ClaimCategory("Nova Scotia Driver's Licence Pre 2017", "drivers_licence_pre2017", "ca_ns", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Phone Numbers", "phone_number", "c0_r0", "None", new String[]{
					"verified_msisdn",
			}),
			new ClaimCategory("COVID 19 Vaccine Certificate", "covid19_vaccine_certificate", "ca_on", "None", new String[]{
					"covid19_vaccine_certificate",
					"covid19_vaccine_vc",
					"family_name",
					"given_name",
			}),
			new ClaimCategory("Email Addresses", "email_addresses", "c0_r0", "None", new String[]{
					"email",
			}),
			new ClaimCategory("British Columbia Driver's Licence", "drivers_licence", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"locality_sticker",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"postal_code_sticker",
					"region",
					"region_sticker",
					"signature",
					"street_address",
					"street_address_sticker",
					"weight",
			}),
			new ClaimCategory("Card Representation of CPC eID", "cpc_eid", "c0_r0", "None", new String[]{}),
			new ClaimCategory("Ontario Driver's Licence", "drivers_licence", "ca_on", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"marking_1",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Japanese Passport", "passport", "jp_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Selfie", "selfie", "na", "None", new String[]{
					"selfie",
			}),
			new ClaimCategory("British Columbia Services Card", "services_card", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"bc_personal_health_number",
					"birthdate",
					"country",
					"family_name",
					"gender",
					"given_name",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"postal_code",
					"region",
					"services_card_expiry_date",
					"services_card_issue_date",
					"services_card_sn",
					"street_address",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("Malaysia Passport", "passport", "my_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("United Kingdom Passport", "passport", "gb_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"signature",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Prince Edward Island Driver's Licence", "drivers_licence", "ca_pe", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Alberta Driver's Licence Pre 2018", "drivers_licence_pre2018", "ca_ab", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_dd_barcode",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Credit Card", "credit_card", "c0_r0", "None", new String[]{
					"issuer",
					"name",
					"network",
			}),
			new ClaimCategory("Nunavut Identity Card", "identity_card", "ca_nu", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Government of Canada Security Screening Certificate", "goc_security_screening_certificate", "ca_r0", "None", new String[]{
					"family_name",
					"given_name",
					"goc_security_screening_certificate",
					"goc_security_screening_vc",
			}),
			new ClaimCategory("Phone Numbers", "phone_numbers", "c0_r0", "None", new String[]{
					"phone_number_generic",
			}),
			new ClaimCategory("Newfoundland Driver's Licence", "drivers_licence", "ca_nl", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Emergency Contact", "emergency_contact", "c0_r0", "None", new String[]{
					"emergency_contact_address",
					"emergency_contact_email",
					"emergency_contact_name",
					"emergency_contact_phone",
					"emergency_contact_relationship",
			}),
			new ClaimCategory("Certificate of Indian Status", "cis", "ca_r0", "None", new String[]{
					"birthdate",
					"cis_dd",
					"cis_issuing_country",
					"cis_dd_barcode",
					"cis_expiry_date",
					"cis_issue_date",
					"cis_registration_number",
					"family_name",
					"gender",
					"given_name",
					"inac_sn",
					"inac_sn_barcode",
					"logo",
					"logo2",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"portrait",
					"signature",
			}),
			new ClaimCategory("Address", "address", "c0_r0", "dummyImage", new String[]{}),
			new ClaimCategory("Quebec Driver's Licence Pre 2015", "drivers_licence_pre2015", "ca_qc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("Alberta Driver's Licence", "drivers_licence", "ca_ab", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Ontario Enhanced Driver's Licence", "enhanced_drivers_licence", "ca_on", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"middle_name",
					"mrz",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("British Columbia Driver's Licence", "drivers_licence_2022", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"locality_sticker",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"postal_code_sticker",
					"region",
					"region_sticker",
					"signature",
					"street_address",
					"street_address_sticker",
					"weight",
			}),
			new ClaimCategory("French Passport", "passport", "fr_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Manitoba Identity Card", "identity_card", "ca_mb", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("British Columbia Services Card", "services_photo_card", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"bc_personal_health_number",
					"birthdate",
					"country",
					"family_name",
					"gender",
					"given_name",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"services_card_expiry_date",
					"services_card_issue_date",
					"services_card_sn",
					"signature",
					"street_address",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("Generic e-Passport", "passport", "c0_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Northwest Territories Driver's Licence Pre 2020", "drivers_licence_pre2020", "ca_nt", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Saskatchewan Identification Card", "identity_card", "ca_sk", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("NEXUS Card", "nexus", "us_r0", "None", new String[]{
					"barcode",
					"birthdate",
					"family_name",
					"gender",
					"given_name",
					"logo",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"nexus_document_number",
					"nexus_expiry_date",
					"nexus_issuing_country",
					"passid_number",
					"portrait",
			}),
			new ClaimCategory("British Columbia Enhanced Driver's Licence", "enhanced_drivers_licence", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"middle_name",
					"mrz",
					"portrait",
					"postal_code",
					"region",
					"street_address",
					"weight",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("Moroccan Passport", "passport", "ma_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Certificate of Indian Status", "indian_status_card", "ca", "None", new String[]{
					"birthdate",
					"family_name",
					"gender",
					"given_name",
					"inac_registration_number",
					"inac_registry_group",
					"inac_status_card_expiry_date",
					"inac_status_card_issue_date",
					"inac_status_card_sn",
					"middle_name",
			}),
			new ClaimCategory("A verified email address", "email_vc", "c0_r0", "None", new String[]{}),
			new ClaimCategory("Canadian Permanent Resident Card", "prc", "ca_r0", "None", new String[]{
					"birthdate",
					"eye_color",
					"family_name",
					"gender",
					"prc_issuing_country",
					"given_name",
					"height",
					"ircc_client_id",
					"logo",
					"logo2",
					"middle_name",
					"mrz",
					"nationality",
					"portrait",
					"prc_expiry_date",
					"prc_issue_date",
					"prc_number",
			}),
			new ClaimCategory("Ontario Health Card", "health_card", "ca_on", "None", new String[]{
					"barcode",
					"birthdate",
					"family_name",
					"gender",
					"given_name",
					"health_card_dd_number",
					"health_card_expiry_date",
					"health_card_issue_date",
					"logo",
					"middle_name",
					"ontario_personal_health_number",
					"portrait",
					"signature",
			}),
			new ClaimCategory("United States Passport", "passport", "us", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Quebec Health Card Pre 2018", "health_card_pre2018", "ca_qc", "None", new String[]{
					"barcode",
					"birthdate",
					"cseq",
					"family_name",
					"gender",
					"given_name",
					"health_card_dd_number",
					"health_card_expiry_date",
					"health_card_issue_date",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"qc_personal_health_number",
			}),
			new ClaimCategory("Canadian Passport", "passport", "ca", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("New Brunswick Driver's Licence", "drivers_licence", "ca_nb", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Canadian Passport", "passport", "ca_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Current Address", "current_address", "c0_r0", "None", new String[]{
					"associated_document",
					"country",
					"locality",
					"months_at",
					"postal_code",
					"region",
					"street_address",
			}),
			new ClaimCategory("Phone Information", "phone_information", "na", "None", new String[]{
					"location",
					"make",
					"model",
					"safetynet_response",
					"timestamp",
					"timezone",
			}),
			new ClaimCategory("British Columbia Services Combined Card", "services_combined_card", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"bc_personal_health_number",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"services_card_sn",
					"signature",
					"street_address",
					"weight",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
			new ClaimCategory("Yukon Driver's Licence", "drivers_licence", "ca_yt", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"dl_class",
					"dl_endorsements",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Former Address", "former_address", "c0_r0", "None", new String[]{
					"associated_document",
					"country",
					"locality",
					"months_at",
					"postal_code",
					"region",
					"street_address",
			}),
			new ClaimCategory("Third Party Verification", "third_party_verification", "c0_r0", "None", new String[]{
					"third_party_consent",
			}),
			new ClaimCategory("Alberta Identification Card Pre 2018", "identity_card_pre2018", "ca_ab", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"identity_card_dd_number",
					"identity_card_dd_number_barcode",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Medical Information", "health_information", "c0_r0", "None", new String[]{
					"known_allergies",
					"medical_conditions",
					"prescription_medications",
			}),
			new ClaimCategory("Ontario Photo Card", "photo_card", "ca_on", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"middle_name",
					"ontario_photo_card_dd_number",
					"ontario_photo_card_expiry_date",
					"ontario_photo_card_issue_date",
					"ontario_photo_card_number",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Chinese Passport", "passport", "cn_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"signature",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Newfoundland Identification Card", "identity_card", "ca_nl", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Addresses", "addresses", "c0_r0", "dummyImage", new String[]{
					"country_generic",
					"locality_generic",
					"postal_code_generic",
					"region_generic",
					"street_address_generic",
			}),
			new ClaimCategory("Prince Edward Island Identification Card", "identity_card", "ca_pe", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Alberta Identification Card", "identity_card", "ca_ab", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"identity_card_dd_number",
					"identity_card_dd_number_barcode",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
			}),
			new ClaimCategory("Quebec Health Card", "health_card", "ca_qc", "None", new String[]{
					"barcode",
					"barcode2",
					"birthdate",
					"cseq",
					"family_name",
					"gender",
					"given_name",
					"health_card_dd_number",
					"health_card_expiry_date",
					"health_card_issue_date",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"qc_personal_health_number",
			}),
			new ClaimCategory("Nova Scotia Driver's Licence", "drivers_licence", "ca_ns", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"dl_class",
					"dl_dd",
					"dl_sn",
					"dl_sn_barcode",
					"dl_expiry_date",
					"dl_issue_date",
					"dl_number",
					"dl_restrictions",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("United States Passport", "passport", "us_r0", "None", new String[]{
					"birthdate",
					"challenge",
					"challenge_response",
					"family_name",
					"gender",
					"given_name",
					"middle_name",
					"mrtd_document_code",
					"mrz",
					"nationality",
					"passport_data",
					"passport_expiry_date",
					"passport_issue_date",
					"passport_issuing_authority",
					"passport_issuing_country",
					"passport_number",
					"passport_optional_data",
					"portrait",
					"thumbnail_portrait",
			}),
			new ClaimCategory("Current Address", "current_address", "na", "None", new String[]{
					"associated_document",
					"country",
					"locality",
					"months_at",
					"postal_code",
					"region",
					"street_address",
			}),
			new ClaimCategory("Selfie", "selfie", "c0_r0", "None", new String[]{
					"selfie",
			}),
			new ClaimCategory("A verifiable conference pass", "conf_pass_vc", "c0_r0", "None", new String[]{}),
			new ClaimCategory("New Brunswick Identification Card", "identity_card", "ca_nb", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Yukon Identification Card", "identity_card", "ca_yt", "None", new String[]{
					"aamva_iin",
					"barcode",
					"barcode2",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"height",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
			}),
			new ClaimCategory("Credit Cards", "credit_cards", "c0_r0", "None", new String[]{
					"credit_card_cvv",
					"credit_card_expiry",
					"credit_card_name_on_card",
					"credit_card_number",
					"credit_card_type",
			}),
			new ClaimCategory("British Columbia Identification Card pre 2020", "identity_card", "ca_bc", "None", new String[]{
					"aamva_iin",
					"barcode",
					"birthdate",
					"country",
					"eye_color",
					"family_name",
					"gender",
					"given_name",
					"hair_color",
					"height",
					"identity_card_dd_number",
					"identity_card_expiry_date",
					"identity_card_issue_date",
					"identity_card_number",
					"locality",
					"logo",
					"logo2",
					"middle_name",
					"portrait",
					"postal_code",
					"region",
					"signature",
					"street_address",
					"weight",
					"street_address_sticker",
					"locality_sticker",
					"region_sticker",
					"postal_code_sticker",
			}),
	};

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

    // Builds an unmodifiable map from each claim type to its human-readable description.
    private static Map<Eidme.Claim.Type, String> createEnumDescriptionMap() {
        // A HashMap is keyed by the enum constant, so lookups match on identity rather than on
        // text. Its iteration order is unspecified, so callers that list the claims must not
        // depend on the order of the puts below. A claim type with no put here is absent, and get
        // returns null for it rather than an empty string.
        Map<Eidme.Claim.Type, String> map = new HashMap<>();
        // Each put replaces any earlier value for the same key without warning. If a type were
        // listed twice, only the last description would survive. The order of these lines
        // otherwise has no effect on the result.
        map.put(Eidme.Claim.Type.SUBJECT, "The unique identifier of the user");
        map.put(Eidme.Claim.Type.NAME, "The user's full name including all name parts, possibly including titles and suffixes");
        map.put(Eidme.Claim.Type.FAMILY_NAME, "Surname(s) or last name(s) of the user");
        map.put(Eidme.Claim.Type.GIVEN_NAME, "Given name(s) or first name(s) of the user");
        map.put(Eidme.Claim.Type.MIDDLE_NAME, "Middle name(s) of the user");
        map.put(Eidme.Claim.Type.NICKNAME, "Casual name of the user that may or may not be the same as the given name");
        map.put(Eidme.Claim.Type.PREFERRED_USERNAME, "A shorthand name by which the user wishes to be referred to at a service provider, such as janedoe or j.doe");
        map.put(Eidme.Claim.Type.PROFILE, "URL of the user's profile page");
        map.put(Eidme.Claim.Type.PORTRAIT, "Digitized photograph of the user's face");
        map.put(Eidme.Claim.Type.WEBSITE, "URL of the user's Web page or blog");
        map.put(Eidme.Claim.Type.EMAIL, "The user's preferred e-mail address");
        map.put(Eidme.Claim.Type.GENDER, "The user's gender as recognized by the government");
        map.put(Eidme.Claim.Type.SELF_IDENTIFIED_GENDER, "The gender that the user wishes to self-identify with");
        // The format named here is descriptive text only. Nothing in this map parses or checks
        // birthdate values, and the same applies to the other date, flag and URL descriptions.
        map.put(Eidme.Claim.Type.BIRTHDATE, "The user's birthday, represented as an ISO 8601:2004 YYYY-MM-DD  format");
        map.put(Eidme.Claim.Type.PHONE_NUMBER, "The user's preferred telephone number");
        map.put(Eidme.Claim.Type.STREET_ADDRESS, "The user's full street address, which MAY include house number, street name, post office box, and multi-line extended street address information");
        map.put(Eidme.Claim.Type.LOCALITY, "City or locality component of the user's address");
        map.put(Eidme.Claim.Type.REGION, "State, province, prefecture, or region component of the user's address");
        map.put(Eidme.Claim.Type.POSTAL_CODE, "Zip code or postal code component of the user's address");
        map.put(Eidme.Claim.Type.COUNTRY, "Country name component of the user's address");
        map.put(Eidme.Claim.Type.DL_NUMBER, "The driver's licence number");
        map.put(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER, "Ontario, Canada personal health number");
        map.put(Eidme.Claim.Type.PASSPORT_NUMBER, "The user's passport number");
        map.put(Eidme.Claim.Type.PLACE_OF_BIRTH, "The user's place of birth");
        map.put(Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE, "The user's health card issue date");
        map.put(Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE, "The user's health card expiry date");
        map.put(Eidme.Claim.Type.HEIGHT, "The user's height (including the units)");
        map.put(Eidme.Claim.Type.DL_CLASS, "The driver's licence class");
        map.put(Eidme.Claim.Type.DL_DD, "The driver's licence document discriminator value");
        map.put(Eidme.Claim.Type.DL_RESTRICTIONS, "The driver's licence restrictions");
        map.put(Eidme.Claim.Type.NATIONALITY, "The nationality of the user as seen on the user's passport");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUE_DATE, "The issue date of the user's passport");
        map.put(Eidme.Claim.Type.PASSPORT_EXPIRY_DATE, "The expiry date of the user's passport");
        map.put(Eidme.Claim.Type.PASSPORT_TYPE, "The user's passport type identifier");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY, "The issuing country of the user's passport");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY, "The issuing authority of the user's passport");
        map.put(Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA, "The optional data of the user's passport");
        map.put(Eidme.Claim.Type.CREDIT_CARD_NUMBER, "A credit card number");
        map.put(Eidme.Claim.Type.CREDIT_CARD_EXPIRY, "The associated expiry date of the user's selected credit card");
        map.put(Eidme.Claim.Type.CREDIT_CARD_TYPE, "The type of credit card.");
        map.put(Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD, "The name as it appears on the user's credit card.");
        map.put(Eidme.Claim.Type.CREDIT_CARD_CVV, "The associated card verification value of the user's selected credit card");
        map.put(Eidme.Claim.Type.MARITAL_STATUS, "The marital status of the user");
        map.put(Eidme.Claim.Type.EMPLOYER, "The name of the user's employer");
        map.put(Eidme.Claim.Type.EMPLOYMENT_POSITION, "The job title of the user's position at his associate employer");
        map.put(Eidme.Claim.Type.SIN, "The user's social insurance number (SIN)");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_NAME, "The name of a person used as an emergency contact for the user");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP, "The relationship of the emergency contact person to the user");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE, "The phone number of the emergency contact");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS, "The address of the emergency contact");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL, "The email for the emergency contact");
        map.put(Eidme.Claim.Type.SHIPPING_STREET_ADDRESS, "The full street address for shipping purposes which MAY include house number, street name, post office box, and multi-line extended street address information");
        map.put(Eidme.Claim.Type.SHIPPING_LOCALITY, "City or locality component of the user's shipping address");
        map.put(Eidme.Claim.Type.SHIPPING_REGION, "State, province, prefecture, or region component of the user's shipping address");
        map.put(Eidme.Claim.Type.SHIPPING_POSTAL_CODE, "Zip code or postal code component of the user's shipping address");
        map.put(Eidme.Claim.Type.SHIPPING_COUNTRY, "Country name component of the user's shipping address");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_NAME, "The full name of the user's family doctor");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER, "The phone number of the family doctor");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS, "The clinic street address for the doctor");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY, "The clinic city or locality for the doctor");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION, "The clinic province or region for the doctor");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY, "The clinic country for the doctor");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE, "The postal code of the doctors clinic");
        map.put(Eidme.Claim.Type.EID_ME_CERTIFICATE, "The eID-Me certificate issued to the user during registration");
        map.put(Eidme.Claim.Type.VIN, "Vehicle identification number (VIN)");
        map.put(Eidme.Claim.Type.CLAIMS_LIST, "This identifies a compact list of claims and hashes for use in a certificate");
        map.put(Eidme.Claim.Type.KNOWN_ALLERGIES, "A list of known allergies");
        map.put(Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS, "A list of prescription medications currently being being taken by the user");
        map.put(Eidme.Claim.Type.SELFIE_ARRAY, "Group of selfies taken by the user");
        map.put(Eidme.Claim.Type.SELFIE, "A selfie taken by the user");
        map.put(Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER, "The name of the person who pays the bills for the user's smartphone");
        map.put(Eidme.Claim.Type.ADDRESS_HISTORY, "Group of addresses, current or former");
        map.put(Eidme.Claim.Type.ADDRESS, "Address of current or former residence");
        // The 1/0 meaning is stated only in the text. No value of this claim is read or checked
        // here.
        map.put(Eidme.Claim.Type.CURRENT_RESIDENCE, "Flag where 1 is current residence, 0 is former residence");
        map.put(Eidme.Claim.Type.PHONE_ARRAY, "List of phone numbers currently used by the user");
        map.put(Eidme.Claim.Type.PHONE_SET, "Phone set used internally composed of a phone number and a phone type");
        map.put(Eidme.Claim.Type.PHONE_TYPE, "Type of phone number (Home, Mobile, or Work)");
        map.put(Eidme.Claim.Type.PREFERRED_LANGUAGE, "The user's preferred language");
        map.put(Eidme.Claim.Type.HEALTH_CARD, "The user's health card information");
        map.put(Eidme.Claim.Type.PASSPORT, "The user's passport information");
        map.put(Eidme.Claim.Type.THIRD_PARTY_VERIFICATION, "Information required for third-party verification");
        map.put(Eidme.Claim.Type.THIRD_PARTY_CONSENT, "Consent to provide information for third-party verification");
        map.put(Eidme.Claim.Type.DL_ISSUE_DATE, "The driver's licence issue date");
        map.put(Eidme.Claim.Type.DL_EXPIRY_DATE, "The driver's licence expiry date");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_HOME, "The user's home telephone number");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_MOBILE, "The user's mobile telephone number");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_WORK, "The user's work telephone number");
        map.put(Eidme.Claim.Type.MONTHS_AT, "The number of months at a specified address.");
        map.put(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER, "Certificate of Indian Status registration number");
        map.put(Eidme.Claim.Type.CIS_ISSUE_DATE, "The INAC status card issue date");
        map.put(Eidme.Claim.Type.CIS_EXPIRY_DATE, "The INAC status card expiry date");
        map.put(Eidme.Claim.Type.CIS_REGISTRY_GROUP, "The INAC Registry Group (Band)");
        map.put(Eidme.Claim.Type.INAC_SN, "The INAC status card serial number");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER, "The Ontario Photo Card number");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE, "The Ontario Photo Card issue date");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE, "The Ontario Photo Card expiry date");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER, "The Ontario Photo Card DD Number");
        map.put(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER, "The health card's document descriminator");
        // Like the password, SIN and card entries, this stores only a human-readable label for the
        // type. No claim value or key material ever passes through this map.
        map.put(Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY, "A container for an asymmetric private key");
        map.put(Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY, "A container for an asymmetric public key");
        map.put(Eidme.Claim.Type.VERIFIED_MSISDN, "Mobile Station International Subscriber Directory Number, otherwise known as the mobile phone number assigned to a user.");
        // This text is identical to the STREET_ADDRESS entry, and the billing entry below uses it
        // again. Descriptions are not unique across types, so a description cannot be mapped back
        // to a single claim type.
        map.put(Eidme.Claim.Type.STREET_ADDRESS_GENERIC, "The user's full street address, which MAY include house number, street name, post office box, and multi-line extended street address information");
        // The generic and billing locality, region, postal code and country entries share the same
        // wording. Two types can therefore show the same text to a user, and only the enum key
        // tells them apart.
        map.put(Eidme.Claim.Type.LOCALITY_GENERIC, "City or locality component of an address");
        map.put(Eidme.Claim.Type.REGION_GENERIC, "State, province, prefecture, or region component of an address");
        map.put(Eidme.Claim.Type.POSTAL_CODE_GENERIC, "Zip code or postal code component of an address");
        map.put(Eidme.Claim.Type.COUNTRY_GENERIC, "Country name component of an address");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_GENERIC, "A telephone number");
        map.put(Eidme.Claim.Type.STREET_ADDRESS_BILLING, "The user's full street address, which MAY include house number, street name, post office box, and multi-line extended street address information");
        map.put(Eidme.Claim.Type.LOCALITY_BILLING, "City or locality component of an address");
        map.put(Eidme.Claim.Type.REGION_BILLING, "State, province, prefecture, or region component of an address");
        map.put(Eidme.Claim.Type.POSTAL_CODE_BILLING, "Zip code or postal code component of an address");
        map.put(Eidme.Claim.Type.COUNTRY_BILLING, "Country name component of an address");
        map.put(Eidme.Claim.Type.MEDICAL_CONDITIONS, "List of medical conditions.");
        // UNKNOWN has its own entry, so looking it up returns this text rather than null. Callers
        // cannot use a null description to detect a claim that failed to decode.
        map.put(Eidme.Claim.Type.UNKNOWN, "This indicates and error decoding a claim somewhere");
        map.put(Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED, "State which includes the identity assurance level achieved of the issued digital identity as defined by the Treasury Board of Canada");
        map.put(Eidme.Claim.Type.DIRECTORY_USERNAME, "A directory username specified by a relying party and added to the users identity externally");
        map.put(Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER, "A unique identifier for a directory specified by a relying party and added to the users identity externally");
        map.put(Eidme.Claim.Type.THUMBNAIL_PORTRAIT, "Small digitized photograph of the user's face");
        map.put(Eidme.Claim.Type.LOGIN_URL, "A URL of a website where a specific self-defined username and password may be used to login");
        map.put(Eidme.Claim.Type.LOGIN_USERNAME, "A username for a specific self-defined URL where a username and password may be used to login");
        map.put(Eidme.Claim.Type.LOGIN_PASSWORD, "A password for a specific self-defined URL where a username and password may be used to login");
        map.put(Eidme.Claim.Type.DL_ENDORSEMENTS, "Driver's licence endorsements");
        map.put(Eidme.Claim.Type.EYE_COLOR, "The colour of the users eyes.");
        map.put(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER, "The BC Personal Health Number");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE, "The BC Services Card Expiry Date");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER, "The BC Services Card Serial Number");
        map.put(Eidme.Claim.Type.HAIR_COLOR, "The hair colour of the user");
        map.put(Eidme.Claim.Type.WEIGHT, "The approximate weight of the user");
        map.put(Eidme.Claim.Type.EMPLOYEE_TYPE, "The job category for an employee");
        map.put(Eidme.Claim.Type.DISTINGUISHED_NAME, "An identifier which uniquely identifies a user");
        map.put(Eidme.Claim.Type.SAM_ACCOUNT_NAME, "The logon name used to support clients and servers running old versions of Windows");
        map.put(Eidme.Claim.Type.MEMBER_OF, "The list of groups a user is a member of");
        map.put(Eidme.Claim.Type.EMPLOYEE_IDENTIFIER, "The ID of an employee");
        map.put(Eidme.Claim.Type.COMPANY, "The user's company name");
        map.put(Eidme.Claim.Type.DISPLAY_NAME, "The display name for the user");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_NUMBER, "The Identity Card Number");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER, "The Identity Card DD Number");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE, "The Identity Card Expiry Date");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE, "The Identity Card Issue Date");
        map.put(Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY, "The NEXUS Card Issuing Country");
        map.put(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER, "The NEXUS Card Document Number");
        map.put(Eidme.Claim.Type.NEXUS_EXPIRY_DATE, "The NEXUS Card Expiry Date");
        map.put(Eidme.Claim.Type.NEXUS_ISSUE_DATE, "The NEXUS Card Issue Date");
        map.put(Eidme.Claim.Type.PASSID_NUMBER, "The NEXUS Card Pass ID Number");
        map.put(Eidme.Claim.Type.FASTID_NUMBER, "The FAST Card ID Number");
        map.put(Eidme.Claim.Type.FAST_ISSUE_DATE, "The FAST Card Issue Date");
        map.put(Eidme.Claim.Type.FAST_EXPIRY_DATE, "The FAST Card Expiry Date");
        map.put(Eidme.Claim.Type.FAST_ISSUING_COUNTRY, "The FAST Card Issuing Country");
        map.put(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER, "The FAST Card Document Number");
        map.put(Eidme.Claim.Type.CURRENT_LOCATION, "The location of the user at the time of requesting this claim");
        map.put(Eidme.Claim.Type.SUBPREMISE, "The apartment or unit number");
        map.put(Eidme.Claim.Type.ROUTE, "The address street name");
        map.put(Eidme.Claim.Type.STREET_NUMBER, "The address street number");
        map.put(Eidme.Claim.Type.PRC_NUMBER, "The user's permanent resident card number");
        map.put(Eidme.Claim.Type.PRC_ISSUE_DATE, "The user's permanent resident card issue date");
        map.put(Eidme.Claim.Type.PRC_EXPIRY_DATE, "The user's permanent resident card expiry date");
        map.put(Eidme.Claim.Type.DL_IMAGE_FRONT, "An image of the front of the scanned driver’s licence");
        map.put(Eidme.Claim.Type.DL_IMAGE_BACK, "An image of the back of the scanned driver’s licence");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_FRONT, "An image of the front of the scanned identity card");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_BACK, "An image of the back of the scanned identity card");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT, "An image of the front of the scanned identity card");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK, "An image of the back of the scanned identity card");
        map.put(Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2, "An image of the second page in the scanned passport");
        map.put(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER, "Quebec, Canada personal health number");
        map.put(Eidme.Claim.Type.CSEQ, "Health card sequential number");
        map.put(Eidme.Claim.Type.MRTD_DOCUMENT_CODE, "MRTD Document Code");
        map.put(Eidme.Claim.Type.CIS_DD, "INAC Status Card document discriminator");
        map.put(Eidme.Claim.Type.SIGNATURE, "An image of the scanned identity card’s hand written signature");
        // Seconds since the epoch is the stated unit for the claim value. This map holds the
        // wording and does not convert or hold any time.
        map.put(Eidme.Claim.Type.UPDATED_AT, "The time in seconds from epoch an eID was last updated");
        map.put(Eidme.Claim.Type.AAMVA_IIN, "The AAMVA assigned issuing authority identification number");
        map.put(Eidme.Claim.Type.UN_DISTINGUISHING_SIGN, "The distinguishing sign of the issuing country according to ISO/IEC 18013-1:2018 Annex F");
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE, "Government of Canada Digitally Signed Security Screening Certificate and Briefing PDF document");
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC, "A verifiable credential for a Government of Canada Security Screening Certificate");
        map.put(Eidme.Claim.Type.FORMER_FAMILY_NAME, "Former surname(s) or last name(s) of the user");
        map.put(Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE, "Ontario COVID-19 vaccination PDF document");
        map.put(Eidme.Claim.Type.COVID19_VACCINE_VC, "A verifiable credential for a Ontario COVID-19 vaccination PDF document");
        map.put(Eidme.Claim.Type.CLAN, "The First Nations clan");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_NUMBER, "A citizen card ID number");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER, "A citizen card document discriminator");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE, "The Citizen Card Expiry Date");
        map.put(Eidme.Claim.Type.PRC_IRCC_CLIENT_ID, "The user's ircc client id");
        map.put(Eidme.Claim.Type.STREET_ADDRESS_STICKER, "The full street address on the address sticker which MAY include house number, street name, post office box, and multi-line extended street address information");
        map.put(Eidme.Claim.Type.LOCALITY_STICKER, "City or locality component on the address sticker");
        map.put(Eidme.Claim.Type.REGION_STICKER, "State, province, prefecture, or region component on the address sticker");
        map.put(Eidme.Claim.Type.POSTAL_CODE_STICKER, "Zip code or postal code component of an address on the address sticker");
        map.put(Eidme.Claim.Type.ID_VERIFICATION_REPORT, "A digitally signed identity verification report in PDF format generated by the eID-Me identity proofing process.");
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT, "An image of the front of the scanned BC Services Card");
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK, "An image of the back of the scanned BC Services Card");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_FRONT, "An image of the front of the scanned Nexus Card");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_BACK, "An image of the back of the scanned Nexus Card");
        map.put(Eidme.Claim.Type.FAST_IMAGE_FRONT, "An image of the front of the scanned FAST Card");
        map.put(Eidme.Claim.Type.FAST_IMAGE_BACK, "An image of the back of the scanned FAST Card");
        map.put(Eidme.Claim.Type.CIS_IMAGE_FRONT, "An image of the front of the scanned CIS Card");
        map.put(Eidme.Claim.Type.CIS_IMAGE_BACK, "An image of the back of the scanned CIS Card");
        map.put(Eidme.Claim.Type.PRC_IMAGE_FRONT, "An image of the front of the scanned PRC Card");
        map.put(Eidme.Claim.Type.PRC_IMAGE_BACK, "An image of the back of the scanned PRC Card");
        map.put(Eidme.Claim.Type.VERIFICATION_LOCATION, "The location of the user at the time of last successful submission");
        map.put(Eidme.Claim.Type.PRC_ISSUING_COUNTRY, "The issuing country of the user's PRC Card");
        map.put(Eidme.Claim.Type.CIS_ISSUING_COUNTRY, "The issuing country of the user's CIS Card");
        map.put(Eidme.Claim.Type.DL_SN, "The inventory control number of the driver’s licence card");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_SN, "The inventory control number of the identity card");
        // The result is a read-only view, so any put, remove or clear on it throws
        // UnsupportedOperationException. The backing HashMap is local and never escapes this
        // method, so the entries are fixed once the view is returned. Each call builds a new map
        // of roughly two hundred entries, so repeated callers get separate but equal instances.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Builds an unmodifiable map from each claim type to its human-readable label.
     */
    private static Map<Eidme.Claim.Type, String> createEnumFriendlyMap() {
        // A HashMap is used, so iterating the result does not follow the order of the puts below,
        // and the section grouping here has no effect at run time. Each key is an enum constant,
        // so putting the same type twice silently keeps only the later label. A type with no put
        // here gets null from get, so a new Claim.Type constant needs its own line or lookups for
        // it return null instead of a label.
        Map<Eidme.Claim.Type, String> map = new HashMap<>();

        //General information
        map.put(Eidme.Claim.Type.SUBJECT, "eID");
        map.put(Eidme.Claim.Type.NAME, "Full Name");
        map.put(Eidme.Claim.Type.FAMILY_NAME, "Last Name");
        map.put(Eidme.Claim.Type.GIVEN_NAME, "First Name");
        map.put(Eidme.Claim.Type.MIDDLE_NAME, "Middle Name");
        map.put(Eidme.Claim.Type.NICKNAME, "Nickname");
        map.put(Eidme.Claim.Type.PREFERRED_USERNAME, "Preferred Username");
        map.put(Eidme.Claim.Type.PROFILE, "Profile URL");
        map.put(Eidme.Claim.Type.PORTRAIT, "Portrait");
        map.put(Eidme.Claim.Type.WEBSITE, "Website");
        map.put(Eidme.Claim.Type.EMAIL, "Email Address");
        map.put(Eidme.Claim.Type.GENDER, "Gender");
        map.put(Eidme.Claim.Type.SELF_IDENTIFIED_GENDER, "Self-identified Gender");
        map.put(Eidme.Claim.Type.BIRTHDATE, "Birthdate");
        map.put(Eidme.Claim.Type.PHONE_NUMBER, "Phone Number");
        map.put(Eidme.Claim.Type.STREET_ADDRESS, "Street Address");
        map.put(Eidme.Claim.Type.LOCALITY, "City or Locality");
        map.put(Eidme.Claim.Type.REGION, "Province or Region");
        map.put(Eidme.Claim.Type.POSTAL_CODE, "Postal Code");
        map.put(Eidme.Claim.Type.COUNTRY, "Country");


        map.put(Eidme.Claim.Type.DL_NUMBER, "Driver's Licence Number");
        map.put(Eidme.Claim.Type.ONTARIO_PERSONAL_HEALTH_NUMBER, "Ontario Health Number");
        map.put(Eidme.Claim.Type.PASSPORT_NUMBER, "Passport Number");
        map.put(Eidme.Claim.Type.PLACE_OF_BIRTH, "Place of Birth");
        map.put(Eidme.Claim.Type.HEALTH_CARD_ISSUE_DATE, "Health Card Issue Date");
        map.put(Eidme.Claim.Type.HEALTH_CARD_EXPIRY_DATE, "Health Card Expiry Date");
        map.put(Eidme.Claim.Type.HEIGHT, "Height");
        map.put(Eidme.Claim.Type.DL_CLASS, "Driver's Licence Class");
        map.put(Eidme.Claim.Type.DL_DD, "Driver's Licence Document Discriminator");
        map.put(Eidme.Claim.Type.DL_RESTRICTIONS, "Driver's Licence Restrictions");
        map.put(Eidme.Claim.Type.NATIONALITY, "Nationality");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUE_DATE, "Passport Issue Date");
        map.put(Eidme.Claim.Type.PASSPORT_EXPIRY_DATE, "Passport Expiry Date");
        map.put(Eidme.Claim.Type.PASSPORT_TYPE, "Passport Type");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_COUNTRY, "Passport Issuing Country");
        map.put(Eidme.Claim.Type.PASSPORT_ISSUING_AUTHORITY, "Passport Issuing Authority");
        map.put(Eidme.Claim.Type.PASSPORT_OPTIONAL_DATA, "Passport Optional Data");
        map.put(Eidme.Claim.Type.CREDIT_CARD_NUMBER, "Credit Card Number");
        map.put(Eidme.Claim.Type.CREDIT_CARD_EXPIRY, "Credit Card Expiry");
        map.put(Eidme.Claim.Type.CREDIT_CARD_TYPE, "Credit Card Type");
        map.put(Eidme.Claim.Type.CREDIT_CARD_NAME_ON_CARD, "Name on Card");
        map.put(Eidme.Claim.Type.CREDIT_CARD_CVV, "Credit Card CVV");
        map.put(Eidme.Claim.Type.MARITAL_STATUS, "Marital Status");
        map.put(Eidme.Claim.Type.EMPLOYER, "Employer");
        map.put(Eidme.Claim.Type.EMPLOYMENT_POSITION, "Job Title");
        map.put(Eidme.Claim.Type.SIN, "Social Insurance Number");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_NAME, "Emergency Contact Name");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_RELATIONSHIP, "Emergency Contact Relationship");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_PHONE, "Emergency Contact Phone Number");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_ADDRESS, "Emergency Contact Address");
        map.put(Eidme.Claim.Type.EMERGENCY_CONTACT_EMAIL, "Emergency Contact Email");
        map.put(Eidme.Claim.Type.SHIPPING_STREET_ADDRESS, "Street Address used for Shipping");
        map.put(Eidme.Claim.Type.SHIPPING_LOCALITY, "City or Locality used for Shipping");
        map.put(Eidme.Claim.Type.SHIPPING_REGION, "Province or Region used for Shipping");
        map.put(Eidme.Claim.Type.SHIPPING_POSTAL_CODE, "Postal Code used for Shipping");
        map.put(Eidme.Claim.Type.SHIPPING_COUNTRY, "Country used for Shipping");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_NAME, "Doctor's Name");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_PHONE_NUMBER, "Doctor's Phone Number");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_STREET_ADDRESS, "Doctor's Clinic Street Address");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_CITY_LOCITY, "Doctor's Clinic City or Locality");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_PROVINCE_REGION, "Doctor's Clinic Province or Region");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_COUNTRY, "Doctor's Clinic Country");
        map.put(Eidme.Claim.Type.FAMILY_DOCTOR_CLINIC_POSTAL_CODE, "Doctor's Clinic Postal Code");

        map.put(Eidme.Claim.Type.EID_ME_CERTIFICATE, "eID-Me Certificate");
        map.put(Eidme.Claim.Type.VIN, "Vehicle Identification Number");
        map.put(Eidme.Claim.Type.CLAIMS_LIST, "List of Claims");
        map.put(Eidme.Claim.Type.KNOWN_ALLERGIES, "Known Allergies");
        map.put(Eidme.Claim.Type.PRESCRIPTION_MEDICATIONS, "Prescription Medications");
        map.put(Eidme.Claim.Type.SELFIE_ARRAY, "Selfies");
        map.put(Eidme.Claim.Type.SELFIE, "Selfie");
        map.put(Eidme.Claim.Type.MOBILE_SUBSCRIBER_ACCOUNT_HOLDER, "Account Holder for Mobile Subscription");
        map.put(Eidme.Claim.Type.ADDRESS_HISTORY, "Address History");
        map.put(Eidme.Claim.Type.ADDRESS, "Address of Residence");
        map.put(Eidme.Claim.Type.CURRENT_RESIDENCE, "Current Residence");
        map.put(Eidme.Claim.Type.PHONE_ARRAY, "Current Phone Numbers");
        map.put(Eidme.Claim.Type.PHONE_SET, "Internal Phone Set");
        map.put(Eidme.Claim.Type.PHONE_TYPE, "Phone Type");
        map.put(Eidme.Claim.Type.PREFERRED_LANGUAGE, "Preferred Language");
        map.put(Eidme.Claim.Type.HEALTH_CARD, "Health Card");
        map.put(Eidme.Claim.Type.PASSPORT, "Passport");
        map.put(Eidme.Claim.Type.THIRD_PARTY_VERIFICATION, "Third-Party Verification");
        map.put(Eidme.Claim.Type.THIRD_PARTY_CONSENT, "Third Party Verification Consent");
        map.put(Eidme.Claim.Type.DL_ISSUE_DATE, "Driver's Licence Issue Date");
        map.put(Eidme.Claim.Type.DL_EXPIRY_DATE, "Driver's Licence Expiry Date");
        // The home, mobile and work variants add a suffix in parentheses, which keeps them
        // distinct from the plain "Phone Number" label. That plain label is shared by PHONE_NUMBER
        // and PHONE_NUMBER_GENERIC.
        map.put(Eidme.Claim.Type.PHONE_NUMBER_HOME, "Phone Number (Home)");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_MOBILE, "Phone Number (Mobile)");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_WORK, "Phone Number (Work)");
        map.put(Eidme.Claim.Type.MONTHS_AT, "Months at Address");

        //Status Card
        map.put(Eidme.Claim.Type.CIS_REGISTRATION_NUMBER, "INAC Registration Number");
        map.put(Eidme.Claim.Type.CIS_ISSUE_DATE, "INAC Status Card Issue Date");
        map.put(Eidme.Claim.Type.CIS_EXPIRY_DATE, "INAC Status Card Expiry Date");
        map.put(Eidme.Claim.Type.CIS_REGISTRY_GROUP, "INAC Status Card Registry Group");
        map.put(Eidme.Claim.Type.INAC_SN, "INAC Status Card Serial Number");

        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_NUMBER, "Ontario Photo Card Number");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_ISSUE_DATE, "Ontario Photo Card Issue Date");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_EXPIRY_DATE, "Ontario Photo Card Expiry Date");
        map.put(Eidme.Claim.Type.ONTARIO_PHOTO_CARD_DD_NUMBER, "Ontario Photo Card DD Number");
        map.put(Eidme.Claim.Type.HEALTH_CARD_DD_NUMBER, "Health Card DD Number");
        map.put(Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY, "Asymmetric Private Key");
        map.put(Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY, "Asymmetric Public Key");
        map.put(Eidme.Claim.Type.VERIFIED_MSISDN, "Verified Mobile Phone Number");

        // Labels are not unique. The generic address and phone types reuse the same text as
        // STREET_ADDRESS, LOCALITY, REGION, POSTAL_CODE, COUNTRY and PHONE_NUMBER above. For
        // example, STREET_ADDRESS, STREET_ADDRESS_GENERIC and STREET_ADDRESS_BILLING all map to
        // "Street Address". The map therefore cannot be inverted to find a type from its label,
        // and several of these types shown together cannot be told apart by label alone.
        map.put(Eidme.Claim.Type.STREET_ADDRESS_GENERIC, "Street Address");
        map.put(Eidme.Claim.Type.LOCALITY_GENERIC, "City or Locality");
        map.put(Eidme.Claim.Type.REGION_GENERIC, "Province or Region");
        map.put(Eidme.Claim.Type.POSTAL_CODE_GENERIC, "Postal Code");
        map.put(Eidme.Claim.Type.COUNTRY_GENERIC, "Country");
        map.put(Eidme.Claim.Type.PHONE_NUMBER_GENERIC, "Phone Number");

        // Billing labels carry no billing marker, unlike the shipping entries, which end in "used
        // for Shipping". A billing address and the main address therefore read the same.
        map.put(Eidme.Claim.Type.STREET_ADDRESS_BILLING, "Street Address");
        map.put(Eidme.Claim.Type.LOCALITY_BILLING, "City or Locality");
        map.put(Eidme.Claim.Type.REGION_BILLING, "Province or Region");
        map.put(Eidme.Claim.Type.POSTAL_CODE_BILLING, "Postal Code");
        map.put(Eidme.Claim.Type.COUNTRY_BILLING, "Country");

        map.put(Eidme.Claim.Type.MEDICAL_CONDITIONS, "Medical Conditions");

        // UNKNOWN has its own entry, so a lookup for it yields "Unknown" rather than null.
        map.put(Eidme.Claim.Type.UNKNOWN, "Unknown");

        map.put(Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED, "Identity Assurance Level Achieved");
        map.put(Eidme.Claim.Type.DIRECTORY_USERNAME, "Directory Username");
        map.put(Eidme.Claim.Type.DIRECTORY_UNIQUE_IDENTIFIER, "Directory Unique Id");
        map.put(Eidme.Claim.Type.THUMBNAIL_PORTRAIT, "Thumbnail Portrait");
        map.put(Eidme.Claim.Type.LOGIN_URL, "Login URL");
        map.put(Eidme.Claim.Type.LOGIN_USERNAME, "Login Username");
        map.put(Eidme.Claim.Type.LOGIN_PASSWORD, "Login Password");
        map.put(Eidme.Claim.Type.DL_ENDORSEMENTS, "Driver's Licence Endorsements");
        map.put(Eidme.Claim.Type.EYE_COLOR, "Eye Colour");
        map.put(Eidme.Claim.Type.BC_PERSONAL_HEALTH_NUMBER, "BC Personal Health Number");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_EXPIRY_DATE, "BC Services Card Expiry Date");
        map.put(Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER, "BC Services Card Serial Number");
        map.put(Eidme.Claim.Type.HAIR_COLOR, "Hair Colour");
        map.put(Eidme.Claim.Type.WEIGHT, "Weight");

        map.put(Eidme.Claim.Type.EMPLOYEE_TYPE, "Employee Type");
        map.put(Eidme.Claim.Type.DISTINGUISHED_NAME, "Distinguished Name");
        map.put(Eidme.Claim.Type.SAM_ACCOUNT_NAME, "SAM Account Name");
        map.put(Eidme.Claim.Type.MEMBER_OF, "Member of");
        map.put(Eidme.Claim.Type.EMPLOYEE_IDENTIFIER, "Employee ID");
        map.put(Eidme.Claim.Type.COMPANY, "Company");
        map.put(Eidme.Claim.Type.DISPLAY_NAME, "Display Name");

        map.put(Eidme.Claim.Type.IDENTITY_CARD_NUMBER, "Identity Card Number");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_DD_NUMBER, "Identity Card DD Number");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_EXPIRY_DATE, "Identity Card Expiry Date");
        map.put(Eidme.Claim.Type.IDENTITY_CARD_ISSUE_DATE, "Identity Card Issue Date");

        map.put(Eidme.Claim.Type.NEXUS_ISSUING_COUNTRY, "NEXUS Issuing Country");
        map.put(Eidme.Claim.Type.NEXUS_DOCUMENT_NUMBER, "NEXUS Document Number");
        map.put(Eidme.Claim.Type.NEXUS_EXPIRY_DATE, "NEXUS Expiry Date");
        map.put(Eidme.Claim.Type.NEXUS_ISSUE_DATE, "NEXUS Issue Date");

        map.put(Eidme.Claim.Type.PASSID_NUMBER, "NEXUS Pass ID Number");
        map.put(Eidme.Claim.Type.FASTID_NUMBER, "FAST ID Number");

        map.put(Eidme.Claim.Type.FAST_ISSUE_DATE, "FAST Issue Date");
        map.put(Eidme.Claim.Type.FAST_EXPIRY_DATE, "FAST Expiry Date");
        map.put(Eidme.Claim.Type.FAST_ISSUING_COUNTRY, "FAST Issuing Country");
        map.put(Eidme.Claim.Type.FAST_DOCUMENT_NUMBER, "FAST Document Number");

        map.put(Eidme.Claim.Type.CURRENT_LOCATION, "Current Location");

        map.put(Eidme.Claim.Type.SUBPREMISE, "Subpremise");
        map.put(Eidme.Claim.Type.ROUTE, "Route");
        map.put(Eidme.Claim.Type.STREET_NUMBER, "Street Number");

        map.put(Eidme.Claim.Type.PRC_NUMBER, "Permanent Resident Card Number");
        map.put(Eidme.Claim.Type.PRC_ISSUE_DATE, "Permanent Resident Card Issue Date");
        map.put(Eidme.Claim.Type.PRC_EXPIRY_DATE, "Permanent Resident Card Expiry Date");

        map.put(Eidme.Claim.Type.DL_IMAGE_FRONT, "Driver's Licence Front Image");
        map.put(Eidme.Claim.Type.DL_IMAGE_BACK, "Driver's Licence Back Image");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_FRONT, "Identity Card Front Image");
        map.put(Eidme.Claim.Type.ID_CARD_IMAGE_BACK, "Identity Card Back Image");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT, "Health Card Front Image");
        map.put(Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK, "Health Card Back Image");
        map.put(Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2, "Passport Image");

        map.put(Eidme.Claim.Type.QC_PERSONAL_HEALTH_NUMBER, "Quebec Health Number");
        map.put(Eidme.Claim.Type.CSEQ, "Health Card Sequential Number");

        map.put(Eidme.Claim.Type.MRTD_DOCUMENT_CODE, "MRTD Document Code");

        map.put(Eidme.Claim.Type.CIS_DD, "INAC Status Card Document Discriminator");

        map.put(Eidme.Claim.Type.SIGNATURE, "Card signature image");

        map.put(Eidme.Claim.Type.UPDATED_AT, "Updated At");

        map.put(Eidme.Claim.Type.AAMVA_IIN, "AAMVA Issuing Authority");

        map.put(Eidme.Claim.Type.UN_DISTINGUISHING_SIGN, "UN Distinguishing Sign");

        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE, "Government of Canada Security Screening Certificate");
        map.put(Eidme.Claim.Type.GOC_SECURITY_SCREENING_VC, "Government of Canada Security Screening Verifiable Credential");

        map.put(Eidme.Claim.Type.FORMER_FAMILY_NAME, "Former Family Name");

        map.put(Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE, "COVID-19 Proof of Vaccination");
        map.put(Eidme.Claim.Type.COVID19_VACCINE_VC, "COVID-19 Vaccination Verifiable Credential");

        map.put(Eidme.Claim.Type.CLAN, "Clan");

        map.put(Eidme.Claim.Type.CITIZEN_CARD_NUMBER, "Citizen Card Number");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_DD_NUMBER, "Citizen Card DD Number");
        map.put(Eidme.Claim.Type.CITIZEN_CARD_EXPIRY_DATE, "Citizen Card Expiry Date");

        map.put(Eidme.Claim.Type.PRC_IRCC_CLIENT_ID, "Permanent Resident Card IRCC Client ID");

        map.put(Eidme.Claim.Type.STREET_ADDRESS_STICKER, "Street Address on Address Sticker");
        map.put(Eidme.Claim.Type.LOCALITY_STICKER, "Locality on Address Sticker");
        map.put(Eidme.Claim.Type.REGION_STICKER, "region on Address Sticker");
        map.put(Eidme.Claim.Type.POSTAL_CODE_STICKER, "Postal Code on Address Sticker");

        map.put(Eidme.Claim.Type.ID_VERIFICATION_REPORT, "Identity Verification Report");

        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_FRONT, "BC Services Card front image");
        map.put(Eidme.Claim.Type.SERVICES_CARD_IMAGE_BACK, "BC Services Card back image");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_FRONT, "Nexus Card front image");
        map.put(Eidme.Claim.Type.NEXUS_IMAGE_BACK, "Nexus Card back image");
        map.put(Eidme.Claim.Type.FAST_IMAGE_FRONT, "FAST Card front image");
        map.put(Eidme.Claim.Type.FAST_IMAGE_BACK, "FAST Card back image");
        map.put(Eidme.Claim.Type.CIS_IMAGE_FRONT, "Certificate of Indian Status Card front image");
        map.put(Eidme.Claim.Type.CIS_IMAGE_BACK, "Certificate of Indian Status Card back image");
        map.put(Eidme.Claim.Type.PRC_IMAGE_FRONT, "Permanent Resident Card front image");
        map.put(Eidme.Claim.Type.PRC_IMAGE_BACK, "Permanent Resident Card back image");

        map.put(Eidme.Claim.Type.VERIFICATION_LOCATION, "Location of user when submitting documents");

        map.put(Eidme.Claim.Type.PRC_ISSUING_COUNTRY, "Permanent Resident Card Issuing Country");

        map.put(Eidme.Claim.Type.CIS_ISSUING_COUNTRY, "Certificate of Indian Status Issuing Country");

        map.put(Eidme.Claim.Type.DL_SN, "Driver's Licence Serial Number");

        map.put(Eidme.Claim.Type.IDENTITY_CARD_SN, "Identity Card Serial Number");


        // The returned view rejects put, remove and clear with UnsupportedOperationException. Its
        // contents stay fixed because the backing HashMap is held only by the local variable and
        // never escapes, so nothing can change it after this return. Each call builds and wraps a
        // new map.
        return Collections.unmodifiableMap(map);
    }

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

    /**
     * Maps each claim identifier to the regular expression that a valid input for that claim must match.
     *
     * @return An unmodifiable map from claim identifiers to validation regex strings.
     */
    private static Map<String, String> createValidRegexMap() {
        // Double-brace initialization creates an anonymous HashMap subclass. Because this method
        // is static, the subclass holds no reference to an enclosing instance. HashMap.put
        // replaces an existing value, so a repeated key would silently overwrite the earlier
        // pattern and leave one counter without its own entry.
        final Map<String, String> validRegexMap = new HashMap<String, String>() {{
            // The trailing counters number the entries from 0. The last is 1454, so the map holds
            // 1455 entries when no key repeats. Every pattern here is ".+", which needs at least
            // one character; "." does not match line terminators unless DOTALL is set.
            put("employment.c0_r0.employer", ".+"); // 0
            put("employment.c0_r0.employment_position", ".+"); // 1
            put("phone_information.c0_r0.location", ".+"); // 2
            put("phone_information.c0_r0.make", ".+"); // 3
            put("phone_information.c0_r0.model", ".+"); // 4
            put("phone_information.c0_r0.safetynet_response", ".+"); // 5
            put("phone_information.c0_r0.timestamp", ".+"); // 6
            put("phone_information.c0_r0.timezone", ".+"); // 7
            put("phone_information.c0_r0.phone_number_mobile", ".+"); // 8
            put("citizen_card_community.c0_ha.birthdate", ".+"); // 9
            put("citizen_card_community.c0_ha.citizen_card_dd_number", ".+"); // 10
            put("citizen_card_community.c0_ha.citizen_card_expiry_date", ".+"); // 11
            put("citizen_card_community.c0_ha.citizen_card_number", ".+"); // 12
            put("citizen_card_community.c0_ha.family_name", ".+"); // 13
            put("citizen_card_community.c0_ha.gender", ".+"); // 14
            put("citizen_card_community.c0_ha.given_name", ".+"); // 15
            put("citizen_card_community.c0_ha.mrz", ".+"); // 16
            put("citizen_card_community.c0_ha.nationality", ".+"); // 17
            put("citizen_card_community.c0_ha.place_of_birth", ".+"); // 18
            put("drivers_licence.ca_mb.aamva_iin", ".+"); // 19
            put("drivers_licence.ca_mb.barcode", ".+"); // 20
            put("drivers_licence.ca_mb.birthdate", ".+"); // 21
            put("drivers_licence.ca_mb.country", ".+"); // 22
            put("drivers_licence.ca_mb.dl_class", ".+"); // 23
            put("drivers_licence.ca_mb.dl_dd", ".+"); // 24
            put("drivers_licence.ca_mb.dl_expiry_date", ".+"); // 25
            put("drivers_licence.ca_mb.dl_issue_date", ".+"); // 26
            put("drivers_licence.ca_mb.dl_number", ".+"); // 27
            put("drivers_licence.ca_mb.dl_restrictions", ".+"); // 28
            put("drivers_licence.ca_mb.eye_color", ".+"); // 29
            put("drivers_licence.ca_mb.family_name", ".+"); // 30
            put("drivers_licence.ca_mb.gender", ".+"); // 31
            put("drivers_licence.ca_mb.given_name", ".+"); // 32
            put("drivers_licence.ca_mb.height", ".+"); // 33
            put("drivers_licence.ca_mb.locality", ".+"); // 34
            put("drivers_licence.ca_mb.logo", ".+"); // 35
            put("drivers_licence.ca_mb.logo2", ".+"); // 36
            put("drivers_licence.ca_mb.middle_name", ".+"); // 37
            put("drivers_licence.ca_mb.portrait", ".+"); // 38
            put("drivers_licence.ca_mb.postal_code", ".+"); // 39
            put("drivers_licence.ca_mb.region", ".+"); // 40
            put("drivers_licence.ca_mb.signature", ".+"); // 41
            put("drivers_licence.ca_mb.street_address", ".+"); // 42
            put("identity_card.ca_nt.aamva_iin", ".+"); // 43
            put("identity_card.ca_nt.barcode", ".+"); // 44
            put("identity_card.ca_nt.barcode2", ".+"); // 45
            put("identity_card.ca_nt.birthdate", ".+"); // 46
            put("identity_card.ca_nt.country", ".+"); // 47
            put("identity_card.ca_nt.eye_color", ".+"); // 48
            put("identity_card.ca_nt.family_name", ".+"); // 49
            put("identity_card.ca_nt.gender", ".+"); // 50
            put("identity_card.ca_nt.given_name", ".+"); // 51
            put("identity_card.ca_nt.hair_color", ".+"); // 52
            put("identity_card.ca_nt.height", ".+"); // 53
            put("identity_card.ca_nt.identity_card_dd_number", ".+"); // 54
            put("identity_card.ca_nt.identity_card_expiry_date", ".+"); // 55
            put("identity_card.ca_nt.identity_card_issue_date", ".+"); // 56
            put("identity_card.ca_nt.identity_card_number", ".+"); // 57
            put("identity_card.ca_nt.locality", ".+"); // 58
            put("identity_card.ca_nt.logo", ".+"); // 59
            put("identity_card.ca_nt.middle_name", ".+"); // 60
            put("identity_card.ca_nt.portrait", ".+"); // 61
            put("identity_card.ca_nt.postal_code", ".+"); // 62
            put("identity_card.ca_nt.region", ".+"); // 63
            put("identity_card.ca_nt.signature", ".+"); // 64
            put("identity_card.ca_nt.street_address", ".+"); // 65
            put("identity_card.ca_nt.weight", ".+"); // 66
            put("corrected_name.c0_r0.family_name", ".+"); // 67
            put("corrected_name.c0_r0.former_family_name", ".+"); // 68
            put("corrected_name.c0_r0.given_name", ".+"); // 69
            put("corrected_name.c0_r0.middle_name", ".+"); // 70
            put("drivers_licence.ca_nt.aamva_iin", ".+"); // 71
            put("drivers_licence.ca_nt.barcode", ".+"); // 72
            put("drivers_licence.ca_nt.barcode2", ".+"); // 73
            put("drivers_licence.ca_nt.birthdate", ".+"); // 74
            put("drivers_licence.ca_nt.country", ".+"); // 75
            put("drivers_licence.ca_nt.dl_class", ".+"); // 76
            put("drivers_licence.ca_nt.dl_dd", ".+"); // 77
            put("drivers_licence.ca_nt.dl_endorsements", ".+"); // 78
            put("drivers_licence.ca_nt.dl_expiry_date", ".+"); // 79
            put("drivers_licence.ca_nt.dl_issue_date", ".+"); // 80
            put("drivers_licence.ca_nt.dl_number", ".+"); // 81
            put("drivers_licence.ca_nt.dl_restrictions", ".+"); // 82
            put("drivers_licence.ca_nt.eye_color", ".+"); // 83
            put("drivers_licence.ca_nt.family_name", ".+"); // 84
            put("drivers_licence.ca_nt.gender", ".+"); // 85
            put("drivers_licence.ca_nt.given_name", ".+"); // 86
            put("drivers_licence.ca_nt.hair_color", ".+"); // 87
            put("drivers_licence.ca_nt.height", ".+"); // 88
            put("drivers_licence.ca_nt.locality", ".+"); // 89
            put("drivers_licence.ca_nt.logo", ".+"); // 90
            put("drivers_licence.ca_nt.middle_name", ".+"); // 91
            put("drivers_licence.ca_nt.portrait", ".+"); // 92
            put("drivers_licence.ca_nt.postal_code", ".+"); // 93
            put("drivers_licence.ca_nt.region", ".+"); // 94
            put("drivers_licence.ca_nt.signature", ".+"); // 95
            put("drivers_licence.ca_nt.street_address", ".+"); // 96
            put("drivers_licence.ca_nt.weight", ".+"); // 97
            put("drivers_licence.ca_sk.aamva_iin", ".+"); // 98
            put("drivers_licence.ca_sk.barcode", ".+"); // 99
            put("drivers_licence.ca_sk.barcode2", ".+"); // 100
            put("drivers_licence.ca_sk.birthdate", ".+"); // 101
            put("drivers_licence.ca_sk.country", ".+"); // 102
            put("drivers_licence.ca_sk.dl_class", ".+"); // 103
            put("drivers_licence.ca_sk.dl_dd", ".+"); // 104
            put("drivers_licence.ca_sk.dl_endorsements", ".+"); // 105
            put("drivers_licence.ca_sk.dl_expiry_date", ".+"); // 106
            put("drivers_licence.ca_sk.dl_issue_date", ".+"); // 107
            put("drivers_licence.ca_sk.dl_number", ".+"); // 108
            put("drivers_licence.ca_sk.dl_restrictions", ".+"); // 109
            put("drivers_licence.ca_sk.eye_color", ".+"); // 110
            put("drivers_licence.ca_sk.family_name", ".+"); // 111
            put("drivers_licence.ca_sk.gender", ".+"); // 112
            put("drivers_licence.ca_sk.given_name", ".+"); // 113
            put("drivers_licence.ca_sk.height", ".+"); // 114
            put("drivers_licence.ca_sk.locality", ".+"); // 115
            put("drivers_licence.ca_sk.logo", ".+"); // 116
            put("drivers_licence.ca_sk.logo2", ".+"); // 117
            put("drivers_licence.ca_sk.middle_name", ".+"); // 118
            put("drivers_licence.ca_sk.portrait", ".+"); // 119
            put("drivers_licence.ca_sk.postal_code", ".+"); // 120
            put("drivers_licence.ca_sk.region", ".+"); // 121
            put("drivers_licence.ca_sk.signature", ".+"); // 122
            put("drivers_licence.ca_sk.street_address", ".+"); // 123
            put("doctors.c0_r0.family_doctor_clinic_country", ".+"); // 124
            put("doctors.c0_r0.family_doctor_clinic_locality", ".+"); // 125
            put("doctors.c0_r0.family_doctor_clinic_postal_code", ".+"); // 126
            put("doctors.c0_r0.family_doctor_clinic_province_region", ".+"); // 127
            put("doctors.c0_r0.family_doctor_clinic_street_address", ".+"); // 128
            put("doctors.c0_r0.family_doctor_name", ".+"); // 129
            put("doctors.c0_r0.family_doctor_phone_number", ".+"); // 130
            put("services_photo_card_2022.ca_bc.aamva_iin", ".+"); // 131
            put("services_photo_card_2022.ca_bc.barcode", ".+"); // 132
            put("services_photo_card_2022.ca_bc.bc_personal_health_number", ".+"); // 133
            put("services_photo_card_2022.ca_bc.birthdate", ".+"); // 134
            put("services_photo_card_2022.ca_bc.country", ".+"); // 135
            put("services_photo_card_2022.ca_bc.family_name", ".+"); // 136
            put("services_photo_card_2022.ca_bc.gender", ".+"); // 137
            put("services_photo_card_2022.ca_bc.given_name", ".+"); // 138
            put("services_photo_card_2022.ca_bc.locality", ".+"); // 139
            put("services_photo_card_2022.ca_bc.logo", ".+"); // 140
            put("services_photo_card_2022.ca_bc.logo2", ".+"); // 141
            put("services_photo_card_2022.ca_bc.middle_name", ".+"); // 142
            put("services_photo_card_2022.ca_bc.portrait", ".+"); // 143
            put("services_photo_card_2022.ca_bc.postal_code", ".+"); // 144
            put("services_photo_card_2022.ca_bc.region", ".+"); // 145
            put("services_photo_card_2022.ca_bc.services_card_expiry_date", ".+"); // 146
            put("services_photo_card_2022.ca_bc.services_card_sn", ".+"); // 147
            put("services_photo_card_2022.ca_bc.signature", ".+"); // 148
            put("services_photo_card_2022.ca_bc.street_address", ".+"); // 149
            put("services_photo_card_2022.ca_bc.street_address_sticker", ".+"); // 150
            put("services_photo_card_2022.ca_bc.locality_sticker", ".+"); // 151
            put("services_photo_card_2022.ca_bc.region_sticker", ".+"); // 152
            put("services_photo_card_2022.ca_bc.postal_code_sticker", ".+"); // 153
            put("identity_card_2022.ca_bc.aamva_iin", ".+"); // 154
            put("identity_card_2022.ca_bc.barcode", ".+"); // 155
            put("identity_card_2022.ca_bc.birthdate", ".+"); // 156
            put("identity_card_2022.ca_bc.country", ".+"); // 157
            put("identity_card_2022.ca_bc.eye_color", ".+"); // 158
            put("identity_card_2022.ca_bc.family_name", ".+"); // 159
            put("identity_card_2022.ca_bc.gender", ".+"); // 160
            put("identity_card_2022.ca_bc.given_name", ".+"); // 161
            put("identity_card_2022.ca_bc.hair_color", ".+"); // 162
            put("identity_card_2022.ca_bc.height", ".+"); // 163
            put("identity_card_2022.ca_bc.identity_card_dd_number", ".+"); // 164
            put("identity_card_2022.ca_bc.identity_card_expiry_date", ".+"); // 165
            put("identity_card_2022.ca_bc.identity_card_issue_date", ".+"); // 166
            put("identity_card_2022.ca_bc.identity_card_number", ".+"); // 167
            put("identity_card_2022.ca_bc.locality", ".+"); // 168
            put("identity_card_2022.ca_bc.logo", ".+"); // 169
            put("identity_card_2022.ca_bc.logo2", ".+"); // 170
            put("identity_card_2022.ca_bc.middle_name", ".+"); // 171
            put("identity_card_2022.ca_bc.portrait", ".+"); // 172
            put("identity_card_2022.ca_bc.postal_code", ".+"); // 173
            put("identity_card_2022.ca_bc.region", ".+"); // 174
            put("identity_card_2022.ca_bc.signature", ".+"); // 175
            put("identity_card_2022.ca_bc.street_address", ".+"); // 176
            put("identity_card_2022.ca_bc.weight", ".+"); // 177
            put("identity_card.ca_ns.aamva_iin", ".+"); // 178
            put("identity_card.ca_ns.barcode", ".+"); // 179
            put("identity_card.ca_ns.identity_card_sn_barcode", ".+"); // 180
            put("identity_card.ca_ns.birthdate", ".+"); // 181
            put("identity_card.ca_ns.country", ".+"); // 182
            put("identity_card.ca_ns.eye_color", ".+"); // 183
            put("identity_card.ca_ns.family_name", ".+"); // 184
            put("identity_card.ca_ns.gender", ".+"); // 185
            put("identity_card.ca_ns.given_name", ".+"); // 186
            put("identity_card.ca_ns.height", ".+"); // 187
            put("identity_card.ca_ns.identity_card_dd_number", ".+"); // 188
            put("identity_card.ca_ns.identity_card_sn", ".+"); // 189
            put("identity_card.ca_ns.identity_card_expiry_date", ".+"); // 190
            put("identity_card.ca_ns.identity_card_issue_date", ".+"); // 191
            put("identity_card.ca_ns.identity_card_number", ".+"); // 192
            put("identity_card.ca_ns.locality", ".+"); // 193
            put("identity_card.ca_ns.logo", ".+"); // 194
            put("identity_card.ca_ns.logo2", ".+"); // 195
            put("identity_card.ca_ns.middle_name", ".+"); // 196
            put("identity_card.ca_ns.portrait", ".+"); // 197
            put("identity_card.ca_ns.postal_code", ".+"); // 198
            put("identity_card.ca_ns.region", ".+"); // 199
            put("identity_card.ca_ns.signature", ".+"); // 200
            put("identity_card.ca_ns.street_address", ".+"); // 201
            put("eid.c0_r0.identity_assurance_level_achieved", ".+"); // 202
            put("eid.c0_r0.subject", ".+"); // 203
            put("drivers_licence.ca_nu.aamva_iin", ".+"); // 204
            put("drivers_licence.ca_nu.barcode", ".+"); // 205
            put("drivers_licence.ca_nu.barcode2", ".+"); // 206
            put("drivers_licence.ca_nu.birthdate", ".+"); // 207
            put("drivers_licence.ca_nu.country", ".+"); // 208
            put("drivers_licence.ca_nu.dl_class", ".+"); // 209
            put("drivers_licence.ca_nu.dl_dd", ".+"); // 210
            put("drivers_licence.ca_nu.dl_endorsements", ".+"); // 211
            put("drivers_licence.ca_nu.dl_expiry_date", ".+"); // 212
            put("drivers_licence.ca_nu.dl_issue_date", ".+"); // 213
            put("drivers_licence.ca_nu.dl_number", ".+"); // 214
            put("drivers_licence.ca_nu.dl_restrictions", ".+"); // 215
            put("drivers_licence.ca_nu.eye_color", ".+"); // 216
            put("drivers_licence.ca_nu.family_name", ".+"); // 217
            put("drivers_licence.ca_nu.gender", ".+"); // 218
            put("drivers_licence.ca_nu.given_name", ".+"); // 219
            put("drivers_licence.ca_nu.hair_color", ".+"); // 220
            put("drivers_licence.ca_nu.height", ".+"); // 221
            put("drivers_licence.ca_nu.locality", ".+"); // 222
            put("drivers_licence.ca_nu.logo", ".+"); // 223
            put("drivers_licence.ca_nu.middle_name", ".+"); // 224
            put("drivers_licence.ca_nu.portrait", ".+"); // 225
            put("drivers_licence.ca_nu.postal_code", ".+"); // 226
            put("drivers_licence.ca_nu.region", ".+"); // 227
            put("drivers_licence.ca_nu.signature", ".+"); // 228
            put("drivers_licence.ca_nu.street_address", ".+"); // 229
            put("drivers_licence.ca_nu.weight", ".+"); // 230
            put("identity_card_pre2020.ca_nt.aamva_iin", ".+"); // 231
            put("identity_card_pre2020.ca_nt.barcode", ".+"); // 232
            put("identity_card_pre2020.ca_nt.birthdate", ".+"); // 233
            put("identity_card_pre2020.ca_nt.country", ".+"); // 234
            put("identity_card_pre2020.ca_nt.eye_color", ".+"); // 235
            put("identity_card_pre2020.ca_nt.family_name", ".+"); // 236
            put("identity_card_pre2020.ca_nt.gender", ".+"); // 237
            put("identity_card_pre2020.ca_nt.given_name", ".+"); // 238
            put("identity_card_pre2020.ca_nt.hair_color", ".+"); // 239
            put("identity_card_pre2020.ca_nt.height", ".+"); // 240
            put("identity_card_pre2020.ca_nt.identity_card_dd_number", ".+"); // 241
            put("identity_card_pre2020.ca_nt.identity_card_expiry_date", ".+"); // 242
            put("identity_card_pre2020.ca_nt.identity_card_issue_date", ".+"); // 243
            put("identity_card_pre2020.ca_nt.identity_card_number", ".+"); // 244
            put("identity_card_pre2020.ca_nt.locality", ".+"); // 245
            put("identity_card_pre2020.ca_nt.logo", ".+"); // 246
            put("identity_card_pre2020.ca_nt.middle_name", ".+"); // 247
            put("identity_card_pre2020.ca_nt.portrait", ".+"); // 248
            put("identity_card_pre2020.ca_nt.postal_code", ".+"); // 249
            put("identity_card_pre2020.ca_nt.region", ".+"); // 250
            put("identity_card_pre2020.ca_nt.signature", ".+"); // 251
            put("identity_card_pre2020.ca_nt.street_address", ".+"); // 252
            put("identity_card_pre2020.ca_nt.weight", ".+"); // 253
            put("fast.us_r0.barcode", ".+"); // 254
            put("fast.us_r0.birthdate", ".+"); // 255
            put("fast.us_r0.family_name", ".+"); // 256
            put("fast.us_r0.fast_document_number", ".+"); // 257
            put("fast.us_r0.fast_expiry_date", ".+"); // 258
            put("fast.us_r0.fast_issuing_country", ".+"); // 259
            put("fast.us_r0.fastid_number_barcode", ".+"); // 260
            put("fast.us_r0.gender", ".+"); // 261
            put("fast.us_r0.given_name", ".+"); // 262
            put("fast.us_r0.logo", ".+"); // 263
            put("fast.us_r0.middle_name", ".+"); // 264
            put("fast.us_r0.mrtd_document_code", ".+"); // 265
            put("fast.us_r0.mrz", ".+"); // 266
            put("fast.us_r0.nationality", ".+"); // 267
            put("fast.us_r0.portrait", ".+"); // 268
            put("citizen_card.c0_ha.birthdate", ".+"); // 269
            put("citizen_card.c0_ha.citizen_card_dd_number", ".+"); // 270
            put("citizen_card.c0_ha.citizen_card_expiry_date", ".+"); // 271
            put("citizen_card.c0_ha.citizen_card_number", ".+"); // 272
            put("citizen_card.c0_ha.family_name", ".+"); // 273
            put("citizen_card.c0_ha.gender", ".+"); // 274
            put("citizen_card.c0_ha.given_name", ".+"); // 275
            put("citizen_card.c0_ha.mrz", ".+"); // 276
            put("citizen_card.c0_ha.nationality", ".+"); // 277
            put("citizen_card.c0_ha.place_of_birth", ".+"); // 278
            put("services_combined_card_2022.ca_bc.aamva_iin", ".+"); // 279
            put("services_combined_card_2022.ca_bc.barcode", ".+"); // 280
            put("services_combined_card_2022.ca_bc.bc_personal_health_number", ".+"); // 281
            put("services_combined_card_2022.ca_bc.birthdate", ".+"); // 282
            put("services_combined_card_2022.ca_bc.country", ".+"); // 283
            put("services_combined_card_2022.ca_bc.dl_class", ".+"); // 284
            put("services_combined_card_2022.ca_bc.dl_dd", ".+"); // 285
            put("services_combined_card_2022.ca_bc.dl_endorsements", ".+"); // 286
            put("services_combined_card_2022.ca_bc.dl_expiry_date", ".+"); // 287
            put("services_combined_card_2022.ca_bc.dl_issue_date", ".+"); // 288
            put("services_combined_card_2022.ca_bc.dl_number", ".+"); // 289
            put("services_combined_card_2022.ca_bc.dl_restrictions", ".+"); // 290
            put("services_combined_card_2022.ca_bc.eye_color", ".+"); // 291
            put("services_combined_card_2022.ca_bc.family_name", ".+"); // 292
            put("services_combined_card_2022.ca_bc.gender", ".+"); // 293
            put("services_combined_card_2022.ca_bc.given_name", ".+"); // 294
            put("services_combined_card_2022.ca_bc.hair_color", ".+"); // 295
            put("services_combined_card_2022.ca_bc.height", ".+"); // 296
            put("services_combined_card_2022.ca_bc.locality", ".+"); // 297
            put("services_combined_card_2022.ca_bc.logo", ".+"); // 298
            put("services_combined_card_2022.ca_bc.logo2", ".+"); // 299
            put("services_combined_card_2022.ca_bc.middle_name", ".+"); // 300
            put("services_combined_card_2022.ca_bc.portrait", ".+"); // 301
            put("services_combined_card_2022.ca_bc.postal_code", ".+"); // 302
            put("services_combined_card_2022.ca_bc.region", ".+"); // 303
            put("services_combined_card_2022.ca_bc.services_card_sn", ".+"); // 304
            put("services_combined_card_2022.ca_bc.signature", ".+"); // 305
            put("services_combined_card_2022.ca_bc.street_address", ".+"); // 306
            put("services_combined_card_2022.ca_bc.weight", ".+"); // 307
            put("services_combined_card_2022.ca_bc.street_address_sticker", ".+"); // 308
            put("services_combined_card_2022.ca_bc.locality_sticker", ".+"); // 309
            put("services_combined_card_2022.ca_bc.region_sticker", ".+"); // 310
            put("services_combined_card_2022.ca_bc.postal_code_sticker", ".+"); // 311
            put("drivers_licence.ca_qc.aamva_iin", ".+"); // 312
            put("drivers_licence.ca_qc.barcode", ".+"); // 313
            put("drivers_licence.ca_qc.barcode2", ".+"); // 314
            put("drivers_licence.ca_qc.birthdate", ".+"); // 315
            put("drivers_licence.ca_qc.country", ".+"); // 316
            put("drivers_licence.ca_qc.dl_class", ".+"); // 317
            put("drivers_licence.ca_qc.dl_dd", ".+"); // 318
            put("drivers_licence.ca_qc.dl_endorsements", ".+"); // 319
            put("drivers_licence.ca_qc.dl_expiry_date", ".+"); // 320
            put("drivers_licence.ca_qc.dl_issue_date", ".+"); // 321
            put("drivers_licence.ca_qc.dl_number", ".+"); // 322
            put("drivers_licence.ca_qc.dl_restrictions", ".+"); // 323
            put("drivers_licence.ca_qc.eye_color", ".+"); // 324
            put("drivers_licence.ca_qc.family_name", ".+"); // 325
            put("drivers_licence.ca_qc.gender", ".+"); // 326
            put("drivers_licence.ca_qc.given_name", ".+"); // 327
            put("drivers_licence.ca_qc.height", ".+"); // 328
            put("drivers_licence.ca_qc.locality", ".+"); // 329
            put("drivers_licence.ca_qc.logo", ".+"); // 330
            put("drivers_licence.ca_qc.middle_name", ".+"); // 331
            put("drivers_licence.ca_qc.portrait", ".+"); // 332
            put("drivers_licence.ca_qc.postal_code", ".+"); // 333
            put("drivers_licence.ca_qc.region", ".+"); // 334
            put("drivers_licence.ca_qc.signature", ".+"); // 335
            put("drivers_licence.ca_qc.street_address", ".+"); // 336
            put("drivers_licence.ca_qc.street_address_sticker", ".+"); // 337
            put("drivers_licence.ca_qc.locality_sticker", ".+"); // 338
            put("drivers_licence.ca_qc.region_sticker", ".+"); // 339
            put("drivers_licence.ca_qc.postal_code_sticker", ".+"); // 340
            put("account_login.c0_r0.login_name", ".+"); // 341
            put("account_login.c0_r0.login_password", ".+"); // 342
            put("account_login.c0_r0.login_url", ".+"); // 343
            put("drivers_licence_pre2017.ca_ns.aamva_iin", ".+"); // 344
            put("drivers_licence_pre2017.ca_ns.barcode", ".+"); // 345
            put("drivers_licence_pre2017.ca_ns.barcode2", ".+"); // 346
            put("drivers_licence_pre2017.ca_ns.birthdate", ".+"); // 347
            put("drivers_licence_pre2017.ca_ns.country", ".+"); // 348
            put("drivers_licence_pre2017.ca_ns.dl_class", ".+"); // 349
            put("drivers_licence_pre2017.ca_ns.dl_dd", ".+"); // 350
            put("drivers_licence_pre2017.ca_ns.dl_expiry_date", ".+"); // 351
            put("drivers_licence_pre2017.ca_ns.dl_issue_date", ".+"); // 352
            put("drivers_licence_pre2017.ca_ns.dl_number", ".+"); // 353
            put("drivers_licence_pre2017.ca_ns.dl_restrictions", ".+"); // 354
            put("drivers_licence_pre2017.ca_ns.eye_color", ".+"); // 355
            put("drivers_licence_pre2017.ca_ns.family_name", ".+"); // 356
            put("drivers_licence_pre2017.ca_ns.gender", ".+"); // 357
            put("drivers_licence_pre2017.ca_ns.given_name", ".+"); // 358
            put("drivers_licence_pre2017.ca_ns.height", ".+"); // 359
            put("drivers_licence_pre2017.ca_ns.locality", ".+"); // 360
            put("drivers_licence_pre2017.ca_ns.logo", ".+"); // 361
            put("drivers_licence_pre2017.ca_ns.middle_name", ".+"); // 362
            put("drivers_licence_pre2017.ca_ns.portrait", ".+"); // 363
            put("drivers_licence_pre2017.ca_ns.region", ".+"); // 364
            put("drivers_licence_pre2017.ca_ns.signature", ".+"); // 365
            put("drivers_licence_pre2017.ca_ns.street_address", ".+"); // 366
            put("phone_number.c0_r0.verified_msisdn", ".+"); // 367
            put("covid19_vaccine_certificate.ca_on.covid19_vaccine_certificate", ".+"); // 368
            put("covid19_vaccine_certificate.ca_on.covid19_vaccine_vc", ".+"); // 369
            put("covid19_vaccine_certificate.ca_on.family_name", ".+"); // 370
            put("covid19_vaccine_certificate.ca_on.given_name", ".+"); // 371
            put("email_addresses.c0_r0.email", ".+"); // 372
            put("drivers_licence.ca_bc.aamva_iin", ".+"); // 373
            put("drivers_licence.ca_bc.barcode", ".+"); // 374
            put("drivers_licence.ca_bc.birthdate", ".+"); // 375
            put("drivers_licence.ca_bc.country", ".+"); // 376
            put("drivers_licence.ca_bc.dl_class", ".+"); // 377
            put("drivers_licence.ca_bc.dl_dd", ".+"); // 378
            put("drivers_licence.ca_bc.dl_endorsements", ".+"); // 379
            put("drivers_licence.ca_bc.dl_expiry_date", ".+"); // 380
            put("drivers_licence.ca_bc.dl_issue_date", ".+"); // 381
            put("drivers_licence.ca_bc.dl_number", ".+"); // 382
            put("drivers_licence.ca_bc.dl_restrictions", ".+"); // 383
            put("drivers_licence.ca_bc.eye_color", ".+"); // 384
            put("drivers_licence.ca_bc.family_name", ".+"); // 385
            put("drivers_licence.ca_bc.gender", ".+"); // 386
            put("drivers_licence.ca_bc.given_name", ".+"); // 387
            put("drivers_licence.ca_bc.hair_color", ".+"); // 388
            put("drivers_licence.ca_bc.height", ".+"); // 389
            put("drivers_licence.ca_bc.locality", ".+"); // 390
            put("drivers_licence.ca_bc.locality_sticker", ".+"); // 391
            put("drivers_licence.ca_bc.logo", ".+"); // 392
            put("drivers_licence.ca_bc.logo2", ".+"); // 393
            put("drivers_licence.ca_bc.middle_name", ".+"); // 394
            put("drivers_licence.ca_bc.portrait", ".+"); // 395
            put("drivers_licence.ca_bc.postal_code", ".+"); // 396
            put("drivers_licence.ca_bc.postal_code_sticker", ".+"); // 397
            put("drivers_licence.ca_bc.region", ".+"); // 398
            put("drivers_licence.ca_bc.region_sticker", ".+"); // 399
            put("drivers_licence.ca_bc.signature", ".+"); // 400
            put("drivers_licence.ca_bc.street_address", ".+"); // 401
            put("drivers_licence.ca_bc.street_address_sticker", ".+"); // 402
            put("drivers_licence.ca_bc.weight", ".+"); // 403
            put("drivers_licence.ca_on.aamva_iin", ".+"); // 404
            put("drivers_licence.ca_on.barcode", ".+"); // 405
            put("drivers_licence.ca_on.birthdate", ".+"); // 406
            put("drivers_licence.ca_on.country", ".+"); // 407
            put("drivers_licence.ca_on.dl_class", ".+"); // 408
            put("drivers_licence.ca_on.dl_dd", ".+"); // 409
            put("drivers_licence.ca_on.dl_endorsements", ".+"); // 410
            put("drivers_licence.ca_on.dl_expiry_date", ".+"); // 411
            put("drivers_licence.ca_on.dl_issue_date", ".+"); // 412
            put("drivers_licence.ca_on.dl_number", ".+"); // 413
            put("drivers_licence.ca_on.dl_restrictions", ".+"); // 414
            put("drivers_licence.ca_on.family_name", ".+"); // 415
            put("drivers_licence.ca_on.gender", ".+"); // 416
            put("drivers_licence.ca_on.given_name", ".+"); // 417
            put("drivers_licence.ca_on.height", ".+"); // 418
            put("drivers_licence.ca_on.locality", ".+"); // 419
            put("drivers_licence.ca_on.logo", ".+"); // 420
            put("drivers_licence.ca_on.logo2", ".+"); // 421
            put("drivers_licence.ca_on.marking_1", ".+"); // 422
            put("drivers_licence.ca_on.middle_name", ".+"); // 423
            put("drivers_licence.ca_on.portrait", ".+"); // 424
            put("drivers_licence.ca_on.postal_code", ".+"); // 425
            put("drivers_licence.ca_on.region", ".+"); // 426
            put("drivers_licence.ca_on.signature", ".+"); // 427
            put("drivers_licence.ca_on.street_address", ".+"); // 428
            put("passport.jp_r0.birthdate", ".+"); // 429
            put("passport.jp_r0.challenge", ".+"); // 430
            put("passport.jp_r0.challenge_response", ".+"); // 431
            put("passport.jp_r0.family_name", ".+"); // 432
            put("passport.jp_r0.gender", ".+"); // 433
            put("passport.jp_r0.given_name", ".+"); // 434
            put("passport.jp_r0.middle_name", ".+"); // 435
            put("passport.jp_r0.mrtd_document_code", ".+"); // 436
            put("passport.jp_r0.mrz", ".+"); // 437
            put("passport.jp_r0.nationality", ".+"); // 438
            put("passport.jp_r0.passport_data", ".+"); // 439
            put("passport.jp_r0.passport_expiry_date", ".+"); // 440
            put("passport.jp_r0.passport_issue_date", ".+"); // 441
            put("passport.jp_r0.passport_issuing_authority", ".+"); // 442
            put("passport.jp_r0.passport_issuing_country", ".+"); // 443
            put("passport.jp_r0.passport_number", ".+"); // 444
            put("passport.jp_r0.passport_optional_data", ".+"); // 445
            put("passport.jp_r0.portrait", ".+"); // 446
            put("passport.jp_r0.thumbnail_portrait", ".+"); // 447
            put("selfie.na.selfie", ".+"); // 448
            put("services_card.ca_bc.aamva_iin", ".+"); // 449
            put("services_card.ca_bc.barcode", ".+"); // 450
            put("services_card.ca_bc.bc_personal_health_number", ".+"); // 451
            put("services_card.ca_bc.birthdate", ".+"); // 452
            put("services_card.ca_bc.country", ".+"); // 453
            put("services_card.ca_bc.family_name", ".+"); // 454
            put("services_card.ca_bc.gender", ".+"); // 455
            put("services_card.ca_bc.given_name", ".+"); // 456
            put("services_card.ca_bc.locality", ".+"); // 457
            put("services_card.ca_bc.logo", ".+"); // 458
            put("services_card.ca_bc.logo2", ".+"); // 459
            put("services_card.ca_bc.middle_name", ".+"); // 460
            put("services_card.ca_bc.postal_code", ".+"); // 461
            put("services_card.ca_bc.region", ".+"); // 462
            put("services_card.ca_bc.services_card_expiry_date", ".+"); // 463
            put("services_card.ca_bc.services_card_issue_date", ".+"); // 464
            put("services_card.ca_bc.services_card_sn", ".+"); // 465
            put("services_card.ca_bc.street_address", ".+"); // 466
            put("services_card.ca_bc.street_address_sticker", ".+"); // 467
            put("services_card.ca_bc.locality_sticker", ".+"); // 468
            put("services_card.ca_bc.region_sticker", ".+"); // 469
            put("services_card.ca_bc.postal_code_sticker", ".+"); // 470
            put("passport.my_r0.birthdate", ".+"); // 471
            put("passport.my_r0.challenge", ".+"); // 472
            put("passport.my_r0.challenge_response", ".+"); // 473
            put("passport.my_r0.family_name", ".+"); // 474
            put("passport.my_r0.gender", ".+"); // 475
            put("passport.my_r0.given_name", ".+"); // 476
            put("passport.my_r0.middle_name", ".+"); // 477
            put("passport.my_r0.mrtd_document_code", ".+"); // 478
            put("passport.my_r0.mrz", ".+"); // 479
            put("passport.my_r0.nationality", ".+"); // 480
            put("passport.my_r0.passport_data", ".+"); // 481
            put("passport.my_r0.passport_expiry_date", ".+"); // 482
            put("passport.my_r0.passport_issue_date", ".+"); // 483
            put("passport.my_r0.passport_issuing_authority", ".+"); // 484
            put("passport.my_r0.passport_issuing_country", ".+"); // 485
            put("passport.my_r0.passport_number", ".+"); // 486
            put("passport.my_r0.passport_optional_data", ".+"); // 487
            put("passport.my_r0.portrait", ".+"); // 488
            put("passport.my_r0.thumbnail_portrait", ".+"); // 489
            put("passport.gb_r0.birthdate", ".+"); // 490
            put("passport.gb_r0.challenge", ".+"); // 491
            put("passport.gb_r0.challenge_response", ".+"); // 492
            put("passport.gb_r0.family_name", ".+"); // 493
            put("passport.gb_r0.gender", ".+"); // 494
            put("passport.gb_r0.given_name", ".+"); // 495
            put("passport.gb_r0.middle_name", ".+"); // 496
            put("passport.gb_r0.mrtd_document_code", ".+"); // 497
            put("passport.gb_r0.mrz", ".+"); // 498
            put("passport.gb_r0.nationality", ".+"); // 499
            put("passport.gb_r0.passport_data", ".+"); // 500
            put("passport.gb_r0.passport_expiry_date", ".+"); // 501
            put("passport.gb_r0.passport_issue_date", ".+"); // 502
            put("passport.gb_r0.passport_issuing_authority", ".+"); // 503
            put("passport.gb_r0.passport_issuing_country", ".+"); // 504
            put("passport.gb_r0.passport_number", ".+"); // 505
            put("passport.gb_r0.passport_optional_data", ".+"); // 506
            put("passport.gb_r0.portrait", ".+"); // 507
            put("passport.gb_r0.signature", ".+"); // 508
            put("passport.gb_r0.thumbnail_portrait", ".+"); // 509
            put("drivers_licence.ca_pe.aamva_iin", ".+"); // 510
            put("drivers_licence.ca_pe.barcode", ".+"); // 511
            put("drivers_licence.ca_pe.barcode2", ".+"); // 512
            put("drivers_licence.ca_pe.birthdate", ".+"); // 513
            put("drivers_licence.ca_pe.country", ".+"); // 514
            put("drivers_licence.ca_pe.dl_class", ".+"); // 515
            put("drivers_licence.ca_pe.dl_dd", ".+"); // 516
            put("drivers_licence.ca_pe.dl_endorsements", ".+"); // 517
            put("drivers_licence.ca_pe.dl_expiry_date", ".+"); // 518
            put("drivers_licence.ca_pe.dl_issue_date", ".+"); // 519
            put("drivers_licence.ca_pe.dl_number", ".+"); // 520
            put("drivers_licence.ca_pe.dl_restrictions", ".+"); // 521
            put("drivers_licence.ca_pe.eye_color", ".+"); // 522
            put("drivers_licence.ca_pe.family_name", ".+"); // 523
            put("drivers_licence.ca_pe.gender", ".+"); // 524
            put("drivers_licence.ca_pe.given_name", ".+"); // 525
            put("drivers_licence.ca_pe.height", ".+"); // 526
            put("drivers_licence.ca_pe.locality", ".+"); // 527
            put("drivers_licence.ca_pe.logo", ".+"); // 528
            put("drivers_licence.ca_pe.logo2", ".+"); // 529
            put("drivers_licence.ca_pe.middle_name", ".+"); // 530
            put("drivers_licence.ca_pe.portrait", ".+"); // 531
            put("drivers_licence.ca_pe.postal_code", ".+"); // 532
            put("drivers_licence.ca_pe.region", ".+"); // 533
            put("drivers_licence.ca_pe.signature", ".+"); // 534
            put("drivers_licence.ca_pe.street_address", ".+"); // 535
            put("drivers_licence_pre2018.ca_ab.aamva_iin", ".+"); // 536
            put("drivers_licence_pre2018.ca_ab.barcode", ".+"); // 537
            put("drivers_licence_pre2018.ca_ab.barcode2", ".+"); // 538
            put("drivers_licence_pre2018.ca_ab.birthdate", ".+"); // 539
            put("drivers_licence_pre2018.ca_ab.country", ".+"); // 540
            put("drivers_licence_pre2018.ca_ab.dl_class", ".+"); // 541
            put("drivers_licence_pre2018.ca_ab.dl_dd", ".+"); // 542
            put("drivers_licence_pre2018.ca_ab.dl_dd_barcode", ".+"); // 543
            put("drivers_licence_pre2018.ca_ab.dl_expiry_date", ".+"); // 544
            put("drivers_licence_pre2018.ca_ab.dl_issue_date", ".+"); // 545
            put("drivers_licence_pre2018.ca_ab.dl_number", ".+"); // 546
            put("drivers_licence_pre2018.ca_ab.dl_restrictions", ".+"); // 547
            put("drivers_licence_pre2018.ca_ab.eye_color", ".+"); // 548
            put("drivers_licence_pre2018.ca_ab.family_name", ".+"); // 549
            put("drivers_licence_pre2018.ca_ab.gender", ".+"); // 550
            put("drivers_licence_pre2018.ca_ab.given_name", ".+"); // 551
            put("drivers_licence_pre2018.ca_ab.hair_color", ".+"); // 552
            put("drivers_licence_pre2018.ca_ab.height", ".+"); // 553
            put("drivers_licence_pre2018.ca_ab.locality", ".+"); // 554
            put("drivers_licence_pre2018.ca_ab.logo", ".+"); // 555
            put("drivers_licence_pre2018.ca_ab.middle_name", ".+"); // 556
            put("drivers_licence_pre2018.ca_ab.portrait", ".+"); // 557
            put("drivers_licence_pre2018.ca_ab.postal_code", ".+"); // 558
            put("drivers_licence_pre2018.ca_ab.region", ".+"); // 559
            put("drivers_licence_pre2018.ca_ab.signature", ".+"); // 560
            put("drivers_licence_pre2018.ca_ab.street_address", ".+"); // 561
            put("drivers_licence_pre2018.ca_ab.weight", ".+"); // 562
            put("credit_card.c0_r0.issuer", ".+"); // 563
            put("credit_card.c0_r0.name", ".+"); // 564
            put("credit_card.c0_r0.network", ".+"); // 565
            put("identity_card.ca_nu.aamva_iin", ".+"); // 566
            put("identity_card.ca_nu.barcode", ".+"); // 567
            put("identity_card.ca_nu.barcode2", ".+"); // 568
            put("identity_card.ca_nu.birthdate", ".+"); // 569
            put("identity_card.ca_nu.country", ".+"); // 570
            put("identity_card.ca_nu.eye_color", ".+"); // 571
            put("identity_card.ca_nu.family_name", ".+"); // 572
            put("identity_card.ca_nu.gender", ".+"); // 573
            put("identity_card.ca_nu.given_name", ".+"); // 574
            put("identity_card.ca_nu.hair_color", ".+"); // 575
            put("identity_card.ca_nu.height", ".+"); // 576
            put("identity_card.ca_nu.identity_card_dd_number", ".+"); // 577
            put("identity_card.ca_nu.identity_card_expiry_date", ".+"); // 578
            put("identity_card.ca_nu.identity_card_issue_date", ".+"); // 579
            put("identity_card.ca_nu.identity_card_number", ".+"); // 580
            put("identity_card.ca_nu.locality", ".+"); // 581
            put("identity_card.ca_nu.logo", ".+"); // 582
            put("identity_card.ca_nu.middle_name", ".+"); // 583
            put("identity_card.ca_nu.portrait", ".+"); // 584
            put("identity_card.ca_nu.postal_code", ".+"); // 585
            put("identity_card.ca_nu.region", ".+"); // 586
            put("identity_card.ca_nu.signature", ".+"); // 587
            put("identity_card.ca_nu.street_address", ".+"); // 588
            put("identity_card.ca_nu.weight", ".+"); // 589
            put("goc_security_screening_certificate.ca_r0.family_name", ".+"); // 590
            put("goc_security_screening_certificate.ca_r0.given_name", ".+"); // 591
            put("goc_security_screening_certificate.ca_r0.goc_security_screening_certificate", ".+"); // 592
            put("goc_security_screening_certificate.ca_r0.goc_security_screening_vc", ".+"); // 593
            put("phone_numbers.c0_r0.phone_number_generic", ".+"); // 594
            put("drivers_licence.ca_nl.aamva_iin", ".+"); // 595
            put("drivers_licence.ca_nl.barcode", ".+"); // 596
            put("drivers_licence.ca_nl.barcode2", ".+"); // 597
            put("drivers_licence.ca_nl.birthdate", ".+"); // 598
            put("drivers_licence.ca_nl.country", ".+"); // 599
            put("drivers_licence.ca_nl.dl_class", ".+"); // 600
            put("drivers_licence.ca_nl.dl_dd", ".+"); // 601
            put("drivers_licence.ca_nl.dl_expiry_date", ".+"); // 602
            put("drivers_licence.ca_nl.dl_issue_date", ".+"); // 603
            put("drivers_licence.ca_nl.dl_number", ".+"); // 604
            put("drivers_licence.ca_nl.dl_restrictions", ".+"); // 605
            put("drivers_licence.ca_nl.eye_color", ".+"); // 606
            put("drivers_licence.ca_nl.family_name", ".+"); // 607
            put("drivers_licence.ca_nl.gender", ".+"); // 608
            put("drivers_licence.ca_nl.given_name", ".+"); // 609
            put("drivers_licence.ca_nl.height", ".+"); // 610
            put("drivers_licence.ca_nl.locality", ".+"); // 611
            put("drivers_licence.ca_nl.logo", ".+"); // 612
            put("drivers_licence.ca_nl.logo2", ".+"); // 613
            put("drivers_licence.ca_nl.middle_name", ".+"); // 614
            put("drivers_licence.ca_nl.portrait", ".+"); // 615
            put("drivers_licence.ca_nl.postal_code", ".+"); // 616
            put("drivers_licence.ca_nl.region", ".+"); // 617
            put("drivers_licence.ca_nl.signature", ".+"); // 618
            put("drivers_licence.ca_nl.street_address", ".+"); // 619
            put("emergency_contact.c0_r0.emergency_contact_address", ".+"); // 620
            put("emergency_contact.c0_r0.emergency_contact_email", ".+"); // 621
            put("emergency_contact.c0_r0.emergency_contact_name", ".+"); // 622
            put("emergency_contact.c0_r0.emergency_contact_phone", ".+"); // 623
            put("emergency_contact.c0_r0.emergency_contact_relationship", ".+"); // 624
            put("cis.ca_r0.birthdate", ".+"); // 625
            put("cis.ca_r0.cis_dd", ".+"); // 626
            put("cis.ca_r0.cis_issuing_country", ".+"); // 627
            put("cis.ca_r0.cis_dd_barcode", ".+"); // 628
            put("cis.ca_r0.cis_expiry_date", ".+"); // 629
            put("cis.ca_r0.cis_issue_date", ".+"); // 630
            put("cis.ca_r0.cis_registration_number", ".+"); // 631
            put("cis.ca_r0.family_name", ".+"); // 632
            put("cis.ca_r0.gender", ".+"); // 633
            put("cis.ca_r0.given_name", ".+"); // 634
            put("cis.ca_r0.inac_sn", ".+"); // 635
            put("cis.ca_r0.inac_sn_barcode", ".+"); // 636
            put("cis.ca_r0.logo", ".+"); // 637
            put("cis.ca_r0.logo2", ".+"); // 638
            put("cis.ca_r0.middle_name", ".+"); // 639
            put("cis.ca_r0.mrtd_document_code", ".+"); // 640
            put("cis.ca_r0.mrz", ".+"); // 641
            put("cis.ca_r0.nationality", ".+"); // 642
            put("cis.ca_r0.portrait", ".+"); // 643
            put("cis.ca_r0.signature", ".+"); // 644
            put("drivers_licence_pre2015.ca_qc.aamva_iin", ".+"); // 645
            put("drivers_licence_pre2015.ca_qc.barcode", ".+"); // 646
            put("drivers_licence_pre2015.ca_qc.birthdate", ".+"); // 647
            put("drivers_licence_pre2015.ca_qc.country", ".+"); // 648
            put("drivers_licence_pre2015.ca_qc.dl_class", ".+"); // 649
            put("drivers_licence_pre2015.ca_qc.dl_dd", ".+"); // 650
            put("drivers_licence_pre2015.ca_qc.dl_endorsements", ".+"); // 651
            put("drivers_licence_pre2015.ca_qc.dl_expiry_date", ".+"); // 652
            put("drivers_licence_pre2015.ca_qc.dl_issue_date", ".+"); // 653
            put("drivers_licence_pre2015.ca_qc.dl_number", ".+"); // 654
            put("drivers_licence_pre2015.ca_qc.dl_restrictions", ".+"); // 655
            put("drivers_licence_pre2015.ca_qc.eye_color", ".+"); // 656
            put("drivers_licence_pre2015.ca_qc.family_name", ".+"); // 657
            put("drivers_licence_pre2015.ca_qc.gender", ".+"); // 658
            put("drivers_licence_pre2015.ca_qc.given_name", ".+"); // 659
            put("drivers_licence_pre2015.ca_qc.height", ".+"); // 660
            put("drivers_licence_pre2015.ca_qc.locality", ".+"); // 661
            put("drivers_licence_pre2015.ca_qc.logo", ".+"); // 662
            put("drivers_licence_pre2015.ca_qc.middle_name", ".+"); // 663
            put("drivers_licence_pre2015.ca_qc.portrait", ".+"); // 664
            put("drivers_licence_pre2015.ca_qc.postal_code", ".+"); // 665
            put("drivers_licence_pre2015.ca_qc.region", ".+"); // 666
            put("drivers_licence_pre2015.ca_qc.signature", ".+"); // 667
            put("drivers_licence_pre2015.ca_qc.street_address", ".+"); // 668
            put("drivers_licence_pre2015.ca_qc.street_address_sticker", ".+"); // 669
            put("drivers_licence_pre2015.ca_qc.locality_sticker", ".+"); // 670
            put("drivers_licence_pre2015.ca_qc.region_sticker", ".+"); // 671
            put("drivers_licence_pre2015.ca_qc.postal_code_sticker", ".+"); // 672
            put("drivers_licence.ca_ab.aamva_iin", ".+"); // 673
            put("drivers_licence.ca_ab.barcode", ".+"); // 674
            put("drivers_licence.ca_ab.birthdate", ".+"); // 675
            put("drivers_licence.ca_ab.country", ".+"); // 676
            put("drivers_licence.ca_ab.dl_class", ".+"); // 677
            put("drivers_licence.ca_ab.dl_dd", ".+"); // 678
            put("drivers_licence.ca_ab.dl_expiry_date", ".+"); // 679
            put("drivers_licence.ca_ab.dl_issue_date", ".+"); // 680
            put("drivers_licence.ca_ab.dl_number", ".+"); // 681
            put("drivers_licence.ca_ab.dl_restrictions", ".+"); // 682
            put("drivers_licence.ca_ab.eye_color", ".+"); // 683
            put("drivers_licence.ca_ab.family_name", ".+"); // 684
            put("drivers_licence.ca_ab.gender", ".+"); // 685
            put("drivers_licence.ca_ab.given_name", ".+"); // 686
            put("drivers_licence.ca_ab.hair_color", ".+"); // 687
            put("drivers_licence.ca_ab.height", ".+"); // 688
            put("drivers_licence.ca_ab.locality", ".+"); // 689
            put("drivers_licence.ca_ab.logo", ".+"); // 690
            put("drivers_licence.ca_ab.middle_name", ".+"); // 691
            put("drivers_licence.ca_ab.portrait", ".+"); // 692
            put("drivers_licence.ca_ab.postal_code", ".+"); // 693
            put("drivers_licence.ca_ab.region", ".+"); // 694
            put("drivers_licence.ca_ab.signature", ".+"); // 695
            put("drivers_licence.ca_ab.street_address", ".+"); // 696
            put("drivers_licence.ca_ab.weight", ".+"); // 697
            put("enhanced_drivers_licence.ca_on.aamva_iin", ".+"); // 698
            put("enhanced_drivers_licence.ca_on.barcode", ".+"); // 699
            put("enhanced_drivers_licence.ca_on.barcode2", ".+"); // 700
            put("enhanced_drivers_licence.ca_on.birthdate", ".+"); // 701
            put("enhanced_drivers_licence.ca_on.country", ".+"); // 702
            put("enhanced_drivers_licence.ca_on.dl_class", ".+"); // 703
            put("enhanced_drivers_licence.ca_on.dl_dd", ".+"); // 704
            put("enhanced_drivers_licence.ca_on.dl_endorsements", ".+"); // 705
            put("enhanced_drivers_licence.ca_on.dl_expiry_date", ".+"); // 706
            put("enhanced_drivers_licence.ca_on.dl_issue_date", ".+"); // 707
            put("enhanced_drivers_licence.ca_on.dl_number", ".+"); // 708
            put("enhanced_drivers_licence.ca_on.dl_restrictions", ".+"); // 709
            put("enhanced_drivers_licence.ca_on.family_name", ".+"); // 710
            put("enhanced_drivers_licence.ca_on.gender", ".+"); // 711
            put("enhanced_drivers_licence.ca_on.given_name", ".+"); // 712
            put("enhanced_drivers_licence.ca_on.height", ".+"); // 713
            put("enhanced_drivers_licence.ca_on.locality", ".+"); // 714
            put("enhanced_drivers_licence.ca_on.logo", ".+"); // 715
            put("enhanced_drivers_licence.ca_on.middle_name", ".+"); // 716
            put("enhanced_drivers_licence.ca_on.mrz", ".+"); // 717
            put("enhanced_drivers_licence.ca_on.portrait", ".+"); // 718
            put("enhanced_drivers_licence.ca_on.postal_code", ".+"); // 719
            put("enhanced_drivers_licence.ca_on.region", ".+"); // 720
            put("enhanced_drivers_licence.ca_on.signature", ".+"); // 721
            put("enhanced_drivers_licence.ca_on.street_address", ".+"); // 722
            put("drivers_licence_2022.ca_bc.aamva_iin", ".+"); // 723
            put("drivers_licence_2022.ca_bc.barcode", ".+"); // 724
            put("drivers_licence_2022.ca_bc.birthdate", ".+"); // 725
            put("drivers_licence_2022.ca_bc.country", ".+"); // 726
            put("drivers_licence_2022.ca_bc.dl_class", ".+"); // 727
            put("drivers_licence_2022.ca_bc.dl_dd", ".+"); // 728
            put("drivers_licence_2022.ca_bc.dl_endorsements", ".+"); // 729
            put("drivers_licence_2022.ca_bc.dl_expiry_date", ".+"); // 730
            put("drivers_licence_2022.ca_bc.dl_issue_date", ".+"); // 731
            put("drivers_licence_2022.ca_bc.dl_number", ".+"); // 732
            put("drivers_licence_2022.ca_bc.dl_restrictions", ".+"); // 733
            put("drivers_licence_2022.ca_bc.eye_color", ".+"); // 734
            put("drivers_licence_2022.ca_bc.family_name", ".+"); // 735
            put("drivers_licence_2022.ca_bc.gender", ".+"); // 736
            put("drivers_licence_2022.ca_bc.given_name", ".+"); // 737
            put("drivers_licence_2022.ca_bc.hair_color", ".+"); // 738
            put("drivers_licence_2022.ca_bc.height", ".+"); // 739
            put("drivers_licence_2022.ca_bc.locality", ".+"); // 740
            put("drivers_licence_2022.ca_bc.locality_sticker", ".+"); // 741
            put("drivers_licence_2022.ca_bc.logo", ".+"); // 742
            put("drivers_licence_2022.ca_bc.logo2", ".+"); // 743
            put("drivers_licence_2022.ca_bc.middle_name", ".+"); // 744
            put("drivers_licence_2022.ca_bc.portrait", ".+"); // 745
            put("drivers_licence_2022.ca_bc.postal_code", ".+"); // 746
            put("drivers_licence_2022.ca_bc.postal_code_sticker", ".+"); // 747
            put("drivers_licence_2022.ca_bc.region", ".+"); // 748
            put("drivers_licence_2022.ca_bc.region_sticker", ".+"); // 749
            put("drivers_licence_2022.ca_bc.signature", ".+"); // 750
            put("drivers_licence_2022.ca_bc.street_address", ".+"); // 751
            put("drivers_licence_2022.ca_bc.street_address_sticker", ".+"); // 752
            put("drivers_licence_2022.ca_bc.weight", ".+"); // 753
            put("passport.fr_r0.birthdate", ".+"); // 754
            put("passport.fr_r0.challenge", ".+"); // 755
            put("passport.fr_r0.challenge_response", ".+"); // 756
            put("passport.fr_r0.family_name", ".+"); // 757
            put("passport.fr_r0.gender", ".+"); // 758
            put("passport.fr_r0.given_name", ".+"); // 759
            put("passport.fr_r0.middle_name", ".+"); // 760
            put("passport.fr_r0.mrtd_document_code", ".+"); // 761
            put("passport.fr_r0.mrz", ".+"); // 762
            put("passport.fr_r0.nationality", ".+"); // 763
            put("passport.fr_r0.passport_data", ".+"); // 764
            put("passport.fr_r0.passport_expiry_date", ".+"); // 765
            put("passport.fr_r0.passport_issue_date", ".+"); // 766
            put("passport.fr_r0.passport_issuing_authority", ".+"); // 767
            put("passport.fr_r0.passport_issuing_country", ".+"); // 768
            put("passport.fr_r0.passport_number", ".+"); // 769
            put("passport.fr_r0.passport_optional_data", ".+"); // 770
            put("passport.fr_r0.portrait", ".+"); // 771
            put("passport.fr_r0.thumbnail_portrait", ".+"); // 772
            put("identity_card.ca_mb.aamva_iin", ".+"); // 773
            put("identity_card.ca_mb.barcode", ".+"); // 774
            put("identity_card.ca_mb.birthdate", ".+"); // 775
            put("identity_card.ca_mb.country", ".+"); // 776
            put("identity_card.ca_mb.eye_color", ".+"); // 777
            put("identity_card.ca_mb.family_name", ".+"); // 778
            put("identity_card.ca_mb.gender", ".+"); // 779
            put("identity_card.ca_mb.given_name", ".+"); // 780
            put("identity_card.ca_mb.height", ".+"); // 781
            put("identity_card.ca_mb.identity_card_dd_number", ".+"); // 782
            put("identity_card.ca_mb.identity_card_expiry_date", ".+"); // 783
            put("identity_card.ca_mb.identity_card_issue_date", ".+"); // 784
            put("identity_card.ca_mb.identity_card_number", ".+"); // 785
            put("identity_card.ca_mb.locality", ".+"); // 786
            put("identity_card.ca_mb.logo", ".+"); // 787
            put("identity_card.ca_mb.logo2", ".+"); // 788
            put("identity_card.ca_mb.middle_name", ".+"); // 789
            put("identity_card.ca_mb.portrait", ".+"); // 790
            put("identity_card.ca_mb.region", ".+"); // 791
            put("identity_card.ca_mb.signature", ".+"); // 792
            put("identity_card.ca_mb.street_address", ".+"); // 793
            put("services_photo_card.ca_bc.aamva_iin", ".+"); // 794
            put("services_photo_card.ca_bc.barcode", ".+"); // 795
            put("services_photo_card.ca_bc.bc_personal_health_number", ".+"); // 796
            put("services_photo_card.ca_bc.birthdate", ".+"); // 797
            put("services_photo_card.ca_bc.country", ".+"); // 798
            put("services_photo_card.ca_bc.family_name", ".+"); // 799
            put("services_photo_card.ca_bc.gender", ".+"); // 800
            put("services_photo_card.ca_bc.given_name", ".+"); // 801
            put("services_photo_card.ca_bc.locality", ".+"); // 802
            put("services_photo_card.ca_bc.logo", ".+"); // 803
            put("services_photo_card.ca_bc.logo2", ".+"); // 804
            put("services_photo_card.ca_bc.middle_name", ".+"); // 805
            put("services_photo_card.ca_bc.portrait", ".+"); // 806
            put("services_photo_card.ca_bc.postal_code", ".+"); // 807
            put("services_photo_card.ca_bc.region", ".+"); // 808
            put("services_photo_card.ca_bc.services_card_expiry_date", ".+"); // 809
            put("services_photo_card.ca_bc.services_card_issue_date", ".+"); // 810
            put("services_photo_card.ca_bc.services_card_sn", ".+"); // 811
            put("services_photo_card.ca_bc.signature", ".+"); // 812
            put("services_photo_card.ca_bc.street_address", ".+"); // 813
            put("services_photo_card.ca_bc.street_address_sticker", ".+"); // 814
            put("services_photo_card.ca_bc.locality_sticker", ".+"); // 815
            put("services_photo_card.ca_bc.region_sticker", ".+"); // 816
            put("services_photo_card.ca_bc.postal_code_sticker", ".+"); // 817
            put("passport.c0_r0.birthdate", ".+"); // 818
            put("passport.c0_r0.challenge", ".+"); // 819
            put("passport.c0_r0.challenge_response", ".+"); // 820
            put("passport.c0_r0.family_name", ".+"); // 821
            put("passport.c0_r0.gender", ".+"); // 822
            put("passport.c0_r0.given_name", ".+"); // 823
            put("passport.c0_r0.middle_name", ".+"); // 824
            put("passport.c0_r0.mrtd_document_code", ".+"); // 825
            put("passport.c0_r0.mrz", ".+"); // 826
            put("passport.c0_r0.nationality", ".+"); // 827
            put("passport.c0_r0.passport_data", ".+"); // 828
            put("passport.c0_r0.passport_expiry_date", ".+"); // 829
            put("passport.c0_r0.passport_issue_date", ".+"); // 830
            put("passport.c0_r0.passport_issuing_authority", ".+"); // 831
            put("passport.c0_r0.passport_issuing_country", ".+"); // 832
            put("passport.c0_r0.passport_number", ".+"); // 833
            put("passport.c0_r0.passport_optional_data", ".+"); // 834
            put("passport.c0_r0.portrait", ".+"); // 835
            put("passport.c0_r0.thumbnail_portrait", ".+"); // 836
            put("drivers_licence_pre2020.ca_nt.aamva_iin", ".+"); // 837
            put("drivers_licence_pre2020.ca_nt.barcode", ".+"); // 838
            put("drivers_licence_pre2020.ca_nt.barcode2", ".+"); // 839
            put("drivers_licence_pre2020.ca_nt.birthdate", ".+"); // 840
            put("drivers_licence_pre2020.ca_nt.country", ".+"); // 841
            put("drivers_licence_pre2020.ca_nt.dl_class", ".+"); // 842
            put("drivers_licence_pre2020.ca_nt.dl_dd", ".+"); // 843
            put("drivers_licence_pre2020.ca_nt.dl_endorsements", ".+"); // 844
            put("drivers_licence_pre2020.ca_nt.dl_expiry_date", ".+"); // 845
            put("drivers_licence_pre2020.ca_nt.dl_issue_date", ".+"); // 846
            put("drivers_licence_pre2020.ca_nt.dl_number", ".+"); // 847
            put("drivers_licence_pre2020.ca_nt.dl_restrictions", ".+"); // 848
            put("drivers_licence_pre2020.ca_nt.eye_color", ".+"); // 849
            put("drivers_licence_pre2020.ca_nt.family_name", ".+"); // 850
            put("drivers_licence_pre2020.ca_nt.gender", ".+"); // 851
            put("drivers_licence_pre2020.ca_nt.given_name", ".+"); // 852
            put("drivers_licence_pre2020.ca_nt.hair_color", ".+"); // 853
            put("drivers_licence_pre2020.ca_nt.height", ".+"); // 854
            put("drivers_licence_pre2020.ca_nt.locality", ".+"); // 855
            put("drivers_licence_pre2020.ca_nt.logo", ".+"); // 856
            put("drivers_licence_pre2020.ca_nt.middle_name", ".+"); // 857
            put("drivers_licence_pre2020.ca_nt.portrait", ".+"); // 858
            put("drivers_licence_pre2020.ca_nt.postal_code", ".+"); // 859
            put("drivers_licence_pre2020.ca_nt.region", ".+"); // 860
            put("drivers_licence_pre2020.ca_nt.signature", ".+"); // 861
            put("drivers_licence_pre2020.ca_nt.street_address", ".+"); // 862
            put("drivers_licence_pre2020.ca_nt.weight", ".+"); // 863
            put("identity_card.ca_sk.aamva_iin", ".+"); // 864
            put("identity_card.ca_sk.barcode", ".+"); // 865
            put("identity_card.ca_sk.barcode2", ".+"); // 866
            put("identity_card.ca_sk.birthdate", ".+"); // 867
            put("identity_card.ca_sk.country", ".+"); // 868
            put("identity_card.ca_sk.eye_color", ".+"); // 869
            put("identity_card.ca_sk.family_name", ".+"); // 870
            put("identity_card.ca_sk.gender", ".+"); // 871
            put("identity_card.ca_sk.given_name", ".+"); // 872
            put("identity_card.ca_sk.height", ".+"); // 873
            put("identity_card.ca_sk.identity_card_dd_number", ".+"); // 874
            put("identity_card.ca_sk.identity_card_expiry_date", ".+"); // 875
            put("identity_card.ca_sk.identity_card_issue_date", ".+"); // 876
            put("identity_card.ca_sk.identity_card_number", ".+"); // 877
            put("identity_card.ca_sk.locality", ".+"); // 878
            put("identity_card.ca_sk.logo", ".+"); // 879
            put("identity_card.ca_sk.logo2", ".+"); // 880
            put("identity_card.ca_sk.middle_name", ".+"); // 881
            put("identity_card.ca_sk.portrait", ".+"); // 882
            put("identity_card.ca_sk.postal_code", ".+"); // 883
            put("identity_card.ca_sk.region", ".+"); // 884
            put("identity_card.ca_sk.signature", ".+"); // 885
            put("identity_card.ca_sk.street_address", ".+"); // 886
            put("nexus.us_r0.barcode", ".+"); // 887
            put("nexus.us_r0.birthdate", ".+"); // 888
            put("nexus.us_r0.family_name", ".+"); // 889
            put("nexus.us_r0.gender", ".+"); // 890
            put("nexus.us_r0.given_name", ".+"); // 891
            put("nexus.us_r0.logo", ".+"); // 892
            put("nexus.us_r0.middle_name", ".+"); // 893
            put("nexus.us_r0.mrtd_document_code", ".+"); // 894
            put("nexus.us_r0.mrz", ".+"); // 895
            put("nexus.us_r0.nationality", ".+"); // 896
            put("nexus.us_r0.nexus_document_number", ".+"); // 897
            put("nexus.us_r0.nexus_expiry_date", ".+"); // 898
            put("nexus.us_r0.nexus_issuing_country", ".+"); // 899
            put("nexus.us_r0.passid_number", ".+"); // 900
            put("nexus.us_r0.portrait", ".+"); // 901
            put("enhanced_drivers_licence.ca_bc.aamva_iin", ".+"); // 902
            put("enhanced_drivers_licence.ca_bc.barcode", ".+"); // 903
            put("enhanced_drivers_licence.ca_bc.birthdate", ".+"); // 904
            put("enhanced_drivers_licence.ca_bc.country", ".+"); // 905
            put("enhanced_drivers_licence.ca_bc.dl_class", ".+"); // 906
            put("enhanced_drivers_licence.ca_bc.dl_dd", ".+"); // 907
            put("enhanced_drivers_licence.ca_bc.dl_endorsements", ".+"); // 908
            put("enhanced_drivers_licence.ca_bc.dl_expiry_date", ".+"); // 909
            put("enhanced_drivers_licence.ca_bc.dl_number", ".+"); // 910
            put("enhanced_drivers_licence.ca_bc.dl_restrictions", ".+"); // 911
            put("enhanced_drivers_licence.ca_bc.eye_color", ".+"); // 912
            put("enhanced_drivers_licence.ca_bc.family_name", ".+"); // 913
            put("enhanced_drivers_licence.ca_bc.gender", ".+"); // 914
            put("enhanced_drivers_licence.ca_bc.given_name", ".+"); // 915
            put("enhanced_drivers_licence.ca_bc.hair_color", ".+"); // 916
            put("enhanced_drivers_licence.ca_bc.height", ".+"); // 917
            put("enhanced_drivers_licence.ca_bc.locality", ".+"); // 918
            put("enhanced_drivers_licence.ca_bc.logo", ".+"); // 919
            put("enhanced_drivers_licence.ca_bc.middle_name", ".+"); // 920
            put("enhanced_drivers_licence.ca_bc.mrz", ".+"); // 921
            put("enhanced_drivers_licence.ca_bc.portrait", ".+"); // 922
            put("enhanced_drivers_licence.ca_bc.postal_code", ".+"); // 923
            put("enhanced_drivers_licence.ca_bc.region", ".+"); // 924
            put("enhanced_drivers_licence.ca_bc.street_address", ".+"); // 925
            put("enhanced_drivers_licence.ca_bc.weight", ".+"); // 926
            put("enhanced_drivers_licence.ca_bc.street_address_sticker", ".+"); // 927
            put("enhanced_drivers_licence.ca_bc.locality_sticker", ".+"); // 928
            put("enhanced_drivers_licence.ca_bc.region_sticker", ".+"); // 929
            put("enhanced_drivers_licence.ca_bc.postal_code_sticker", ".+"); // 930
            put("passport.ma_r0.birthdate", ".+"); // 931
            put("passport.ma_r0.challenge", ".+"); // 932
            put("passport.ma_r0.challenge_response", ".+"); // 933
            put("passport.ma_r0.family_name", ".+"); // 934
            put("passport.ma_r0.gender", ".+"); // 935
            put("passport.ma_r0.given_name", ".+"); // 936
            put("passport.ma_r0.middle_name", ".+"); // 937
            put("passport.ma_r0.mrtd_document_code", ".+"); // 938
            put("passport.ma_r0.mrz", ".+"); // 939
            put("passport.ma_r0.nationality", ".+"); // 940
            put("passport.ma_r0.passport_data", ".+"); // 941
            put("passport.ma_r0.passport_expiry_date", ".+"); // 942
            put("passport.ma_r0.passport_issue_date", ".+"); // 943
            put("passport.ma_r0.passport_issuing_authority", ".+"); // 944
            put("passport.ma_r0.passport_issuing_country", ".+"); // 945
            put("passport.ma_r0.passport_number", ".+"); // 946
            put("passport.ma_r0.passport_optional_data", ".+"); // 947
            put("passport.ma_r0.portrait", ".+"); // 948
            put("passport.ma_r0.thumbnail_portrait", ".+"); // 949
            put("indian_status_card.ca.birthdate", ".+"); // 950
            put("indian_status_card.ca.family_name", ".+"); // 951
            put("indian_status_card.ca.gender", ".+"); // 952
            put("indian_status_card.ca.given_name", ".+"); // 953
            put("indian_status_card.ca.inac_registration_number", ".+"); // 954
            put("indian_status_card.ca.inac_registry_group", ".+"); // 955
            put("indian_status_card.ca.inac_status_card_expiry_date", ".+"); // 956
            put("indian_status_card.ca.inac_status_card_issue_date", ".+"); // 957
            put("indian_status_card.ca.inac_status_card_sn", ".+"); // 958
            put("indian_status_card.ca.middle_name", ".+"); // 959
            put("prc.ca_r0.birthdate", ".+"); // 960
            put("prc.ca_r0.eye_color", ".+"); // 961
            put("prc.ca_r0.family_name", ".+"); // 962
            put("prc.ca_r0.gender", ".+"); // 963
            put("prc.ca_r0.prc_issuing_country", ".+"); // 964
            put("prc.ca_r0.given_name", ".+"); // 965
            put("prc.ca_r0.height", ".+"); // 966
            put("prc.ca_r0.ircc_client_id", ".+"); // 967
            put("prc.ca_r0.logo", ".+"); // 968
            put("prc.ca_r0.logo2", ".+"); // 969
            put("prc.ca_r0.middle_name", ".+"); // 970
            put("prc.ca_r0.mrz", ".+"); // 971
            put("prc.ca_r0.nationality", ".+"); // 972
            put("prc.ca_r0.portrait", ".+"); // 973
            put("prc.ca_r0.prc_expiry_date", ".+"); // 974
            put("prc.ca_r0.prc_issue_date", ".+"); // 975
            put("prc.ca_r0.prc_number", ".+"); // 976
            put("health_card.ca_on.barcode", ".+"); // 977
            put("health_card.ca_on.birthdate", ".+"); // 978
            put("health_card.ca_on.family_name", ".+"); // 979
            put("health_card.ca_on.gender", ".+"); // 980
            put("health_card.ca_on.given_name", ".+"); // 981
            put("health_card.ca_on.health_card_dd_number", ".+"); // 982
            put("health_card.ca_on.health_card_expiry_date", ".+"); // 983
            put("health_card.ca_on.health_card_issue_date", ".+"); // 984
            put("health_card.ca_on.logo", ".+"); // 985
            put("health_card.ca_on.middle_name", ".+"); // 986
            put("health_card.ca_on.ontario_personal_health_number", ".+"); // 987
            put("health_card.ca_on.portrait", ".+"); // 988
            put("health_card.ca_on.signature", ".+"); // 989
            put("passport.us.birthdate", ".+"); // 990
            put("passport.us.challenge", ".+"); // 991
            put("passport.us.challenge_response", ".+"); // 992
            put("passport.us.family_name", ".+"); // 993
            put("passport.us.gender", ".+"); // 994
            put("passport.us.given_name", ".+"); // 995
            put("passport.us.middle_name", ".+"); // 996
            put("passport.us.mrtd_document_code", ".+"); // 997
            put("passport.us.mrz", ".+"); // 998
            put("passport.us.nationality", ".+"); // 999
            put("passport.us.passport_data", ".+"); // 1000
            put("passport.us.passport_expiry_date", ".+"); // 1001
            put("passport.us.passport_issue_date", ".+"); // 1002
            put("passport.us.passport_issuing_authority", ".+"); // 1003
            put("passport.us.passport_issuing_country", ".+"); // 1004
            put("passport.us.passport_number", ".+"); // 1005
            put("passport.us.passport_optional_data", ".+"); // 1006
            put("passport.us.portrait", ".+"); // 1007
            put("passport.us.thumbnail_portrait", ".+"); // 1008
            put("health_card_pre2018.ca_qc.barcode", ".+"); // 1009
            put("health_card_pre2018.ca_qc.birthdate", ".+"); // 1010
            put("health_card_pre2018.ca_qc.cseq", ".+"); // 1011
            put("health_card_pre2018.ca_qc.family_name", ".+"); // 1012
            put("health_card_pre2018.ca_qc.gender", ".+"); // 1013
            put("health_card_pre2018.ca_qc.given_name", ".+"); // 1014
            put("health_card_pre2018.ca_qc.health_card_dd_number", ".+"); // 1015
            put("health_card_pre2018.ca_qc.health_card_expiry_date", ".+"); // 1016
            put("health_card_pre2018.ca_qc.health_card_issue_date", ".+"); // 1017
            put("health_card_pre2018.ca_qc.logo", ".+"); // 1018
            put("health_card_pre2018.ca_qc.logo2", ".+"); // 1019
            put("health_card_pre2018.ca_qc.middle_name", ".+"); // 1020
            put("health_card_pre2018.ca_qc.portrait", ".+"); // 1021
            put("health_card_pre2018.ca_qc.qc_personal_health_number", ".+"); // 1022
            put("passport.ca.birthdate", ".+"); // 1023
            put("passport.ca.challenge", ".+"); // 1024
            put("passport.ca.challenge_response", ".+"); // 1025
            put("passport.ca.family_name", ".+"); // 1026
            put("passport.ca.gender", ".+"); // 1027
            put("passport.ca.given_name", ".+"); // 1028
            put("passport.ca.middle_name", ".+"); // 1029
            put("passport.ca.mrtd_document_code", ".+"); // 1030
            put("passport.ca.mrz", ".+"); // 1031
            put("passport.ca.nationality", ".+"); // 1032
            put("passport.ca.passport_data", ".+"); // 1033
            put("passport.ca.passport_expiry_date", ".+"); // 1034
            put("passport.ca.passport_issue_date", ".+"); // 1035
            put("passport.ca.passport_issuing_authority", ".+"); // 1036
            put("passport.ca.passport_issuing_country", ".+"); // 1037
            put("passport.ca.passport_number", ".+"); // 1038
            put("passport.ca.passport_optional_data", ".+"); // 1039
            put("passport.ca.portrait", ".+"); // 1040
            put("passport.ca.thumbnail_portrait", ".+"); // 1041
            put("drivers_licence.ca_nb.aamva_iin", ".+"); // 1042
            put("drivers_licence.ca_nb.barcode", ".+"); // 1043
            put("drivers_licence.ca_nb.barcode2", ".+"); // 1044
            put("drivers_licence.ca_nb.birthdate", ".+"); // 1045
            put("drivers_licence.ca_nb.country", ".+"); // 1046
            put("drivers_licence.ca_nb.dl_class", ".+"); // 1047
            put("drivers_licence.ca_nb.dl_dd", ".+"); // 1048
            put("drivers_licence.ca_nb.dl_expiry_date", ".+"); // 1049
            put("drivers_licence.ca_nb.dl_issue_date", ".+"); // 1050
            put("drivers_licence.ca_nb.dl_number", ".+"); // 1051
            put("drivers_licence.ca_nb.dl_restrictions", ".+"); // 1052
            put("drivers_licence.ca_nb.eye_color", ".+"); // 1053
            put("drivers_licence.ca_nb.family_name", ".+"); // 1054
            put("drivers_licence.ca_nb.gender", ".+"); // 1055
            put("drivers_licence.ca_nb.given_name", ".+"); // 1056
            put("drivers_licence.ca_nb.height", ".+"); // 1057
            put("drivers_licence.ca_nb.locality", ".+"); // 1058
            put("drivers_licence.ca_nb.logo", ".+"); // 1059
            put("drivers_licence.ca_nb.logo2", ".+"); // 1060
            put("drivers_licence.ca_nb.middle_name", ".+"); // 1061
            put("drivers_licence.ca_nb.portrait", ".+"); // 1062
            put("drivers_licence.ca_nb.postal_code", ".+"); // 1063
            put("drivers_licence.ca_nb.region", ".+"); // 1064
            put("drivers_licence.ca_nb.signature", ".+"); // 1065
            put("drivers_licence.ca_nb.street_address", ".+"); // 1066
            put("passport.ca_r0.birthdate", ".+"); // 1067
            put("passport.ca_r0.challenge", ".+"); // 1068
            put("passport.ca_r0.challenge_response", ".+"); // 1069
            put("passport.ca_r0.family_name", ".+"); // 1070
            put("passport.ca_r0.gender", ".+"); // 1071
            put("passport.ca_r0.given_name", ".+"); // 1072
            put("passport.ca_r0.middle_name", ".+"); // 1073
            put("passport.ca_r0.mrtd_document_code", ".+"); // 1074
            put("passport.ca_r0.mrz", ".+"); // 1075
            put("passport.ca_r0.nationality", ".+"); // 1076
            put("passport.ca_r0.passport_data", ".+"); // 1077
            put("passport.ca_r0.passport_expiry_date", ".+"); // 1078
            put("passport.ca_r0.passport_issue_date", ".+"); // 1079
            put("passport.ca_r0.passport_issuing_authority", ".+"); // 1080
            put("passport.ca_r0.passport_issuing_country", ".+"); // 1081
            put("passport.ca_r0.passport_number", ".+"); // 1082
            put("passport.ca_r0.passport_optional_data", ".+"); // 1083
            put("passport.ca_r0.portrait", ".+"); // 1084
            put("passport.ca_r0.thumbnail_portrait", ".+"); // 1085
            // "current_address.c0_r0.*" here and "current_address.na.*" further down differ in
            // their middle part, so both sets are kept as distinct keys.
            put("current_address.c0_r0.associated_document", ".+"); // 1086
            put("current_address.c0_r0.country", ".+"); // 1087
            put("current_address.c0_r0.locality", ".+"); // 1088
            put("current_address.c0_r0.months_at", ".+"); // 1089
            put("current_address.c0_r0.postal_code", ".+"); // 1090
            put("current_address.c0_r0.region", ".+"); // 1091
            put("current_address.c0_r0.street_address", ".+"); // 1092
            // These keys differ from the "phone_information.c0_r0.*" entries near the top only in
            // the middle part, so both sets stay in the map. This set has six entries (1093 to
            // 1098) and lacks phone_number_mobile.
            put("phone_information.na.location", ".+"); // 1093
            put("phone_information.na.make", ".+"); // 1094
            put("phone_information.na.model", ".+"); // 1095
            put("phone_information.na.safetynet_response", ".+"); // 1096
            put("phone_information.na.timestamp", ".+"); // 1097
            put("phone_information.na.timezone", ".+"); // 1098
            // "services_combined_card" and "services_combined_card_2022" are different first
            // parts, so each set keeps its own entries.
            put("services_combined_card.ca_bc.aamva_iin", ".+"); // 1099
            put("services_combined_card.ca_bc.barcode", ".+"); // 1100
            put("services_combined_card.ca_bc.bc_personal_health_number", ".+"); // 1101
            put("services_combined_card.ca_bc.birthdate", ".+"); // 1102
            put("services_combined_card.ca_bc.country", ".+"); // 1103
            put("services_combined_card.ca_bc.dl_class", ".+"); // 1104
            put("services_combined_card.ca_bc.dl_dd", ".+"); // 1105
            put("services_combined_card.ca_bc.dl_endorsements", ".+"); // 1106
            put("services_combined_card.ca_bc.dl_expiry_date", ".+"); // 1107
            put("services_combined_card.ca_bc.dl_issue_date", ".+"); // 1108
            put("services_combined_card.ca_bc.dl_number", ".+"); // 1109
            put("services_combined_card.ca_bc.dl_restrictions", ".+"); // 1110
            put("services_combined_card.ca_bc.eye_color", ".+"); // 1111
            put("services_combined_card.ca_bc.family_name", ".+"); // 1112
            put("services_combined_card.ca_bc.gender", ".+"); // 1113
            put("services_combined_card.ca_bc.given_name", ".+"); // 1114
            put("services_combined_card.ca_bc.hair_color", ".+"); // 1115
            put("services_combined_card.ca_bc.height", ".+"); // 1116
            put("services_combined_card.ca_bc.locality", ".+"); // 1117
            put("services_combined_card.ca_bc.logo", ".+"); // 1118
            put("services_combined_card.ca_bc.middle_name", ".+"); // 1119
            put("services_combined_card.ca_bc.portrait", ".+"); // 1120
            put("services_combined_card.ca_bc.postal_code", ".+"); // 1121
            put("services_combined_card.ca_bc.region", ".+"); // 1122
            put("services_combined_card.ca_bc.services_card_sn", ".+"); // 1123
            put("services_combined_card.ca_bc.signature", ".+"); // 1124
            put("services_combined_card.ca_bc.street_address", ".+"); // 1125
            put("services_combined_card.ca_bc.weight", ".+"); // 1126
            put("services_combined_card.ca_bc.street_address_sticker", ".+"); // 1127
            put("services_combined_card.ca_bc.locality_sticker", ".+"); // 1128
            put("services_combined_card.ca_bc.region_sticker", ".+"); // 1129
            put("services_combined_card.ca_bc.postal_code_sticker", ".+"); // 1130
            put("drivers_licence.ca_yt.aamva_iin", ".+"); // 1131
            put("drivers_licence.ca_yt.barcode", ".+"); // 1132
            put("drivers_licence.ca_yt.barcode2", ".+"); // 1133
            put("drivers_licence.ca_yt.birthdate", ".+"); // 1134
            put("drivers_licence.ca_yt.country", ".+"); // 1135
            put("drivers_licence.ca_yt.dl_class", ".+"); // 1136
            put("drivers_licence.ca_yt.dl_endorsements", ".+"); // 1137
            put("drivers_licence.ca_yt.dl_expiry_date", ".+"); // 1138
            put("drivers_licence.ca_yt.dl_issue_date", ".+"); // 1139
            put("drivers_licence.ca_yt.dl_number", ".+"); // 1140
            put("drivers_licence.ca_yt.dl_restrictions", ".+"); // 1141
            put("drivers_licence.ca_yt.eye_color", ".+"); // 1142
            put("drivers_licence.ca_yt.family_name", ".+"); // 1143
            put("drivers_licence.ca_yt.gender", ".+"); // 1144
            put("drivers_licence.ca_yt.given_name", ".+"); // 1145
            put("drivers_licence.ca_yt.height", ".+"); // 1146
            put("drivers_licence.ca_yt.locality", ".+"); // 1147
            put("drivers_licence.ca_yt.logo", ".+"); // 1148
            put("drivers_licence.ca_yt.logo2", ".+"); // 1149
            put("drivers_licence.ca_yt.middle_name", ".+"); // 1150
            put("drivers_licence.ca_yt.portrait", ".+"); // 1151
            put("drivers_licence.ca_yt.postal_code", ".+"); // 1152
            put("drivers_licence.ca_yt.region", ".+"); // 1153
            put("drivers_licence.ca_yt.signature", ".+"); // 1154
            put("drivers_licence.ca_yt.street_address", ".+"); // 1155
            put("former_address.c0_r0.associated_document", ".+"); // 1156
            put("former_address.c0_r0.country", ".+"); // 1157
            put("former_address.c0_r0.locality", ".+"); // 1158
            put("former_address.c0_r0.months_at", ".+"); // 1159
            put("former_address.c0_r0.postal_code", ".+"); // 1160
            put("former_address.c0_r0.region", ".+"); // 1161
            put("former_address.c0_r0.street_address", ".+"); // 1162
            put("third_party_verification.c0_r0.third_party_consent", ".+"); // 1163
            put("identity_card_pre2018.ca_ab.aamva_iin", ".+"); // 1164
            put("identity_card_pre2018.ca_ab.barcode", ".+"); // 1165
            put("identity_card_pre2018.ca_ab.barcode2", ".+"); // 1166
            put("identity_card_pre2018.ca_ab.birthdate", ".+"); // 1167
            put("identity_card_pre2018.ca_ab.country", ".+"); // 1168
            put("identity_card_pre2018.ca_ab.eye_color", ".+"); // 1169
            put("identity_card_pre2018.ca_ab.family_name", ".+"); // 1170
            put("identity_card_pre2018.ca_ab.gender", ".+"); // 1171
            put("identity_card_pre2018.ca_ab.given_name", ".+"); // 1172
            put("identity_card_pre2018.ca_ab.hair_color", ".+"); // 1173
            put("identity_card_pre2018.ca_ab.height", ".+"); // 1174
            put("identity_card_pre2018.ca_ab.identity_card_dd_number", ".+"); // 1175
            put("identity_card_pre2018.ca_ab.identity_card_dd_number_barcode", ".+"); // 1176
            put("identity_card_pre2018.ca_ab.identity_card_expiry_date", ".+"); // 1177
            put("identity_card_pre2018.ca_ab.identity_card_issue_date", ".+"); // 1178
            put("identity_card_pre2018.ca_ab.identity_card_number", ".+"); // 1179
            put("identity_card_pre2018.ca_ab.locality", ".+"); // 1180
            put("identity_card_pre2018.ca_ab.logo", ".+"); // 1181
            put("identity_card_pre2018.ca_ab.middle_name", ".+"); // 1182
            put("identity_card_pre2018.ca_ab.portrait", ".+"); // 1183
            put("identity_card_pre2018.ca_ab.postal_code", ".+"); // 1184
            put("identity_card_pre2018.ca_ab.region", ".+"); // 1185
            put("identity_card_pre2018.ca_ab.signature", ".+"); // 1186
            put("identity_card_pre2018.ca_ab.street_address", ".+"); // 1187
            put("identity_card_pre2018.ca_ab.weight", ".+"); // 1188
            put("health_information.c0_r0.known_allergies", ".+"); // 1189
            put("health_information.c0_r0.medical_conditions", ".+"); // 1190
            put("health_information.c0_r0.prescription_medications", ".+"); // 1191
            put("photo_card.ca_on.aamva_iin", ".+"); // 1192
            put("photo_card.ca_on.barcode", ".+"); // 1193
            put("photo_card.ca_on.barcode2", ".+"); // 1194
            put("photo_card.ca_on.birthdate", ".+"); // 1195
            put("photo_card.ca_on.country", ".+"); // 1196
            put("photo_card.ca_on.family_name", ".+"); // 1197
            put("photo_card.ca_on.gender", ".+"); // 1198
            put("photo_card.ca_on.given_name", ".+"); // 1199
            put("photo_card.ca_on.height", ".+"); // 1200
            put("photo_card.ca_on.locality", ".+"); // 1201
            put("photo_card.ca_on.logo", ".+"); // 1202
            put("photo_card.ca_on.middle_name", ".+"); // 1203
            put("photo_card.ca_on.ontario_photo_card_dd_number", ".+"); // 1204
            put("photo_card.ca_on.ontario_photo_card_expiry_date", ".+"); // 1205
            put("photo_card.ca_on.ontario_photo_card_issue_date", ".+"); // 1206
            put("photo_card.ca_on.ontario_photo_card_number", ".+"); // 1207
            put("photo_card.ca_on.portrait", ".+"); // 1208
            put("photo_card.ca_on.postal_code", ".+"); // 1209
            put("photo_card.ca_on.region", ".+"); // 1210
            put("photo_card.ca_on.signature", ".+"); // 1211
            put("photo_card.ca_on.street_address", ".+"); // 1212
            put("passport.cn_r0.birthdate", ".+"); // 1213
            put("passport.cn_r0.challenge", ".+"); // 1214
            put("passport.cn_r0.challenge_response", ".+"); // 1215
            put("passport.cn_r0.family_name", ".+"); // 1216
            put("passport.cn_r0.gender", ".+"); // 1217
            put("passport.cn_r0.given_name", ".+"); // 1218
            put("passport.cn_r0.middle_name", ".+"); // 1219
            put("passport.cn_r0.mrtd_document_code", ".+"); // 1220
            put("passport.cn_r0.mrz", ".+"); // 1221
            put("passport.cn_r0.nationality", ".+"); // 1222
            put("passport.cn_r0.passport_data", ".+"); // 1223
            put("passport.cn_r0.passport_expiry_date", ".+"); // 1224
            put("passport.cn_r0.passport_issue_date", ".+"); // 1225
            put("passport.cn_r0.passport_issuing_authority", ".+"); // 1226
            put("passport.cn_r0.passport_issuing_country", ".+"); // 1227
            put("passport.cn_r0.passport_number", ".+"); // 1228
            put("passport.cn_r0.passport_optional_data", ".+"); // 1229
            put("passport.cn_r0.portrait", ".+"); // 1230
            put("passport.cn_r0.signature", ".+"); // 1231
            put("passport.cn_r0.thumbnail_portrait", ".+"); // 1232
            put("identity_card.ca_nl.aamva_iin", ".+"); // 1233
            put("identity_card.ca_nl.barcode", ".+"); // 1234
            put("identity_card.ca_nl.barcode2", ".+"); // 1235
            put("identity_card.ca_nl.birthdate", ".+"); // 1236
            put("identity_card.ca_nl.country", ".+"); // 1237
            put("identity_card.ca_nl.eye_color", ".+"); // 1238
            put("identity_card.ca_nl.family_name", ".+"); // 1239
            put("identity_card.ca_nl.gender", ".+"); // 1240
            put("identity_card.ca_nl.given_name", ".+"); // 1241
            put("identity_card.ca_nl.height", ".+"); // 1242
            put("identity_card.ca_nl.identity_card_dd_number", ".+"); // 1243
            put("identity_card.ca_nl.identity_card_expiry_date", ".+"); // 1244
            put("identity_card.ca_nl.identity_card_issue_date", ".+"); // 1245
            put("identity_card.ca_nl.identity_card_number", ".+"); // 1246
            put("identity_card.ca_nl.locality", ".+"); // 1247
            put("identity_card.ca_nl.logo", ".+"); // 1248
            put("identity_card.ca_nl.logo2", ".+"); // 1249
            put("identity_card.ca_nl.middle_name", ".+"); // 1250
            put("identity_card.ca_nl.portrait", ".+"); // 1251
            put("identity_card.ca_nl.postal_code", ".+"); // 1252
            put("identity_card.ca_nl.region", ".+"); // 1253
            put("identity_card.ca_nl.signature", ".+"); // 1254
            put("identity_card.ca_nl.street_address", ".+"); // 1255
            put("addresses.c0_r0.country_generic", ".+"); // 1256
            put("addresses.c0_r0.locality_generic", ".+"); // 1257
            put("addresses.c0_r0.postal_code_generic", ".+"); // 1258
            put("addresses.c0_r0.region_generic", ".+"); // 1259
            put("addresses.c0_r0.street_address_generic", ".+"); // 1260
            put("identity_card.ca_pe.aamva_iin", ".+"); // 1261
            put("identity_card.ca_pe.barcode", ".+"); // 1262
            put("identity_card.ca_pe.barcode2", ".+"); // 1263
            put("identity_card.ca_pe.birthdate", ".+"); // 1264
            put("identity_card.ca_pe.country", ".+"); // 1265
            put("identity_card.ca_pe.eye_color", ".+"); // 1266
            put("identity_card.ca_pe.family_name", ".+"); // 1267
            put("identity_card.ca_pe.gender", ".+"); // 1268
            put("identity_card.ca_pe.given_name", ".+"); // 1269
            put("identity_card.ca_pe.height", ".+"); // 1270
            put("identity_card.ca_pe.identity_card_dd_number", ".+"); // 1271
            put("identity_card.ca_pe.identity_card_expiry_date", ".+"); // 1272
            put("identity_card.ca_pe.identity_card_issue_date", ".+"); // 1273
            put("identity_card.ca_pe.identity_card_number", ".+"); // 1274
            put("identity_card.ca_pe.locality", ".+"); // 1275
            put("identity_card.ca_pe.logo", ".+"); // 1276
            put("identity_card.ca_pe.logo2", ".+"); // 1277
            put("identity_card.ca_pe.middle_name", ".+"); // 1278
            put("identity_card.ca_pe.portrait", ".+"); // 1279
            put("identity_card.ca_pe.postal_code", ".+"); // 1280
            put("identity_card.ca_pe.region", ".+"); // 1281
            put("identity_card.ca_pe.signature", ".+"); // 1282
            put("identity_card.ca_pe.street_address", ".+"); // 1283
            put("identity_card.ca_ab.aamva_iin", ".+"); // 1284
            put("identity_card.ca_ab.barcode", ".+"); // 1285
            put("identity_card.ca_ab.barcode2", ".+"); // 1286
            put("identity_card.ca_ab.birthdate", ".+"); // 1287
            put("identity_card.ca_ab.country", ".+"); // 1288
            put("identity_card.ca_ab.eye_color", ".+"); // 1289
            put("identity_card.ca_ab.family_name", ".+"); // 1290
            put("identity_card.ca_ab.gender", ".+"); // 1291
            put("identity_card.ca_ab.given_name", ".+"); // 1292
            put("identity_card.ca_ab.hair_color", ".+"); // 1293
            put("identity_card.ca_ab.height", ".+"); // 1294
            put("identity_card.ca_ab.identity_card_dd_number", ".+"); // 1295
            put("identity_card.ca_ab.identity_card_dd_number_barcode", ".+"); // 1296
            put("identity_card.ca_ab.identity_card_expiry_date", ".+"); // 1297
            put("identity_card.ca_ab.identity_card_issue_date", ".+"); // 1298
            put("identity_card.ca_ab.identity_card_number", ".+"); // 1299
            put("identity_card.ca_ab.locality", ".+"); // 1300
            put("identity_card.ca_ab.logo", ".+"); // 1301
            put("identity_card.ca_ab.middle_name", ".+"); // 1302
            put("identity_card.ca_ab.portrait", ".+"); // 1303
            put("identity_card.ca_ab.postal_code", ".+"); // 1304
            put("identity_card.ca_ab.region", ".+"); // 1305
            put("identity_card.ca_ab.signature", ".+"); // 1306
            put("identity_card.ca_ab.street_address", ".+"); // 1307
            put("identity_card.ca_ab.weight", ".+"); // 1308
            put("health_card.ca_qc.barcode", ".+"); // 1309
            put("health_card.ca_qc.barcode2", ".+"); // 1310
            put("health_card.ca_qc.birthdate", ".+"); // 1311
            put("health_card.ca_qc.cseq", ".+"); // 1312
            put("health_card.ca_qc.family_name", ".+"); // 1313
            put("health_card.ca_qc.gender", ".+"); // 1314
            put("health_card.ca_qc.given_name", ".+"); // 1315
            put("health_card.ca_qc.health_card_dd_number", ".+"); // 1316
            put("health_card.ca_qc.health_card_expiry_date", ".+"); // 1317
            put("health_card.ca_qc.health_card_issue_date", ".+"); // 1318
            put("health_card.ca_qc.logo", ".+"); // 1319
            put("health_card.ca_qc.logo2", ".+"); // 1320
            put("health_card.ca_qc.middle_name", ".+"); // 1321
            put("health_card.ca_qc.portrait", ".+"); // 1322
            put("health_card.ca_qc.qc_personal_health_number", ".+"); // 1323
            put("drivers_licence.ca_ns.aamva_iin", ".+"); // 1324
            put("drivers_licence.ca_ns.barcode", ".+"); // 1325
            put("drivers_licence.ca_ns.birthdate", ".+"); // 1326
            put("drivers_licence.ca_ns.country", ".+"); // 1327
            put("drivers_licence.ca_ns.dl_class", ".+"); // 1328
            put("drivers_licence.ca_ns.dl_dd", ".+"); // 1329
            put("drivers_licence.ca_ns.dl_sn", ".+"); // 1330
            put("drivers_licence.ca_ns.dl_sn_barcode", ".+"); // 1331
            put("drivers_licence.ca_ns.dl_expiry_date", ".+"); // 1332
            put("drivers_licence.ca_ns.dl_issue_date", ".+"); // 1333
            put("drivers_licence.ca_ns.dl_number", ".+"); // 1334
            put("drivers_licence.ca_ns.dl_restrictions", ".+"); // 1335
            put("drivers_licence.ca_ns.eye_color", ".+"); // 1336
            put("drivers_licence.ca_ns.family_name", ".+"); // 1337
            put("drivers_licence.ca_ns.gender", ".+"); // 1338
            put("drivers_licence.ca_ns.given_name", ".+"); // 1339
            put("drivers_licence.ca_ns.height", ".+"); // 1340
            put("drivers_licence.ca_ns.locality", ".+"); // 1341
            put("drivers_licence.ca_ns.logo", ".+"); // 1342
            put("drivers_licence.ca_ns.logo2", ".+"); // 1343
            put("drivers_licence.ca_ns.middle_name", ".+"); // 1344
            put("drivers_licence.ca_ns.portrait", ".+"); // 1345
            put("drivers_licence.ca_ns.postal_code", ".+"); // 1346
            put("drivers_licence.ca_ns.region", ".+"); // 1347
            put("drivers_licence.ca_ns.signature", ".+"); // 1348
            put("drivers_licence.ca_ns.street_address", ".+"); // 1349
            // "passport.us_r0.*" and "passport.us.*" are distinct keys; removing either set leaves
            // the other untouched.
            put("passport.us_r0.birthdate", ".+"); // 1350
            put("passport.us_r0.challenge", ".+"); // 1351
            put("passport.us_r0.challenge_response", ".+"); // 1352
            put("passport.us_r0.family_name", ".+"); // 1353
            put("passport.us_r0.gender", ".+"); // 1354
            put("passport.us_r0.given_name", ".+"); // 1355
            put("passport.us_r0.middle_name", ".+"); // 1356
            put("passport.us_r0.mrtd_document_code", ".+"); // 1357
            put("passport.us_r0.mrz", ".+"); // 1358
            put("passport.us_r0.nationality", ".+"); // 1359
            put("passport.us_r0.passport_data", ".+"); // 1360
            put("passport.us_r0.passport_expiry_date", ".+"); // 1361
            put("passport.us_r0.passport_issue_date", ".+"); // 1362
            put("passport.us_r0.passport_issuing_authority", ".+"); // 1363
            put("passport.us_r0.passport_issuing_country", ".+"); // 1364
            put("passport.us_r0.passport_number", ".+"); // 1365
            put("passport.us_r0.passport_optional_data", ".+"); // 1366
            put("passport.us_r0.portrait", ".+"); // 1367
            put("passport.us_r0.thumbnail_portrait", ".+"); // 1368
            put("current_address.na.associated_document", ".+"); // 1369
            put("current_address.na.country", ".+"); // 1370
            put("current_address.na.locality", ".+"); // 1371
            put("current_address.na.months_at", ".+"); // 1372
            put("current_address.na.postal_code", ".+"); // 1373
            put("current_address.na.region", ".+"); // 1374
            put("current_address.na.street_address", ".+"); // 1375
            put("selfie.c0_r0.selfie", ".+"); // 1376
            put("identity_card.ca_nb.aamva_iin", ".+"); // 1377
            put("identity_card.ca_nb.barcode", ".+"); // 1378
            put("identity_card.ca_nb.barcode2", ".+"); // 1379
            put("identity_card.ca_nb.birthdate", ".+"); // 1380
            put("identity_card.ca_nb.country", ".+"); // 1381
            put("identity_card.ca_nb.eye_color", ".+"); // 1382
            put("identity_card.ca_nb.family_name", ".+"); // 1383
            put("identity_card.ca_nb.gender", ".+"); // 1384
            put("identity_card.ca_nb.given_name", ".+"); // 1385
            put("identity_card.ca_nb.height", ".+"); // 1386
            put("identity_card.ca_nb.identity_card_dd_number", ".+"); // 1387
            put("identity_card.ca_nb.identity_card_expiry_date", ".+"); // 1388
            put("identity_card.ca_nb.identity_card_issue_date", ".+"); // 1389
            put("identity_card.ca_nb.identity_card_number", ".+"); // 1390
            put("identity_card.ca_nb.locality", ".+"); // 1391
            put("identity_card.ca_nb.logo", ".+"); // 1392
            put("identity_card.ca_nb.logo2", ".+"); // 1393
            put("identity_card.ca_nb.middle_name", ".+"); // 1394
            put("identity_card.ca_nb.portrait", ".+"); // 1395
            put("identity_card.ca_nb.postal_code", ".+"); // 1396
            put("identity_card.ca_nb.region", ".+"); // 1397
            put("identity_card.ca_nb.signature", ".+"); // 1398
            put("identity_card.ca_nb.street_address", ".+"); // 1399
            put("identity_card.ca_yt.aamva_iin", ".+"); // 1400
            put("identity_card.ca_yt.barcode", ".+"); // 1401
            put("identity_card.ca_yt.barcode2", ".+"); // 1402
            put("identity_card.ca_yt.birthdate", ".+"); // 1403
            put("identity_card.ca_yt.country", ".+"); // 1404
            put("identity_card.ca_yt.eye_color", ".+"); // 1405
            put("identity_card.ca_yt.family_name", ".+"); // 1406
            put("identity_card.ca_yt.gender", ".+"); // 1407
            put("identity_card.ca_yt.given_name", ".+"); // 1408
            put("identity_card.ca_yt.height", ".+"); // 1409
            put("identity_card.ca_yt.identity_card_expiry_date", ".+"); // 1410
            put("identity_card.ca_yt.identity_card_issue_date", ".+"); // 1411
            put("identity_card.ca_yt.identity_card_number", ".+"); // 1412
            put("identity_card.ca_yt.locality", ".+"); // 1413
            put("identity_card.ca_yt.logo", ".+"); // 1414
            put("identity_card.ca_yt.logo2", ".+"); // 1415
            put("identity_card.ca_yt.middle_name", ".+"); // 1416
            put("identity_card.ca_yt.portrait", ".+"); // 1417
            put("identity_card.ca_yt.postal_code", ".+"); // 1418
            put("identity_card.ca_yt.region", ".+"); // 1419
            put("identity_card.ca_yt.signature", ".+"); // 1420
            put("identity_card.ca_yt.street_address", ".+"); // 1421
            put("credit_cards.c0_r0.credit_card_cvv", ".+"); // 1422
            put("credit_cards.c0_r0.credit_card_expiry", ".+"); // 1423
            put("credit_cards.c0_r0.credit_card_name_on_card", ".+"); // 1424
            put("credit_cards.c0_r0.credit_card_number", ".+"); // 1425
            put("credit_cards.c0_r0.credit_card_type", ".+"); // 1426
            put("identity_card.ca_bc.aamva_iin", ".+"); // 1427
            put("identity_card.ca_bc.barcode", ".+"); // 1428
            put("identity_card.ca_bc.birthdate", ".+"); // 1429
            put("identity_card.ca_bc.country", ".+"); // 1430
            put("identity_card.ca_bc.eye_color", ".+"); // 1431
            put("identity_card.ca_bc.family_name", ".+"); // 1432
            put("identity_card.ca_bc.gender", ".+"); // 1433
            put("identity_card.ca_bc.given_name", ".+"); // 1434
            put("identity_card.ca_bc.hair_color", ".+"); // 1435
            put("identity_card.ca_bc.height", ".+"); // 1436
            put("identity_card.ca_bc.identity_card_dd_number", ".+"); // 1437
            put("identity_card.ca_bc.identity_card_expiry_date", ".+"); // 1438
            put("identity_card.ca_bc.identity_card_issue_date", ".+"); // 1439
            put("identity_card.ca_bc.identity_card_number", ".+"); // 1440
            put("identity_card.ca_bc.locality", ".+"); // 1441
            put("identity_card.ca_bc.logo", ".+"); // 1442
            put("identity_card.ca_bc.logo2", ".+"); // 1443
            put("identity_card.ca_bc.middle_name", ".+"); // 1444
            put("identity_card.ca_bc.portrait", ".+"); // 1445
            put("identity_card.ca_bc.postal_code", ".+"); // 1446
            put("identity_card.ca_bc.region", ".+"); // 1447
            put("identity_card.ca_bc.signature", ".+"); // 1448
            put("identity_card.ca_bc.street_address", ".+"); // 1449
            put("identity_card.ca_bc.weight", ".+"); // 1450
            put("identity_card.ca_bc.street_address_sticker", ".+"); // 1451
            put("identity_card.ca_bc.locality_sticker", ".+"); // 1452
            put("identity_card.ca_bc.region_sticker", ".+"); // 1453
            put("identity_card.ca_bc.postal_code_sticker", ".+"); // 1454
        }};

        // Returns a read-only view. Any put or remove through it throws
        // UnsupportedOperationException, and nothing else keeps a reference to the backing map.
        return Collections.unmodifiableMap(validRegexMap);
    }

    /**
     * Exact, case-sensitive match on the full identifier. Returns null for an unknown identifier.
     */
    public static Eidme.Claim.Type fromIdentifier(String identifier) {
        return identifierEnumMap.get(identifier);
    }

    /**
     * Takes a boxed Integer. Lookup uses equals, so any Integer with the same value finds the
     * entry, and an unknown number returns null.
     */
    public static Eidme.Claim.Type fromInt(Integer int_type) {
        return enumIntMap.get(int_type);
    }

    /**
     * Returns null when the OID has no entry.
     */
    public static Eidme.Claim.Type fromOid(String oid) {
        return oidEnumMap.get(oid);
    }

    /**
     * Function: Retrieve Card Gen Info JSON file
     * @param context Calling activity context.
     * @return The file contents, or null if it could not be read.
     */
    public static String getCardGenInfo(Activity context) {
        try {
            // Opens the file from the app's assets through the activity's AssetManager. A missing
            // asset throws FileNotFoundException, an IOException, which the catch below handles.
            InputStream is = context.getAssets().open("cardgeninfo.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The charset is given by name, so this constructor declares
            // UnsupportedEncodingException. That is an IOException, so the same catch covers it.
            String json = new String(buffer, "UTF-8");
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Function: Look up the identifier of the claim category with the given name
     * @param categoryName Category name.
     * @return Category identifier, or null if none matches.
     */
    public static final String getCategoryIdForCategoryName(String categoryName) {
        // Null and empty names return null before the scan, so neither is compared against any
        // category.
        if (categoryName == null || categoryName.isEmpty()) {
            return null;
        }

        // Linear scan in list order. When two categories share a name, the first one wins.
        for(ClaimCategory cc : ClaimUtils.claimCategories) {
            // Exact, case-sensitive match. Every category reached before a match must have a
            // non-null name, or equals is called on null and throws NullPointerException.
            if(cc.name.equals(categoryName)) {
                return cc.identifier;
            }
        }

        // No category has this name.
        return null;
    }

    /**
     * Keyed by category identifier, not by display name. Use getCategoryIdForCategoryName first
     * when only the name is known.
     */
    public static final String getCategoryStringID(String categoryIdentifier) {
        return categoryStringIDMap.get(categoryIdentifier);
    }

    /**
     * Function: Retrieve claim order for claim type
     * @param type Claim type
     * @return Claim order
     */
    public static final Double getClaimOrder(Eidme.Claim.Type type) {
        // Two lookups: type to identifier, then identifier to order. A type with no identifier, or
        // an identifier with no order, yields null. Callers that unbox the Double to double must
        // check for null first or get a NullPointerException.
        return claimOrderMap.get(getIdentifier(type));
    }

    /**
     * Same result as getClaimStringID(getIdentifier(claimType)). Null when the type has no
     * identifier or the identifier has no string ID.
     */
    public static final String getClaimStringID(Eidme.Claim.Type claimType) {
        return claimStringIDMap.get(getIdentifier(claimType));
    }

    /**
     * Takes the identifier directly, skipping the type lookup. Returns null for an unknown
     * identifier.
     */
    public static final String getClaimStringID(String claimIdentifier) {
        return claimStringIDMap.get(claimIdentifier);
    }

    /**
     * Function: Retrieve claim type enum description
     * @param type Claim type enum
     * @return Human Readable Description
     */
    public static String getDescription(Eidme.Claim.Type type) {
        // Null when the type has no description entry.
        return enumDescriptionMap.get(type);
    }

    /**
     * Function: Retrieve claim type enum friendly name
     * @param type Claim type enum
     * @return Human Readable Friendly name
     */
    public static String getFriendly(Eidme.Claim.Type type) {
        // Null when the type has no friendly-name entry.
        return enumFriendlyMap.get(type);
    }

    /**
     * Group string IDs are keyed by group identifier and kept apart from claim and category string
     * IDs. The same text used as a key in two of these maps can give different results.
     */
    public static final String getGroupStringID(String groupIdentifier) {
        return groupStringIDMap.get(groupIdentifier);
    }

    /**
     * Function: Retrieve claim type enum identifier
     * @param type Claim type enum
     * @return Identifier
     */
    public static String getIdentifier(Eidme.Claim.Type type) {
        // Null when the type has no identifier. getClaimOrder and getClaimStringID(Type) pass that
        // null on as their lookup key.
        return enumIdentifierMap.get(type);
    }

    // Returns the initial PII group definitions as a JSON array string.
    public static String getInitPiiGroups() {
        // Every piece here is a string literal joined with +, so Java treats the whole expression
        // as one compile-time constant. It is folded into a single interned string, and each call
        // returns that same instance without building anything at run time.
        return "[{\"document\": \"employment\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Employment\", \"stringId\": \"lbl_job\", \"weight\": 1, \"groupUUID\": 0}, " +
                "{\"document\": \"phone_information\", \"foundational\": false, \"isHidden\": true, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Phone Information\", \"stringId\": \"doc_phone_information\", \"weight\": 1, \"groupUUID\": 1}, " +
                "{\"document\": \"citizen_card_community\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_ha\", \"name\": \"Haudenosaunee Citizen Community Card\", \"stringId\": \"lbl_citizen_card\", \"weight\": 1, \"groupUUID\": 2}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_mb\", \"name\": \"Manitoba Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 3}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nt\", \"name\": \"Northwest Territories Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 4}, " +
                "{\"document\": \"corrected_name\", \"foundational\": false, \"isHidden\": true, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Corrected Name\", \"stringId\": \"lbl_corrected_name\", \"weight\": 1, \"groupUUID\": 5}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nt\", \"name\": \"Northwest Territories Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 6}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_sk\", \"name\": \"Saskatchewan Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 7}, " +
                "{\"document\": \"doctors\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Medical Professionals\", \"stringId\": \"lbl_doctor\", \"weight\": 1, \"groupUUID\": 8}, " +
                "{\"document\": \"services_photo_card_2022\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Services Card 2022\", \"stringId\": \"doc_services_card\", \"weight\": 1, \"groupUUID\": 9}, " +
                "{\"document\": \"identity_card_2022\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 10}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_ns\", \"name\": \"Nova Scotia Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 11}, " +
                "{\"document\": \"eid\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"eID\", \"stringId\": \"mnu_eID\", \"weight\": 1, \"groupUUID\": 12}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nu\", \"name\": \"Nunavut Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 13}, " +
                "{\"document\": \"identity_card_pre2020\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nt\", \"name\": \"Northwest Territories Identification Card pre 2020\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 14}, " +
                "{\"document\": \"fast\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"us_r0\", \"name\": \"FAST Card\", \"stringId\": \"lbl_fast\", \"weight\": 1, \"groupUUID\": 15}, " +
                "{\"document\": \"citizen_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_ha\", \"name\": \"Haudenosaunee Citizen Card\", \"stringId\": \"lbl_citizen_card\", \"weight\": 1, \"groupUUID\": 16}, " +
                "{\"document\": \"services_combined_card_2022\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Services Combined Card 2022\", \"stringId\": \"lbl_bc_services_combined_card\", \"weight\": 1, \"groupUUID\": 17}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_qc\", \"name\": \"Quebec Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 18}, " +
                "{\"document\": \"account_login\", \"foundational\": false, \"image\": \"dummyImage\", \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Account Login\", \"stringId\": \"lbl_account_login\", \"weight\": 1, \"groupUUID\": 19}, " +
                "{\"document\": \"drivers_licence_pre2017\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_ns\", \"name\": \"Nova Scotia Driver's Licence Pre 2017\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 20}, " +
                "{\"document\": \"phone_number\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Phone Numbers\", \"stringId\": \"lbl_phone_numbers\", \"weight\": 1, \"groupUUID\": 21}, " +
                "{\"document\": \"covid19_vaccine_certificate\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"ca_on\", \"name\": \"COVID 19 Vaccine Certificate\", \"stringId\": \"lbl_covid19_certificate\", \"weight\": 1, \"groupUUID\": 22}, " +
                "{\"document\": \"email_addresses\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Email Addresses\", \"stringId\": \"lbl_email_addresses\", \"weight\": 1, \"groupUUID\": 23}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 24}, " +
                "{\"document\": \"cpc_eid\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_r0\", \"name\": \"Card Representation of CPC eID\", \"stringId\": \"cpc_eid_card\", \"weight\": 1, \"groupUUID\": 25}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_on\", \"name\": \"Ontario Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 26}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"jp_r0\", \"name\": \"Japanese Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 27}, " +
                "{\"document\": \"selfie\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"na\", \"name\": \"Selfie\", \"stringId\": \"lbl_selfie\", \"weight\": 1, \"groupUUID\": 28}, " +
                "{\"document\": \"services_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Services Card\", \"stringId\": \"doc_services_card\", \"weight\": 1, \"groupUUID\": 29}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"my_r0\", \"name\": \"Malaysia Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 30}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"gb_r0\", \"name\": \"United Kingdom Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 31}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_pe\", \"name\": \"Prince Edward Island Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 32}, " +
                "{\"document\": \"drivers_licence_pre2018\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_ab\", \"name\": \"Alberta Driver's Licence Pre 2018\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 33}, " +
                "{\"document\": \"credit_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_r0\", \"name\": \"Credit Card\", \"stringId\": \"mnu_credit\", \"weight\": 1, \"groupUUID\": 34}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nu\", \"name\": \"Nunavut Identity Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 35}, " +
                "{\"document\": \"goc_security_screening_certificate\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"ca_r0\", \"name\": \"Government of Canada Security Screening Certificate\", \"stringId\": \"lbl_goc_security_screening_certificate\", \"weight\": 1, \"groupUUID\": 36}, " +
                "{\"document\": \"phone_numbers\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Phone Numbers\", \"stringId\": \"lbl_phone_numbers\", \"weight\": 1, \"groupUUID\": 37}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nl\", \"name\": \"Newfoundland Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 38}, " +
                "{\"document\": \"emergency_contact\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Emergency Contact\", \"stringId\": \"lbl_emergency_contact\", \"weight\": 1, \"groupUUID\": 39}, " +
                "{\"document\": \"cis\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_r0\", \"name\": \"Certificate of Indian Status\", \"stringId\": \"lbl_certificate_of_indian_status\", \"weight\": 1, \"groupUUID\": 40}, " +
                "{\"document\": \"address\", \"foundational\": false, \"image\": \"dummyImage\", \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Address\", \"stringId\": \"lbl_address\", \"weight\": 1, \"groupUUID\": 41}, " +
                "{\"document\": \"drivers_licence_pre2015\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_qc\", \"name\": \"Quebec Driver's Licence Pre 2015\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 42}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_ab\", \"name\": \"Alberta Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 43}, " +
                "{\"document\": \"enhanced_drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_on\", \"name\": \"Ontario Enhanced Driver's Licence\", \"stringId\": \"doc_enhanced_drivers\", \"weight\": 1, \"groupUUID\": 44}, " +
                "{\"document\": \"drivers_licence_2022\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 45}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"fr_r0\", \"name\": \"French Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 46}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_mb\", \"name\": \"Manitoba Identity Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 47}, " +
                "{\"document\": \"services_photo_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Services Card\", \"stringId\": \"doc_services_card\", \"weight\": 1, \"groupUUID\": 48}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_r0\", \"name\": \"Generic e-Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 49}, " +
                "{\"document\": \"drivers_licence_pre2020\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nt\", \"name\": \"Northwest Territories Driver's Licence Pre 2020\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 50}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_sk\", \"name\": \"Saskatchewan Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 51}, " +
                "{\"document\": \"nexus\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"us_r0\", \"name\": \"NEXUS Card\", \"stringId\": \"lbl_nexus\", \"weight\": 1, \"groupUUID\": 52}, " +
                "{\"document\": \"enhanced_drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Enhanced Driver's Licence\", \"stringId\": \"doc_enhanced_drivers\", \"weight\": 1, \"groupUUID\": 53}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ma_r0\", \"name\": \"Moroccan Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 54}, " +
                "{\"document\": \"indian_status_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"ca\", \"name\": \"Certificate of Indian Status\", \"stringId\": \"doc_status\", \"weight\": 1, \"groupUUID\": 55}, " +
                "{\"document\": \"email_vc\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_r0\", \"name\": \"A verified email address\", \"stringId\": \"email_VC_card\", \"weight\": 1, \"groupUUID\": 56}, " +
                "{\"document\": \"prc\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_r0\", \"name\": \"Canadian Permanent Resident Card\", \"stringId\": \"lbl_permanent_resident_card\", \"weight\": 1, \"groupUUID\": 57}, " +
                "{\"document\": \"health_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_on\", \"name\": \"Ontario Health Card\", \"stringId\": \"lbl_health_card\", \"weight\": 1, \"groupUUID\": 58}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"us\", \"name\": \"United States Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 59}, " +
                "{\"document\": \"health_card_pre2018\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_qc\", \"name\": \"Quebec Health Card Pre 2018\", \"stringId\": \"lbl_health_card\", \"weight\": 1, \"groupUUID\": 60}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca\", \"name\": \"Canadian Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 61}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nb\", \"name\": \"New Brunswick Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 62}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_r0\", \"name\": \"Canadian Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 63}, " +
                "{\"document\": \"current_address\", \"foundational\": false, \"isHidden\": true, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Current Address\", \"stringId\": \"hdr_current_address\", \"weight\": 1, \"groupUUID\": 64}, " +
                "{\"document\": \"phone_information\", \"foundational\": false, \"isHidden\": true, \"isScannable\": false, \"jurisdiction\": \"na\", \"name\": \"Phone Information\", \"stringId\": \"doc_phone_information\", \"weight\": 1, \"groupUUID\": 65}, " +
                "{\"document\": \"services_combined_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Services Combined Card\", \"stringId\": \"lbl_bc_services_combined_card\", \"weight\": 1, \"groupUUID\": 66}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_yt\", \"name\": \"Yukon Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 67}, " +
                "{\"document\": \"former_address\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Former Address\", \"stringId\": \"hdr_former_address\", \"weight\": 1, \"groupUUID\": 68}, " +
                "{\"document\": \"third_party_verification\", \"foundational\": false, \"isHidden\": true, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Third Party Verification\", \"stringId\": \"doc_third_party_verification\", \"weight\": 1, \"groupUUID\": 69}, " +
                "{\"document\": \"identity_card_pre2018\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_ab\", \"name\": \"Alberta Identification Card Pre 2018\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 70}, " +
                "{\"document\": \"health_information\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Medical Information\", \"stringId\": \"lbl_health_information\", \"weight\": 1, \"groupUUID\": 71}, " +
                "{\"document\": \"photo_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_on\", \"name\": \"Ontario Photo Card\", \"stringId\": \"doc_photo_card\", \"weight\": 1, \"groupUUID\": 72}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"cn_r0\", \"name\": \"Chinese Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 73}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nl\", \"name\": \"Newfoundland Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 74}, " +
                "{\"document\": \"addresses\", \"foundational\": false, \"image\": \"dummyImage\", \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Addresses\", \"stringId\": \"lbl_addresses\", \"weight\": 1, \"groupUUID\": 75}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_pe\", \"name\": \"Prince Edward Island Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 76}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_ab\", \"name\": \"Alberta Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 77}, " +
                "{\"document\": \"health_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_qc\", \"name\": \"Quebec Health Card\", \"stringId\": \"lbl_health_card\", \"weight\": 1, \"groupUUID\": 78}, " +
                "{\"document\": \"drivers_licence\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_ns\", \"name\": \"Nova Scotia Driver's Licence\", \"stringId\": \"doc_drivers\", \"weight\": 1, \"groupUUID\": 79}, " +
                "{\"document\": \"passport\", \"foundational\": true, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"us_r0\", \"name\": \"United States Passport\", \"stringId\": \"lbl_passport\", \"weight\": 1, \"groupUUID\": 80}, " +
                "{\"document\": \"current_address\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"na\", \"name\": \"Current Address\", \"stringId\": \"hdr_current_address\", \"weight\": 1, \"groupUUID\": 81}, " +
                "{\"document\": \"selfie\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_r0\", \"name\": \"Selfie\", \"stringId\": \"lbl_selfie\", \"weight\": 1, \"groupUUID\": 82}, " +
                "{\"document\": \"conf_pass_vc\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"c0_r0\", \"name\": \"A verifiable conference pass\", \"stringId\": \"conf_pass_VC_card\", \"weight\": 1, \"groupUUID\": 83}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_nb\", \"name\": \"New Brunswick Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 84}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_yt\", \"name\": \"Yukon Identification Card\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 85}, " +
                "{\"document\": \"credit_cards\", \"foundational\": false, \"isHidden\": false, \"isScannable\": false, \"jurisdiction\": \"c0_r0\", \"name\": \"Credit Cards\", \"stringId\": \"mnu_credit\", \"weight\": 1, \"groupUUID\": 86}, " +
                "{\"document\": \"identity_card\", \"foundational\": false, \"isHidden\": false, \"isScannable\": true, \"jurisdiction\": \"ca_bc\", \"name\": \"British Columbia Identification Card pre 2020\", \"stringId\": \"lbl_identity_card\", \"weight\": 1, \"groupUUID\": 87}]";
    }

    /**
     * Get the pii objects initialize file from asset folder
     */
    public static String getInitPiiObjects(Activity context) {
        String json = null;
        try {
            // Returns null, not an empty string, when the asset cannot be opened or read, so
            // callers must check for null before parsing.
            InputStream is = context.getAssets().open("init_pii.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The asset bytes are decoded as UTF-8.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static final Integer getInputType(Eidme.Claim.Type type) {
        // Returns null for a type with no entry in the table, so unboxing the result to int
        // without a check can throw.
        return inputTypeMap.get(type);
    }

    public static String getMediaType(Eidme.Claim.Type type) {
        return enumMediaTypeMap.get(type);
    }

    public static String getOid(Eidme.Claim.Type type) {
        return enumOidMap.get(type);
    }

    // Regex lookup key has the form "claim.jurisdiction.method"
    public static String getValidRegex(String claim, String jurisdiction, String method) {
        // Arguments are joined with dots, so claim "x", jurisdiction "ca_on" and method "manual"
        // look up "x.ca_on.manual". A null argument becomes the text "null" in the key, and any
        // unknown combination returns null.
        return validRegexMap.get(claim + "." + jurisdiction + "." + method);
    }

    public static String getVersion() {
        return "1.4.0";
    }

    /**
     * Returns the claim related to the given one, or an empty string if there is none.
     */
    public static final String hasRelatedClaim(String lhs) {
        String rhs = relatedClaimsMap.get(lhs);
        // Callers get "" rather than null when no related claim is mapped, so they can test
        // isEmpty() without a null check.
        if (rhs == null) {return "";} else {return relatedClaimsMap.get(lhs);}
    }

    public static final boolean isClaimIdentifier(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return false;
        }

        // Null or empty input returns false before the lookup, so the map is never queried with
        // either.
        return identifierEnumMap.containsKey(identifier);
    }

    public static final boolean isGroupIdentifier(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return false;
        }

        // Linear scan with exact, case-sensitive matching; the first match returns.
        for (ClaimGroup group : claimGroups) {
            if (group.identifier.equals(identifier)) {
                return true;
            }
        }

        return false;
    }

    public enum InformationType {
        DIGEST("digest"),
        IMAGE("image"),
        TEXT("text"),
        PASSIVE_WITH_INTEGRITY("passive_with_integrity"),
        EXIF("exif"),
        PASSIVE("passive"),
        NA("na");

        private String mName;

        InformationType(String string) { mName = string; }

        /**
         * The lowercase string is the value used outside the enum, not the constant name; renaming
         * the constant leaves it unchanged.
         */
        public String getName() { return mName; }
    }

    public enum InputMethods {
        CAMERA_OCR("camera_ocr"),
        CAMERA_BARCODE("camera_barcode"),
        CAMERA("camera"),
        NFC("nfc"),
        MANUAL("manual"),
        EXTERNAL_GROUP("external_group"),
        MAG_STRIP("mag_strip"),
        CCID("ccid"),
        API("api"),
        OPERATOR_SCANNED("operator_scanned"),
        NA("na");

        private String mName;

        InputMethods(String string) { mName = string; }

        public String getName() { return mName; }
    }

    public enum EvidenceSource {
        FRONT("front"),
        BACK("back"),
        PAGE2("page2"),
        CHIP("chip"),
        PHONE("phone"),
        NA("na");

        private String mName;

        EvidenceSource(String string) { mName = string; }

        public String getName() { return mName; }
    }

    public enum Jurisdiction {
        CA("ca"),
        CA_AB("ca_ab"),
        CA_BC("ca_bc"),
        CA_MB("ca_mb"),
        CA_NB("ca_nb"),
        CA_NL("ca_nl"),
        CA_NS("ca_ns"),
        CA_ON("ca_on"),
        CA_PE("ca_pe"),
        CA_QC("ca_qc"),
        CA_SK("ca_sk"),
        CA_NT("ca_nt"),
        CA_NU("ca_nu"),
        CA_YT("ca_yt"),
        NA("na"),
        US("us"),
        C0_R0("c0_r0"),
        CA_R0("ca_r0"),
        US_R0("us_r0"),
        FR_R0("fr_r0"),
        CN_R0("cn_r0"),
        GB_R0("gb_r0"),
        MY_R0("my_r0"),
        MA_R0("ma_r0"),
        JP_R0("jp_r0")
        ;

        private String mName;

        Jurisdiction(String string) { mName = string; }

        public String getName() { return mName; }
    }

    public enum DocumentType {
        PHONE_INFORMATION("phone_information"),
        PHONE_NUMBER("phone_number"),
        CURRENT_ADDRESS("current_address"),
        FORMER_ADDRESS("former_address"),
        DRIVERS_LICENCE("drivers_licence"),
        ENHANCED_DRIVERS_LICENCE("enhanced_drivers_licence"),
        PHOTO_CARD("photo_card"),
        HEALTH_CARD("health_card"),
        PASSPORT("passport"),
        INDIAN_STATUS_CARD("indian_status_card"),
        SELFIE("selfie"),
        PERSONAL("personal"),
        SIN("sin"),
        THIRD_PARTY_VERIFICATION("third_party_verification"),
        SERVICES_CARD("services_card"),
        SERVICES_PHOTO_CARD("services_photo_card"),
        SERVICES_COMBINED_CARD("services_combined_card"),
        NA("na"),
        IDENTITY_CARD("identity_card"),
        NEXUS("nexus"),
        FAST("fast"),
        PRC("prc"),
        CIS("cis"),
        CPC_EID("cpc_eid"),
        /**
         * Values are matched as written: "email_VC" and "conf_pass_VC" keep their uppercase
         * suffix, unlike the other values.
         */
        EMAIL_VC("email_VC"),
        CONF_PASS_VC("conf_pass_VC"),
        CORRECTED_NAME("corrected_name"),
        ;

        private String mName;

        DocumentType(String string) { mName = string; }

        public String getName() { return mName; }
    }
}
