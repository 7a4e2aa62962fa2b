/*
 * Callback that receives the passport's issuing jurisdiction, stores it in AppSettings, then asks
 * RealmManager for that jurisdiction's passport PII, which goes to PassportPiiCallback.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.passport.PassportData

internal class PassportScanFragmentOnSuccess1(private val passportData: PassportData, private val fragment: PassportScanFragment) : Function1<String, Unit> {
    override fun invoke(ppJur: String) {
        AppSettings.passportIssuingCountry = ppJur
        RealmManager.getPIIsForGroup("passport", ppJur, PassportPiiCallback(passportData, fragment))
    }
}
