/*
 * Opens articles the way the app does, through ArticleLauncher, against a local HTTPS server that
 * starts lazily once per JVM. launch stores a one-paragraph article under a guid and primary URL,
 * calls the launcher from a bare Activity and returns the intent it started. Each test either
 * checks that intent or starts it with ActivityScenario and reads the Compose screen. Ad slot
 * statuses are read by reflection from the article view model's ads delegate, and speech playback
 * is driven by hand through Robolectric's TextToSpeech shadow. ArticleDebugActivityTest types a
 * URL on the debug screen and checks that Open hands it to the article screen tagged as debug.
 */
package com.raltelor.android.article

import android.app.Activity
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.onetrust.sdkconfigurator.TargetingSDKsConfigHelper
import com.raltelor.android.player.audio.AudioPlayerHelper
import com.raltelor.android.player.audio.AudioStatus
import com.raltelor.android.StopKoin
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.shows
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.model.AdStatus
import com.raltelor.android.waitUntilShown
import java.io.File
import java.net.InetAddress
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.articleserver.ArticleServer
import wbmd.mobile.nativearticles.ArticleModule
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate
import wbmd.mobile.nativearticles.presentation.viewmodel.ArticleViewModel
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

/**
 * Starts the article server stand-in (stubs/articleserver) on 127.0.0.6:443 under the host names of
 * the program's own (production) article settings, which src/test/resources/hosts maps there.
 */
private val articleServer: ArticleServer by lazy {
    // Lazy, so the bind on port 443 happens once, at the first launch, and all tests share the
    // articles and request log it keeps.
    ArticleServer(listOf("www.articles.example", "api.articles.example", "profreg.articles.example"))
        .start(InetAddress.getByName("127.0.0.6"), 443)
        .also { it.trustThisServer(File("target").apply { mkdirs() }) }
}

private const val GUID = "abc12345xyz"
/**
 * The debug test types this URL, whose last path segment ends in GUID; the launcher tests serve
 * their own guids through launch.
 */
private const val URL = "https://www.articles.example/viewarticle/heart-health-$GUID"

/** The program's start sets up the articles; the launcher opens one by its id. */
@RunWith(AndroidJUnit4::class)
class ArticleLauncherTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun startSetsUpArticlesAndTheLauncherOpensOneByIdShowingItsText() {
        // The application start has already initialised the articles module before any test code
        // runs.
        assertTrue(ArticleModule.isInitialized())
        val intent = launch(GUID, "Heart health in winter", "Cold weather raises blood pressure.")

        // The launcher does not show the article itself; it starts ArticleActivity, and that
        // intent is then launched for real.
        assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
        ActivityScenario.launch<ArticleActivity>(intent).use {
            compose.waitUntilShown { compose.shows("Cold weather raises blood pressure.") }
            // The screen fetched the article by the guid that launch served, passed as the
            // ss_field_guid query value.
            assertTrue(articleServer.requests.any { it.contains("ss_field_guid=$GUID") })
        }
    }

    @Test
    fun anOpenedArticlesFundedAdSlotsCollapseWhenTheAdServerHasNoFill() {
        // Ads load once the user has consented to targeting; the stand-in SDK answers "no fill".
        TargetingSDKsConfigHelper().enable(true)
        val text = "Aspirin lowers the risk of a second heart attack."
        // A guid of its own keeps this article apart from the ones other tests store on the shared
        // server.
        val intent = launch("ads12345xyz", "Aspirin after a heart attack", text)

        ActivityScenario.launch<ArticleActivity>(intent).use { scenario ->
            compose.waitUntilShown { compose.shows(text) }
            // Scrolls the lazy list to the item keyed top_picks_ad so that the Top Picks block is
            // composed.
            compose.onAllNodes(hasScrollToKeyAction()).onFirst().performScrollToKey("top_picks_ad")
            // Each Top Picks slot was requested and answered "no fill": the block collapses.
            val slots = topPicksSlots(scenario, "ads12345xyz")
            compose.waitUntilShown {
                // Every position in TOP_PICKS_POSITIONS must reach failed; a position missing from
                // the map reads null and counts as not yet failed.
                ArticleAdsDelegate.TOP_PICKS_POSITIONS.all { slots.value[it] == AdStatus.failed }
            }
            // Lets the recomposition after the last failure finish before the heading is checked.
            compose.waitForIdle()
            assertFalse(compose.shows("Top Picks For You"))
            assertTrue(compose.shows(text))
        }
    }

    @Test
    fun playReadsTheOpenedArticleAloudThroughTheAppsPlayer() {
        val text = "Walking every day lowers blood pressure."
        val intent = launch("tts12345xyz", "Walking and blood pressure", text)

        ActivityScenario.launch<ArticleActivity>(intent).use {
            compose.waitUntilShown { compose.shows(text) }
            // Play audio hands the body to the app's player, which creates the speech engine that
            // the next wait looks for.
            compose.onNodeWithContentDescription("Play audio").performClick()
            compose.waitUntilShown { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
            // The device's speech engine reports it is ready (Robolectric's TextToSpeech never does).
            val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
            // The synthesis result is set before onInit fires, so the synthesis started by the
            // ready engine succeeds.
            tts.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
            tts.onInitListener.onInit(TextToSpeech.SUCCESS)

            compose.waitUntilShown {
                compose.onAllNodesWithContentDescription("Pause audio").fetchSemanticsNodes().isNotEmpty()
            }
            // Compared after trim, so the synthesized text may differ from the served body only by
            // surrounding whitespace.
            assertEquals(text, tts.lastSynthesizeToFileText.trim())
            assertEquals(AudioStatus.Play, AudioPlayerHelper.status)
        }
    }

    /** The Top Picks slots' statuses, read from the article screen's ads adapter. */
    private fun topPicksSlots(scenario: ActivityScenario<ArticleActivity>, guid: String): StateFlow<Map<Int?, AdStatus>> {
        // Assigned inside onActivity, which runs on the main thread and finishes before the call
        // returns, so slots is set when it is read.
        var slots: StateFlow<Map<Int?, AdStatus>>? = null
        scenario.onActivity { activity ->
            val store = activity.viewModelStore
            // single() requires exactly one ArticleViewModel in the store and throws if there are
            // none or several.
            val viewModel = store.keys().mapNotNull { store[it] }.filterIsInstance<ArticleViewModel>().single()
            // helpers is a private map keyed by article guid, read from the view model's ads
            // delegate through reflection.
            val helpers = ArticleAdsManager::class.java.getDeclaredField("helpers").apply { isAccessible = true }
                .get(viewModel.adsDelegate) as Map<*, *>
            val helper = helpers[guid]!!
            // Each helper holds a private topPicksAdViewModel whose adStatusFlow maps slot
            // positions to their ad statuses.
            val model = helper.javaClass.getDeclaredField("topPicksAdViewModel").apply { isAccessible = true }
                .get(helper) as AdViewModel
            slots = model.adStatusFlow
        }
        return slots!!
    }

    /** Serves a one-paragraph article and opens it through the launcher; returns the activity's intent. */
    private fun launch(guid: String, title: String, text: String): android.content.Intent {
        // The same URL goes to the server as the article's primary URL and to the launcher.
        val url = "https://www.articles.example/viewarticle/article-$guid"
        articleServer.putArticle(
            guid,
            buildJsonObject {
                put("ss_field_guid", guid)
                put("ss_field_title", title)
                put("metadata", buildJsonObject { put("contentType", "News") })
                put("components", buildJsonArray {
                    // A single text component whose body is the text the tests wait for on screen.
                    add(buildJsonObject { put("type", "text"); put("body", text) })
                })
            },
            mapOf("ss_field_publishing_properties_primary_url" to url)
        )
        // Launching from a bare host lets the started intent be read from its shadow without
        // starting the article screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ArticleLauncher(host, url, title = title)
        return shadowOf(host).nextStartedActivity
    }
}

/** The app's debug screen hosts the part's debug route; its Open goes through the launcher. */
@RunWith(AndroidJUnit4::class)
class ArticleDebugActivityTest {
    /**
     * StopKoin is the outer rule, so Koin is stopped around the activity that the Compose rule
     * launches.
     */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ArticleDebugActivity>()

    @Test
    fun openLaunchesTheArticleByTheLauncher() {
        // The URL goes into the screen's only text field; Open then passes it on to the launcher.
        compose.onNode(hasSetTextAction()).performTextInput(URL)
        compose.onNodeWithText("Open").performClick()
        compose.waitForIdle()

        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
        assertEquals(URL, intent.getStringExtra("extra_url"))
        // A launch from the debug screen marks debug as the referring module in the intent.
        assertEquals("debug", intent.getStringExtra("extra_referring_module"))
    }
}
