package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only a static helper. The map it builds depends only on the enum constants named here, so
 * every call yields the same contents.
 */
public final class ClaimUtils {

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

}
