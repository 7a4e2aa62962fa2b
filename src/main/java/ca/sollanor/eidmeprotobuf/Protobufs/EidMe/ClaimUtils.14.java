package ca.sollanor.eidmeprotobuf.Protobufs.EidMe;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static lookup tables for claim types, identifiers, OIDs, display order and string IDs, plus the
 * ClaimCategory holder. Every lookup here returns null for a key with no entry instead of
 * throwing, so callers must check the result.
 */
public final class ClaimUtils {
    /**
     * Static fields initialize top to bottom during class initialization. A create method that
     * reads another of these maps sees null unless that map is declared above it, so keep the
     * declarations in dependency order.
     */
    private static final Map<Integer, Eidme.Claim.Type> enumIntMap = createEnumIntMap();
    private static final Map<Eidme.Claim.Type, String> enumIdentifierMap = createEnumIdentifierMap();
    private static final Map<Eidme.Claim.Type, String> enumFriendlyMap = createEnumFriendlyMap();
    private static final Map<Eidme.Claim.Type, String> enumDescriptionMap = createEnumDescriptionMap();
    /**
     * OID lookups are keyed by the OID string and match only exact text; no normalization is done
     * here.
     */
    private static final Map<String, Eidme.Claim.Type> oidEnumMap = createOidEnumMap();
    private static final Map<String, Eidme.Claim.Type> identifierEnumMap = createIdentifierEnumMap();
    /**
     * Order values are keyed by identifier string, not by claim type, so getClaimOrder must turn a
     * type into its identifier first.
     */
    private static final Map<String, Double> claimOrderMap = createClaimOrderMap();
    private static final Map<String, String> claimStringIDMap = createClaimStringIDMap();
    private static final Map<String, String> groupStringIDMap = createGroupStringIDMap();
    private static final Map<String, String> categoryStringIDMap = createCategoryStringIDMap();

    /**
     * Plain holder for one claim category. All fields are public and mutable, so any holder of the
     * object can change them after construction.
     */
    public static class ClaimCategory {
        public String name;
        public String identifier;
        public String image;
        /**
         * Identifiers of the claims in this category.
         */
        public String[] claims;
        public String jurisdiction;

        /**
         * The parameter order (name, identifier, jurisdiction, image, claims) differs from the
         * field order. Jurisdiction and image are both Strings, so swapping them at a call site
         * still compiles.
         */
        public ClaimCategory(String name, String identifier, String jurisdiction, String image, String[] claims) {
            this.name = name;
            this.identifier = identifier;
            this.image = image;
            // The array is stored as passed, not copied, so later changes the caller makes to it
            // show through here.
            this.claims = claims;
            this.jurisdiction = jurisdiction;
        }

        /**
         * Resolves through the category's identifier, not its name. Returns null when the
         * identifier is null or has no string ID.
         */
        public String getStringID() {
            return ClaimUtils.getCategoryStringID(identifier);
        }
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

}
