/*
 * Calls LoginRequest directly, as other modules would, and checks what SessionManager holds
 * afterwards. The login helper turns the callback into a blocking call with a CountDownLatch. A
 * correct password must store the profile, an auth token, the register-completed flag, and a
 * med_session cookie equal to the response's authToken. A wrong password must return error code
 * 101 and leave no profile.
 */
package com.welrafen.registration

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.login.LoginRequestBody
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.request.LoginRequest
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The SSO API client as the other parts call it, and the session store it fills. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class SsoApiTest {

    @Before
    fun setUp() {
        SsoTestServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() = stopKoin()

    private fun login(email: String, password: String): ApiResponse<LoginUserResponse> {
        val latch = CountDownLatch(1)
        // The callback writes result and the test reads it after the latch opens. countDown
        // happening before await returns makes that write visible to the test thread.
        var result: ApiResponse<LoginUserResponse>? = null
        LoginRequest().login(LoginRequestBody(email, password, "raltelor", true), "app") {
            result = it
            latch.countDown()
        }
        // await waits at most 20 seconds, and its boolean result is ignored. If the callback never
        // fires, result stays null and the !! below fails the test with a NullPointerException.
        latch.await(20, TimeUnit.SECONDS)
        return result!!
    }

    @Test
    fun signInStoresTheSession() {
        SsoTestServer.server.addUser("doc@clinic.example", "Secret123!")

        val response = login("doc@clinic.example", "Secret123!")

        assertEquals(ApiResponseStatus.SUCCESS, response.status)
        assertEquals("doc@clinic.example", SessionManager.getProfile()?.email)
        assertNotNull(SessionManager.get(SessionKey.AUTH_TOKEN))
        assertEquals(true, SessionManager.isRegisterCompleted())
        assertEquals(response.data?.response?.authToken, SessionManager.getCookiesMap()["med_session"])
    }

    @Test
    fun wrongPasswordReportsTheServerError() {
        SsoTestServer.server.addUser("doc@clinic.example", "Secret123!")

        val response = login("doc@clinic.example", "wrong")

        assertEquals(ApiResponseStatus.ERROR, response.status)
        assertEquals(101, response.data?.error?.errorCode)
        assertNull(SessionManager.getProfile())
    }
}
