/*
 * Builds the home screen state for a provider-backed chat and loads its category prompts. On
 * construction it wipes local storage when the configured AI provider differs from the stored one.
 * fetchCategoryPrompts runs on viewModelScope, marks loading, asks the provider, maps the result
 * into CategoryPrompts and publishes it through setState into mutableUiState.
 */
package com.welrafen.conversationalaicore.home

import com.welrafen.conversationalaicore.PlatformType
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.CategoryPrompts
import com.welrafen.conversationalaicore.platformType
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.setState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * StateManager for LangGraph Home Screen
 */
class LangGraphHomeScreenStateManager(
    private val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl(),
) :
    HomeScreenStateManager {

    private val logClassName = this::class.simpleName

    init {
        // Verify if AI Provider has changed since last use
        val currentAiProvider = ConversationalAISettings.currentAIProvider.qualifier
        // Data saved under another provider is cleared, and the new name is stored only after the
        // clean, so a later instance with the same provider skips it.
        if (currentAiProvider != localDataSource.aiProviderName) {
            localDataSource.cleanStorage()
            localDataSource.aiProviderName = ConversationalAISettings.currentAIProvider.qualifier
        }
    }

    /**
     * The flow starts from HomeScreenState.initialState, and every change in this class goes
     * through setState.
     */
    override val mutableUiState: MutableStateFlow<HomeScreenState> = MutableStateFlow<HomeScreenState>(HomeScreenState.initialState)

    /**
     * Load category prompts from the provider
     */
    override fun fetchCategoryPrompts() {
        viewModelScope.launch {
            // Loading is set before the request, and both the success and failure branches reset
            // it to false.
            setState { state ->
                state.copy(isLoading = true)
            }
            provider.fetchCategoryPrompts()
                .onSuccess {
                    // Null categories and prompts are dropped and null strings become empty.
                    // Categories left with no prompts are removed, so [A with [null], B with two
                    // prompts, null] yields only B.
                    setState { state ->
                        val categories = it.categories?.filterNotNull()?.map { category ->
                            val icons: CategoryPrompts.Icons = when (platformType) {
                                // Android takes the svg icon variant and iOS the pdf one, with
                                // missing icons as empty strings.
                                PlatformType.Android -> CategoryPrompts.Icons(
                                    light = category.icons?.light?.svg.orEmpty(),
                                    dark = category.icons?.dark?.svg.orEmpty()
                                )
                                PlatformType.iOS -> CategoryPrompts.Icons(
                                    light = category.icons?.light?.pdf.orEmpty(),
                                    dark = category.icons?.dark?.pdf.orEmpty()
                                )
                            }
                            CategoryPrompts(
                                id = category.id.orEmpty(),
                                icons = icons,
                                categoryName = category.name.orEmpty(),
                                prompts = category.prompts?.filterNotNull()?.map { prompt ->
                                    CategoryPrompts.Prompt(
                                        id = prompt.promptId.orEmpty(),
                                        prompt = prompt.prompt.orEmpty()
                                    )
                                }.orEmpty()
                            )
                        }.orEmpty().filter { prompt -> prompt.prompts.isNotEmpty() }

                        state.copy(isLoading = false, categoryPrompts = categories)
                    }
                }
                .onFailure {
                    // On failure the error is logged under the class name, and the list is cleared
                    // rather than keeping earlier categories.
                    CoreLogger.log("fetchCategoryPrompts onFailure: $it", logClassName)

                    setState { state ->
                        state.copy(isLoading = false, categoryPrompts = emptyList())
                    }
                }
        }
    }
}
