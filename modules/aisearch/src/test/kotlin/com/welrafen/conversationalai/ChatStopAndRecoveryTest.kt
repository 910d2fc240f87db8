/*
 * Puts the chat through three situations: stopping an answer while it streams, timing out a slow
 * one and recovering one whose stream breaks off. Three tests use the chat screen and one drives
 * AiChatSharedViewModel directly. Before each question, StubServer.server is told to hold or cut
 * its next stream after a number of chunks. The tests then wait for the screen to settle and check
 * the server's request log. The server and its log persist across tests, so each test counts stop
 * requests first and expects exactly one more. showChat renders ChatScreen for a new session
 * seeded with the question, and the answer then arrives without a send click.
 */
package com.welrafen.conversationalai

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.navigation.ChatScreenLaunchType
import com.welrafen.conversationalai.ui.screen.ChatScreen
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.chat.AiChatSharedViewModel
import com.welrafen.conversationalaicore.chat.ButtonState
import com.welrafen.conversationalaicore.datasource.preferences.requireApplicationContext
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ChatStopAndRecoveryTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The default config is evaluated on each call, so showChat(question) also configures the Dify
     * experience; passing config skips that call.
     */
    private fun showChat(question: String, config: AiSearchPresentationConfig = configureAiSearch(AiSearchExperience.V1_DIFY)) {
        compose.setContent {
            WBMDAISearchTheme {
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
    }

    /**
     * Matches stop calls for any run, for example POST
     * /conversationalapi/api/v2/Chat/runs/task-run-12/stop; api is inserted into the pattern
     * unescaped.
     */
    private fun stopRequests(api: String) =
        StubServer.server.requests().filter { it.matches(Regex("POST $api/Chat/runs/task-run-\\d+/stop")) }

    @Test
    fun stoppingAStreamingAnswerStopsItsRunAndReturnsToTheSendButton() {
        val question = "When is a statin indicated?"
        val answer = AiSearchStubServer.answerFor(question)
        // Counted before the question, because earlier tests may already have stopped runs on the
        // same server.
        val stops = stopRequests("/conversationalapi/api/v2").size
        // Holding the stream after its first chunk lets the first 20 characters of the answer show
        // while the Stop button is still up.
        StubServer.server.holdNextStreamAfterChunks = 1
        showChat(question)
        compose.awaitShown(answer.take(20))

        compose.onNode(hasContentDescription("Stop")).performClick()
        // All three must hold together: one new stop request, no Stop button left, and a run for
        // the question kept in the server's threads.
        compose.waitUntil(20_000) {
            stopRequests("/conversationalapi/api/v2").size == stops + 1 &&
                compose.onAllNodes(hasContentDescription("Stop")).fetchSemanticsNodes().isEmpty() &&
                StubServer.server.threads().any { t -> t.runs.any { it.query == question } }
        }
        // waitForIdle lets composition settle before the view tree is read directly.
        compose.waitForIdle()

        // The server ended the stopped run: the rest of the answer never came.
        assertFalse(shownTexts(compose.activity.window.decorView).any { it.contains(answer.take(40)) })
        // Typing a follow-up with Send present shows the input works again after the stop.
        compose.onNode(hasSetTextAction()).performTextInput("And in diabetes?")
        compose.onNode(hasContentDescription("Send")).assertExists()
    }

    @Test
    fun startingOverWhenTheAnswerIsSlowStopsItsRunAndMarksTheQuestionNotAnswered() {
        val question = "Is aspirin still advised for primary prevention?"
        val stops = stopRequests("/conversationalapi/api/v2").size
        // Held before any chunk, so no answer text ever arrives and only the response timeout can
        // end the wait.
        StubServer.server.holdNextStreamAfterChunks = 0
        val config = configureAiSearch(AiSearchExperience.V1_DIFY)
        // Set after configureAiSearch and before the screen. config is passed to showChat, so no
        // second configureAiSearch call runs after the wait time is set.
        ConversationalAISettings.defaultWaitTimeForBotResponse = 1 // the host's remote config responseTimeoutTime
        showChat(question, config)

        // The wait for the answer is a delay on the main looper's clock.
        compose.waitUntil(20_000) {
            // Each poll advances the main looper's clock by 500 ms, so the delay can elapse while
            // the wait runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.onAllNodes(hasText("Start over")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(hasText("Start over")).performClick()

        val app = ApplicationProvider.getApplicationContext<Application>()
        // The not-answered mark is found by content description: the error message and the retry
        // text joined by one space.
        val notAnswered = app.getString(R.string.conversational_ai_query_error_message) + " " +
            app.getString(R.string.conversational_ai_query_error_retry)
        compose.waitUntil(20_000) {
            stopRequests("/conversationalapi/api/v2").size == stops + 1 &&
                compose.onAllNodes(hasContentDescription("Stop")).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodes(hasContentDescription(notAnswered)).fetchSemanticsNodes().isNotEmpty()
        }
        // Start over must be gone once the question is marked not answered.
        assertTrue(compose.onAllNodes(hasText("Start over")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun anAnswerWhoseStreamBreaksOffIsRecoveredFromTheThreadHistory() {
        val question = "How is hyperkalemia managed?"
        // Cut after one chunk, so the first part of the answer arrives and then the stream breaks
        // off.
        StubServer.server.cutNextStreamAfterChunks = 1
        // The recovery waits for the device to be online: Robolectric's network has no internet capability.
        // The core watches the context its initializer stored (the first test's application in this JVM).
        val connectivity = requireApplicationContext().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        showChat(question)
        compose.awaitShown(AiSearchStubServer.answerFor(question).take(20))
        // Once the first part shows, the cut streams are dropped. The rest of the answer then has
        // to come another way, and the last check finds the GET of the thread in the request log.
        StubServer.server.dropCutStreams()

        compose.awaitShown(AiSearchStubServer.answerFor(question).take(40))
        // single also checks that the question was saved in exactly one thread.
        val thread = StubServer.server.threads().single { t -> t.runs.any { it.query == question } }
        assertTrue(StubServer.server.requests().contains("GET /conversationalapi/api/v2/Chat/threads/${thread.threadId}"))
    }

    @Test
    fun stoppingALangGraphRunBeforeItsAnswerRemovesTheTypingIndicator() {
        // This test skips the screen and drives AiChatSharedViewModel with the LangGraph
        // experience, whose stop endpoint lies under /answerengine/api/v1.
        configureAiSearch(AiSearchExperience.V2_LANGGRAPH)
        val stops = stopRequests("/answerengine/api/v1").size
        // Held before any chunk, so when the stop is sent the chat still shows the typing
        // indicator and the button is StopStreaming(true).
        StubServer.server.holdNextStreamAfterChunks = 0
        val scope = MainScope()
        try {
            val chat = AiChatSharedViewModel(scope)
            scope.launch { chat.uiState.collect { } }
            chat.processEvent(ConversationalAIEvent.SubmitQuery("What causes syncope?"))
            awaitUntil(message = "typing indicator", state = { chat.uiState.value.toString() }) {
                chat.uiState.value.buttonState == ButtonState.StopStreaming(true) &&
                    chat.uiState.value.chatComponents.any { it is UIComponent.TypingIndicatorComponent }
            }

            chat.processEvent(ConversationalAIEvent.StopStreaming)
            awaitUntil(message = "stopped run", state = { chat.uiState.value.toString() }) {
                // The stop must reach the server and the button must return to Send.
                stopRequests("/answerengine/api/v1").size == stops + 1 && chat.uiState.value.buttonState == ButtonState.SendButton
            }
            // Stopping before any answer leaves neither the typing indicator nor an AI message
            // behind.
            assertFalse(chat.uiState.value.chatComponents.any {
                it is UIComponent.TypingIndicatorComponent || it is UIComponent.AiMessageComponent
            })
        } finally {
            scope.cancel()
        }
    }
}
