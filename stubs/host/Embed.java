/*
 * Example of an app that embeds the SDK (not the app's code): `./run app MODE [ARGS]` shows, in the
 * activity MainActivity uses (EidMeActivity), EIDMeMainFragment built by EIDMeMainFragmentBuilder in
 * that mode, or SettingsFragment, and prints each listener callback's data on standard output.
 * Modes: offlineDocScan, scanSpecificDoc DOCUMENT FRONT|BACK|BOTH, verifyOnly, querySubmissionData,
 * useMinimalUi, debugShake, inPersonReg TRANS_ID CODE [EMAIL], settings. See README "Embedding the SDK".
 */
package host;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import ca.sollanor.eidmemobilesdk.ScanningMode;
import ca.sollanor.eidmemobilesdk.data.AppSettings;
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult;
import ca.sollanor.eidmemobilesdk.dataModels.ScannedDocumentsResult;
import ca.sollanor.eidmemobilesdk.dataModels.VerificationResult;
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment;
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragmentBuilder;
import ca.sollanor.eidmemobilesdk.fragments.postReg.SettingsFragment;
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel;
import kotlin.Unit;

final class Embed {
    private Embed() {}

    /** The mode and its arguments given to the host; null runs the app itself. */
    static final String[] mode = System.getProperty("host.embed") == null ? null : System.getProperty("host.embed").split(" ");

    /** The embedding app's part: the fragment of the mode, shown as MainActivity shows its own. */
    static void show(Activity activity) throws Exception {
        Fragment fragment;
        if (mode[0].equals("settings")) {
            SettingsFragment settings = new SettingsFragment();
            settings.listener = new SettingsFragment.Listener() {
                @Override public void onClearRequested() { print("onClearRequested"); }
                @Override public void onClearConfirmed() { print("onClearConfirmed"); }
            };
            fragment = settings;
        } else {
            // as MainActivity in a debug build: the server is set in debug settings (shake)
            EIDMeMainFragmentBuilder builder = new EIDMeMainFragmentBuilder("eID-standard", "YOUR_APP_KEY")
                    .allowCustomServer(true).listener(LISTENER);
            switch (mode[0]) {
                case "offlineDocScan": builder.offlineDocScan(true); break;
                case "scanSpecificDoc": builder.scanSpecificDoc(mode[1], ScanningMode.valueOf(mode[2])); break;
                case "verifyOnly": builder.completeRegistration(false); break;
                case "querySubmissionData": builder.querySubmissionData(true); break;
                case "useMinimalUi": builder.useMinimalUi(true); break;
                case "debugShake": builder.debugShake(true).allowCustomServer(false); break;
                case "inPersonReg": // the station's trans_id and code, read when the data is unlocked; the fragment
                    // unlocks the data only with the key already in the activity's app lock, so it is unlocked first
                    AppSettings.INSTANCE.setDoInPersonReg(true);
                    AppSettings.INSTANCE.setPendingTransactionId(mode[1]);
                    AppSettings.INSTANCE.setPrefillRegCode(mode[2]);
                    // the email the station registers, which issuance reads (an install that asked to verify in person has it)
                    if (mode.length > 3) AppSettings.INSTANCE.setRegEmail(mode[3]);
                    // a registered install unregisters first, which resets the server to the builder's
                    builder.alternateServer(AppSettings.INSTANCE.getEidServer());
                    break;
                default: throw new IllegalArgumentException("unknown mode " + mode[0]);
            }
            fragment = builder.build();
        }
        AppCompatActivity app = (AppCompatActivity) activity;
        Runnable replace = () -> app.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        if (mode[0].equals("inPersonReg")) {
            new ViewModelProvider(app).get(AppLockViewModel.class).unlock(result -> {
                replace.run();
                return Unit.INSTANCE;
            });
        } else {
            replace.run();
        }
    }

    private static final EIDMeMainFragment.Listener LISTENER = new EIDMeMainFragment.Listener() {
        @Override public void onDocumentsScanned(ScannedDocumentsResult data) {
            for (ScannedDocumentsResult.ScannedDocument d : data.getScannedDocuments()) {
                print("onDocumentsScanned " + d.getPii_group_id() + " piis=" + d.getPiis() + " metadata=" + d.getMetadata()
                        + " images=" + d.getImages().size() + (d.getErrorMessage() == null ? "" : " error=" + d.getErrorMessage()));
            }
        }

        @Override public void onVerifyInPersonFinished(VerificationResult data) {
            StringBuilder claims = new StringBuilder();
            for (VerificationResult.VerifiableClaim c : data.getClaims()) {
                claims.append(' ').append(c.getType()).append('=').append(new String(c.getValue()));
            }
            print("onVerifyInPersonFinished pass=" + data.getPass() + " measures=" + data.toJsonArray() + " claims:" + claims);
        }

        @Override public void onVerifyInPersonReceived(String documentHandle) { print("onVerifyInPersonReceived " + documentHandle); }

        @Override public void onIssuanceFinished(IssuanceFinishResult data) {
            print("onIssuanceFinished result=" + data.getResult() + " phoneUUID=" + data.getPhoneUUID());
        }

        @Override public void onAppLockStateChanged(boolean appHasKey) { print("onAppLockStateChanged " + appHasKey); }
    };

    private static void print(String line) {
        System.out.println("listener: " + line);
    }
}
