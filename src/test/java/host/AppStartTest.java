package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start as the host runs it: a new user goes from onboarding to registration's e-mail step. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void newUserUnlocksOnboardsConsentsAndReachesRegistration() throws Exception {
        HostSession host = new HostSession();
        host.start();
        assertTrue(host.shows("lockScreen"));
        assertTrue(host.shows("continueButton"));

        host.play("tap lockScreen");
        host.play("credential ok");
        host.play("wait 3");
        assertFalse(host.shows("lockScreen"));
        host.play("tap continueButton");
        host.play("tap allowButton");
        host.play("permissions allow");
        host.play("tap k5");
        assertTrue(host.shows("V0"));
    }
}
