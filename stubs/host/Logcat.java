/*
 * Stand-in for the device's log buffer (see Host): the app's log lines (android.util.Log, which
 * Robolectric's ShadowLog takes) are appended to the file named by LOGCAT_BUFFER, which the
 * `logcat` program stand-in (stubs/host/bin/logcat, on the PATH `./run app` gives) prints.
 */
package host;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import org.robolectric.shadows.ShadowLog;

public final class Logcat {
    private Logcat() {}

    public static void install() {
        String buffer = System.getenv("LOGCAT_BUFFER");
        if (buffer == null) return;
        try {
            ShadowLog.stream = new PrintStream(new FileOutputStream(buffer, true), true);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
