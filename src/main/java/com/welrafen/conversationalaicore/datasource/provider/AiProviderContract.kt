package com.welrafen.conversationalaicore.datasource.provider

import com.welrafen.conversationalaicore.datasource.network.dto.CategoryPromptsResponse
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogResponse
import com.welrafen.conversationalaicore.datasource.network.dto.SmartPromptsRequest
import com.welrafen.conversationalaicore.datasource.network.dto.SmartPromptsResponse
import com.welrafen.conversationalaicore.datasource.provider.models.DeleteThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.FeedCardItem
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.HistoryResponse
import com.welrafen.conversationalaicore.datasource.provider.models.PdqLatestResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.datasource.provider.models.RenameThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.SendQueryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingResponse
import com.welrafen.conversationalaicore.datasource.provider.models.SurveyCardConfig
import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse

import kotlinx.coroutines.flow.Flow

/**
 * Provider-agnostic contract for AI operations (smart prompts, streaming query, history, logging).
 */
interface AiProviderContract {
    /**
     * lastItemId defaults to null, so callers may omit it.
     */
    suspend fun fetchThreads(lastItemId: String? = null): Result<ThreadsResponse>
    /**
     * Feed cards for a home page.
     * Default implementation returns failure.
     * @param homePageId Home page to fetch.
     * @param numFeedCards Max number of cards to return.
     */
    suspend fun fetchFeedCards(homePageId: Int?, numFeedCards: Int): Result<List<FeedCardItem>> {
        // The failure is returned, not thrown, so callers must inspect the Result to detect
        // providers lacking feed cards.
        return Result.failure(UnsupportedOperationException("This provider does not implement fetchFeedCards"))
    }

    /**
     * Fetch the smart prompts - standard questions.
     * Default implementation returns failure.
     */
    suspend fun fetchSmartPrompts(request: SmartPromptsRequest): Result<SmartPromptsResponse> = Result.failure(
        UnsupportedOperationException("This provider does not implement fetchSmartPrompts"),
    )

    /**
     * Has no default body, unlike the smart-prompt and feed-card calls, so every provider must
     * implement it.
     */
    suspend fun fetchCategoryPrompts(): Result<CategoryPromptsResponse>

    /**
     * Fetch previous conversation history.
     * This method retrieves a page of the history of a thread, using the request's limit and offset.
     */
    suspend fun fetchConversationHistory(request: FetchHistoryRequest): Result<HistoryResponse>

    /**
     * The only call that neither suspends nor returns a Result; the caller receives streamed
     * events by collecting the returned Flow.
     */
    fun sendQuery(request: SendQueryRequest): Flow<ProviderStreamEvent>
    suspend fun submitLogEvent(request: EventLogRequest): Result<EventLogResponse>
    /**
     * This method stops the streaming LLM response.
     * It is used to stop the current streaming operation.
     */
    suspend fun stopStreaming(request: StopStreamingRequest): Result<StopStreamingResponse>
    /**
     * Thread rename and delete have no default body, so every provider must supply both.
     */
    suspend fun renameThread(
        threadId: String,
        newName: String,
    ): Result<RenameThreadResponse>
    suspend fun deleteThread(threadId: String): Result<DeleteThreadResponse>
    /**
     * Optional. Implement to fetch the survey card from the provider API.
     * Default implementation returns failure.
     */
    suspend fun fetchSurveyCard(): Result<SurveyCardConfig?> = Result.failure(
        UnsupportedOperationException("This provider does not implement fetchSurveyCard")
    )

    /**
     * Optional. Implement to fetch latest PDQs (peer-driven, curated, event-driven).
     * Default implementation returns failure.
     */
    suspend fun fetchLatestPdqs(
        numPeerDriven: Int,
        numCurated: Int,
        numEventDriven: Int,
    ): Result<PdqLatestResponse> = Result.failure(
        UnsupportedOperationException("This provider does not implement fetchLatestPdqs")
    )
}
