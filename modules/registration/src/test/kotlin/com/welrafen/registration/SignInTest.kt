/*
 * Signs in through the metadata-built login form on TestAuthActivity. signIn adds a user, waits
 * for the form, fills in the email and password, clicks submit, and returns the activity for the
 * tests to check. With the right password, both the activity's signedIn and SessionManager hold
 * the email. With a wrong one, the test waits for the server's authenticate call, the Compose
 * validation view must appear, and both stay null.
 */
package com.welrafen.registration

import android.widget.Button
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The login form built from the server's metadata signs the user in. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class SignInTest {

    @Before
    fun setUp() {
        SsoTestServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() = stopKoin()

    private fun signIn(password: String): TestAuthActivity {
        SsoTestServer.server.addUser("doc@clinic.example", "Secret123!")
        val activity = Robolectric.buildActivity(TestAuthActivity::class.java).setup().get()
        val root = activity.window.decorView
        waitUntil { root.allViews().any { it.id == R.id.password_entry_view } }
        assertTrue(root.texts().contains("Log in"))

        root.findViewById<EditText>(R.id.text_entry_view).setText("doc@clinic.example")
        root.findViewById<EditText>(R.id.password_entry_view).setText(password)
        // findViewById gives null until the button exists, so this wait keeps performClick from
        // running on null.
        waitUntil { root.findViewById<Button>(R.id.submitForm) != null }
        root.findViewById<Button>(R.id.submitForm).performClick()
        return activity
    }

    @Test
    fun signsInFromTheMetadataForm() {
        val activity = signIn("Secret123!")

        waitUntil { activity.signedIn != null }
        assertEquals("doc@clinic.example", activity.signedIn?.profile?.email)
        assertEquals("doc@clinic.example", SessionManager.getProfile()?.email)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysSignedOut() {
        val activity = signIn("wrong")

        // Code 101 is a registered form error: the form shows its card (Compose) under the fields.
        val root = activity.window.decorView
        // The log is read inside a synchronized block on the log itself, to guard against
        // concurrent appends. Waiting for the authenticate request first means the null checks
        // follow a real failed attempt rather than one that was never sent.
        waitUntil { synchronized(SsoTestServer.server.log) { SsoTestServer.server.log.any { it.endsWith("/authenticate/oauth/authenticate") } } }
        waitUntil { root.allViews().any { it.id == R.id.compose_validation_view && it.isShown } }
        assertNull(activity.signedIn)
        assertNull(SessionManager.getProfile())
    }
}
