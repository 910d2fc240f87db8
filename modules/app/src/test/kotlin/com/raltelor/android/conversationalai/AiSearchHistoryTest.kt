package com.raltelor.android.conversationalai

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.StopKoin
import com.raltelor.android.auth.AppSsoServer
import com.raltelor.android.shows
import com.raltelor.android.texts
import com.raltelor.android.waitUntilShown
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.QuerySource
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * AI search history, from the app's helper: after two chats of the user's own, history (the chat's
 * History button) lists both threads the replacement server (stubs/aisearch-server) keeps; a tapped row
 * opens its thread in the chat, and each row's options rename or delete its thread on the server.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AiSearchHistoryTest {

    /** Stops Koin once the activity has closed (its pause reaches the ad SDK's lifecycle callbacks). */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun historyOpensRenamesAndDeletesTheUsersChats() {
        val server = AiSearchTestServer.server
        startManifestStartupProvider()
        deviceOnline()
        AppSsoServer.server.sessions["signed-in-session"] = AppSsoServer.server.addUser("doc@clinic.example", "Secret123!").email
        SessionManager.setCookiesMap(mapOf("med_session" to "signed-in-session"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val gout = "How is a gout flare treated?"
        val lipids = "What lowers LDL cholesterol?"

        // Two chats, each opened by the helper and answered by the server.
        val scenarios = listOf(gout, lipids).map { question ->
            ConversationalAIHelper.openAiSearchFromExternalLinks(host, QuerySource.DeepLink(question))
            val intent = shadowOf(host).nextStartedActivity.also { shadowOf(host).nextStartedActivity }
            ActivityScenario.launch<AiSearchComposeActivity>(intent).also { it.waitForAnswerTo(question) }
        }
        val threads = server.threads().associate { it.name to it.threadId }
        assertEquals(setOf(gout, lipids), threads.keys)

        scenarios[0].close()
        scenarios[1].use { chat ->
            // History lists both chats; the first one tapped opens in the chat with its answer.
            compose.openHistory()
            compose.onNodeWithText(gout).performClick()
            chat.waitForAnswerTo(gout)
            assertTrue(server.requests().contains("GET /conversationalapi/api/v2/Chat/threads/${threads[gout]}"))

            // Rename: the row's options, Rename, a new name saved. The dialog's focused text field never
            // lets Compose settle under Robolectric, so its frames are run by hand.
            compose.openHistory()
            compose.openOptions(lipids)
            compose.mainClock.autoAdvance = false
            compose.onNode(hasText("Rename") and hasClickAction()).performClick()
            compose.runFrames()
            compose.onNode(hasSetTextAction()).performTextReplacement("LDL treatment")
            compose.onNodeWithText("Save").performClick()
            compose.runFrames()
            compose.mainClock.autoAdvance = true
            compose.waitUntilShown { compose.shows("LDL treatment") }
            assertEquals("LDL treatment", server.threads().single { it.threadId == threads[lipids] }.name)

            // Delete: the row's options, Delete, confirmed.
            compose.openOptions(gout)
            compose.onNode(hasText("Delete") and hasClickAction()).performClick()
            compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
            compose.waitUntilShown { !compose.shows(gout) }
            assertEquals(listOf(threads[lipids]), server.threads().map { it.threadId })
        }
    }

    private fun ActivityScenario<AiSearchComposeActivity>.waitForAnswerTo(question: String) {
        lateinit var screen: Activity
        onActivity { screen = it }
        val answer = AiSearchStubServer.answerFor(question).take(40)
        runCatching { compose.waitUntilShown(40_000) { screen.window.decorView.texts().any { it.contains(answer) } } }
            .onFailure { throw AssertionError("no answer to \"$question\"; server saw ${AiSearchTestServer.server.requests()}", it) }
    }

    private fun ComposeTestRule.openHistory() {
        onNodeWithContentDescription("History").performClick()
        waitUntilShown { shows("History") && onAllNodes(hasContentDescription("Options")).fetchSemanticsNodes().size == 2 }
    }

    /** Opens the options menu of the history row showing [title]. */
    private fun ComposeTestRule.openOptions(title: String) {
        onNode(hasContentDescription("Options") and hasAnyAncestor(hasText(title))).performClick()
        waitForIdle()
    }

    private fun ComposeTestRule.runFrames() = repeat(40) {
        mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}
