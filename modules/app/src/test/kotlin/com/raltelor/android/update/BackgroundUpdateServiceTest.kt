/*
 * Runs the app's two background content updates end to end under Robolectric, against the content
 * server shared with ClinicalReferenceTest. Each test first fakes an installed state through
 * installed, then lets the old home start one service, and then hands it to runStartedService,
 * which runs that service until it stops itself. While the service runs, runStartedService checks
 * that the app-wide isBackgroundUpdateInProgress flag is raised and that the foreground
 * notification opens the progress page; after destroy, it checks that the flag is down. Each test
 * then checks the requested paths, the files on disk and the recorded versions. Koin and the ads
 * flag are reset after every test.
 */
package com.raltelor.android.update

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.RaltelorMain
import com.raltelor.android.Settings
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.startOldHome
import com.raltelor.android.texts
import com.raltelor.stubs.content.ContentServer
import org.conscrypt.Conscrypt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.security.Security

/**
 * The background content updates. The old home, with installed drug data a little behind the
 * served version, starts BackgroundDataUpdateService, which installs the served update list and records its version;
 * the old home's clinical reference download dialog's Update Now starts BackgroundClinicalUpdateService, which
 * installs the reference's articles and records the reference's version.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BackgroundUpdateServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The same server object as ClinicalReferenceTest.content; its requests() feed both the
     * assertions and the idleUntil failure messages.
     */
    private val server = ClinicalReferenceTest.content

    companion object {
        /** The reference's list is served over HTTPS (as ClinicalReferenceInstallationTest). */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Position 1 makes Conscrypt the most preferred security provider, so HTTPS clients
            // created later pick it up.
            Security.insertProviderAt(Conscrypt.newProvider(), 1)
            // Reading the shared content here, after Conscrypt is in place, readies it before any
            // test starts the old home.
            ClinicalReferenceTest.content
        }
    }

    @After
    fun tearDown() {
        // The next test's application starts Koin again, and startKoin fails while a context is
        // still running.
        stopKoin()
        resetAdsKoinFlag()
    }

    /** Installed drug data of [version], the served legal documents agreed to. */
    private fun installed(version: Float) {
        installServedDatabase()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A legalVersion of "2" keeps the old home from asking for a legal update, which would
        // stand in the way of the update under test.
        Settings.singleton(app).saveSetting("legalVersion", "2")
        // This float under "settings" is the drug-data version the home compares with the served
        // one; for example, 948 against 950 is the small gap of the first test.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putFloat("version", version).commit()
    }

    /** Runs the service [home] started, of [type], until it stops itself. */
    private fun <T : Service> runStartedService(home: RaltelorMain, type: Class<T>): T {
        // Each nextStartedService call consumes an intent, so intents are kept across idle turns;
        // the home may start other services before the wanted one.
        val started = mutableListOf<Intent>()
        idleUntil(message = { "home started $started after ${server.requests()}" }) {
            generateSequence { shadowOf(home).nextStartedService }.forEach { started += it }
            started.any { it.component?.className == type.name }
        }
        // The service is built from the home's own intent, so any extras it carries reach
        // onStartCommand.
        val controller = Robolectric.buildService(type, started.first { it.component?.className == type.name })
        val service = controller.create().startCommand(0, 1).get()
        assertTrue(RaltelorApplication.get().isBackgroundUpdateInProgress)
        // The notification's contentIntent is a PendingIntent; its saved intent shows which screen
        // a tap opens.
        val page = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals(BackgroundUpdateProgressActivity::class.java.name, page.component?.className)
        idleUntil(message = { "service running after ${server.requests()}" }) { shadowOf(service).isStoppedBySelf }
        // The in-progress flag is checked only after destroy, so it must be down once the service
        // has stopped and been destroyed.
        controller.destroy()
        assertFalse(RaltelorApplication.get().isBackgroundUpdateInProgress)
        return service
    }

    @Test
    fun theOldHomeInstallsASmallDrugDataGapInTheBackground() {
        installed(948f)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_download_over_network", true).commit()
        runStartedService(startOldHome(), BackgroundDataUpdateService::class.java)

        assertTrue(server.requests().contains("/pi/android/app/updates.plist"))
        assertTrue(File(Constants.DIRECTORY_MAIN, ContentServer.CALCULATORS).exists())
        // After the served update list is installed, the recorded version moves from 948 to 950.
        assertEquals(950f, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat("version", -1f))
    }

    @Test
    fun theClinicalReferenceDialogsUpdateNowInstallsTheReferenceInTheBackground() {
        // At 950 the drug data matches the served version, so only the clinical reference remains
        // to be offered.
        installed(950f)
        // A reference version is recorded, but the reference's directory is missing: the old home offers its download.
        Settings.singleton(app).saveSetting("clinical_reference_version", "1")
        val home = startOldHome()
        idleUntil(message = { "home shows ${ShadowDialog.getLatestDialog()?.window?.decorView?.texts()}" }) {
            // Both conditions are needed: the data check must have finished (UPDATE_COMPLETE is
            // "YES") and the latest dialog must be the reference's, since other dialogs may show
            // first.
            Settings.singleton(app).getSetting("UPDATE_COMPLETE", "NO") == "YES"
                && ShadowDialog.getLatestDialog()?.window?.decorView?.texts()?.contains("Clinical Reference Update") == true
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runStartedService(home, BackgroundClinicalUpdateService::class.java)

        assertTrue(server.requests().contains("/pi/android/mobileapp/reference.plist"))
        // Every served article must exist with some content; a missing file has length 0 and fails
        // the check.
        assertTrue(ContentServer.REFERENCE_ARTICLES.all { File(Constants.DIRECTORY_MAIN_CR, "$it.xml").length() > 0 })
        // The reference version goes from the seeded "1" to "950".
        assertEquals("950", Settings.singleton(app).getSetting("clinical_reference_version", ""))
    }
}
