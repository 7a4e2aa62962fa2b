/*
 * Stand-in for the user leaving the app for a while (see Host): `away SECONDS` sends the app to
 * the background (its activity paused and stopped) for that many seconds of real time, and
 * brings it back (restarted, started, resumed), as Android does when the user returns to it.
 */
package host;

import android.os.Looper;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

final class Away {
    private Away() {}

    static void leave(double seconds) throws InterruptedException {
        HostSession.running.pause().stop();
        for (long left = (long) (seconds * 1000); left > 0; left -= 100) { // in real time: the app reads the wall clock
            Thread.sleep(Math.min(100, left));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
        }
        HostSession.running.restart().start().resume();
        System.out.println("back after " + seconds + " s away");
    }
}
