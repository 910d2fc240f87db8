/*
 * Renders the two prompt components with Compose and checks that a tapped prompt is reported with
 * its text and its index. The drug-page component loads its prompts through SmartPromptsViewModel
 * from StubServer.server. InputWithPrompts is given its questions directly, so its test configures
 * no experience.
 */
package com.welrafen.conversationalai.ui.components

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.conversationalai.configureAiSearch
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.data.SmartPromptsConfig
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PromptComponentsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun drugPageSmartPromptsShowTheServersPromptsAndReportATap() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        val viewModel = SmartPromptsViewModel(SmartPromptsConfig("drug-2", "lisinopril", "type-1"))
        // Every callback is recorded as a pair of prompt and index, so the assertion also proves
        // there was exactly one report.
        val tapped = mutableListOf<Pair<String, Int>>()
        compose.setContent {
            SmartPromptsComponent(
                viewModel = viewModel,
                section = DrugSection.ADVERSE_EFFECTS,
                tab = DrugTab.ADULT,
                onPromptClick = { prompt, index -> tapped += prompt to index },
            )
        }

        // Counting nodes instead of using onNodeWithText keeps the poll from failing while the
        // prompts are still loading.
        compose.waitUntil(20_000) {
            compose.onAllNodesWithTextCount("Common adverse effects of lisinopril?") > 0
        }
        compose.onNodeWithText("Common adverse effects of lisinopril?").performClick()
        // Prompts are numbered from 1 (the position the drug page reports).
        assertEquals(listOf("Common adverse effects of lisinopril?" to 1), tapped)
    }

    @Test
    fun referenceInputWithPromptsSendsTheTappedPromptWithItsIndex() {
        val sent = mutableListOf<Pair<String, Int?>>()
        compose.setContent {
            // Here the index counts from 0: the second question is reported as 1.
            InputWithPrompts(questions = listOf("What is the dose?", "Any interactions?")) { q, i -> sent += q to i }
        }

        compose.onNodeWithText("Any interactions?").performClick()
        assertEquals(listOf<Pair<String, Int?>>("Any interactions?" to 1), sent)
    }

    /**
     * fetchSemanticsNodes returns an empty list when nothing matches, which gives a count of 0
     * instead of an error.
     */
    private fun androidx.compose.ui.test.junit4.ComposeContentTestRule.onAllNodesWithTextCount(text: String): Int =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
