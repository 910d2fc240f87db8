/*
 * Checks the chat core, AiChatSharedViewModel, against StubServer.server for both providers. The
 * cases are a streamed answer with its citation, references and follow-ups, a conversation
 * restored from its history, and an unknown thread reported as not found. askAndAwaitAnswer
 * configures the experience and runs one question in its own MainScope. It returns the state read
 * once the answer and a follow-up component are in. The tests then inspect that state along with
 * the server's threads and request log.
 */
package com.welrafen.conversationalai

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.chat.AiChatSharedViewModel
import com.welrafen.conversationalaicore.chat.ChatScreenState
import com.welrafen.conversationalaicore.error.ConversationalAIApiErrorListener
import com.welrafen.conversationalaicore.models.UIComponent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ChatTest {

    /**
     * Joins the text of every AI message in order. With no AI message the result is empty, so a
     * contains check on it stays false.
     */
    private fun ChatScreenState.answer(): String =
        chatComponents.filterIsInstance<UIComponent.AiMessageComponent>().joinToString("") { it.messageContent }

    private fun askAndAwaitAnswer(experience: AiSearchExperience, question: String): ChatScreenState {
        configureAiSearch(experience)
        val scope = MainScope()
        try {
            val chat = AiChatSharedViewModel(scope)
            scope.launch { chat.uiState.collect { } } // the screen's subscription
            chat.processEvent(ConversationalAIEvent.SubmitQuery(question))
            // The wait looks only for the first 40 characters of the server's answer for this
            // question.
            val expected = AiSearchStubServer.answerFor(question)
            awaitUntil(message = "streamed answer", state = { chat.uiState.value.toString() }) {
                chat.uiState.value.answer().contains(expected.take(40)) &&
                    chat.uiState.value.chatComponents.any { it is UIComponent.FollowUpQuestionsComponent || it is UIComponent.EndOfAnswerFollowUpQuestionsComponent }
            }
            // Read before the finally block cancels the scope, so the caller inspects the state
            // reached at the end of the wait.
            return chat.uiState.value
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun difyChatStreamsTheAnswerWithFollowUpsAndSavesTheThread() {
        val question = "What lowers LDL cholesterol?"
        val state = askAndAwaitAnswer(AiSearchExperience.V1_DIFY, question)

        // The question shows as a user message, and the server kept a thread with a run for it.
        assertTrue(state.chatComponents.any { it is UIComponent.UserMessageComponent && it.messageContent == question })
        assertTrue(StubServer.server.threads().any { t -> t.runs.any { it.query == question } })
        // The streamed citation lands on the answer, the sources in the references under it.
        val citation = state.chatComponents.filterIsInstance<UIComponent.AiMessageComponent>().single().citations.single()
        assertTrue(citation.title.contains(question) && citation.sourceUrl.startsWith("https://${AiSearchStubServer.SOURCE_HOST}/"))
        val reference = state.chatComponents.filterIsInstance<UIComponent.ReferencesComponent>().single().references.single()
        // citationNumber is the text "1" for the only reference.
        assertEquals("1", reference.citationNumber)
        assertTrue(reference.titleChunk.contains(question))
    }

    @Test
    fun langGraphChatStreamsTheAnswerAndSavesTheThread() {
        val question = "How is gout treated?"
        val state = askAndAwaitAnswer(AiSearchExperience.V2_LANGGRAPH, question)

        // Counting instead of any() checks that the thread was saved once and not twice.
        assertEquals(1, StubServer.server.threads().count { t -> t.runs.any { it.query == question } })
        assertTrue(StubServer.server.requests().any { it == "POST /answerengine/api/v1/Chat/runs/stream" })
        // The answer's [cit_1] token becomes a citation link labelled with the source's short journal.
        assertTrue(state.answer(), state.answer().endsWith("[${AiSearchStubServer.SOURCE_HOST}](citation://cit_1)"))
        assertEquals("cit_1", state.chatComponents.filterIsInstance<UIComponent.AiMessageComponent>().single().citations.single().anchor)
        val references = state.chatComponents.filterIsInstance<UIComponent.ReferencesComponent>().single().references
        assertTrue(references.single().titleChunk.contains(question))
        // The chip's count is also a string, "1" for the single reference.
        assertEquals("1", state.chatComponents.filterIsInstance<UIComponent.ReferenceCountChipComponent>().single().count)
    }

    @Test
    fun anEarlierConversationIsRestoredFromItsHistory() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        // The thread is created on the server first, so FetchHistory can find it without a chat
        // having been run.
        val thread = StubServer.server.addThread("Asthma", "Step-up therapy for asthma?")
        val scope = MainScope()
        try {
            val chat = AiChatSharedViewModel(scope)
            scope.launch { chat.uiState.collect { } }
            chat.processEvent(ConversationalAIEvent.FetchHistory(thread.threadId))
            awaitUntil(message = "history", state = { chat.uiState.value.toString() }) {
                chat.uiState.value.answer().contains("Stand-in answer about Step-up therapy for asthma?")
            }
            assertTrue(chat.uiState.value.chatComponents.any {
                it is UIComponent.UserMessageComponent && it.messageContent == "Step-up therapy for asthma?"
            })
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun aConversationTheServerDoesNotKnowReportsPageNotFound() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val scope = MainScope()
        try {
            val chat = AiChatSharedViewModel(scope)
            // Bumped by the listener. No uiState collector is started here, because only the
            // listener call is checked.
            var notFound = 0
            chat.setApiErrorListener(object : ConversationalAIApiErrorListener {
                override fun onPageNotFound() {
                    notFound++
                }
            })
            chat.processEvent(ConversationalAIEvent.FetchHistory("thread-unknown"))
            // The single fetch must produce exactly one not-found report.
            awaitUntil(message = "page not found") { notFound == 1 }
        } finally {
            scope.cancel()
        }
    }
}
