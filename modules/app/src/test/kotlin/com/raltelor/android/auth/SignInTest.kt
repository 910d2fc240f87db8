package com.raltelor.android.auth

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.allViews
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.idleUntil
import com.raltelor.android.texts
import com.welrafen.environment.EnvironmentManager
import com.welrafen.environment.data.Environment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.environment.ApiEnvironment

/** Sign-in as the program reaches it: the launcher sends a signed-out user to AuthenticationActivity. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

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
    fun signedOutStartSignsInAndFinishesIntoTheHome() {
        AppSsoServer.server.addUser("doc@clinic.example", "Secret123!")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java, launch).setup().get()
        assertTrue(home.isFinishing)
        val signIn = shadowOf(home).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, signIn.component!!.className)

        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java, signIn).setup().get()
        val root = activity.window.decorView
        idleUntil(20_000) { root.allViews().any { it.id == R.id.password_entry_view } }
        assertTrue(root.texts().contains("Log in"))
        root.findViewById<EditText>(R.id.text_entry_view).setText("doc@clinic.example")
        root.findViewById<EditText>(R.id.password_entry_view).setText("Secret123!")
        idleUntil(20_000) { root.findViewById<Button>(R.id.submitForm) != null }
        root.findViewById<Button>(R.id.submitForm).performClick()

        idleUntil(20_000) { activity.isFinishing }
        assertEquals("doc@clinic.example", SessionManager.getProfile()?.email)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeScreenActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.ACTION_MAIN, next.action)
        assertTrue(next.getBooleanExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", false))

        // Signed in, the home stays.
        val signedInHome = Robolectric.buildActivity(HomeScreenActivity::class.java, next).setup().get()
        assertFalse(signedInHome.isFinishing)
        assertNotNull(signedInHome.findViewById<FrameLayout>(R.id.rss_container))
    }

    @Test
    fun theSsoEnvironmentFollowsTheServiceEnvironment() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(ApiEnvironment.PROD, SSOSettings.apiEnvironment)
        try {
            EnvironmentManager().saveEnvironment(app, "module_service", Environment("environment_staging", "Staging"))
            AuthenticationActivity.setupAuthComponent(app)
            assertEquals(ApiEnvironment.STAGING, SSOSettings.apiEnvironment)
        } finally {
            SSOSettings.apiEnvironment = ApiEnvironment.PROD
        }
    }

}
