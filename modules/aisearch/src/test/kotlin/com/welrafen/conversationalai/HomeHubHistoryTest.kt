package com.welrafen.conversationalai

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.data.SmartPromptsConfig
import com.welrafen.conversationalai.viewmodel.ChatThreadsViewModel
import com.welrafen.conversationalai.viewmodel.SmartPromptsUiState
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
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
