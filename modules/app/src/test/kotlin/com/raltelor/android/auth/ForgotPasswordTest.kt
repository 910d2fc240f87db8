package com.raltelor.android.auth

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.idleUntil
import com.raltelor.android.util.RedirectConstants
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wbmd.mobile.sso.shared.api.session.SessionManager

/** Forgot password from the sign-in screen's link: request, open the e-mailed link, set a new password, sign in. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    @Before
    fun setUp() {
        AppSsoServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun resetsThePasswordThroughTheEmailedLinkAndSignsInWithIt() {
        AppSsoServer.server.addUser("doc@clinic.example", "Old123!")
        val signIn = startSignedOut()
        signIn.tapText("Forgot password?")
        signIn.awaitText("Forgot password")
        signIn.field("Email").setText("doc@clinic.example")
        signIn.press("Send link")
        signIn.awaitText("Check your email")

        // The link of the e-mail, opened in the program: the sign-in screen takes it as its redirect.
        val token = AppSsoServer.server.resetTokenFor("doc@clinic.example")
        val link = "https://login.clinicportal.example/login/sso/resetpassword?id=$token&client=raltelor"
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthenticationActivity::class.java)
            .putExtra(RedirectConstants.REDIRECT_BUNDLE_KEY, link)
        val reset = Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get()
        reset.awaitText("Reset password")
        // The page checks the link with the server first.
        idleUntil { synchronized(AppSsoServer.server.log) { AppSsoServer.server.log.any { it.endsWith("/verifyPwdToken") } } }
        reset.field("New password").setText("New123!")
        reset.press("Save password")
        reset.awaitText("Password saved")
        reset.pressCompose("Log in")

        reset.field("Email").setText("doc@clinic.example")
        reset.field("Password").setText("New123!")
        reset.press("Log in")
        assertSignedInHome(reset, "doc@clinic.example")
    }
}
