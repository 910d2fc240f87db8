/*
 * Drives the AI topics feed and topic page under Robolectric and Compose against a local HTTPS
 * server that starts lazily on first use and is then shared by every test in the JVM. Each test
 * first touches that server and sets a session cookie through SessionManager. It then builds the
 * feed inside a bare FragmentActivity, or the detail activity from its own intent. Assertions read
 * back four things: the cookies and request paths the server logged, the text Compose shows, the
 * actions Analytics recorded, and the activity the host started next. The StopKoin rule is the
 * outer rule around the Compose rule, and tearDown resets the ads Koin flag after each test.
 */
package com.raltelor.android.aitopicsfeed

import android.app.Activity
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.adobe.mobile.Analytics
import com.raltelor.android.R
import com.raltelor.android.StopKoin
import com.raltelor.android.aitopicsfeed.view.AITopicDetailActivity
import com.raltelor.android.aitopicsfeed.view.AITopicsFeedFragment
import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.raltelor.android.player.audio.AudioPlayerHelper
import com.raltelor.android.player.audio.AudioStatus
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import com.welrafen.wbmdcommons.receivers.ShareDataObservable
import java.io.File
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.aitopics.AITopicsServer
import stubs.aitopics.AITopicsServer.Paragraph
import stubs.aitopics.AITopicsServer.Reference
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * Topic ids stored on the server; the detail intent carries them as a Long extra, so tests compare
 * them with getLongExtra.
 */
private const val STATINS = 101L
private const val GLP1 = 102L
/**
 * Paragraph bodies of the statins topic; page tests find them with showsPart as substrings in the
 * unmerged tree, not as exact node text.
 */
private const val PARAGRAPH_1 = "Statins lower cardiovascular events in adults over 75."
private const val PARAGRAPH_2 = "Muscle symptoms are the most common reason to stop."
/**
 * NEWS_URL belongs to the second reference, so the citation test expects it both as the article
 * screen's extra_url and in the click's analytics data.
 */
private const val PUBMED_URL = "https://pubmed.ncbi.nlm.nih.gov/123/"
private const val NEWS_URL = "https://www.raltelor.com/viewarticle/456"

/**
 * The AI topics API replacement (stubs/aitopics-server), once per test JVM, on 127.0.19.1:443 under the
 * program's own (production) host, which src/test/resources/hosts maps there; it serves two topics in the
 * feed of specialty 17 (the feed's default homepage).
 */
private val server: AITopicsServer by lazy {
    // The lazy delegate binds port 443 on this loopback address once, on first access, so later
    // tests reuse the same server with the requests and cookies it has already logged.
    AITopicsServer(listOf("www.raltelor.com")).start(InetAddress.getByName("127.0.19.1"), 443).apply {
        // The target directory is created first, so trusting the server also works on a checkout
        // that has no target folder yet.
        trustThisServer(File("target").apply { mkdirs() })
        // Paragraph one cites reference 1 and paragraph two cites reference 2, so "Citation 2"
        // points at the second reference, "Statin intolerance review", whose link is NEWS_URL.
        putTopic(
            17, STATINS, "Statins in older adults",
            listOf(Paragraph(PARAGRAPH_1, listOf(1)), Paragraph(PARAGRAPH_2, listOf(2))),
            listOf("Start at moderate intensity."),
            listOf(
                Reference("Statin outcomes trial", PUBMED_URL, "PubMed", "JAMA"),
                Reference("Statin intolerance review", NEWS_URL, "Raltelor", "News")
            )
        )
        // One uncited paragraph and no references; only the search-hub route test opens this
        // topic.
        putTopic(17, GLP1, "GLP-1 agonists and weight", listOf(Paragraph("Weight falls by a tenth in a year.")))
    }
}

/** The AI topics feed (as the home's AI topics tab hosts it) and a topic's page, against the replacement API. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AITopicsTest {

    /**
     * Order 0 makes StopKoin wrap the Compose rule: its setup runs first and its cleanup runs
     * last.
     */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        // Reading the lazy property only forces the server to start before any screen sends a
        // request; the value is discarded.
        server
        // Every test begins with this cookie, and the feed request forwards it, as the first test
        // checks through server.cookies.
        SessionManager.setCookiesMap(mapOf("med_session" to "topics-session"))
    }

    /**
     * Clears the ads Koin flag so that the next test's application start joins its own new Koin.
     */
    @After
    fun tearDown() = resetAdsKoinFlag()

    @Test
    fun theFeedListsTheServedTopicsTracksTheirImpressionsAndACardOpensItsPage() {
        val host = hostFeed()

        compose.waitUntilShown { compose.shows("Statins in older adults") }
        assertTrue(compose.shows("Sources: PubMed (JAMA), Raltelor (News)"))
        // last() reads the newest cookie header, because the shared server keeps the headers of
        // earlier tests too.
        assertEquals("med_session=topics-session", server.cookies.last())
        assertTrue(server.requests.any { it == "/api/v1/user_topics/feed?homepage_id=17" })
        // Impressions are recorded after the card appears, so the test polls for the first card's
        // action; the card's position 0 is part of the action name.
        compose.waitUntilShown { tracked("app-swipe_hp-tpc-card-0") != null }
        assertEquals("[tpc-content-id]$STATINS", tracked("app-swipe_hp-tpc-card-0")!!.contextData["wapp.cstmids"])

        // The click runs the onItemClick that hostFeed installed, so the intent comes from
        // AITopicDetailActivity.newIntent with the topic's id.
        compose.onNodeWithText("Statins in older adults").performClick()
        val page = shadowOf(host).nextStartedActivity
        assertEquals(AITopicDetailActivity::class.java.name, page.component!!.className)
        assertEquals(STATINS, page.getLongExtra(AITopicDetailActivity.EXTRA_TOPIC_ID, 0))
    }

    @Test
    fun theFeedRefusedForWantOfASessionShowsItsErrorAndRetries() {
        // An empty session value makes the feed request fail, so the fragment shows its error text
        // instead of cards.
        SessionManager.setCookiesMap(mapOf("med_session" to ""))
        hostFeed()
        compose.waitUntilShown { compose.shows("Topics could not be loaded.") }

        // The cookie is restored before Try again, so the retried request carries a session and
        // the cards load.
        SessionManager.setCookiesMap(mapOf("med_session" to "topics-session"))
        compose.onNodeWithText("Try again").performClick()
        compose.waitUntilShown { compose.shows("Statins in older adults") }
    }

    /**
     * The small 320 by 470 dp window keeps the references below the fold, so the second reference
     * is not displayed until its citation is tapped.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun aTopicPageShowsItsParagraphsWhoseCitationsScrollToTheReferencesWhoseLinksOpen() {
        val page = openTopic(STATINS).get()
        compose.waitUntilShown { compose.showsPart(PARAGRAPH_1) }
        assertTrue(compose.showsPart(PARAGRAPH_2))
        compose.onNodeWithText("Statin intolerance review").assertIsNotDisplayed()

        compose.onNodeWithContentDescription("Citation 2").performClick()
        // Polled through runCatching because assertIsDisplayed throws until the scroll brings the
        // reference on screen.
        compose.waitUntilShown { runCatching { compose.onNodeWithText("Statin intolerance review").assertIsDisplayed() }.isSuccess }
        compose.onNodeWithText("Statin intolerance review").performClick()

        // Tapping the reference opens the article screen with its link as extra_url, and records
        // action ai-tpc-ar_ref-click-2 with that link in wapp.cstm.
        val article = shadowOf(page).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, article.component!!.className)
        assertEquals(NEWS_URL, article.getStringExtra("extra_url"))
        assertEquals(NEWS_URL, tracked("ai-tpc-ar_ref-click-2")!!.contextData["wapp.cstm"])
    }

    @Test
    fun notHelpfulOpensTheFeedbackSheetWhosePicksAreSent() {
        openTopic(STATINS)
        compose.waitUntilShown { compose.showsPart(PARAGRAPH_1) }
        // Not Helpful lies below the visible area, so the first scrollable node is scrolled to it
        // before the click.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Not Helpful"))
        compose.onNodeWithText("Not Helpful").performClick()
        compose.waitUntilShown { compose.shows("Factual inaccuracy") }

        // Two reasons are picked; the submitted action joins their short codes with a comma, and a
        // separate dislike action is recorded as well.
        compose.onNodeWithText("Factual inaccuracy").performClick()
        compose.onNodeWithText("Oversimplified").performClick()
        compose.onNodeWithText("Submit").performClick()

        compose.waitUntilShown { tracked("ai-tpc-fb_fact,oversim") != null }
        assertEquals("[tpc-content-id]$STATINS", tracked("ai-tpc-fb_fact,oversim")!!.contextData["wapp.cstmids"])
        assertTrue(tracked("ai-tpc-ar_dislike") != null)
    }

    @Test
    fun listenReadsTheTopicsParagraphsThroughTheAppsPlayer() {
        val page = openTopic(STATINS).get()
        // Waiting for Inactive first means the later Play status can only come from this test's
        // menu tap.
        compose.waitUntilShown { AudioPlayerHelper.status == AudioStatus.Inactive }

        shadowOf(page).clickMenuItem(R.id.action_play)
        compose.waitUntilShown { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        // The device's speech engine reports it is ready (Robolectric's TextToSpeech never does).
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The synthesis result is set before onInit fires, so the file synthesis that the ready
        // engine triggers reports success.
        tts.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)

        compose.waitUntilShown { AudioPlayerHelper.status == AudioStatus.Play }
        // The last text given to synthesizeToFile is the second paragraph, the page's final one.
        assertEquals(PARAGRAPH_2, tts.lastSynthesizeToFileText)
    }

    /** A page whose share sheet was dismissed without a share stops observing the share report once destroyed. */
    @Test
    fun aTopicPageLeftAfterADismissedShareSheetNoLongerObservesTheShareReport() {
        // A baseline count, because ShareDataObservable is global and may already hold observers
        // when the page is built.
        val before = ShareDataObservable.countObservers()
        val page = openTopic(STATINS)
        compose.waitUntilShown { compose.showsPart(PARAGRAPH_1) }
        // Opening the share sheet adds exactly one observer; no share is made, so nothing but the
        // page's teardown removes it.
        shadowOf(page.get()).clickMenuItem(R.id.action_share)
        assertEquals(before + 1, ShareDataObservable.countObservers())

        // Only after destroy is the count expected back at the baseline.
        page.pause().stop().destroy()
        assertEquals(before, ShareDataObservable.countObservers())
    }

    @Test
    fun theAiSearchHubsTopicCardRouteOpensTheTopicPage() {
        // A plain Activity is enough as host; the helper starts the detail screen from it, so the
        // intent can be read from its shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The search hub passes the topic id as a String, but the intent must carry it as a Long.
        ConversationalAIHelper.openTopicSynthesisFeedCard(host, GLP1.toString())

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(GLP1, intent.getLongExtra(AITopicDetailActivity.EXTRA_TOPIC_ID, 0))
        // The detail screen is started from that same intent, and it must load the second topic
        // from the server.
        Robolectric.buildActivity(AITopicDetailActivity::class.java, intent).setup()
        compose.waitUntilShown { compose.shows("GLP-1 agonists and weight") }
    }

    /** Hosts the feed as the home's AI topics tab does: its cards open the topic page. */
    private fun hostFeed(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val feed = AITopicsFeedFragment.newInstance()
        // The feed leaves navigation to its host; every served item needs a userTopicId, or the !!
        // throws on click.
        feed.onItemClick = { item -> host.startActivity(AITopicDetailActivity.newIntent(host, item.userTopicId!!)) }
        // commitNow attaches the fragment synchronously, so the feed has started loading before
        // hostFeed returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        return host
    }

    /**
     * setup runs create, start and resume, so the page requests its topic at once; callers keep
     * the controller to drive its lifecycle, or call get.
     */
    private fun openTopic(id: Long): ActivityController<AITopicDetailActivity> = Robolectric.buildActivity(
        AITopicDetailActivity::class.java,
        AITopicDetailActivity.newIntent(ApplicationProvider.getApplicationContext(), id)
    ).setup()

    /**
     * Returns the newest action with exactly this name, or null if there is none yet, which lets
     * waitUntilShown poll it.
     */
    private fun tracked(action: String) = Analytics.getTrackedCalls().lastOrNull { it.isAction && it.name == action }

    /**
     * Matches text inside any node of the unmerged tree and only checks that a node exists, not
     * that it is visible on screen.
     */
    private fun ComposeTestRule.showsPart(text: String) =
        onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}
