package com.raltelor.android.settings

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.ImageButton
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.activity.LegalUpdateActivity
import com.raltelor.android.homescreen.TestContentServer
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.updater.LegalUpdateManager
import com.raltelor.android.updater.OnUpdateListener
import com.raltelor.android.updater.model.Update
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Issue 23, job 5: the version check reads the legal documents' versions from the content server's
 * version.xml; a mandatory legal update downloads them, the legal screen shows them and cannot be left
 * with back, and its accept ends it with RESULT_OK, after which LegalUpdateManager installs them and
 * records their version (as RaltelorMain does on that result).
 */
@RunWith(AndroidJUnit4::class)
class LegalUpdateTest {

    private class Outcomes : OnUpdateListener {
        val available = CopyOnWriteArrayList<Int>()
        val notAvailable = CopyOnWriteArrayList<Int>()
        override fun onUpdateAvailable(type: Int, availableUpdateList: List<Update>?, downloadType: Int) { available += type }
        override fun onUpdateComplete(type: Int, update: Update?) {}
        override fun onUpdateNotAvailable(type: Int) { notAvailable += type }
        override fun onProgressUpdate(progress: Int) {}
        override fun setProgressMessage(message: String?) {}
        override fun setMaxProgress(max: Int) {}
        override fun onNetworkError(msg: Int) {}
    }

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun aMandatoryLegalUpdateIsShownAndItsAcceptRecordsItsVersion() {
        TestContentServer.server
        val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()
        val outcomes = Outcomes()
        app.listenForUpdates(outcomes)
        app.updateManager.checkVerXml(0)
        idleUntil { app.updateManager.currentUpdateProcess != null }

        val legalUpdater = LegalUpdateManager(app)
        legalUpdater.setOnUpdateListener(outcomes)
        legalUpdater.checkForUpdate2("l")
        // 10: the mandatory documents are downloaded into Raltelor/temp
        idleUntil { 10 in outcomes.available }

        val screen = Robolectric.buildActivity(LegalUpdateActivity::class.java,
            Intent(app, LegalUpdateActivity::class.java).putExtra("IsMandatory", "true")).setup().get()
        val shown = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("file://${app.filesDir}/Raltelor/temp/Privacy.html", shown)
        assertTrue(File(shown.removePrefix("file://")).readText().contains("Version 2 of the privacy policy"))

        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        screen.findViewById<ImageButton>(R.id.legal_header_agreeButton).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        legalUpdater.markAllUpdatesCompleted()
        assertEquals("2.0", Settings.singleton(app).getSetting("legalVersion", "1"))
        assertTrue(File(app.filesDir, "Raltelor/Terms.html").readText().contains("Version 2 of the terms of use"))
        assertFalse(File(app.filesDir, "Raltelor/temp").exists())

        // Recorded, the same version asks for no update.
        legalUpdater.checkForUpdate2("l")
        idleUntil { 4 in outcomes.notAvailable }
    }
}
