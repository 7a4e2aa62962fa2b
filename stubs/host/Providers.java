/*
 * Stand-in for the app's process start (see Host): Android creates the content providers that
 * the app's manifest declares when its process starts; Robolectric does not. Firebase's
 * FirebaseInitProvider among them initialises the default FirebaseApp.
 */
package host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Providers {
    private Providers() {}

    @SuppressWarnings("unchecked")
    public static void install() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        try {
            ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(app, PackageManager.GET_PROVIDERS).providers;
            if (providers == null) return;
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
