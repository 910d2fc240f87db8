/*
 * Embeds EED views in three ways: an activity that registers the lifecycle delegate, a
 * RecyclerView holder inside a plain layout, and the Compose EEDViewWrapper. Each test builds a
 * host, lets its view load from TEST_CONFIG and the shared feed server, clicks a node by its text,
 * and compares the ActionInput and output pairs the host recorded. EedTestApplication initialises
 * EEDSettings for each test, and tearDown stops Koin so the next test's set-up starts with no Koin
 * context running. The driver tests depend on whether Scribe is available: set-up passes no
 * availability, and the last test initialises again with it turned on.
 */
package wbmd.mobile.eed

import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import wbmd.mobile.eed.config.EEDSettings
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.CarouselActionOutput
import wbmd.mobile.eed.core.DriverActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.hosts.EEDHostComponent
import wbmd.mobile.eed.hosts.EEDHostComponentDelegateObserver
import wbmd.mobile.eed.hosts.EEDViewHolder
import wbmd.mobile.eed.hosts.EEDViewWrapper
import wbmd.mobile.eed.hosts.subscribeLifecycleObserver
import wbmd.mobile.eed.theme.carousel.CarouselColor
import wbmd.mobile.eed.theme.drive.DriverColor

/** A screen that embeds the EED view of its layout slot through the lifecycle delegate. */
class DriverHostActivity : AppCompatActivity(), EEDHostComponent<DriverActionOutput, DriverColor> {
    /**
     * Records each reported action in the order it arrives.
     */
    val actions = mutableListOf<Pair<ActionInput, DriverActionOutput>>()
    /**
     * Also used as the id of the content view in onCreate.
     */
    override val eedHostId = 0x0eed0001
    override val eedHostDelegate = EEDHostComponentDelegateObserver<DriverActionOutput, DriverColor>()
    /**
     * With no config of its own, the view falls back to the search and contentBottom entry of the
     * TEST_CONFIG given at initialize. The test clicks that entry's title, "Quizzes for you".
     */
    override val eedConfig: String? = null
    override val eedScreenType = EEDScreenType.SEARCH
    override val eedPosition = EEDPosition.CONTENT_BOTTOM

    override fun action(actionInput: ActionInput, actionOutput: DriverActionOutput) {
        actions += actionInput to actionOutput
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // An AppCompatActivity needs an AppCompat theme set before super.onCreate, or creating the
        // activity throws.
        setTheme(com.raltelor.android.R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The content view is an empty ComposeView carrying the host id.
        setContentView(ComposeView(this).apply { id = eedHostId })
        // Without this registration nothing reports actions and the soft input mode is left alone;
        // the first test asserts both.
        subscribeLifecycleObserver(eedHostDelegate)
    }
}

@RunWith(AndroidJUnit4::class)
@Config(application = EedTestApplication::class)
class EEDEmbedTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun hostScreenShowsTheDriverOfItsSlotAndGetsItsTap() {
        // setup() drives the activity through create, start, resume and visible, so the lifecycle
        // observer has run before the click.
        val activity = Robolectric.buildActivity(DriverHostActivity::class.java).setup().get()

        rule.onNodeWithText("Quizzes for you").performClick()

        // Loading reports LoadedView with NONE, then the tap reports ShowFFQFeed.
        assertEquals(
            listOf(ActionInput.NONE to DriverActionOutput.LoadedView, ActionInput.TAP to DriverActionOutput.ShowFFQFeed),
            activity.actions
        )
        // The mask keeps only the adjust bits of softInputMode and drops the state bits, so the
        // comparison ignores the visibility state.
        assertEquals(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
            activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
        )
    }

    @Test
    fun listRowShowsTheQuizCarouselFromTheFeed() {
        // HOME_FEED with INLINE selects the ffqCarousel entry, whose subitemsCount is 6.
        val host = RecordingHost<CarouselActionOutput, CarouselColor>(EEDScreenType.HOME_FEED, EEDPosition.INLINE)
        // Clearing first means requests() holds only the request from this holder.
        TestFeed.server.clearRequests()
        // The views are created and bound on the UI thread.
        rule.runOnUiThread {
            val parent = FrameLayout(rule.activity)
            rule.activity.setContentView(parent)
            val holder = EEDViewHolder.create(parent, host)
            parent.addView((holder as androidx.recyclerview.widget.RecyclerView.ViewHolder).itemView)
            holder.onBind("environment_production")
        }

        waitFor { rule.onAllNodesWithTextExists(TestFeed.titles[1]) }
        // The carousel asks the feed for 6 items, the subitemsCount from the config.
        assertEquals("6", TestFeed.server.requests().single()["limit"])

        rule.onNodeWithText(TestFeed.titles[1]).performClick()
        rule.onNodeWithText("View All").performClick()
        val taps = host.actions.filter { it.first == ActionInput.TAP }.map { it.second }
        assertEquals(2, taps.size)
        val open = taps[0] as CarouselActionOutput.OpenFFQItem
        // position is zero-based: titles[1] is reported at position 1.
        assertEquals(TestFeed.titles[1] to 1, open.ffqItem.title to open.position)
        assertEquals(CarouselActionOutput.ViewAll, taps[1])
    }

    @Test
    fun podcastDriverShowsAloneWhileScribeIsUnavailable() {
        // DRUG_TOC with INLINE has a podcast driver followed by a scribe driver, and Scribe was
        // not made available here.
        val host = RecordingHost<DriverActionOutput, DriverColor>(EEDScreenType.DRUG_TOC, EEDPosition.INLINE)
        rule.setContent { EEDViewWrapper(host) }

        rule.onNodeWithText("Clinical podcasts").performClick()

        assertTrue(rule.onAllNodesWithTextExists("Visit scribe").not())
        assertEquals(ActionInput.TAP to DriverActionOutput.ShowPodcastHub, host.actions.last())
    }

    @Test
    fun driverAfterAScribeDriverShowsWhileScribeIsUnavailable() {
        // The same two drivers in the opposite order, with the scribe driver first.
        val config = """[{"screenType":"drugTOC","views":[
            {"viewType":"scribeDriver","position":"inline","title":"Visit scribe","description":"Record a visit"},
            {"viewType":"podcastDriver","position":"inline","title":"Clinical podcasts","description":"Listen on the go"}]}]"""
        val host = RecordingHost<DriverActionOutput, DriverColor>(EEDScreenType.DRUG_TOC, EEDPosition.INLINE, config)
        rule.setContent { EEDViewWrapper(host) }

        rule.onNodeWithText("Clinical podcasts").performClick()

        assertEquals(ActionInput.TAP to DriverActionOutput.ShowPodcastHub, host.actions.last())
    }

    @Test
    fun scribeDriverJoinsTheDriverPagerWhenScribeIsAvailable() {
        // Initialises again, now with Scribe available, before the wrapper is composed.
        EEDSettings.updateEEDValues(TEST_CONFIG, "environment_production", scribeAvailable = true)
        val host = RecordingHost<DriverActionOutput, DriverColor>(EEDScreenType.DRUG_TOC, EEDPosition.INLINE)
        rule.setContent { EEDViewWrapper(host) }
        rule.onNodeWithText("Clinical podcasts").assertExists()

        // Advances the Compose clock 3,500 ms so the pager moves from the podcast driver to the
        // scribe driver.
        rule.mainClock.advanceTimeBy(3_500)
        rule.onNodeWithText("Visit scribe").performClick()

        assertEquals(ActionInput.TAP to DriverActionOutput.ShowScribe, host.actions.last())
    }
}
