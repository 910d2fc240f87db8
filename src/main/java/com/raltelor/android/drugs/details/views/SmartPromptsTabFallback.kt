/*
 * Decides whether a drug section tab has smart prompts of its own or only repeats the adult tab's
 * prompts. rememberHasOwnSmartPrompts combines the tab's state flow and the adult tab's state flow
 * from the view model. It maps each pair through isAdultPromptFallback and returns the result as
 * lifecycle-aware Compose state.
 */
package com.raltelor.android.drugs.details.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.viewmodel.SmartPromptsUiState
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel

import kotlinx.coroutines.flow.combine

// A non-adult dosage tab whose prompts equal the adult tab's is only showing the adult fallback
internal fun isAdultPromptFallback(
    section: DrugSection,
    tab: DrugTab,
    tabState: SmartPromptsUiState,
    adultState: SmartPromptsUiState,
): Boolean {
    // Every condition must hold. If either state is not Visible, the result is false, so the tab
    // is not treated as a fallback.
    return section == DrugSection.DOSAGE_AND_INDICATIONS &&
        tab != DrugTab.ADULT &&
        tabState is SmartPromptsUiState.Visible &&
        adultState is SmartPromptsUiState.Visible &&
        tabState.prompts == adultState.prompts
}

@Composable
fun rememberHasOwnSmartPrompts(
    viewModel: SmartPromptsViewModel,
    section: DrugSection,
    tab: DrugTab,
): Boolean {
    // Outside the dosage section, or on the adult tab, no comparison is needed, so the result is
    // true at once.
    if (section != DrugSection.DOSAGE_AND_INDICATIONS || tab == DrugTab.ADULT) return true

    // The remember keys mean the flow is rebuilt only when the view model, section or tab changes,
    // not on every recomposition.
    val hasOwnFlow = remember(viewModel, section, tab) {
        // combine waits until both flows have emitted once, then emits again on each change of
        // either flow.
        combine(
            viewModel.getStateFor(section, tab),
            viewModel.getStateFor(section, DrugTab.ADULT),
        ) { tabState, adultState -> !isAdultPromptFallback(section, tab, tabState, adultState) }
    }
    // Until the first combined value arrives, the result is false, so the tab counts as having no
    // prompts of its own.
    return hasOwnFlow.collectAsStateWithLifecycle(initialValue = false).value
}
