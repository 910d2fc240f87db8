package com.welrafen.conversationalai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.data.SmartPromptsConfig
import com.welrafen.conversationalai.viewmodel.AiSearchHomeScreenViewModel
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel
import com.welrafen.conversationalai.viewmodel.ChatThreadsViewModel
import com.welrafen.conversationalai.viewmodel.SmartPromptsUiState
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
import com.welrafen.conversationalaicore.aihub.FeedCard
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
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
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class HomeHubHistoryTest {

    private val scope = MainScope()

    @After
    fun tearDown() = scope.cancel()

    /** Subscribes as the screen does, so the view model's state flows run. */
    private fun <T> Flow<T>.watched(): () -> T? {
        var last: T? = null
        scope.launch { collect { last = it } }
        return { last }
    }

    @Test
    fun homeLoadsPromptCategoriesForTheUsersSpecialty() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val home = AiSearchHomeScreenViewModel()
        val state = home.uiState.watched()

        awaitUntil(message = "categories", state = { state().toString() }) { state()?.categoryPrompts?.isNotEmpty() == true }

        assertEquals(listOf("Diagnosis", "Treatment"), state()!!.categoryPrompts.map { it.categoryName })
        assertEquals("What are the signs of heart failure?", state()!!.categoryPrompts[0].prompts[0].prompt)
        assertTrue(StubServer.server.requests().contains("GET /conversationalapi/api/v2/Prompts/specialty/7"))
    }

    @Test
    fun hubShowsFeedCardsPdqsAndTheRecentThread() {
        configureAiSearch(AiSearchExperience.V2_LANGGRAPH)
        StubServer.server.addThread("Statins in older adults", "Which statin for older adults?")
        val hub = AiSearchHubScreenViewModel(ApplicationProvider.getApplicationContext(), homePageId = 1)
        val state = hub.uiState.watched()

        awaitUntil(message = "hub sections", state = { state().toString() }) {
            val s = state()
            s != null && !s.feedCards.isLoading && !s.latestPDQs.isLoading && !s.recentActivities.isLoading
        }

        val s = state()!!
        assertTrue(s.feedCards.content.any { it is FeedCard.Editorial && it.title == "New guidance on lipid testing" })
        assertEquals("When to start anticoagulation in AF?", s.latestPDQs.content.first().question)
        assertTrue(s.recentActivities.content.isNotEmpty())
    }

    @Test
    fun historyListsRenamesAndDeletesThreads() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val first = StubServer.server.addThread("Gout flare", "How is a gout flare treated?")
        val second = StubServer.server.addThread("Lipids", "What lowers LDL?")
        val history = ChatThreadsViewModel()
        val state = history.uiState.watched()

        fun titles() = state()?.threads.orEmpty().filterIsInstance<ChatThreadsUiComponent.ChatThreadsUiInfo>()
            .associate { it.conversationId to it.conversationTitle }

        awaitUntil(message = "threads", state = { state().toString() }) { titles().keys.containsAll(listOf(first.threadId, second.threadId)) }

        history.processEvent(ChatThreadsScreenEvents.RenameThread(first.threadId, "Gout treatment"))
        awaitUntil(message = "rename", state = { state().toString() }) { titles()[first.threadId] == "Gout treatment" }
        assertEquals("Gout treatment", StubServer.server.threads().first { it.threadId == first.threadId }.name)

        history.processEvent(ChatThreadsScreenEvents.DeleteThread(second.threadId))
        awaitUntil(message = "delete", state = { state().toString() }) { second.threadId !in titles() }
        assertFalse(StubServer.server.threads().any { it.threadId == second.threadId })
    }

    @Test
    fun smartPromptsForADrugPageAreSplitBySectionAndTab() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val vm = SmartPromptsViewModel(SmartPromptsConfig("drug-1", "metformin", "type-1"))
        val dosing = vm.getStateFor(DrugSection.DOSAGE_AND_INDICATIONS, DrugTab.ADULT).watched()
        val adverse = vm.getStateFor(DrugSection.ADVERSE_EFFECTS, DrugTab.ADULT).watched()

        awaitUntil(message = "smart prompts", state = { "${dosing()} ${adverse()}" }) {
            dosing() is SmartPromptsUiState.Visible && adverse() is SmartPromptsUiState.Visible
        }

        assertEquals(listOf("Adult dose of metformin?", "Maximum daily dose of metformin?"), (dosing() as SmartPromptsUiState.Visible).prompts)
        assertEquals(listOf("Common adverse effects of metformin?"), (adverse() as SmartPromptsUiState.Visible).prompts)
    }
}
