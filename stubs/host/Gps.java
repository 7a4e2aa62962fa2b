/*
 * Stand-in for the phone's location service (see Host): location starts off, as Robolectric has
 * it; `location LAT LON` turns it on at that position, which the network provider then reports
 * every second to whoever listens, through Robolectric's ShadowLocationManager; `location off`
 * turns it off again.
 */
package host;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

final class Gps {
    private Gps() {}

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Location position;

    static void command(String[] words) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        boolean on = words.length > 2;
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        if (!on) {
            position = null;
            System.out.println("location off");
            return;
        }
        boolean reporting = position != null;
        position = new Location(LocationManager.NETWORK_PROVIDER);
        position.setLatitude(Double.parseDouble(words[1]));
        position.setLongitude(Double.parseDouble(words[2]));
        position.setAccuracy(20f);
        if (!reporting) report(manager);
        System.out.println("location on at " + words[1] + ", " + words[2]);
    }

    private static void report(LocationManager manager) {
        if (position == null) return;
        position.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(new Location(position));
        HANDLER.postDelayed(() -> report(manager), 1000);
    }
}
