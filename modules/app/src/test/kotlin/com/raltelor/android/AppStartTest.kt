/*
 * Checks that the test process starts through the program's application class: the application
 * context is that class, its static get returns the same object, Koin is running, and Koin
 * resolves Context to the application. It then confirms that the launch intent targets
 * HomeScreenActivity, stores a signed-in profile so the home stays open, and checks that
 * HomeScreenActivity.startActivity passes on the action and the fresh-login extra. tearDown clears
 * the session and stops Koin so the next test starts with a new Koin.
 */
package com.raltelor.android

import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.util.DependencyInjector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.model.login.Profile
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // Removes the profile stored by the test, so it does not leak into tests that expect a
        // signed-out start.
        SessionManager.clear()
        stopKoin()
    }

    @Test
    fun programStartsThroughItsApplicationIntoTheHome() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is RaltelorApplication)
        assertSame(app, RaltelorApplication.get())
        assertNotNull(GlobalContext.getOrNull())
        assertSame(app, DependencyInjector.resolve<Context>())

        // The !! fails the test if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeScreenActivity::class.java.name, launch.component!!.className)
        // A signed-in user stays on the home (signed out, it opens sign-in: auth.SignInTest).
        SessionManager.set(SessionKey.USER_PROFILE,
            Profile(email = "doc@clinic.example", guid = "g-1").toJsonString())
        // setup drives the activity through create, start and resume; finding rss_container shows
        // that the home layout was inflated.
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java, launch).setup().get()
        assertNotNull(home.findViewById<FrameLayout>(R.id.rss_container))

        // The route a fresh sign-in takes into the home keeps its action and extras.
        HomeScreenActivity.startActivity(home, Intent(Intent.ACTION_MAIN)
            .putExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", true))
        // Under Robolectric, startActivity only records the intent, and nextStartedActivity
        // returns that recorded intent.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HomeScreenActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.ACTION_MAIN, next.action)
        assertTrue(next.getBooleanExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", false))
    }
}
