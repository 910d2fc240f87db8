/*
 * Runs the reset-password flow through ForgotPasswordRequest against the SSO test server. It
 * requests a reset for a known user, takes the token the server recorded, verifies it, resets the
 * password, and then logs in with the new password. A last verify of the same token must fail,
 * which shows a token works only until it is used. The set-up and tear-down match the other
 * registration tests: a fresh server and session before each test, and Koin stopped after.
 */
package com.welrafen.registration

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.login.LoginRequestBody
import wbmd.mobile.sso.shared.api.request.ForgotPasswordRequest
import wbmd.mobile.sso.shared.api.request.LoginRequest
import wbmd.mobile.sso.shared.api.session.SessionManager

/** Request a reset, verify the link's token, reset; a used link has expired. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class ForgotPasswordTest {

    @Before
    fun setUp() {
        SsoTestServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun resetPasswordThroughTheEmailedLink() {
        SsoTestServer.server.addUser("doc@clinic.example", "Old123!")
        val request = ForgotPasswordRequest()

        assertEquals(ApiResponseStatus.SUCCESS, await { request.forgotPassword("doc@clinic.example", "raltelor", "en", "app", it) }.status)
        // The token is read straight from the server's records, not from any email. The !! fails
        // the test if no reset was recorded for the address.
        val token = SsoTestServer.server.resetTokenFor("doc@clinic.example")!!
        assertEquals(ApiResponseStatus.SUCCESS, await { request.verifyPwdToken(token, "raltelor", "app", it) }.status)
        assertEquals(ApiResponseStatus.SUCCESS, await { request.resetPassword("doc@clinic.example", "New123!", "true", "raltelor", "app", token, "en", it) }.status)

        val login = await { LoginRequest().login(LoginRequestBody("doc@clinic.example", "New123!", "raltelor"), "app", it) }
        assertEquals(ApiResponseStatus.SUCCESS, login.status)
        // The link was used up: it now counts as expired.
        assertEquals(ApiResponseStatus.ERROR, await { request.verifyPwdToken(token, "raltelor", "app", it) }.status)
    }
}
