/*
 * Builds the configuration for the SDK's main fragment in onCreate, runs a legacy migration first
 * when preferences say one is pending, and then shows that fragment. Showing goes launchFragment
 * to attachFragment, which posts to the main looper, and then showFragmentOrError, which replaces
 * the activity's content view or shows an error dialog. onResume adds the secure window flag on
 * every build type except debug.
 */
package ca.sollanor.eid_me_and

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragmentBuilder
import ca.sollanor.eidmemobilesdk.helpers.ResetCallback
import ca.sollanor.eidmemobilesdk.helpers.SDKManager
import settings.Prefs
import java.util.Locale

class MainActivity : EidMeActivity() {
    internal companion object {
        private fun launchFragment(mainActivity: MainActivity, builder: EIDMeMainFragmentBuilder) {
            mainActivity.attachFragment(builder)
        }

        /**
         * Both build() and the transaction commit sit inside the try, so a failure in either is
         * logged and shown as a dialog titled with err_error instead of crashing the activity.
         */
        private fun showFragmentOrError(builder: EIDMeMainFragmentBuilder, mainActivity: MainActivity) {
            try {
                val fragment = builder.build()
                mainActivity.supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit()
            } catch (exception: Exception) {
                Log.e("MainActivity", "Failed to attach SDK $exception")
                AlertDialog
                    .Builder(mainActivity)
                    .setTitle(R.string.err_error)
                    .show()
            }
        }
    }

    private fun attachFragment(builder: EIDMeMainFragmentBuilder) {
        // Posting puts the fragment transaction on the main thread as a later message, whichever
        // thread calls this. When called from onCreate, it runs after onCreate has returned.
        Handler(Looper.getMainLooper())
            .post { showFragmentOrError(builder, this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()

        super.onCreate(savedInstanceState)

        Log.d("MainActivity", "Intent data null ${intent.data == null}")

        val versionName = packageManager.getPackageInfo(packageName ?: "", 0).versionName
        // allowCustomServer is true for every build type except "release". The legal terms link
        // depends on the device language: "fr" gets the French page, and any other language gets
        // the English one.
        val builder = EIDMeMainFragmentBuilder("eID-standard", "YOUR_APP_KEY")
            .completeRegistration(true)
            .alternateServer("https://id-server.example")
            .version(versionName)
            .allowCustomServer(if (BuildConfig.BUILD_TYPE != "release") true else false)
            .showInfoButton(false)
            .verifyInPerson(false)
            .idTransfer(true)
            .learnMoreButton(true)
            .actionBar(false)
            .qrCode(true)
            .autoLock(true)
            .showIal(true)
            .legalTermsUrl(
                when (Locale.getDefault().language) {
                    "fr" -> {
                        "https://vendor.example/fr/termes-et-conditions"
                    }
                    else -> {
                        "https://vendor.example/terms-and-conditions"
                    }
                }
            )
            .privacyUrl("https://vendor.example/privacy-policy")

        // With a pending migration, the fragment is launched only inside the migrator callback. By
        // then the builder holds the migration result and the flag has been cleared, so later
        // launches take the else branch.
        if (Prefs.isMigratingFromCore()) {
            Log.d("MainActivity", "Doing Migrations")
            //Migrate before loading EIDMeMainFragment()
            LegacyMigrator.migrate(this) { migration ->
                builder.migration(migration)
                Prefs.setMigratingFromCore(false)
                launchFragment(this, builder)
            }
        } else {
            Log.d("MainActivity", "Not Doing Migrations")
            launchFragment(this, builder)
        }

        //Register the SDK reset callback
        SDKManager.setResetCallback(resetCallback = object : ResetCallback {
            override fun onResetCallback() {
            }
        })
    }

    /**
     * FLAG_SECURE is set before super.onResume, so screenshots and screen recording are blocked on
     * every build type except "debug".
     */
    override fun onResume() {
        //Don't allow screen capture on non-debug builds.
        if (BuildConfig.BUILD_TYPE != "debug") {
            //Don't allow screenshots on the device
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        super.onResume()
    }
}
