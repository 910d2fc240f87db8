package com.raltelor.android.auth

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
        SessionManager.clear()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theTermsLinkOfTheFormOpensTheTermsPage() {
        val signIn = startSignedOut()
        signIn.tapText("Create an account")
        signIn.tapText("Terms of Use")

        val page = shadowOf(signIn).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://api.clinicportal.example/terms", page.getStringExtra("KEY_URL"))
    }
}
