/*
 * Robolectric tests that publish a home_carousel_config listing tray entries by type, start the
 * home for a signed-in user, tap each entry by its label and check the intent that tap started.
 * The config must be published before launchHome, since the home reads it as it starts. Each check
 * reads the started intent right after its own tap, so each assertion sees its own tap's intent.
 */
package com.raltelor.android.homescreen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.activity.decisionpoint.DecisionPointHubActivity
import com.raltelor.android.activity.podcasts.PodcastListingScreen
import com.raltelor.android.activity.webviews.CommonWebViewActivity
import com.raltelor.android.activity.webviews.WebViewConstants
import com.raltelor.android.quizzes.QuizzesActivity
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The home's tray: the entries the remote config lists, each opening its screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTrayTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SessionManager.clear()
        stopKoin()
    }

    @Test
    fun theTraysEntriesOpenTheirScreens() {
        TestPersoFeed.server
        // Three entries, and the wait below is on the last one's label, Decision Point.
        publishRemoteConfig(
            "home_carousel_config" to """[{"type":"trayCases"},{"type":"trayPodcasts"},{"type":"trayDecisionPoint"}]"""
        )
        signIn()
        launchHome().use { scenario ->
            compose.waitUntilShown { compose.shows("Decision Point") }
            mapOf(
                "Cases & Quizzes" to QuizzesActivity::class.java,
                "Podcasts" to PodcastListingScreen::class.java,
                "Decision Point" to DecisionPointHubActivity::class.java
            ).forEach { (entry, screen) ->
                compose.onNodeWithText(entry, useUnmergedTree = true).performClick()
                // The entry's label is the failure message, and the safe calls turn a tap that
                // started nothing into a failed comparison with null.
                assertEquals(entry, screen.name, startedBy(scenario)?.component?.className)
            }
        }
    }

    /** The guidelines entries open their pages (the UK one on the environment's site). */
    @Test
    fun theGuidelinesEntriesOpenTheirPages() {
        TestPersoFeed.server
        // Two guideline entries, each expected to open the common web view with its own page link.
        publishRemoteConfig("home_carousel_config" to """[{"type":"trayGuide"},{"type":"trayUKGuidelines"}]""")
        signIn()
        launchHome().use { scenario ->
            compose.waitUntilShown { compose.shows("Guidelines Summaries") }
            mapOf(
                "Latest Guidelines" to "https://reference.portal.example/features/guidelines",
                "Guidelines Summaries" to "https://www.raltelor.com/guidelines/uk"
            ).forEach { (entry, page) ->
                compose.onNodeWithText(entry, useUnmergedTree = true).performClick()
                val opened = startedBy(scenario)!!
                assertEquals(entry, CommonWebViewActivity::class.java.name, opened.component?.className)
                // The page link travels in the web view's link extra.
                assertEquals(entry, page, opened.getStringExtra(WebViewConstants.LINK_EXTRA))
            }
        }
    }
}
