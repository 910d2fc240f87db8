/*
 * Exercises the answer bubble's actions by driving ConversationalAIChatViewModel the way the chat
 * screen does, against StubServer.server. Each test first calls ask, which submits one question
 * and waits until the chat holds exactly one AI message and the button is back to Send. It then
 * sends feedback, copy or share events and checks both the view model's state and what reached the
 * server. awaitEvent finds feedback among the server's stored event bodies, using the answer's
 * replyToId as the run id. A MainScope keeps a uiState collector running for the whole test and is
 * cancelled in finally.
 */
package com.welrafen.conversationalai

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.ui.components.FeedbackOption
import com.welrafen.conversationalai.ui.components.FeedbackResult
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The answer bubble's actions as the chat screen hands them to its view model: Helpful / Not Helpful (with a reason), Copy and Share. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AnswerActionsTest {

    /** Asks [question] through the chat screen's view model and waits for the whole streamed answer. */
    private fun ConversationalAIChatViewModel.ask(question: String): UIComponent.AiMessageComponent {
        // The wait needs both an AI message and buttonState back at SendButton, because the
        // message can already exist while its answer is still streaming.
        onEvent(ConversationalAIEvent.SubmitQuery(question))
        awaitUntil(message = "streamed answer", state = { uiState.value.toString() }) {
            answer() != null && uiState.value.buttonState == ButtonState.SendButton
        }
        // The !! cannot fail here, since the wait only returned once answer() was non-null.
        return answer()!!
    }

    /**
     * singleOrNull gives null both when there is no AI message and when there is more than one, so
     * ask only succeeds on a chat with a single answer; each test builds a fresh view model for
     * this reason.
     */
    private fun ConversationalAIChatViewModel.answer() =
        uiState.value.chatComponents.filterIsInstance<UIComponent.AiMessageComponent>().singleOrNull()

    /** Waits for an event the server kept for this answer (its run id) holding all of [parts]. */
    private fun awaitEvent(replyToId: String, vararg parts: String) {
        // The run id is matched as a JSON fragment inside the raw body text, so replyToId r-1
        // becomes "runId":"r-1". Each entry of parts is also a plain substring, so the key order
        // in the body does not matter.
        val runId = "\"runId\":\"$replyToId\""
        awaitUntil(message = "the event ${parts.toList()}", state = { StubServer.server.eventBodies().toString() }) {
            // A single body must hold the run id and every part together; parts spread over two
            // events do not satisfy the wait.
            StubServer.server.eventBodies().any { body -> body.contains(runId) && parts.all { body.contains(it) } }
        }
    }

    @Test
    fun difyLikeThenDislikeWithAReasonReachTheServer() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val vm = ConversationalAIChatViewModel(ApplicationProvider.getApplicationContext())
        // This scope carries the uiState collector, and the finally block cancels it so the
        // collector does not outlive the test.
        val scope = MainScope()
        try {
            scope.launch { vm.uiState.collect { } } // the screen's subscription
            val answer = vm.ask("Which beta blocker after myocardial infarction?")

            // What the bubble's Helpful does (ChatScreen's OnAnswerLiked).
            vm.previousFeedbackType = answer.feedbackType
            // The like is checked in two places: on the answer in the view model's state, then in
            // a server event for this run with likeStatus like.
            vm.onEvent(ConversationalAIEvent.SubmitFeedback(answer.uuid, FeedbackType.Good))
            awaitUntil(message = "like on the answer") { vm.answer()?.feedbackType == FeedbackType.Good }
            awaitEvent(answer.replyToId, "\"likeStatus\":\"like\"")

            // What Not Helpful and the reasons sheet do (OnAnswerDisLiked, then the sheet's result).
            vm.previousFeedbackType = FeedbackType.Good
            // The dislike click and the cached FeedbackResult come before SubmitFeedback(Bad); the
            // awaited event must then carry the reason text as feedback, together with likeStatus
            // dislike.
            vm.onDislikeClicked(answer.replyToId)
            vm.cacheFeedbackResult(FeedbackResult(listOf(FeedbackOption("Factual inaccuracy", 1))))
            vm.onEvent(ConversationalAIEvent.SubmitFeedback(answer.uuid, FeedbackType.Bad))
            awaitUntil(message = "dislike on the answer") { vm.answer()?.feedbackType == FeedbackType.Bad }
            awaitEvent(answer.replyToId, "\"likeStatus\":\"dislike\"", "\"feedback\":\"Factual inaccuracy\"")
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun langGraphAnswerIsRatedCopiedAndShared() {
        configureAiSearch(AiSearchExperience.V2_LANGGRAPH)
        val question = "How is community-acquired pneumonia treated?"
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vm = ConversationalAIChatViewModel(app)
        val scope = MainScope()
        try {
            scope.launch { vm.uiState.collect { } } // the screen's subscription
            val answer = vm.ask(question)
            vm.onEvent(ConversationalAIEvent.SubmitFeedback(answer.uuid, FeedbackType.Good))
            awaitUntil(message = "feedback on the answer") { vm.answer()?.feedbackType == FeedbackType.Good }
            // For LangGraph the event body also carries stepName userInteraction, and the request
            // log shows the event went to the answer engine's Event endpoint.
            awaitEvent(answer.replyToId, "\"stepName\":\"userInteraction\"", "\"likeStatus\":\"like\"")
            assertTrue(StubServer.server.requests().contains("POST /answerengine/api/v1/Event"))

            // Copy has to run before Share, because the share check compares its text with this
            // clip.
            vm.onEvent(ConversationalAIEvent.CopyContent(answer.replyToId))
            // primaryClip!! fails the test if the copy put nothing on the clipboard. The clip only
            // has to contain the first 40 characters of AiSearchStubServer.answerFor(question), so
            // copied text with extra content around the answer still passes.
            val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            assertTrue(clip.getItemAt(0).text.toString().contains(AiSearchStubServer.answerFor(question).take(40)))

            vm.onEvent(ConversationalAIEvent.ShareContent(answer.replyToId))
            // Share starts a chooser activity, which Robolectric records instead of showing, and
            // nextStartedActivity returns it.
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // getParcelableExtra(String) is deprecated from API 33 in favour of the class-typed
            // overload, hence the suppression.
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            // Copy and Share must produce the same text.
            assertEquals(clip.getItemAt(0).text.toString(), send.getStringExtra(Intent.EXTRA_TEXT))
        } finally {
            scope.cancel()
        }
    }
}
