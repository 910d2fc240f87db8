/*
 * Drives the search screen against a local search server that a lazily started singleton fills
 * with references, a spelling correction and news and education articles. Each test sets the
 * network state and opens the screen through searchScreen with an ACTION_SEARCH intent and a mode.
 * It types with search, which waits for the local row and then moves the main looper on by one
 * second so the full search goes out. It waits with awaitShown and reads launched intents with
 * started. The StopKoin rule wraps the compose rule, and tearDown clears the session and the ads
 * flag after each test. One test renders the view-all screen on its own inside a bare
 * ComponentActivity.
 */
package com.raltelor.android.search

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.StopKoin
import com.raltelor.android.activity.calc.RaltelorCalculatorActivity
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.conversationalai.AiSearchComposeActivity
import com.raltelor.android.conversationalai.startManifestStartupProvider
import com.raltelor.android.docscribe.DocscribeBaseActivity
import com.raltelor.android.drugs.DrugMonographMainActivity
import com.raltelor.android.homescreen.publishRemoteConfig
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.notifications.NotificationAuthenticationGateActivity
import com.raltelor.android.notifications.VoiceCommandStartActivity
import com.raltelor.android.parser.model.Article
import com.raltelor.android.reference.ClinicalReferenceArticleLandingActivity
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.search.ui.screen.BucketSearchViewAllScreen
import com.raltelor.android.search.ui.state.BucketSearchRecentlyViewedState
import com.raltelor.android.search.ui.state.BucketSearchResultState
import com.raltelor.android.search.ui.viewmodel.BucketSearchViewModel
import com.raltelor.android.shows
import com.raltelor.android.texts
import com.raltelor.android.waitUntilShown
import com.raltelor.stubs.content.ContentServer
import com.raltelor.stubs.search.SearchApiServer
import com.welrafen.qxcalculator.activities.contentItems.CalculatorActivity
import com.welrafen.qxcalculator.activities.contentItems.ContentItemActivity
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import wbmd.mobile.eed.config.EEDSettings
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity
import wbmd.mobile.sso.shared.api.model.login.Profile
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The search service's replacement (stubs/search-server), once for the test JVM, with its documents. */
private val searchServer: SearchApiServer by lazy {
    // lazy starts the server once in the JVM, on first access; search() touches it, so it is
    // running before any query is typed.
    SearchApiServer().apply {
        trustThisServer(File("target").apply { mkdirs() })
        start()
        // "aspirin" matches two references and "warfarin" one, which the tests count on when they
        // check what a term shows or hides.
        putReference("Aspirin", "D", 101)
        putReference("Aspirin overdose", "T", 201)
        putReference("Warfarin", "D", 102)
        putReference("Body Mass Index", "C", 0, calcId = "calc-bmi")
        putReference("Hypertension", "T", 1001)
        (1..7).forEach { putReference("Migraine variant $it", "T", 300 + it) }
        // "migrain" is corrected to "migraine"; the "aspirn" test gets its correction with no
        // entry here.
        putSpelling("migrain", "migraine")
        putArticle(SearchApiServer.NEWS, "Warfarin and diet", "https://www.articles.example/viewarticle/warfarin-diet", "Apr 2, 2025")
        putArticle(SearchApiServer.NEWS, "Aspirin in primary prevention", "https://www.articles.example/viewarticle/aspirin-1", "Jan 5, 2025")
        putArticle(SearchApiServer.EDUCATION, "Aspirin therapy update", "https://www.articles.example/viewarticle/aspirin-cme", "Feb 1, 2025")
        (1..25).forEach { putArticle(SearchApiServer.NEWS, "Stroke news $it", "https://www.articles.example/viewarticle/stroke-$it", "Mar $it, 2025") }
        // A shutdown hook closes the server when the JVM exits, since the test class has no
        // class-level teardown.
        Runtime.getRuntime().addShutdownHook(Thread { close() })
    }
}

/**
 * The app's search: RaltelorSearchActivity, opened as the home, news and CME screens open it,
 * searches the search service (stubs/search-server, reached as search-api.example through the test hosts
 * file) and shows its drugs and diseases, news and education buckets.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class BucketSearchTest {

    /**
     * Order 0 makes this the outer rule, so Koin is stopped only after the compose rule's
     * teardown.
     */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Clears the profile that the voice command test signs in with, so later tests start
        // signed out.
        SessionManager.clear()
        resetAdsKoinFlag()
    }

    @Test
    fun aSearchShowsEachBucketAndItsResultsOpenTheirScreens() {
        network(internet = true)
        searchScreen().use { scenario ->
            search("aspirin")
            val shown = listOf("Drugs & Diseases", "Aspirin", "Aspirin overdose", "News", "Aspirin in primary prevention",
                "Education", "Aspirin therapy update")
            // Both buckets' headers and results must show; an education result is only in the
            // education bucket.
            awaitShown { shown.all { compose.shows(it) } }

            // A news result opens in the article screen, an education one as a web page.
            compose.onNodeWithText("Aspirin in primary prevention").performClick()
            val article = started(scenario)
            assertEquals(ArticleActivity::class.java.name, article.component!!.className)
            assertEquals("https://www.articles.example/viewarticle/aspirin-1", article.getStringExtra("extra_url"))
            // The first scrollable list is scrolled until the education result is composed, so the
            // click can find its node.
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Aspirin therapy update"))
            compose.onNodeWithText("Aspirin therapy update").performClick()
            val page = started(scenario)
            // The education result opens as an ACTION_VIEW intent whose data is the article's URL,
            // not as an app screen.
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals("https://www.articles.example/viewarticle/aspirin-cme", page.dataString)

            // The header's AI button opens AI search (its core gets its context from the manifest's
            // startup provider, as at the program's start).
            startManifestStartupProvider()
            compose.onNodeWithContentDescription("Ask AI search").performClick()
            assertEquals(AiSearchComposeActivity::class.java.name, started(scenario).component!!.className)

            // A second term replaces the buckets.
            compose.onNode(hasSetTextAction()).performTextClearance()
            search("warfarin")
            awaitShown { compose.shows("Warfarin") && !compose.shows("Aspirin overdose") }
            // The new term must reach the reference endpoint as the first page of size 50.
            assertTrue(searchServer.requests.any { it.startsWith("/search/2/api/profreference?q=warfarin&page=0&size=50") })
        }
    }

    @Test
    fun theInstalledDrugDatabaseJoinsTheBucketAndItsDrugsOpenTheirPage() {
        network(internet = true)
        // "coumarelle" is not among the server's references, so its row can only come from the
        // installed database.
        installServedDatabase()
        searchScreen().use { scenario ->
            search("coumarelle")
            awaitShown { compose.shows("Coumarelle") }
            compose.onNodeWithText("Coumarelle").performClick()
            val page = started(scenario)
            assertEquals(DrugMonographMainActivity::class.java.name, page.component!!.className)
            assertEquals(1001, page.getIntExtra("drugContentId", 0))
        }
    }

    /** With the remote config's TOC setting on, a reference result opens its article's landing. */
    @Test
    fun withTheTocSettingAReferenceResultOpensItsLandingWithItsSections() {
        network(internet = true)
        // Read only for the side effect of initializing that property; the value is unused.
        ClinicalReferenceTest.content
        // Turns the TOC setting on before the screen opens, so a reference result goes to its
        // article's landing.
        publishRemoteConfig("ref_article_toc_enabled" to true)
        searchScreen().use { scenario ->
            search("hypertension")
            awaitShown { compose.shows("Hypertension") }
            compose.onNodeWithText("Hypertension").performClick()
            val intent = started(scenario)
            assertEquals(ClinicalReferenceArticleLandingActivity::class.java.name, intent.component!!.className)

            // The landing downloads the article from the content server and lists its sections; one opens.
            val landing = Robolectric.buildActivity(ClinicalReferenceArticleLandingActivity::class.java, intent).setup().get()
            val toc = landing.findViewById<RecyclerView>(R.id.articleSections)
            // The landing loads its article before listing sections, so the test polls until the
            // title, Overview and Workup all show.
            idleUntil { toc.texts().containsAll(listOf("Hypertension", "Overview", "Workup")) }
            (0 until toc.childCount).map { toc.getChildAt(it) }.first { "Workup" in it.texts() }.performClick()
            val text = landing.findViewById<TextView>(R.id.section_content).text.toString()
            assertTrue(text, text.contains("Blood pressure stages"))
        }
    }

    @Test
    fun aCalculatorResultOpensItsCalculator() {
        network(internet = true)
        // The installed calculators' content (the onboarding's download)
        ClinicalReferenceTest.content
        // The calculators file is downloaded into the main directory with its parent created
        // first, as it would be on install.
        URL("http://${ContentServer.HOST}/pi/android/app/${ContentServer.CALCULATORS}").openStream().use { input ->
            File(Constants.DIRECTORY_MAIN, ContentServer.CALCULATORS).apply { parentFile!!.mkdirs() }.outputStream().use { input.copyTo(it) }
        }
        searchScreen().use { scenario ->
            search("body mass")
            awaitShown { compose.shows("Body Mass Index") }
            compose.onNodeWithText("Body Mass Index").performClick()
            // waitForIdle lets the click's launch finish before the started intent is read.
            compose.waitForIdle()
            val calculator = started(scenario)
            assertEquals(RaltelorCalculatorActivity::class.java.name, calculator.component!!.className)
            assertEquals("calc-bmi", (calculator.getSerializableExtra(ContentItemActivity.KEY_EXTRA_CONTENT_ITEM) as ContentItem).identifier)
        }
        // Recently viewed, it opens in the calculator SDK's own screen (the launch passes no host callback).
        searchScreen().use { scenario ->
            awaitShown { compose.shows("Recently Viewed") && compose.shows("Body Mass Index") }
            compose.onNodeWithText("Body Mass Index").performClick()
            compose.waitForIdle()
            val calculator = started(scenario)
            // From recently viewed, the calculator opens in the SDK's own screen rather than in
            // the app's calculator screen.
            assertEquals(CalculatorActivity::class.java.name, calculator.component!!.className)
            assertEquals("calc-bmi", (calculator.getSerializableExtra(ContentItemActivity.KEY_EXTRA_CONTENT_ITEM) as ContentItem).identifier)
        }
    }

    @Test
    fun aMisspelledQueryShowsTheCorrectedResults() {
        network(internet = true)
        searchScreen().use {
            search("aspirn")
            // The corrected term and its results both show, along with a link back to the query as
            // typed.
            awaitShown { compose.shows("Showing results for aspirin") && compose.shows("Aspirin overdose") }
            assertTrue(compose.shows("Search instead for aspirn"))
            assertTrue(compose.shows("Aspirin in primary prevention"))
        }
    }

    /** A misspelled query that still finds more than six results keeps them and only offers the correction. */
    @Test
    fun aMisspelledQueryWithManyResultsKeepsThemAndOffersTheCorrection() {
        network(internet = true)
        searchScreen().use {
            // The seven migraine references give this misspelled query more than six results.
            search("migrain")
            awaitShown { compose.shows("Showing results for migraine") && compose.shows("Migraine variant 1") }
            assertFalse(compose.shows("Search instead for migrain"))
            // No request for the corrected term is sent; the results shown come from the query as
            // typed.
            assertFalse(searchServer.requests.any { it.startsWith("/search/2/api/profreference?q=migraine&") })
        }
    }

    @Test
    fun offlineTheSearchSaysSo() {
        // Without the internet capability the search shows the offline message instead of results.
        network(internet = false)
        searchScreen().use {
            search("aspirin")
            awaitShown { compose.shows("No internet connection") }
        }
    }

    @Test
    fun viewAllPagesThroughOneBucketAndGoesBack() {
        network(internet = true)
        // The CME screen's search opens in its mode.
        searchScreen(Constants.SEARCH_NEWS).use { scenario ->
            scenario.onActivity { assertEquals(SearchMode.SEARCH_NEWS, it.currentSearchMode) }
            search("stroke")
            awaitShown { compose.shows("Stroke news 6") }
            // The bucket's first view stops before the seventh result.
            assertFalse(compose.shows("Stroke news 7"))

            // The news bucket's "View All" lists all its results.
            compose.onAllNodesWithText("View All")[1].performClick()
            awaitShown { compose.shows("Back to all results") && compose.shows("Stroke news 7") }
            // Reaching the 25th result shows that the list pages through every result.
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Stroke news 25"))

            compose.onNodeWithText("Back to all results").performClick()
            awaitShown { compose.shows("Drugs & Diseases") && !compose.shows("Back to all results") }
            // Back in all results, the news bucket is again cut short at six.
            assertFalse(compose.shows("Stroke news 7"))
        }
    }

    @Test
    fun openedItemsAreRecentlyViewedOnTheEmptyScreenUntilCleared() {
        network(internet = true)
        searchScreen().use {
            search("warfarin")
            awaitShown { compose.shows("Warfarin and diet") }
            compose.onNodeWithText("Warfarin and diet").performClick()
            // The article and the reference are both opened, so two recently viewed rows are
            // expected.
            compose.onNodeWithText("Warfarin").performClick()
        }
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Waits until the provider holds both rows, since the list is written after the clicks
        // return.
        idleUntil { app.contentResolver.query(RecentlyViewedSuggestionHelper.URI_RECENTLY_VIEWED, null, null, arrayOf(null), null)!!.use { it.count } == 2 }

        searchScreen().use { scenario ->
            awaitShown { compose.shows("Recently Viewed") && compose.shows("Warfarin and diet") }
            assertTrue(compose.shows("Warfarin"))
            scenario.onActivity { screen ->
                val state = ViewModelProvider(screen)[BucketSearchViewModel::class.java].uiState.value.recentlyViewedState
                val cursor = (state as BucketSearchRecentlyViewedState.Success).cursor
                // The two buckets give one header (type 0) and their two items, and no rows past them.
                assertEquals(listOf(0, 1, 1), (0 until cursor.count).map { cursor.getItemType(it) })
            }
            // An item opens again from the list (past the article launcher's one-second guard against
            // double taps).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            compose.onNodeWithText("Warfarin and diet").performClick()
            compose.waitForIdle()
            val article = started(scenario)
            assertEquals(ArticleActivity::class.java.name, article.component!!.className)
            assertEquals("https://www.articles.example/viewarticle/warfarin-diet", article.getStringExtra("extra_url"))

            // The first tap shows "Clear", the second clears the list.
            compose.onNodeWithContentDescription("Clear").performClick()
            awaitShown { compose.shows("Clear") }
            compose.onNodeWithText("Clear").performClick()
            awaitShown { !compose.shows("Recently Viewed") }
            // The provider must be empty as well, not just the list on screen.
            idleUntil { app.contentResolver.query(RecentlyViewedSuggestionHelper.URI_RECENTLY_VIEWED, null, null, arrayOf(null), null)!!.use { it.count } == 0 }
        }
    }

    /** With a load running when View All first shows, the end of the list asks for the next page once it has ended. */
    @Test
    fun viewAllAsksForTheNextPageAfterALoadThatRanWhenItOpened() {
        // Thirty articles fill the screen, so scrolling to the last one reaches the end of the
        // list.
        val news = (1..30).map { Article(mArticleId = "$it", mTitle = "Stroke news $it", mLink = "https://www.articles.example/viewarticle/stroke-$it") }
        // The screen reads this state, so changing it recomposes the screen with the load ended.
        var loading by mutableStateOf(true)
        var pagesAsked = 0
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity {
                it.setContent {
                    // The screen is composed on its own with no-op callbacks, apart from the page
                    // counter.
                    BucketSearchResultState.Success(news = news).BucketSearchViewAllScreen(
                        contentType = Constants.SEARCH_NEWS, query = "stroke", isLoadingMore = loading,
                        loadNextPage = { pagesAsked++ }, onBackToAllResults = {}, onReferenceClicked = { _, _ -> },
                        onArticleClicked = { _, _, _ -> }, onExternalSearchClick = {}
                    )
                }
            }
            compose.waitForIdle()
            // The load is ended after the first composition, so the screen opened while a load was
            // running.
            loading = false
            compose.waitForIdle()
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Stroke news 30"))
            compose.waitForIdle()
            // Reaching the end after that load must ask for exactly one more page.
            assertEquals(1, pagesAsked)
        }
    }

    /** A query cleared before its pause searches nothing (the next search shows what the server saw). */
    @Test
    fun aQueryClearedAtOnceIsNotSearched() {
        network(internet = true)
        searchScreen().use {
            // The server records requests from its own threads, so reads of its list lock the
            // server.
            val before = synchronized(searchServer) { searchServer.requests.size }
            compose.onNode(hasSetTextAction()).performTextInput("cl")
            compose.onNode(hasSetTextAction()).performTextClearance()
            // One second passes after the field is cleared, the pause after which the full search
            // would go out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            search("warfarin")
            awaitShown { compose.shows("Warfarin and diet") }
            val sent = synchronized(searchServer) { searchServer.requests.drop(before) }
            // No request may carry an empty q; the list prints in the failure message.
            assertFalse(sent.toString(), sent.any { "q=&" in it })
        }
    }

    /** Clearing the field after a search shows the recently viewed list again. */
    @Test
    fun clearingTheFieldShowsTheRecentlyViewedAgain() {
        network(internet = true)
        searchScreen().use {
            search("warfarin")
            awaitShown { compose.shows("Warfarin and diet") }
            compose.onNodeWithText("Warfarin and diet").performClick()
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Waits until the opened article is recorded before clearing the field.
            idleUntil { app.contentResolver.query(RecentlyViewedSuggestionHelper.URI_RECENTLY_VIEWED, null, null, arrayOf(null), null)!!.use { it.count } == 1 }
            compose.onNode(hasSetTextAction()).performTextClearance()
            awaitShown { compose.shows("Recently Viewed") && compose.shows("Warfarin and diet") }
        }
    }

    @Test
    fun theSearchScreensScribeDriverOpensScribe() {
        // The remote config places Scribe's driver at the bottom of the empty search screen.
        EEDSettings.updateEEDValues(
            """[{"screenType":"search","views":[{"viewType":"scribeDriver","position":"screenBottom","title":"Try Scribe"}]}]""",
            scribeAvailable = true
        )
        try {
            searchScreen().use { scenario ->
                awaitShown { compose.shows("Try Scribe") }
                compose.onNodeWithText("Try Scribe").performClick()
                // Opening Scribe also finishes the search screen.
                scenario.onActivity { assertTrue(it.isFinishing) }
                assertEquals(DocscribeBaseActivity::class.java.name, started(scenario).component!!.className)
            }
        } finally {
            // Setting the values back to null in finally keeps the driver out of later tests, even
            // when this one fails.
            EEDSettings.updateEEDValues(null)
        }
    }

    @Test
    fun aVoiceCommandSearchesItsQueryOnceSignedIn() {
        network(internet = true)
        val voice = Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra("query", "warfarin")
        // The voice entry hands its intent to the sign-in gate and finishes.
        val entry = Robolectric.buildActivity(VoiceCommandStartActivity::class.java, voice).setup().get()
        val gate = shadowOf(entry).nextStartedActivity
        assertEquals(NotificationAuthenticationGateActivity::class.java.name, gate.component!!.className)
        assertTrue(entry.isFinishing)

        // Signed out, the gate asks for sign-in first.
        val signedOut = Robolectric.buildActivity(NotificationAuthenticationGateActivity::class.java, gate).setup().get()
        // Signed out, the gate starts sign-in rather than the search.
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component!!.className)

        // Storing a profile in the session is what signs the user in for the second gate.
        SessionManager.set(SessionKey.USER_PROFILE, Profile(email = "doc@clinic.example", guid = "g-1").toJsonString())
        val signedIn = Robolectric.buildActivity(NotificationAuthenticationGateActivity::class.java, gate).setup().get()
        val search = shadowOf(signedIn).nextStartedActivity
        assertEquals(RaltelorSearchActivity::class.java.name, search.component!!.className)
        // The search screen is launched from the gate's own intent, so it runs the voice query it
        // carries.
        ActivityScenario.launch<RaltelorSearchActivity>(search).use {
            awaitShown { compose.shows("Warfarin") }
        }
    }

    /** Waits for [condition] on the screen; on failure, tells what it shows and what the server saw. */
    private fun awaitShown(condition: () -> Boolean) = runCatching { compose.waitUntilShown(condition = condition) }.onFailure {
        // hasText with an empty substring matches every node that has text, and the unmerged tree
        // includes text inside merged nodes.
        val texts = compose.onAllNodes(androidx.compose.ui.test.hasText("", substring = true), useUnmergedTree = true)
            .fetchSemanticsNodes().mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        // The original failure is kept as the cause, with the screen's texts and the server's
        // requests added to the message.
        throw AssertionError("screen shows $texts; search server saw ${searchServer.requests}", it)
    }

    /** Opens the search screen as the home's search bar does (news and CME screens give their mode). */
    private fun searchScreen(mode: Int = Constants.SEARCH_REFERENCE): ActivityScenario<RaltelorSearchActivity> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // ACTION_SEARCH and the mode extra are what the home's search bar sends; the mode defaults
        // to reference search.
        val intent = Intent(app, RaltelorSearchActivity::class.java).setAction(Intent.ACTION_SEARCH)
            .putExtra("com.raltelor.android.EXTRA_MODE", mode)
        // waitForIdle lets the first composition finish before the test types.
        return ActivityScenario.launch<RaltelorSearchActivity>(intent).also { compose.waitForIdle() }
    }

    /**
     * Types [query] into the search field: the local search shows its rows at once, the full search follows
     * the one-second pause. (A submit runs both at once, and the local rows, if they come last, replace the
     * served ones.)
     */
    private fun search(query: String) {
        // Touching the lazy server starts it before any request can be sent.
        searchServer
        compose.onNode(hasSetTextAction()).performTextInput(query)
        // The local row shows as soon as the text is typed, so its arrival means the input has
        // been taken.
        awaitShown { compose.shows("See all results for \"$query\"") }
        // Moving the main looper on by one second runs the full search that waits for the typing
        // pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun started(scenario: ActivityScenario<RaltelorSearchActivity>): Intent {
        lateinit var intent: Intent
        // onActivity runs the block on the activity before returning, so the intent is set by the
        // time it is returned.
        scenario.onActivity { intent = shadowOf(it as Activity).nextStartedActivity }
        return intent
    }

    /** Robolectric's default network lacks the internet capability that Util.isOnline looks for. */
    private fun network(internet: Boolean) {
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Without the capability the network counts as offline; with it, as online.
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Only the active network gets these capabilities, so the online check reads them there.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}
