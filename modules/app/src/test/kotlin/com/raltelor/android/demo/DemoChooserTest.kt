/*
 * Runs the demo chooser against the shared content stub and the SSO stub. A user is added to the
 * SSO stub and stored as the app's credentials, the device is marked online, the Oncology demo is
 * picked and downloaded, and the test waits for the chooser to finish. It then checks four things:
 * the main screen was started, the stub was asked for the demo's plist and files, and the demo
 * preference, splash feed URL and ad URL all point into the demo's folder under
 * Constants.DIRECTORY_MAIN.
 */
package com.raltelor.android.demo

import android.content.Intent
import android.widget.Button
import android.widget.Spinner
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.RaltelorMain
import com.raltelor.android.activity.login.LoginManager
import com.raltelor.android.auth.AppSsoServer
import com.raltelor.android.deviceOnline
import com.raltelor.android.idleUntil
import com.raltelor.android.reference.ClinicalReferenceTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import javax.net.ssl.HttpsURLConnection

/**
 * The demo chooser lists the demos; the chosen one's plist (stubs/content-server) names the files
 * it downloads into the demo's folder; then demo mode is on, the stored user signs in (stubs/sso-server) and the
 * old home opens.
 */
@RunWith(RobolectricTestRunner::class)
class DemoChooserTest {

    /**
     * Captured when the test instance is made, before trustForUrlConnections changes the default
     * factory, so tearDown can restore the JVM default.
     */
    private val defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    @After
    fun tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory)
        stopKoin()
    }

    @Test
    fun downloadsTheChosenDemoSignsInAndOpensTheOldHome() {
        val content = ClinicalReferenceTest.content
        // AppSsoServer.server is one object shared across tests, so it is reset before this test's
        // user is added.
        AppSsoServer.server.reset()
        AppSsoServer.trustForUrlConnections()
        AppSsoServer.server.addUser("doc@clinic.example", "Secret123!")
        deviceOnline()
        val chooser = Robolectric.buildActivity(DemoChooserActivity::class.java).setup().get()
        // Credentials are stored only after the chooser exists, because storeCredentials takes the
        // chooser as its context.
        LoginManager.storeCredentials(chooser, "doc@clinic.example", "Secret123!")

        val picker = chooser.findViewById<Spinner>(R.id.demoPicker)
        // With this order, picker index 1 is Oncology.
        assertEquals(listOf("Cardiology", "Oncology"), (0 until picker.count).map { picker.getItemAtPosition(it).toString() })
        picker.setSelection(1)
        // Idling the main looper delivers the selection before the download button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        chooser.findViewById<Button>(R.id.download_demo).performClick()

        // If the wait gives up, the message lists every path the content stub was asked for.
        idleUntil(message = { "requests ${content.requests()}" }) { chooser.isFinishing }
        val home = shadowOf(chooser).nextStartedActivity
        assertEquals(RaltelorMain::class.java.name, home.component!!.className)
        assertEquals(Intent.ACTION_MAIN, home.action)
        // containsAll ignores the order of the requests and any extra requests.
        assertTrue(content.requests().toString(), content.requests().containsAll(listOf("/pi/android/app/demo/Oncology.plist",
            "/pi/android/app/demo/News-123.html", "/pi/android/app/demo/splash.json", "/pi/android/app/demo/profile.xml")))
        val preferences = RaltelorApplication.get().preferences
        assertTrue(preferences.getBoolean("pref_demo", false))
        // root is DIRECTORY_MAIN plus the demo's name, Oncology; each expected path below, such as
        // root/demoResources/News-123.html, is built from it.
        val root = Constants.DIRECTORY_MAIN + "Oncology"
        assertEquals("$root/splash.json", preferences.getString("SplashFeedUrl", ""))
        assertTrue(File("$root/demoResources/News-123.html").exists())
        assertEquals("file://$root/demoResources/News-123.html", preferences.getString("demoAdUrl", ""))
    }
}
