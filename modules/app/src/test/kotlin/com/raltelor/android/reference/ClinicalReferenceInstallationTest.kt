/*
 * Runs the install chain from the old home. After the home starts DrugInstallationActivity for a
 * result, the test feeds it RESULT_OK, expects the home to request
 * ClinicalReferenceInstallationActivity next, and builds that installer from the requested intent.
 * It then waits until the installer starts InstalltionCompleteActivity. It checks the installer's
 * progress text, that the reference list was fetched, and that every served reference article was
 * written as a non-empty xml file. The server is ClinicalReferenceTest's lazy companion property,
 * so both classes share one instance.
 */
package com.raltelor.android.reference

import android.app.Activity
import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.Settings
import com.raltelor.android.activity.install.DrugInstallationActivity
import com.raltelor.android.activity.install.InstalltionCompleteActivity
import com.raltelor.android.activity.reference.ClinicalReferenceInstallationActivity
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.startOldHome
import com.raltelor.android.texts
import com.raltelor.stubs.content.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.conscrypt.Conscrypt
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.security.Security

/**
 * Once the drug installer ends, the old home opens the clinical reference installer
 * (ClinicalReferenceInstallationActivity, on the installer InstallationActivity), which reads the reference's
 * update list from the content server and installs its article files into the reference's directory.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ClinicalReferenceInstallationTest {

    /**
     * The application context, used for Settings before any activity exists.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    companion object {
        /** The content server, whose reference list is served over HTTPS, starts trusted before the program's client (as HomeTestSupport's feed). */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Conscrypt goes in at position 1, so it is preferred over the default providers for
            // the TLS connections that follow.
            Security.insertProviderAt(Conscrypt.newProvider(), 1)
            // Reading the lazy property is enough to start the server.
            ClinicalReferenceTest.content
        }
    }

    @Test
    fun theDrugInstallersEndOpensTheReferenceInstallerWhichInstallsTheServedArticles() {
        val server = ClinicalReferenceTest.content
        // Reports external storage as mounted for the installers' file writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Settings.singleton(app).saveSetting("legalVersion", "2")
        val home = startOldHome()
        var drugs: ShadowActivity.IntentForResult? = null
        idleUntil(message = { "home started nothing after ${server.requests()}" }) {
            // The home can queue several activities for a result. The sequence drains the shadow's
            // queue until it returns null and keeps the first one aimed at the drug installer.
            // Non-matching entries are consumed, and the wait retries until a match appears.
            drugs = generateSequence { shadowOf(home).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == DrugInstallationActivity::class.java.name }
            drugs != null
        }

        // Delivers RESULT_OK for the drug installer's request, which is what leads the home to
        // start the reference installer.
        shadowOf(home).receiveResult(drugs!!.intent, Activity.RESULT_OK, null)
        // Reads only the very next queued request, so it must be the reference installer and no
        // other activity started in between.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(ClinicalReferenceInstallationActivity::class.java.name, request.intent.component?.className)
        val installer = Robolectric.buildActivity(ClinicalReferenceInstallationActivity::class.java, request.intent).setup().get()
        idleUntil(message = { "installer shows ${installer.window.decorView.texts()} after ${server.requests()}" }) {
            // Drains the installer's queue the same way; any() stops at the completion screen.
            generateSequence { shadowOf(installer).nextStartedActivityForResult }
                .any { it.intent.component?.className == InstalltionCompleteActivity::class.java.name }
        }
        // The progress text must read "5 of 5" once the installer has finished.
        assertTrue(installer.window.decorView.texts().toString(), installer.window.decorView.texts().contains("5 of 5"))
        assertTrue(server.requests().contains("/pi/android/mobileapp/reference.plist"))
        // length() is 0 for a missing file, so this checks that each served article exists and
        // holds data.
        assertTrue(ContentServer.REFERENCE_ARTICLES.all { File(Constants.DIRECTORY_MAIN_CR, "$it.xml").length() > 0 })
    }
}
