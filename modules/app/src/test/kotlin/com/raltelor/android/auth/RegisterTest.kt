/*
 * Drives registration from a signed-out start. The first form takes email, password and the terms
 * checkbox, and the second takes names, profession and specialty. The test ends at the home screen
 * and then reads back what the SSO server stored. A second test follows the terms link instead of
 * submitting.
 */
package com.raltelor.android.auth

import com.raltelor.android.texts
import com.welrafen.registration.view.activities.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.session.SessionManager

/** Registration as the program offers it: from the sign-in screen's link to create an account. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    @Before
    fun setUp() {
        AppSsoServer.server.reset()
        // The cleared session is what lets startSignedOut find the home screen finishing and
        // handing over to sign-in.
        SessionManager.clear()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun createsAnAccountThroughItsPagesAndEndsSignedIn() {
        val signIn = startSignedOut()
        signIn.tapText("Create an account")
        signIn.awaitText("Create account")
        signIn.field("Email").setText("new@clinic.example")
        signIn.field("Password").setText("Secret123!")
        signIn.tick("I agree to the Terms of Use")
        signIn.press("Continue")

        signIn.awaitText("About you")
        signIn.field("First name").setText("Ada")
        signIn.field("Last name").setText("Lovelace")
        signIn.choose("Profession", "Physician")
        signIn.choose("Specialty", "Cardiology")
        signIn.press("Create account")

        val home = assertSignedInHome(signIn, "new@clinic.example")
        // The home's profile drawer shows what was registered, as the session answers it.
        assertTrue(home.window.decorView.texts().containsAll(listOf("Dr. Ada Lovelace", "Physician, Cardiology")))
        // getValue throws if no account was stored under this email, so this also fails when
        // registration never reached the server.
        val user = AppSsoServer.server.users.getValue("new@clinic.example")
        assertEquals("Secret123!", user.password)
        assertEquals("Ada", user.values["firstName"])
        // The ticked checkbox must reach the server as the string "true".
        assertEquals("true", user.values["agreeTerms"])
        assertTrue(user.registrationComplete)
    }

    @Test
    fun theTermsLinkOfTheFormOpensTheTermsPage() {
        val signIn = startSignedOut()
        signIn.tapText("Create an account")
        signIn.tapText("Terms of Use")

        // The link starts a separate web page activity rather than changing the form; its address
        // travels in the KEY_URL extra.
        val page = shadowOf(signIn).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://api.clinicportal.example/terms", page.getStringExtra("KEY_URL"))
    }
}
