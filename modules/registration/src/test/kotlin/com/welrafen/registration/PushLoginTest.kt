/*
 * Calls sendPushLoginLink for a registered address and for an unregistered one against the SSO
 * test server. Only the first must succeed and be recorded in the server's pushLoginRequests. The
 * server is reset and the session cleared before the test, and Koin is stopped after it.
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
import wbmd.mobile.sso.shared.api.request.PushLoginRequest
import wbmd.mobile.sso.shared.api.session.SessionManager

/** Push login sends the sign-in link for another device; unknown addresses are refused. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class PushLoginTest {

    @Before
    fun setUp() {
        SsoTestServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sendsThePushLoginLink() {
        SsoTestServer.server.addUser("doc@clinic.example", "Secret123!")

        val sent = await { PushLoginRequest().sendPushLoginLink("doc@clinic.example", "raltelor", "en", "app", it) }
        val unknown = await { PushLoginRequest().sendPushLoginLink("nobody@clinic.example", "raltelor", "en", "app", it) }

        assertEquals(ApiResponseStatus.SUCCESS, sent.status)
        // The list must hold exactly one entry. So the refused address must not be recorded, and
        // the known one must be recorded only once.
        assertEquals(listOf("doc@clinic.example"), SsoTestServer.server.pushLoginRequests)
        assertEquals(ApiResponseStatus.ERROR, unknown.status)
    }
}
