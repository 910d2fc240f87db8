package com.raltelor.android.homescreen

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import wbmd.mobile.sso.shared.api.model.login.Profile
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/** Issue 18, the home page: a signed-in start of the launcher shows the served For You feed. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SessionManager.clear()
        stopKoin()
    }

    @Test
    fun aSignedInStartShowsTheServedFeed() {
        val feed = TestPersoFeed.server
        feed.clearRequests()
        SessionManager.set(SessionKey.USER_PROFILE, Profile(email = "doc@clinic.example", guid = "g-1").toJsonString())
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launch<HomeScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            compose.waitUntilShown { compose.shows("Blood Pressure Targets Revisited in a New Trial") }
            val request = feed.requests().first { it["platform"] == "mobileapp" }
            assertEquals("1", request["page"])
            assertEquals("20", request["limit"])
        }
    }
}
