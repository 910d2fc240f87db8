package com.raltelor.android.homescreen

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import com.raltelor.android.homescreen.views.HomeScreenActivity
import androidx.compose.ui.test.performScrollToIndex
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.activity.podcasts.PodcastListingScreen
import com.welrafen.podcasts.R as PodcastR
import com.welrafen.podcasts.api.PodcastApiV2
import com.welrafen.podcasts.database.PodcastRoomDatabase
import stubs.podcastserver.PodcastServer
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.allViews
import com.raltelor.android.landingfeed.database.AppFeedDatabase
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The home page: a signed-in start of the launcher shows the served For You feed (kept in
 * Room), its content filter and error path, and opens what a feed item names (a featured podcast episode in the
 * podcast hub).
 */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = startFeedBeforeTheProgram()

        private const val FIRST_NEWS = "Blood Pressure Targets Revisited in a New Trial"
        private const val FIRST_CME = "CME: Hypertension Management Update"
        /** The quiz card's row key in the feed's list (FeedRowItem.id). */
        private const val QUIZ_ROW = "InlineFFQFeedRowItem.909155"
    }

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
        signIn()
        launchHome().use {
            compose.waitUntilShown { compose.shows(FIRST_NEWS) }
            val request = feed.requests().first { it["platform"] == "mobileapp" }
            assertEquals("1", request["page"])
            assertEquals("20", request["limit"])
        }
    }

    @Test
    fun theFeedsFirstItemIsKeptInRoomForTheNextStart() {
        TestPersoFeed.server
        signIn()
        launchHome().use {
            compose.waitUntilShown { compose.shows(FIRST_NEWS) }
            val dao = AppFeedDatabase.getDatabase(ApplicationProvider.getApplicationContext<Application>()).feedItemDao()
            assertEquals(FIRST_NEWS, runBlocking { dao.getCachedFeedItem() }?.title)
        }
    }

    @Test
    fun aFailedFeedOffersRetryAndAFilterAsksForItsTypes() {
        val feed = TestPersoFeed.server
        feed.clearRequests()
        feed.failNext(1)
        signIn()
        launchHome().use { scenario ->
            var retry: TextView? = null
            compose.waitUntilShown {
                scenario.onActivity { home ->
                    retry = home.window.decorView.allViews().filterIsInstance<TextView>().firstOrNull { it.text == "Retry" }
                }
                retry != null
            }
            scenario.onActivity { retry!!.performClick() }
            compose.waitUntilShown { compose.shows(FIRST_NEWS) }

            compose.onNodeWithText("CME", useUnmergedTree = true).performClick()
            compose.waitUntilShown { compose.shows(FIRST_CME) }
            assertEquals("CME", feed.requests().last { it["platform"] == "mobileapp" }["include"])
            // A CME item opens through CMEHelper as its web page.
            compose.onNodeWithText(FIRST_CME, useUnmergedTree = true).performClick()
            val opened = startedBy(scenario)!!
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://www.articles.example/viewarticle/100300", opened.dataString)
        }
    }

    @Test
    fun aFeedItemOpensWhatItNames() {
        TestPersoFeed.server
        signIn()
        launchHome().use { scenario ->
            compose.waitUntilShown { compose.shows(FIRST_NEWS) }
            compose.onNodeWithText(FIRST_NEWS, useUnmergedTree = true).performClick()
            val article = startedBy(scenario)!!
            assertEquals(ArticleActivity::class.java.name, article.component!!.className)
            assertEquals("https://www.articles.example/viewarticle/100201", article.getStringExtra("extra_url"))

            takeTheQuiz(scenario)
        }
    }

    /**
     * Scrolls the feed to the quiz card's row by its key and taps "Take the Quiz", which opens the quiz. (Scrolling to
     * the card's text went by the bounds of a row the list had composed ahead but not placed, all zero, and the tap
     * at 0,0 opened the article above it.)
     */
    private fun takeTheQuiz(scenario: ActivityScenario<HomeScreenActivity>) {
        // The feed's list is rebuilt as its later loads land: scroll once it holds still.
        compose.waitUntilShown {
            runCatching {
                compose.onNode(SemanticsMatcher("the feed's list") { (it.config.getOrNull(SemanticsProperties.IndexForKey)?.invoke(QUIZ_ROW) ?: -1) >= 0 })
                    .performScrollToKey(QUIZ_ROW)
            }.isSuccess
        }
        // The served quiz's publication date (2026-12-13), as the card writes it beside "Self Assessment |".
        compose.onNodeWithText("December 13, 2026", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Take the Quiz", useUnmergedTree = true).performClick()
        val quiz = startedBy(scenario)!!
        assertEquals(Intent.ACTION_VIEW, quiz.action)
        assertTrue(quiz.dataString, quiz.dataString!!.startsWith("https://reference.quizhost.example/viewarticle/909155"))
    }

    @Test
    fun aFeaturedPodcastEpisodeOpensInThePodcastHub() {
        TestPersoFeed.server
        // The podcast row's featured episodes come from the podcast part's server, kept in its Room store.
        PodcastRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val podcasts = PodcastServer()
        val podcastsUrl = PodcastApiV2.baseUrl
        PodcastApiV2.baseUrl = podcasts.start()
        signIn()
        launchHome().use { scenario ->
            compose.waitUntilShown { compose.shows(FIRST_NEWS) }
            var feed = -1
            var episodes: RecyclerView? = null
            var index = 0
            compose.waitUntilShown {
                scenario.onActivity { home ->
                    episodes = home.window.decorView.allViews().filterIsInstance<RecyclerView>()
                        .firstOrNull { it.id == PodcastR.id.podcast_list && it.childCount > 0 }
                }
                if (episodes == null) runCatching {
                    if (feed < 0) feed = compose.onNode(hasScrollAction() and hasAnyDescendant(hasText(FIRST_NEWS)), useUnmergedTree = true)
                        .fetchSemanticsNode().id
                    compose.onNode(SemanticsMatcher("the feed's list") { it.id == feed }, useUnmergedTree = true)
                        .performScrollToIndex(index++ % 12)
                }.onFailure { feed = -1 } // a rebuilt list, back at its top
                episodes != null
            }
            scenario.onActivity { episodes!!.getChildAt(0).performClick() }
            val podcast = startedBy(scenario)!!
            assertEquals(PodcastListingScreen::class.java.name, podcast.component!!.className)
            assertTrue(podcast.getBooleanExtra(PodcastListingScreen.INTENT_START_EPISODE_DETAIL_ACTIVITY, false))
            // The quiz card below the podcast row opens the quiz.
            takeTheQuiz(scenario)
        }
        PodcastApiV2.baseUrl = podcastsUrl
        podcasts.stop()
    }

}
