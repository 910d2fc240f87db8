package com.welrafen.conversationalai

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.components.FeedbackOption
import com.welrafen.conversationalai.ui.navigation.ChatScreenLaunchType
import com.welrafen.conversationalai.ui.screen.ChatScreen
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.viewmodel.ConversationalAIChatViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.chat.ButtonState
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The answer bubble's actions: Helpful / Not Helpful (with a reason), Copy and Share. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AnswerActionsTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The screen's view model, built for this test's Application: the default factory keeps the first
     * test's Application in AndroidViewModelFactory's static instance (one process, many Applications).
     */
    private val chat by lazy {
        ViewModelProvider(compose.activity, ViewModelProvider.AndroidViewModelFactory(compose.activity.application))[
            ConversationalAIChatViewModel::class.java]
    }

    private fun answer(): UIComponent.AiMessageComponent =
        chat.uiState.value.chatComponents.filterIsInstance<UIComponent.AiMessageComponent>().single()

    /** Opens the chat screen with [question] and waits for the whole streamed answer. */
    private fun askOnTheChatScreen(experience: AiSearchExperience, question: String) {
        val config = configureAiSearch(experience)
            .copy(feedbackOptions = listOf(FeedbackOption("Factual inaccuracy", 1), FeedbackOption("Other", 2)))
        compose.setContent {
            WBMDAISearchTheme {
                ChatScreen(
                    conversationalAiChatViewModel = chat,
                    launchType = ChatScreenLaunchType.NewChatSession(QuerySource.AiHubOrganicQuery(question)),
                    aiSearchPresentationConfig = config,
                    omnitureAnalyticsDelegate = null,
                    gaAnalyticsDelegate = null,
                    adsDelegate = null,
                    chatScreenClickEvents = {},
                )
            }
        }
        try {
            compose.waitUntil(20_000) {
                chat.uiState.value.buttonState == ButtonState.SendButton &&
                    chat.uiState.value.chatComponents.any { it is UIComponent.AiMessageComponent } &&
                    compose.onAllNodesWithText("Helpful").fetchSemanticsNodes().isNotEmpty()
            }
        } catch (e: Throwable) {
            throw AssertionError("no streamed answer: ${chat.uiState.value}", e)
        }
    }

    /** Waits for an event the server kept for this answer (its run id) holding all of [parts]. */
    private fun awaitEvent(vararg parts: String) {
        val runId = "\"runId\":\"${answer().replyToId}\""
        compose.waitUntil(10_000) {
            StubServer.server.eventBodies().any { body -> body.contains(runId) && parts.all { body.contains(it) } }
        }
    }

    @Test
    fun feedbackCopyAndShareFromTheAnswerBubble() {
        val question = "Which beta blocker after myocardial infarction?"
        askOnTheChatScreen(AiSearchExperience.V1_DIFY, question)

        compose.onNodeWithText("Helpful").performClick()
        compose.waitUntil(10_000) { answer().feedbackType == FeedbackType.Good }
        awaitEvent("\"likeStatus\":\"like\"")

        // Not Helpful opens the reasons sheet; the reason chosen goes with the dislike.
        compose.onNodeWithText("Not Helpful").performClick()
        compose.onNodeWithText("Factual inaccuracy").performClick()
        compose.onNodeWithText("Submit Feedback").performClick()
        compose.waitUntil(10_000) { answer().feedbackType == FeedbackType.Bad }
        awaitEvent("\"likeStatus\":\"dislike\"", "\"feedback\":\"Factual inaccuracy\"")

        val app = ApplicationProvider.getApplicationContext<Application>()
        compose.onNodeWithText("Copy").performClick()
        compose.waitForIdle()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.toString().contains(AiSearchStubServer.answerFor(question).take(40)))

        compose.onNodeWithText("Share").performClick()
        compose.waitForIdle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(clip.getItemAt(0).text.toString(), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun langGraphFeedbackIsLoggedAsAUserInteraction() {
        configureAiSearch(AiSearchExperience.V2_LANGGRAPH)
        val question = "How is community-acquired pneumonia treated?"
        val vm = ConversationalAIChatViewModel(ApplicationProvider.getApplicationContext())
        val scope = MainScope()
        try {
            scope.launch { vm.uiState.collect { } } // the screen's subscription
            vm.onEvent(ConversationalAIEvent.SubmitQuery(question))
            fun answer() = vm.uiState.value.chatComponents.filterIsInstance<UIComponent.AiMessageComponent>().singleOrNull()
            awaitUntil(message = "streamed answer", state = { vm.uiState.value.toString() }) {
                answer() != null && vm.uiState.value.buttonState == ButtonState.SendButton
            }
            vm.onEvent(ConversationalAIEvent.SubmitFeedback(answer()!!.uuid, FeedbackType.Good))
            awaitUntil(message = "feedback on the answer") { answer()?.feedbackType == FeedbackType.Good }
            val runId = "\"runId\":\"${answer()!!.replyToId}\""
            awaitUntil(message = "the feedback event", state = { StubServer.server.eventBodies().toString() }) {
                StubServer.server.eventBodies().any {
                    it.contains(runId) && it.contains("\"stepName\":\"userInteraction\"") && it.contains("\"likeStatus\":\"like\"")
                }
            }
            assertTrue(StubServer.server.requests().contains("POST /answerengine/api/v1/Event"))
        } finally {
            scope.cancel()
        }
    }
}
