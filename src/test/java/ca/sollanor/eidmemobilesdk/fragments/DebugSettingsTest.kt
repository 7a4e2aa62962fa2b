package ca.sollanor.eidmemobilesdk.fragments

import android.os.Looper
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.fragments.preReg.DebugSettingsFragment
import host.Providers
import host.Shake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugSettingsTest {
    @Test
    fun shakeOpensDebugSettings() {
        Shake.install()
        Providers.install()
        AppSettings.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(EidMeActivity::class.java).setup().get()
        // Hosted as MainActivity hosts it: custom servers allowed on a non-release build.
        val main = EIDMeMainFragmentBuilder("client", "secret").allowCustomServer(true).build()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, main).commit()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, Shake.shake())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("Debug Settings") is DebugSettingsFragment)
    }
}
