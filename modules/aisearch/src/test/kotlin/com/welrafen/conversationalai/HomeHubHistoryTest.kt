/*
 * Covers the view models behind the AI home screens against StubServer.server. These are the
 * history list of chat threads with rename, delete and paging, the hub feed with its 72-hour cache
 * and remote-config survey card, and smart prompts for a drug page. watched acts as the screen's
 * subscription: it starts a collector in the class's MainScope and returns a getter for the latest
 * value. Every collector a test starts is cancelled in tearDown. Each test creates a view model,
 * waits through the getter for the expected state, then sends events or changes server settings
 * and waits again.
 */
package com.welrafen.conversationalai

import android.app.Application
import android.content.Context
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.data.SmartPromptsConfig
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel
import com.welrafen.conversationalai.viewmodel.ChatThreadsViewModel
import com.welrafen.conversationalai.viewmodel.SmartPromptsUiState
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
import com.welrafen.conversationalaicore.aihub.AiHubScreenState
import com.welrafen.conversationalaicore.aihub.FeedCard
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenEvents
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class HomeHubHistoryTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own scope, which tearDown
     * cancels.
     */
    private val scope = MainScope()

    @After
    fun tearDown() = scope.cancel()

    /** Subscribes as the screen does, so the view model's state flows run. */
    private fun <T> Flow<T>.watched(): () -> T? {
        // last stays null until the collector receives its first value, so callers must handle
        // null.
        var last: T? = null
        scope.launch { collect { last = it } }
        // The getter reads the variable at call time, so each poll of a wait sees the newest
        // value.
        return { last }
    }

    @Test
    fun historyListsRenamesAndDeletesThreads() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val first = StubServer.server.addThread("Gout flare", "How is a gout flare treated?")
        val second = StubServer.server.addThread("Lipids", "What lowers LDL?")
        val history = ChatThreadsViewModel()
        val state = history.uiState.watched()

        // Maps conversationId to title and keeps only thread entries; a null state gives an empty
        // map.
        fun titles() = state()?.threads.orEmpty().filterIsInstance<ChatThreadsUiComponent.ChatThreadsUiInfo>()
            .associate { it.conversationId to it.conversationTitle }

        // containsAll instead of equality, because other tests may have left threads on the same
        // server.
        awaitUntil(message = "threads", state = { state().toString() }) { titles().keys.containsAll(listOf(first.threadId, second.threadId)) }

        history.processEvent(ChatThreadsScreenEvents.RenameThread(first.threadId, "Gout treatment"))
        awaitUntil(message = "rename", state = { state().toString() }) { titles()[first.threadId] == "Gout treatment" }
        // The rename must show both in the list and in the server's stored thread name.
        assertEquals("Gout treatment", StubServer.server.threads().first { it.threadId == first.threadId }.name)

        history.processEvent(ChatThreadsScreenEvents.DeleteThread(second.threadId))
        awaitUntil(message = "delete", state = { state().toString() }) { second.threadId !in titles() }
        assertFalse(StubServer.server.threads().any { it.threadId == second.threadId })
    }

    @Test
    fun historyLoadsItsNextPageInBothProviders() {
        // Each pass builds a new view model and adds its own 21 threads. The first pass's
        // collector keeps running until tearDown.
        for (experience in listOf(AiSearchExperience.V1_DIFY, AiSearchExperience.V2_LANGGRAPH)) {
            configureAiSearch(experience)
            // 21 threads is one more than the 20 expected on a first page, so hasMore must be true
            // and a second page must exist.
            val added = (1..21).map { StubServer.server.addThread("Paged $experience $it", "Question $it?").threadId }
            val history = ChatThreadsViewModel()
            val state = history.uiState.watched()
            fun ids() = state()?.threads.orEmpty().filterIsInstance<ChatThreadsUiComponent.ChatThreadsUiInfo>().map { it.conversationId }

            // The first page must hold exactly 20 entries.
            awaitUntil(message = "first page", state = { state().toString() }) { ids().size == 20 && state()?.hasMore == true }
            history.processEvent(ChatThreadsScreenEvents.FetchNextPage)
            awaitUntil(message = "second page", state = { ids().toString() }) { ids().size > 20 }
            // The list must equal its distinct form, so the second page may not repeat any thread
            // from the first.
            assertEquals(ids().distinct(), ids())
            assertTrue(ids().containsAll(added))
        }
    }

    /**
     * Each call builds a new hub view model, so every load fetches the feed afresh. let(until) ==
     * true treats a null state or null feedCards as not ready yet.
     */
    private fun loadHubFeed(until: (AiHubScreenState.FeedCards) -> Boolean): List<FeedCard> {
        val state = AiSearchHubScreenViewModel(RuntimeEnvironment.getApplication()).uiState.watched()
        awaitUntil(message = "hub feed", state = { state().toString() }) { state()?.feedCards?.let(until) == true }
        // The !! holds because the wait just saw a non-null state.
        return state()!!.feedCards.content
    }

    @Test
    fun hubFeedIsServedFromItsCacheFor72HoursWhenTheServerFails() {
        configureAiSearch(AiSearchExperience.V2_LANGGRAPH)
        val lipids = "New guidance on lipid testing"
        fun editorials(cards: List<FeedCard>) = cards.filterIsInstance<FeedCard.Editorial>().map { it.title }

        // The first load succeeds, which also stores its card and the time it was saved.
        assertEquals(listOf(lipids), editorials(loadHubFeed { !it.isLoading && it.apiError == false }))
        StubServer.server.hubDown = true
        try {
            // The next load within 72 hours shows the card the first one saved, though the server fails.
            assertEquals(listOf(lipids), editorials(loadHubFeed { it.apiError == true }))
            // Saved 72 hours and a second ago (epoch seconds, as the cache stores them): expired, nothing shows.
            val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("conversational_ai_settings", Context.MODE_PRIVATE)
            val savedAt = prefs.getLong("ai_hub_cache_feed_card_ts", 0)
            // 72 * 3600 = 259200 seconds, so the stored time moves back 259201 seconds, one past
            // the limit. commit writes synchronously, so the next load reads the new value.
            prefs.edit().putLong("ai_hub_cache_feed_card_ts", savedAt - 72 * 3600 - 1).commit()
            // With the cache expired and the server still failing, the load reports the error and
            // returns no cards.
            assertEquals(emptyList<FeedCard>(), loadHubFeed { it.apiError == true })
        } finally {
            // hubDown is shared server state. It is reset even when an assertion fails, so later
            // tests get a working hub.
            StubServer.server.hubDown = false
        }
    }

    @Test
    fun hubFeedShowsTheRemoteConfigsSurveyCardAtItsPosition() {
        configureAiSearch(AiSearchExperience.V2_LANGGRAPH)
        // What the SDK manager stores from the host's remote config (AiSearchRemoteConfig.surveyCard).
        ConversationalAISettings.aiFeedCardsJson = """{"type":"survey","enabled":true,"uri":"https://survey.example/ai",""" +
            """"title":"Help shape AI search","cta":"Take the survey","position":1}"""

        val feed = loadHubFeed { !it.isLoading && it.apiError == false }
        // With position 1 the survey is the second card of the feed; the cast fails the test if
        // another card is there.
        assertEquals("Help shape AI search", (feed[1] as FeedCard.Survey).title)
    }

    @Test
    fun smartPromptsForADrugPageAreSplitBySectionAndTab() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val vm = SmartPromptsViewModel(SmartPromptsConfig("drug-1", "metformin", "type-1"))
        // Each section and tab pair has its own state flow, and each one is watched separately.
        val dosing = vm.getStateFor(DrugSection.DOSAGE_AND_INDICATIONS, DrugTab.ADULT).watched()
        val adverse = vm.getStateFor(DrugSection.ADVERSE_EFFECTS, DrugTab.ADULT).watched()

        awaitUntil(message = "smart prompts", state = { "${dosing()} ${adverse()}" }) {
            dosing() is SmartPromptsUiState.Visible && adverse() is SmartPromptsUiState.Visible
        }

        // Dosing has two prompts and adverse effects has one, in the server's order.
        assertEquals(listOf("Adult dose of metformin?", "Maximum daily dose of metformin?"), (dosing() as SmartPromptsUiState.Visible).prompts)
        assertEquals(listOf("Common adverse effects of metformin?"), (adverse() as SmartPromptsUiState.Visible).prompts)
    }
}
