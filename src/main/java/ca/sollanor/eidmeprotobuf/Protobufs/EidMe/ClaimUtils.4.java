package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a final class with only static members, so it holds no instance state and cannot be
 * subclassed.
 */
public final class ClaimUtils {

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
};
