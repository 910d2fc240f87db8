/*
 * Loads smart prompt categories for an article through the injected AI provider and exposes them
 * as a loading, result or error screen state. On construction it clears local storage when the
 * stored provider name differs from the configured one. fetchSmartPrompts launches a coroutine in
 * viewModelScope, marks loading, and builds a request from the article plus user settings. It then
 * maps the response into non-empty categories, or into an error message on failure.
 */
package com.welrafen.conversationalaicore.smartprompts

import com.welrafen.conversationalaicore.platformType
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.network.dto.SmartPromptsRequest
import com.welrafen.conversationalaicore.datasource.network.dto.SmartPromptsResponse
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.ArticleContextualInfo
import com.welrafen.conversationalaicore.models.SmartPrompts
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.setState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DifySmartPromptsScreenStateManager(
    private val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl()
) : SmartPromptsScreenStateManager {

    private val logClassName = this::class.simpleName

    /**
     * Runs once per instance. If the configured provider's qualifier differs from the stored one,
     * cached data is cleared and the new qualifier is saved afterwards, so later instances with
     * the same provider skip the cleanup.
     */
    init {
        if (ConversationalAISettings.currentAIProvider.qualifier != localDataSource.aiProviderName) {
            localDataSource.cleanStorage()
            localDataSource.aiProviderName = ConversationalAISettings.currentAIProvider.qualifier
        }
    }

    override val mutableUiState = MutableStateFlow(SmartPromptsScreenState.initialState)

    override fun fetchSmartPrompts(contextualInfo: ArticleContextualInfo) {
        // Each call launches a separate coroutine and cancels no earlier one, so overlapping calls
        // can finish in any order and the last to finish sets the final state.
        viewModelScope.launch {
            // Clears any earlier error but keeps the previous categories until the outcome
            // arrives.
            setState { copy(isLoading = true, error = null) }

            val request = SmartPromptsRequest(
                contextualInfo = SmartPromptsRequest.ContextualInfo(
                    articleGuid = contextualInfo.articleGuid,
                    articleTitle = contextualInfo.articleTitle,
                    articleUrl = contextualInfo.articleUrl,
                    contentTypeGuid = contextualInfo.contentTypeGuid,
                    userSpecialty = ConversationalAISettings.specialty,
                    userChannel = "",
                    userPlatform = platformType.name,
                    userCountry = ConversationalAISettings.countryCode
                )
            )

            val outcome = provider.fetchSmartPrompts(request)
            outcome
                .onSuccess { response ->
                    val categories = response.prompts.map { (key, category) ->
                        SmartPrompts(
                            categoryName = formatCategoryName(key),
                            prompts = extractAllPrompts(category),
                            followUpQuestions = category.followUpQuestions ?: emptyList()
                        )
                    }.filter { it.prompts.isNotEmpty() || it.followUpQuestions.isNotEmpty() }

                    setState {
                        copy(
                            isLoading = false,
                            smartPrompts = categories,
                            error = null
                        )
                    }

                    CoreLogger.log("fetchSmartPrompts success: ${categories.size} categories loaded", logClassName)
                }
                .onFailure { exception ->
                    CoreLogger.log("fetchSmartPrompts onFailure: $exception", logClassName)
                    // On failure the list is emptied, and the exception message becomes the error,
                    // or a fixed fallback text when the message is null.
                    setState {
                        copy(
                            isLoading = false,
                            smartPrompts = emptyList(),
                            error = exception.message ?: "Failed to fetch smart prompts"
                        )
                    }
                }
        }
    }

    /**
     * Concatenates the general prompts and the adult, pediatric and geriatric dosing lists in that
     * order, skipping null lists and keeping duplicates.
     */
    private fun extractAllPrompts(category: SmartPromptsResponse.PromptCategory): List<String> {
        return buildList {
            category.prompts?.let { addAll(it) }
            category.adultDosing?.let { addAll(it) }
            category.pediatricDosing?.let { addAll(it) }
            category.geriatricDosing?.let { addAll(it) }
        }
    }

    /**
     * Turns underscores into spaces and uppercases each word's first letter, e.g. "adult_dosing"
     * becomes "Adult Dosing". Repeated underscores leave empty words, so "a__b" gives "A  B".
     */
    private fun formatCategoryName(key: String): String {
        return key
            .replace("_", " ")
            .split(" ")
            .joinToString(" ") { word ->
                word.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            }
    }

}
