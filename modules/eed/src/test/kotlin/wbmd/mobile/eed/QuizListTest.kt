/*
 * Shows the quiz page through EEDViewWrapper with an explicit view config and no remote config. It
 * then checks paging against the shared feed server, the tap and scroll actions reported to a
 * RecordingHost, and the view model's state after a failed feed request. Feed requests are read as
 * query parameter maps from the server, which is cleared before each screen is shown. JUnit
 * creates a new instance for each test, so each test gets a fresh host with no recorded actions.
 */
package wbmd.mobile.eed

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.Config
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.core.FFQListActionOutput
import wbmd.mobile.eed.hosts.EEDViewWrapper
import wbmd.mobile.eed.models.EEDScrollDirection
import wbmd.mobile.eed.models.EEDScrollEvent
import wbmd.mobile.eed.theme.nativeCard.FFQListColor
import wbmd.mobile.eed.ui.ffqList.QuizNativeViewModel

@RunWith(AndroidJUnit4::class)
@Config(application = EedTestApplication::class)
class QuizListTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The config is null because showQuizList passes its view config directly.
     */
    private val host = RecordingHost<FFQListActionOutput, FFQListColor>(EEDScreenType.QUIZ, EEDPosition.SCREEN_COMPLETE, null)

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The quiz screen's content, as the app's quizzes screen hosts it. */
    private fun showQuizList() {
        TestFeed.server.clearRequests()
        rule.setContent {
            EEDViewWrapper(
                eedHost = host,
                hasRemoteConfig = false,
                viewConfig = EEDViewConfig(EEDViewType.QUIZ_PAGE, EEDPosition.SCREEN_COMPLETE)
            )
        }
    }

    /**
     * Each request becomes a pair of its "page" and "limit" query values, both strings.
     */
    private fun pagesAsked() = TestFeed.server.requests().map { it["page"] to it["limit"] }

    @Test
    fun quizListLoadsFiftyQuizzesAPageUntilTheFeedEnds() {
        showQuizList()
        waitFor { rule.onAllNodesWithTextExists(TestFeed.titles[0]) }
        // Only one request is made at first: page 1, 50 per page.
        assertEquals(listOf("1" to "50"), pagesAsked())
        assertEquals("quizzes", TestFeed.server.requests()[0]["include"])

        for (page in 2..3) {
            // The row after the last quiz asks for the next page when it scrolls into view.
            rule.onNode(hasScrollAction()).performScrollToIndex(50 * (page - 1))
            // Each scroll to the row after the last quiz must add exactly one request.
            waitFor { pagesAsked().size == page }
            // This is the index of the last title on the page, capped at the end of the feed. For
            // example, if the feed held 130 titles, page 3 gives min(150, 130) - 1 = 129.
            val lastOfPage = minOf(50 * page, TestFeed.titles.size) - 1
            waitFor {
                // The scroll is repeated inside the wait because the row only exists once its page
                // has loaded.
                rule.onNode(hasScrollAction()).performScrollToIndex(lastOfPage)
                rule.onAllNodesWithTextExists(TestFeed.titles[lastOfPage])
            }
        }
        // The feed has no fourth page: reaching the end again asks for nothing more.
        rule.onNode(hasScrollAction()).performScrollToIndex(TestFeed.titles.size)
        // Ten 100 ms looper steps give any unexpected fourth request time to arrive.
        runMainLooperFor(1_000)
        assertEquals(listOf("1" to "50", "2" to "50", "3" to "50"), pagesAsked())
    }

    @Test
    fun tappingAQuizReportsItToTheHost() {
        showQuizList()
        waitFor { rule.onAllNodesWithTextExists(TestFeed.titles[0]) }

        // The unmerged tree finds the title's own text node even when its clickable row merges the
        // semantics of its children.
        rule.onNodeWithText(TestFeed.titles[0], useUnmergedTree = true).performClick()

        val tap = host.actions.last()
        assertEquals(ActionInput.TAP, tap.first)
        assertEquals(TestFeed.titles[0], (tap.second as FFQListActionOutput.OpenFFQItem).ffqItem.title)
    }

    @Test
    fun scrollingReportsThePageAndItsDirection() {
        showQuizList()
        waitFor { rule.onAllNodesWithTextExists(TestFeed.titles[0]) }

        rule.onNode(hasScrollAction()).performScrollToIndex(20)
        rule.waitForIdle()
        rule.onNode(hasScrollAction()).performScrollToIndex(0)
        rule.waitForIdle()

        // Only scroll actions are kept. Tap and load actions recorded by the host are dropped.
        val scrolls = host.actions.map { it.second }.filterIsInstance<FFQListActionOutput.OnScrollEvent>()
        // Each event carries a direction and a page number. Scrolling to item 20 reports pages 1
        // and 2 going down, and returning to 0 reports page 1 going up.
        assertEquals(
            listOf(EEDScrollEvent(EEDScrollDirection.DOWN, 1), EEDScrollEvent(EEDScrollDirection.DOWN, 2), EEDScrollEvent(EEDScrollDirection.UP, 1)),
            scrolls.map { it.scrollEvent }
        )
    }

    @Test
    fun aFeedFailureEndsLoadingWithAnError() {
        // Only the next feed request fails.
        TestFeed.server.failNext(1)
        val model = KoinJavaComponent.get<QuizNativeViewModel>(QuizNativeViewModel::class.java)

        model.initPagination()
        // The wait ends on either outcome, so a success fails the assertions below instead of
        // timing out.
        waitFor { model.state.error != null || model.state.quizzes.isNotEmpty() }

        assertTrue(model.state.quizzes.isEmpty())
        assertTrue(!model.state.isLoading)
    }
}
