/*
 * Robolectric test that walks the topics flow on a 411 dp wide window. The first Filter tap starts
 * onboarding, whose run installs the content from the content server, and the second tap opens the
 * followed-topics dialog, where Cardiology is added. The topic's new tab in the specialty bar then
 * loads its recommendations. The steps must run in this order, since the dialog only opens once
 * the install has completed, and tearDown resets the download singleton along with the session,
 * profile and Koin.
 */
package com.raltelor.android.homescreen

import android.os.Environment
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.raltelor.android.R
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.allViews
import com.raltelor.android.download.DownloadCoordinator
import com.raltelor.android.download.DownloadStatus
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.idleUntil
import com.raltelor.android.onboarding.activity.OnboardingActivity
import com.raltelor.android.parser.model.UserProfile
import com.raltelor.android.shows
import com.raltelor.android.texts
import com.raltelor.android.waitUntilShown
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The home's topics: editing them waits for the content database, which onboarding's
 * installation step installs from the content server; a topic added in the followed-topics dialog
 * joins the specialty bar, and its feed is the topic's recommendations. On a phone's window: in Robolectric's
 * default 320 dp one, the bar's third tab lies under the filter icon drawn over the bar's last 83 dp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TopicsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = startFeedBeforeTheProgram()

        private const val FIRST_NEWS = "Blood Pressure Targets Revisited in a New Trial"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SessionManager.clear()
        UserProfileProvider.clear()
        // The coordinator is a singleton: without the reset its COMPLETED state would carry into a
        // later test.
        DownloadCoordinator.resetInstanceForTesting()
        stopKoin()
    }

    @Test
    fun anAddedTopicJoinsTheBarAndShowsItsRecommendations() {
        val content = TestContentServer.server
        val feed = TestPersoFeed.server
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        signIn()
        // The profile's specialty id is 17, while the request checked at the end carries 3, so
        // that value comes from the added topic and not from the profile.
        UserProfileProvider.setUserProfile(UserProfile().apply { specialtyId = "17" }, null)
        launchHome().use { scenario ->
            compose.waitUntilShown { compose.shows(FIRST_NEWS) }
            // The content is not installed yet: editing the topics opens onboarding's installation.
            compose.onNodeWithContentDescription("Filter", useUnmergedTree = true).performClick()
            val install = startedBy(scenario)!!
            assertEquals(OnboardingActivity::class.java.name, install.component!!.className)
            ActivityScenario.launch<OnboardingActivity>(install).use {
                // Waits on the shared coordinator, so the install's end is seen here while the
                // onboarding screen is still open.
                idleUntil { DownloadCoordinator.getInstance().downloadState.value.status == DownloadStatus.COMPLETED }
            }
            assert(content.requests().contains("/pi/android/app/Raltelor.sql"))

            compose.onNodeWithContentDescription("Filter", useUnmergedTree = true).performClick()
            var topics: RecyclerView? = null
            // The dialog and its list arrive after the tap, so each round looks them up again, and
            // the safe calls keep a missing dialog from failing the poll.
            idleUntil {
                scenario.onActivity { home ->
                    val dialog = home.supportFragmentManager.findFragmentByTag("TopicListDialogFragment") as? DialogFragment
                    topics = dialog?.view?.findViewById(R.id.topic_list)
                }
                topics?.allViews()?.any { it.texts().contains("Cardiology") } == true
            }
            scenario.onActivity {
                // Only a direct child of the list whose texts include Cardiology counts as a row.
                // Its icon adds the topic, and the dialog's Done button, found from the list's
                // root view, closes the dialog.
                val row = topics!!.allViews().first { it.parent == topics && "Cardiology" in it.texts() }
                row.findViewById<View>(R.id.ivIcon).performClick()
                (topics!!.rootView.findViewById<View>(R.id.topic_done)).performClick()
            }
            compose.waitUntilShown { compose.shows("Cardiology") }

            compose.onNodeWithText("Cardiology", useUnmergedTree = true).performClick()
            // The topic's feed has no Daily Brief card, so the card's absence tells the topic feed
            // apart from the For You feed, which shows this title too.
            compose.waitUntilShown { compose.shows(FIRST_NEWS) && !compose.shows("Your Daily Brief") }
            assertFalse(compose.shows("Your Daily Brief"))
            assertEquals("3", feed.requests().last { it["path"] == "/contentrecommendationservice/contentrecommendations" }["specialityId"])
        }
    }

}
