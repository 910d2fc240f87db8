/*
 * Robolectric tests that start the launcher for a signed-in user and check what the home shows
 * beside its feed, through Compose text or through the intents the home starts. Each test sets its
 * state first (a session from signIn and, where needed, a user profile, remote config or network)
 * and only then calls launchHome, because the home reads them as it starts. tearDown clears the
 * session, the profile and Koin, so every test starts the program afresh.
 */
package com.raltelor.android.homescreen

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.raltelor.android.R
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.idleUntil
import com.raltelor.android.landingfeed.database.AppFeedDatabase
import com.raltelor.android.myinvites.MyInvitationsActivity
import com.raltelor.android.parser.model.UserProfile
import com.raltelor.android.shows
import com.raltelor.android.texts
import com.raltelor.android.waitUntilShown
import com.raltelor.android.whatsNew.WhatsNewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import wbmd.mobile.sso.shared.api.session.SessionManager

/** What the home page holds beside its feed: daily brief, profile, What's new, invitations. */
@RunWith(RobolectricTestRunner::class)
class HomeExtrasTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = startFeedBeforeTheProgram()

        /**
         * The first title is checked before the tap; the second only appears once the tap has
         * opened the card's articles.
         */
        private const val FIRST_BRIEF = "Daily Brief: New Guidance on Statin Use in Older Adults"
        private const val SECOND_BRIEF = "Daily Brief: Shorter Antibiotic Courses Hold Up for Pneumonia"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SessionManager.clear()
        UserProfileProvider.clear()
        // Stopping Koin's global context lets the next test's application start it again.
        stopKoin()
    }

    @Test
    fun theDailyBriefCardOpensToItsArticles() {
        TestPersoFeed.server
        // A first start. The feed cache's database is a static that outlives Robolectric's application of an earlier
        // test: its cached item would show first, and the list, keyed by row, stays on it as the card lands above.
        AppFeedDatabase.destroyInstance()
        signIn()
        launchHome().use {
            compose.waitUntilShown { compose.shows("Your Daily Brief") }
            assertTrue(compose.shows(FIRST_BRIEF))
            // Searching the unmerged tree matches the text's own node rather than a merged parent.
            compose.onNodeWithText(FIRST_BRIEF, useUnmergedTree = true).performClick()
            compose.waitUntilShown { compose.shows(SECOND_BRIEF) }
        }
    }

    @Test
    fun theProfileIconsDrawerShowsTheSignedInUser() {
        TestPersoFeed.server
        signIn()
        // Names are given lowercase: the drawer is expected to show "Ada Lovelace, MD",
        // capitalized with the degree after a comma, and "Physician, Cardiology" from profession
        // and specialty.
        UserProfileProvider.setUserProfile(UserProfile().apply {
            firstName = "ada"; lastName = "lovelace"; degree = "MD"; profession = "Physician"; specialty = "Cardiology"; country = "US"
        }, null)
        launchHome().use { scenario ->
            scenario.onActivity { it.findViewById<android.view.View>(R.id.profile_image_view).performClick() }
            // Kept outside the poll so the last texts read can serve as the assertion's message.
            var texts = emptyList<String>()
            idleUntil {
                scenario.onActivity { texts = it.findViewById<android.view.View>(R.id.navigation_drawer_panel).texts() }
                "Ada Lovelace, MD" in texts
            }
            assertTrue(texts.toString(), "Physician, Cardiology" in texts)
        }
    }

    @Test
    fun whatsNewOpensOncePerVersion() {
        TestPersoFeed.server
        // One enabled news item, published before the launch so the home sees it at its start.
        publishRemoteConfig("welcome_screen_config" to """{"items":[{"type":"news","enabled":true,"buttonTitle":"Try it"}]}""")
        signIn()
        launchHome().use { scenario ->
            val whatsNew = startedBy(scenario)!!
            assertEquals(WhatsNewActivity::class.java.name, whatsNew.component!!.className)
            // Starting and closing the What's new screen is what the second launch below depends
            // on, and that launch must start nothing.
            ActivityScenario.launch<WhatsNewActivity>(whatsNew).use { }
        }
        launchHome().use { scenario -> assertNull(startedBy(scenario)) }
    }

    @Test
    fun theInvitationsIconOpensTheInvitationsPage() {
        signIn()
        // Gives Robolectric's network the internet capability before the launch.
        online()
        launchHome().use { scenario ->
            scenario.onActivity { it.findViewById<android.view.View>(R.id.invitation_image_view).performClick() }
            val invitations = startedBy(scenario)!!
            assertEquals(MyInvitationsActivity::class.java.name, invitations.component!!.className)
            // The invitations screen in turn starts a view intent for the page, carrying its title
            // as an extra.
            ActivityScenario.launch<MyInvitationsActivity>(invitations).use { screen ->
                val page = startedBy(screen)!!
                assertEquals(Intent.ACTION_VIEW, page.action)
                assertEquals("https://www.raltelor.com/myinvitations", page.dataString)
                assertEquals("My Invitations", page.getStringExtra("base.webview.title.extra"))
            }
        }
    }

}
