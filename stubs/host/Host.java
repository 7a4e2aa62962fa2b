/*
 * Stand-in for the Android device and its user: the host program that starts the app under
 * Robolectric (the program's Android host), then reads one command a line from standard input
 * and prints what the screen shows. See README "Running the app".
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class Host {
    public static void main(String[] args) {
        // an embedding app's mode (Embed), read inside Robolectric's sandbox
        if (args.length > 0) System.setProperty("host.embed", String.join(" ", args));
        Result result = new JUnitCore().run(HostSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
