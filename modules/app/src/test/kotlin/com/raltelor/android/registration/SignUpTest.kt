/*
 * Drives the older registration flow on a real RegistrationActivity against the shared in-process
 * sign-up server. The welcome screen's sign-up button queues the registration for a result, and
 * the test builds it from that intent. It fills three steps through pick lists and text fields,
 * then waits for the activity to finish. The server's stored user and sessions are checked, and
 * the result is handed back to the welcome screen. The HTTPS default socket factory is swapped for
 * one that trusts the server and restored in tearDown, alongside stopping Koin and resetting the
 * ads flag.
 */
package com.raltelor.android.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.R
import com.raltelor.android.activity.LinkBrowserActivity
import com.raltelor.android.activity.registration.RegistrationCompleteActivity
import com.raltelor.android.auth.AppSsoServer
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.welcome.NewToRaltelorActivity
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The older sign-up, from the welcome screen through its steps to the sign-up server
 * (stubs/sso-server) and the registration complete screen; its terms page opens the bundled terms and
 * hands links on to the link browser.
 */
@RunWith(AndroidJUnit4::class)
class SignUpTest {

    /**
     * Holds the factory returned when trust was swapped, so tearDown can put it back; it stays
     * null in tests that don't swap it.
     */
    private var defaultFactory: SSLSocketFactory? = null

    @After
    fun tearDown() {
        defaultFactory?.let { HttpsURLConnection.setDefaultSSLSocketFactory(it) }
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun aPhysicianSignsUpThroughTheThreeStepsIsRegisteredSignedInAndSeesTheCompleteScreen() {
        // Resets the shared server so that the single() lookup below sees only this test's user.
        AppSsoServer.server.reset()
        defaultFactory = AppSsoServer.trustForUrlConnections()
        val welcome = Robolectric.buildActivity(NewToRaltelorActivity::class.java).setup().get()
        welcome.findViewById<Button>(R.id.signUpButton).performClick()
        val signUpIntent = shadowOf(welcome).nextStartedActivityForResult
        val signUp = Robolectric.buildActivity(RegistrationActivity::class.java, signUpIntent.intent).setup().get()
        // Pick lists need the profession data, so the test waits until the provider holds it
        // before the first pick.
        idleUntil { (signUp.mRegistrationDataProvider as RegistrationDataProvider).profRegData != null }

        pick(signUp, R.id.btnProfession, "Physician")
        pick(signUp, R.id.btnSpeciality, "Cardiology")
        signUp.findViewById<Button>(R.id.btnContinue).performClick()
        // The second step's fields exist only once the view switches; polled every 250 ms.
        idleUntil(step = Duration.ofMillis(250)) { signUp.findViewById<View>(R.id.edtEmail) != null }
        signUp.findViewById<EditText>(R.id.edtEmail).setText("new.doc@clinic.example")
        signUp.findViewById<EditText>(R.id.edtPassword).setText("Secret123!")
        signUp.findViewById<EditText>(R.id.edtFirstName).setText("Ana")
        signUp.findViewById<EditText>(R.id.edtLastName).setText("Ruiz")
        signUp.findViewById<EditText>(R.id.edtZipCode).setText("94110")
        signUp.findViewById<Button>(R.id.btnContinue).performClick()
        // btnSchool appears with the third step.
        idleUntil { signUp.findViewById<View>(R.id.btnSchool) != null }

        pick(signUp, R.id.btnSchoolState, "California")
        pick(signUp, R.id.btnSchool, "Sierra Medical College")
        pick(signUp, R.id.btnBirthYear, "1980")
        pick(signUp, R.id.btnGradYear, "2006")
        signUp.findViewById<Button>(R.id.btnContinue).performClick()
        // The activity finishing marks the last step as submitted.
        idleUntil { signUp.isFinishing }

        val user = AppSsoServer.server.users.values.single { it.email == "new.doc@clinic.example" }
        // The picked labels reach the server as the codes shown here, while gradYear keeps the
        // picked year.
        assertEquals(mapOf("profession" to "10", "specialty" to "1", "medSchoolId" to "502", "gradYear" to "2006"),
            user.values.filterKeys { it in setOf("profession", "specialty", "medSchoolId", "gradYear") })
        // A session for the new email shows the user was also signed in.
        assertTrue(AppSsoServer.server.sessions.containsValue("new.doc@clinic.example"))
        assertEquals(RegistrationCompleteActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        // Handing RESULT_OK back to the welcome screen must make it finish.
        shadowOf(welcome).receiveResult(signUpIntent.intent, Activity.RESULT_OK, null)
        assertTrue(welcome.isFinishing)
    }

    /** Opens the pick list of [row] and picks [name] in it. */
    private fun pick(signUp: RegistrationActivity, row: Int, name: String) {
        // Tapping a row opens a pick list under R.id.list whose items are map entries keyed by
        // label.
        signUp.findViewById<View>(row).performClick()
        idleUntil(step = Duration.ofMillis(250)) { signUp.findViewById<ListView>(R.id.list) != null }
        val list = signUp.findViewById<ListView>(R.id.list)
        // first throws if the name is not offered.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Map.Entry<*, *>).key == name }
        list.performItemClick(null, position, 0)
        // Waits for the list to close, so the next pick finds a fresh one.
        idleUntil { signUp.findViewById<ListView>(R.id.list) == null }
    }

    /** A pick-list provider made without arguments, with no country data, names the bundled default country. */
    @Test
    fun aProviderMadeWithoutArgumentsFallsBackToTheDefaultCountry() {
        // With no country data, the "en_us" lookup must yield the default country name.
        assertEquals("United States", RegistrationDataProvider().getDefaultCountry("en_us"))
    }

    @Test
    fun theTermsPageShowsTheBundledTermsAndOpensLinksInTheLinkBrowser() {
        // The terms page opens from a view intent on the app's terms URI with from set to signup.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("raltelor://terms")).putExtra("from", "signup")
        val terms = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertEquals("Terms of Use", terms.title)
        val web = terms.findViewById<WebView>(R.id.webview)
        assertEquals("file:///android_asset/Terms.html", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        // onPageFinished is called directly; the WebView must then be visible.
        client.onPageFinished(web, "file:///android_asset/Terms.html")
        assertEquals(View.VISIBLE, web.visibility)
        // Returning true means the client handles the URL itself, starting the link browser
        // instead of loading it in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.raltelor.com/terms"))
        val link = shadowOf(terms).nextStartedActivity
        assertEquals(LinkBrowserActivity::class.java.name, link.component!!.className)
        // The URL travels in the EXTRA_WEBVIEW_URL extra.
        assertEquals("https://www.raltelor.com/terms", link.getStringExtra("com.raltelor.android.EXTRA_WEBVIEW_URL"))
    }
}
