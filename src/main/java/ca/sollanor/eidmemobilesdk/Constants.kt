/*
 * Holds shared constants: a timeout, a retry limit, a map from region keys to display string
 * resources, and lists of lowercase document-type keys grouped by category. Each category list
 * mixes protobuf DocumentType enum names, lowercased, with extra dated variants written as
 * literals. allDocumentTypes joins the category lists. unsupportedTypes is built once, on first
 * access to the object, and takes in AppSettings blacklist entries as they stand then. Later
 * changes to those settings do not reach it.
 */
package ca.sollanor.eidmemobilesdk

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

object Constants {
    val timeoutMinutes = 45L

    // Province name and corresponding String resource ID
    // for document type display into human readable format
    val provinceNames: Map<String, Int> = mapOf(
        "ca_ab" to R.string.y0,
        "ca_bc" to R.string.D0,
        "ca_mb" to R.string.V0,
        "ca_ns" to R.string.b1,
        "ca_nb" to R.string.Y0,
        "ca_on" to R.string.d1,
        "ca_qc" to R.string.o1,
        "ca_sk" to R.string.q1,
        "ca_nl" to R.string.Z0,
        "ca_pe" to R.string.m1,
        "ca_nu" to R.string.c1,
        "ca_nt" to R.string.a1,
        "ca_yt" to R.string.w1,
        "ca_r0" to R.string.E0,
        "jp_r0" to R.string.S0,
        "fr_r0" to R.string.N0,
        "gb_r0" to R.string.t1,
        "cn_r0" to R.string.F0,
        "my_r0" to R.string.U0,
        "us_r0" to R.string.u1,
        "ma_r0" to R.string.X0
        )

    /**
     * Keys come from enum names lowercased, for example DRIVERS_LICENCE becomes drivers_licence,
     * so any key checked against these lists must also be lowercase.
     */
    val oldDocumentTypes = listOf(
        ClaimUtils.DocumentType.IDENTITY_CARD.name.lowercase(),
        ClaimUtils.DocumentType.PHOTO_CARD.name.lowercase(),
        ClaimUtils.DocumentType.DRIVERS_LICENCE.name.lowercase(),
        ClaimUtils.DocumentType.SERVICES_COMBINED_CARD.name.lowercase(),
        "services_combined_card_2022",
        "drivers_licence_pre2015", "drivers_licence_pre2018", "identity_card_pre2018", "identity_card_pre2020"
    )

    val identityCardTypes = listOf(
        ClaimUtils.DocumentType.IDENTITY_CARD.name.lowercase(),
        ClaimUtils.DocumentType.PHOTO_CARD.name.lowercase(),
        "identity_card_2022",
        "identity_card_pre2018", "identity_card_pre2020"
    )

    val driversLicenceTypes = listOf(
        ClaimUtils.DocumentType.DRIVERS_LICENCE.name.lowercase(),
        "services_combined_card_2022",
        "drivers_licence_2022",
        "drivers_licence_pre2015", "drivers_licence_pre2017", "drivers_licence_post2019", "drivers_licence_pre2018", "drivers_licence_pre2020"
    )

    val healthCardTypes = listOf(
        ClaimUtils.DocumentType.HEALTH_CARD.name.lowercase()
    )

    val servicesCardTypes = listOf(
        ClaimUtils.DocumentType.SERVICES_CARD.name.lowercase(),
        ClaimUtils.DocumentType.SERVICES_PHOTO_CARD.name.lowercase(),
        ClaimUtils.DocumentType.SERVICES_COMBINED_CARD.name.lowercase(),
        "services_photo_card_2022",
    )

    val specialDocumentTypes = listOf(
        ClaimUtils.DocumentType.PASSPORT.name.lowercase(),
        ClaimUtils.DocumentType.FAST.name.lowercase(),
        ClaimUtils.DocumentType.NEXUS.name.lowercase(),
        ClaimUtils.DocumentType.PRC.name.lowercase(),
        ClaimUtils.DocumentType.CIS.name.lowercase()
    )

    /**
     * flatten keeps list order, with driver's licence keys first and special documents last;
     * membership checks on this List scan it linearly.
     */
    val allDocumentTypes = listOf(driversLicenceTypes, identityCardTypes,
                                   healthCardTypes, servicesCardTypes, specialDocumentTypes).flatten()

    val retryLimit = 3

    /**
     * Built when the object is first touched, so it reads AppSettings.instance at that moment;
     * only the second component of each blacklist pair is added.
     */
    val unsupportedTypes = listOf(
        "enhanced_drivers_licence", "credit_card",
        "indian_status_card", "health_card_pre2018", "corrected_name", "cpc_eid",
        "email_VC", "conf_pass_VC", "drivers_licence_post2019"
    ) + AppSettings.instance.blacklistDocuments.map { item -> item.second }

    /**
     * Codes match the prefixes of the provinceNames keys; entries repeat, so the size is not the
     * number of distinct countries.
     */
    val countryCodes = listOf("ca", "us", "fr", "cn", "gb", "ma", "my", "us", "jp", "ca")
}
