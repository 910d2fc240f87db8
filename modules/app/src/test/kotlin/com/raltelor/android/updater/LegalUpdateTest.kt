package com.raltelor.android.updater

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.activity.LegalUpdateActivity
import com.raltelor.android.homescreen.TestContentServer
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.updater.model.Update
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The version check finds the legal update that stubs/content-server lists in version.xml, and
 * LegalUpdateManager downloads it and asks for the mandatory legal screen (10); LegalUpdateActivity shows the
 * downloaded policy, and the user's agreement records the new legal version. No built screen starts this chain
 * (the older home RaltelorMain is not built): the listener below does what its onUpdateAvailable and
 * onActivityResult do.
 */
@RunWith(AndroidJUnit4::class)
class LegalUpdateTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    /** Records the last update id, as RaltelorMain's listener receives it. */
    private open class Listener : OnUpdateListener {
        @Volatile var available: Int? = null
        override fun onUpdateAvailable(type: Int, availableUpdateList: MutableList<Update>?, downloadType: Int) { available = type }
        override fun onUpdateComplete(type: Int, update: Update?) {}
        override fun onUpdateNotAvailable(type: Int) { available = -type }
        override fun onProgressUpdate(progress: Int) {}
        override fun setProgressMessage(message: String?) {}
        override fun setMaxProgress(max: Int) {}
        override fun onNetworkError(msg: Int) { available = -100 - msg }
    }

    @Test
    fun theVersionCheckLeadsToTheMandatoryLegalUpdateWhoseAgreementIsRecorded() {
        TestContentServer.server
        val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()
        val legalUpdater = LegalUpdateManager(app)
        val legal = Listener()
        legalUpdater.setOnUpdateListener(legal)
        // RaltelorMain: checkVerXml(0); with no app upgrade listed, onUpdateAvailable goes on to the legal check.
        app.listenForUpdates(object : Listener() {
            override fun onUpdateAvailable(type: Int, availableUpdateList: MutableList<Update>?, downloadType: Int) =
                legalUpdater.checkForUpdate2("l")
        })
        app.updateManager.checkVerXml(0)
        idleUntil { legal.available != null }
        assertEquals(10, legal.available)
        assertEquals("2", app.updateManager.currentUpdateProcess.legalData.mandatoryversion)

        // displayLegalUpdateRequired's View: the legal screen, mandatory, shows the downloaded privacy policy.
        val controller = Robolectric.buildActivity(LegalUpdateActivity::class.java,
            Intent(app, LegalUpdateActivity::class.java).putExtra("IsMandatory", "true")).setup()
        val screen = controller.get()
        val temp = File(app.filesDir, "Raltelor/temp")
        assertEquals("file://$temp/Privacy.html", shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        screen.onBackPressed()
        assertTrue(!screen.isFinishing)
        screen.findViewById<android.view.View>(R.id.legal_header_agreeButton).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // onActivityResult, RESULT_OK: the documents move up beside the content and the version is recorded.
        legalUpdater.markAllUpdatesCompleted()
        assertEquals("2.0", Settings.singleton(app).getSetting("legalVersion", "1"))
        assertTrue(File(app.filesDir, "Raltelor/Terms.html").exists() && !temp.exists())
    }
}
