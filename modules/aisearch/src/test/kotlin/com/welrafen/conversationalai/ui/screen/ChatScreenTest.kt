/*
 * Renders ChatScreen directly in a ComponentActivity under the app theme and checks it against a
 * stub AI search server whose expected answers come from AiSearchStubServer.answerFor. openChatOn
 * starts a new chat session on a question and waits for the start of its answer, so each test
 * begins from an answered first question. The first test then sends a follow-up and checks both
 * the screen and the server, which must record a thread whose runs hold the two queries in order.
 * The second scrolls back to the top and waits for the scroll-down control to appear.
 */
package com.welrafen.conversationalai.ui.screen

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.StubServer
import com.welrafen.conversationalai.awaitShown
import com.welrafen.conversationalai.configureAiSearch
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.navigation.ChatScreenLaunchType
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ChatScreenTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun askedQuestionsGetTheirStreamedAnswersOnTheChatScreen() {
        val question = "What is first-line therapy for hypertension?"
        openChatOn(question)

        // A follow-up typed into the input field and sent.
        val followUp = "And in pregnancy?"
        // hasSetTextAction selects the input field, and onNode fails if more than one editable
        // node matches.
        compose.onNode(hasSetTextAction()).performTextInput(followUp)
        compose.onNode(hasContentDescription("Send")).performClick()
        // The expected answer is cut to its first 40 characters, the same prefix openChatOn waits
        // for.
        compose.awaitShown(AiSearchStubServer.answerFor(followUp).take(40))

        // Some thread must hold runs whose queries are exactly the question followed by the
        // follow-up; a follow-up stored in a new thread would fail this check.
        assertTrue(StubServer.server.threads().any { t -> t.runs.map { it.query } == listOf(question, followUp) })
    }

    @Test
    fun scrollingBackToTheQuestionShowsTheScrollDownButton() {
        openChatOn("How is atrial fibrillation managed?")

        // The answer with its sources and follow-ups is taller than the screen.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(0)
        // Scrolling to index 0 brings the question back into view, and the Scroll down control
        // must then appear within 10 000 ms.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasContentDescription("Scroll down")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Opens the chat screen on a new session with [question] and waits for its streamed answer. */
    private fun openChatOn(question: String) {
        val config = configureAiSearch(AiSearchExperience.V1_DIFY)
        compose.setContent {
            WBMDAISearchTheme {
                // Null delegates and an empty click handler are passed because the test needs no
                // analytics, ads or navigation.
                ChatScreen(
                    launchType = ChatScreenLaunchType.NewChatSession(QuerySource.AiHubOrganicQuery(question)),
                    aiSearchPresentationConfig = config,
                    omnitureAnalyticsDelegate = null,
                    gaAnalyticsDelegate = null,
                    adsDelegate = null,
                    chatScreenClickEvents = {},
                )
            }
        }
        compose.awaitShown(AiSearchStubServer.answerFor(question).take(40))
    }
}
