/*
 * Loads the home screen's category prompts from an AI provider and publishes them into a
 * MutableStateFlow of HomeScreenState. On construction it clears local storage when the stored
 * provider name differs from the configured provider. fetchCategoryPrompts launches in the given
 * scope and marks the state as loading. It then maps the provider's nullable response into
 * CategoryPrompts, using SVG icons on Android and PDF icons on iOS, or resets to an empty list on
 * failure.
 */
package com.welrafen.conversationalaicore.home

import com.welrafen.conversationalaicore.PlatformType
import com.welrafen.conversationalaicore.platformType
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.CategoryPrompts
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.setState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DifyHomeScreenStateManager(
    private val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl(),
) : HomeScreenStateManager {

    private val logClassName = this::class.simpleName

    init {
        // cleanStorage runs only when the provider changes. Saving the new qualifier afterwards
        // makes later constructions skip the cleanup.
        if (ConversationalAISettings.currentAIProvider.qualifier != localDataSource.aiProviderName) {
            localDataSource.cleanStorage()
            localDataSource.aiProviderName = ConversationalAISettings.currentAIProvider.qualifier
        }
    }

    override val mutableUiState: MutableStateFlow<HomeScreenState> =
        MutableStateFlow(HomeScreenState.initialState)

    override fun fetchCategoryPrompts() {
        viewModelScope.launch {
            // Loading is set before the request, and both the success and failure branches clear
            // it.
            setState { it.copy(isLoading = true) }
            provider.fetchCategoryPrompts()
                .onSuccess { response ->
                    setState {
                        // Null categories and prompts are dropped and missing strings become
                        // empty. Categories left with no prompts are filtered out, so a category
                        // whose prompts are null or all null is not shown. A null categories list
                        // gives an empty list.
                        it.copy(
                            isLoading = false,
                            categoryPrompts = response.categories?.filterNotNull()?.map { category ->
                                CategoryPrompts(
                                    icons = when(platformType) {
                                        // Each light and dark icon takes the platform's variant,
                                        // or an empty string when it is absent.
                                        PlatformType.Android -> CategoryPrompts.Icons(category.icons?.light?.svg ?: "", category.icons?.dark?.svg ?: "")
                                        PlatformType.iOS -> CategoryPrompts.Icons(category.icons?.light?.pdf ?: "", category.icons?.dark?.pdf ?: "")
                                    },
                                    id = category.id ?: "",
                                    categoryName = category.name ?: "",
                                    prompts = category.prompts?.filterNotNull()?.map { prompt -> CategoryPrompts.Prompt(prompt.promptId ?: "", prompt.prompt ?: "") } ?: emptyList()
                                )
                            }?.filter { it.prompts.isNotEmpty() } ?: emptyList()
                        )
                    }
                }.onFailure { error ->
                    CoreLogger.log("fetchCategoryPrompts onFailure: $error", logClassName)
                    // The error is only logged, and any previously loaded categories are replaced
                    // by an empty list.
                    setState {
                        it.copy(
                            isLoading = false,
                            categoryPrompts = emptyList()
                        )
                    }
                }
        }
    }

}
