/*
 * Runs the whole AI search navigation host on a 411 by 891 dp screen and walks two user paths into
 * a chat: one from the home prompts and one from the hub. show clears the process-wide session and
 * sets the content. awaitNode polls the semantics tree until a text shows. Each path ends when the
 * answer from AiSearchStubServer.answerFor shows, and the server's requests and threads confirm
 * what the screen did.
 */
package com.welrafen.conversationalai.ui.navigation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.StubServer
import com.welrafen.conversationalai.awaitShown
import com.welrafen.conversationalai.configureAiSearch
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.InMemorySessionManager
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class AiSearchNavigationHostTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun show(config: AiSearchPresentationConfig) {
        // The session lives as long as the process; each test starts as a fresh one would.
        InMemorySessionManager.invalidateSession()
        compose.setContent {
            WBMDAISearchTheme {
                AiSearchNavigationHost(
                    aiSearchPresentationConfig = config,
                    conversationalAIInteractionsDelegate = null,
                    omnitureAnalyticsDelegate = null,
                    gaAnalyticsDelegate = null,
                    adsDelegate = null,
                    hubAdsDelegate = null,
                )
            }
        }
    }

    /**
     * Polls for up to 20 seconds. fetchSemanticsNodes gives an empty list while the text is
     * absent, so the poll does not throw.
     */
    private fun awaitNode(text: String) {
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun homePromptOfTheUsersSpecialtyStartsAChat() {
        show(configureAiSearch(AiSearchExperience.V1_DIFY))

        awaitNode("Diagnosis")
        // The categories are those of the user's specialty (7).
        assertTrue(StubServer.server.requests().contains("GET /conversationalapi/api/v2/Prompts/specialty/7"))
        // performScrollTo brings the item into view first, since it may lie below the visible
        // screen.
        compose.onNodeWithText("Diagnosis").performScrollTo().performClick()
        val prompt = "What are the signs of heart failure?"
        awaitNode(prompt)
        compose.onNodeWithText(prompt).performScrollTo().performClick()

        compose.awaitShown(AiSearchStubServer.answerFor(prompt).take(40))
        // The question reached the server and was saved in a thread.
        assertTrue(StubServer.server.threads().any { t -> t.runs.any { it.query == prompt } })
    }

    @Test
    fun hubShowsFeedCardsThePdqCarouselAndTheRecentThread() {
        // The thread is added before the host shows, so the hub's first load already lists it.
        StubServer.server.addThread("Statins in older adults", "Which statin for older adults?")
        show(configureAiSearch(AiSearchExperience.V2_LANGGRAPH))

        // Both the carousel question and the recent thread must show before any scrolling.
        awaitNode("When to start anticoagulation in AF?")
        awaitNode("Statins in older adults")
        // The feed cards follow the hero in the hub's list.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst()
            .performScrollToNode(hasText("New guidance on lipid testing"))
        compose.onNodeWithText("New guidance on lipid testing").assertExists()

        // A PDQ of the carousel opens the chat with that question.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst()
            .performScrollToNode(hasText("When to start anticoagulation in AF?"))
        // The answer showing afterwards confirms that the chat started with the carousel's
        // question.
        compose.onNodeWithText("When to start anticoagulation in AF?").performClick()
        compose.awaitShown(AiSearchStubServer.answerFor("When to start anticoagulation in AF?").take(40))
    }
}
