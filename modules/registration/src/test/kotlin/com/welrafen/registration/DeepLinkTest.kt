/*
 * Starts TestAuthActivity with a reset-password URL under the "payload" extra. It then waits for
 * the forgot-password fragment and for the server's metadata request before asserting the reset
 * step. Each test first resets the SSO test server and clears the session. Afterwards it stops
 * Koin, so that no session or Koin context carries into the next test.
 */
package com.welrafen.registration

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.registration.view.fragments.ForgotPasswordFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.session.SessionManager

/** A reset-password redirect opens the forgot-password form on its reset step. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class DeepLinkTest {

    @Before
    fun setUp() {
        SsoTestServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun resetPasswordLinkOpensTheResetForm() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TestAuthActivity::class.java)
            .putExtra("payload", "https://login.qa01.clinicportal.example/login/sso/resetpassword?id=abc123&client=raltelor")
        val activity = Robolectric.buildActivity(TestAuthActivity::class.java, intent).setup().get()

        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is ForgotPasswordFragment }
        // The test waits for a logged request ending in "/metadata" as well as for the fragment.
        // This keeps the final assertion from running before that call has gone out.
        waitUntil { SsoTestServer.server.log.any { it.endsWith("/metadata") } }
        assertTrue(activity.isShowingForgotPassword())
    }
}
