/*
 * Stand-in for the device's facilities that Robolectric lacks or leaves idle (see Host): a
 * secure lock screen, permission answers and the other device commands of the host program.
 */
package host;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

final class Device {
    private Device() {}

    private static Object providersStartedFor;

    /** What an Android device has and Robolectric lacks. */
    static void install() {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shake.install();
        BleReader.install();
        Logcat.install();
        // Android starts the content providers of the app's manifest when the app's process starts
        // (once: a test's second start runs in the same process).
        if (providersStartedFor == RuntimeEnvironment.getApplication()) return;
        providersStartedFor = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) for (ProviderInfo provider : info.providers) {
                try {
                    Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                            .create(provider);
                } catch (IllegalStateException alreadyStarted) {
                    // ML Kit keeps its context for the whole JVM, across a test class's starts
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Device commands: grant PERMISSION, deny PERMISSION, shake, camera FILE, passport MRZ, push [FILE|latest], reader CLAIMS, bluetooth on|off, location LAT LON|off. False when the command is unknown. */
    static boolean command(String[] words, Activity activity) throws Exception {
        switch (words[0]) {
            case "push": Push.command(words); return true;
            case "pdf": SignedPdf.write(words[1], words.length > 2 ? words[2] : ""); return true;
            case "open": SignedPdf.open(words[1], activity); return true;
            case "away": Away.leave(Double.parseDouble(words[1])); return true;
            case "grant":
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(words[1]);
                return true;
            case "shake":
                System.out.println("shook (" + Shake.shake() + " accelerometer listener(s))");
                return true;
            case "legacy":
                Legacy.fill(activity);
                return true;
            case "deny":
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(words[1]);
                return true;
            case "camera":
                Camera.show(words[1], activity);
                return true;
            case "face":
                Face.show(words[1], activity);
                return true;
            case "passport":
                PassportChip.present(words[1] + (words.length > 2 ? words[2] : ""), activity);
                return true;
            case "reader":
                BleReader.read(words.length > 2 ? words[1] + "," + words[2] : words.length > 1 ? words[1] : "", activity);
                return true;
            case "location":
                Gps.command(words);
                return true;
            case "bluetooth":
                BleReader.bluetooth(words.length > 1 ? words[1] : "on");
                return true;
            default:
                return false;
        }
    }
}
