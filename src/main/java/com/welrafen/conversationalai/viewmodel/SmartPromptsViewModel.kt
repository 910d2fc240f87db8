package com.welrafen.conversationalai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.data.SmartPromptsConfig
import com.welrafen.conversationalaicore.models.ArticleContextualInfo
import com.welrafen.conversationalaicore.smartprompts.AiSmartPromptsSharedViewModel
import com.welrafen.conversationalaicore.smartprompts.SmartPromptsScreenEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Wraps [AiSmartPromptsSharedViewModel]. This ViewModel:
 *
 *  - Triggers the smart-prompts load on init for the article described by the
 *    [SmartPromptsConfig]
 *  - Provides [getStateFor] which derives a per-cell UI state from the resolved prompts and
 *    the cell's `(section, tab)` key: one of [SmartPromptsUiState.Loading],
 *    [SmartPromptsUiState.Visible], [SmartPromptsUiState.Hidden].
 */
class SmartPromptsViewModel(
    private val config: SmartPromptsConfig,
) : ViewModel() {

    /**
     * Creation is not deferred, because the init block touches this at construction.
     */
    private val coreViewModel: AiSmartPromptsSharedViewModel by lazy {
        AiSmartPromptsSharedViewModel(viewModelScope)
    }

    /**
     * Prompts load once per instance for the configured article. Each getStateFor collector reads
     * the same shared state.
     */
    init {
        coreViewModel.processEvent(
            SmartPromptsScreenEvent.LoadSmartPrompts(
                ArticleContextualInfo(
                    articleGuid = config.articleGuid,
                    articleTitle = config.articleTitle,
                    articleUrl = config.articleUrl,
                    contentTypeGuid = config.contentTypeGuid,
                )
            )
        )
    }

    /** Per-cell visibility state flow derived from the resolved prompts. */
    fun getStateFor(section: DrugSection, tab: DrugTab): Flow<SmartPromptsUiState> =
        coreViewModel.uiState.map { s ->
            when {
                // Loading is checked before error, so a load in progress hides any stale error. A
                // null or empty error counts as no error.
                s.isLoading -> SmartPromptsUiState.Loading
                !s.error.isNullOrEmpty() -> SmartPromptsUiState.Hidden
                else -> {
                    val resolved = s.smartPrompts.resolveFor(section, tab)
                    // An empty result maps to Hidden, so the cell never shows an empty prompt
                    // list.
                    if (resolved.isEmpty()) SmartPromptsUiState.Hidden
                    else SmartPromptsUiState.Visible(resolved)
                }
            }
        }

    /**
     * Creating this ViewModel needs a config, so it must be obtained through this Factory. The
     * Factory returns a SmartPromptsViewModel whatever class is requested.
     */
    class Factory(private val config: SmartPromptsConfig) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SmartPromptsViewModel(config) as T
    }
}
