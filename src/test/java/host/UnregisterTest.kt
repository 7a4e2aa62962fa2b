package host

import ca.sollanor.eidmemobilesdk.data.AppSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deleting the identity from the legacy app's wallet (its own class: the wipe closes the stores for good). */
@RunWith(RobolectricTestRunner::class)
class UnregisterTest {
    @Test
    fun deletingTheIdentityWipesItAndReturnsToOnboarding() {
        HostSession().apply { start(); play("legacy") }
        val host = HostSession()
        host.start()
        listOf("credential ok", "credential ok", "wait 2", "tap P0", "tap Unregister", "tap button1", "wait 10").forEach { host.play(it) }
        assertTrue(host.shows("continueButton"))
        assertFalse(AppSettings.isRegistered())
        // The lock screen over onboarding: one unlock passes it, with no progress overlay left.
        listOf("tap lockScreen", "credential ok", "wait 3").forEach { host.play(it) }
        assertFalse(host.shows("lockScreen"))
        assertFalse(host.shows("E3"))
        host.play("tap continueButton")
        assertTrue(host.shows("allowButton"))
    }
}
