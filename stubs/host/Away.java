/*
 * Stand-in for the user leaving the app for a while (see Host): `away SECONDS` sends the app to
 * the background (its activity paused and stopped), lets the device's clock run that long, and
 * brings it back (restarted, started, resumed), as Android does when the user returns to it.
 */
package host;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

final class Away {
    private Away() {}

    static void leave(Activity activity, double seconds) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        System.out.println("back after " + seconds + " s away");
    }
}
