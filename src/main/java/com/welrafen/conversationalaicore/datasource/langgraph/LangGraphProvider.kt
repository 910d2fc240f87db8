/*
 * Implements the provider contract against a LangGraph-style HTTP backend. Each public override
 * converts the shared request model to a LangGraph model where needed, delegates to a private
 * method that builds a Ktor request from LangGraphConfig endpoints, and maps the decoded LangGraph
 * model back to the shared model with Result.map. Querying streams its results: a cold Flow opens
 * a server-sent-events POST, hands the session to collectLangGraphEvents, and reports errors as
 * CatchException events followed by ClientClosed. The other network methods share one shape: build
 * the request on Dispatchers.IO, execute it inside use on networkClient.httpClient, decode the
 * body only on a 2xx status, and wrap every non-cancellation error in Result.failure. The survey
 * card is parsed from JSON held in ConversationalAISettings rather than fetched.
 */
package com.welrafen.conversationalaicore.datasource.langgraph

import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphFetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphHistoryResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphRenameThreadRequest
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphRenameThreadResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphSendQueryRequest
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphStopStreamingResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphThreadDeleteResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphThreadsResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.toDeleteThreadResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.toHistoryResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.toLangGraphFetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.langgraph.models.toLangGraphSendQueryRequest
import com.welrafen.conversationalaicore.datasource.langgraph.models.toRenameThreadResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.toStopStreamingResponse
import com.welrafen.conversationalaicore.datasource.langgraph.models.toThreadsResponse
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubFeedCardResponse
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubPdqLatestResponse
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubSurveyCardResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ApiHttpException
import com.welrafen.conversationalaicore.datasource.network.dto.CategoryPromptsResponse
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.network.dto.StreamInterruptedException
import com.welrafen.conversationalaicore.datasource.network.http.NetworkClient
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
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
import com.welrafen.conversationalaicore.datasource.provider.models.toFeedCardItems
import com.welrafen.conversationalaicore.datasource.provider.models.toPdqLatestResponse
import com.welrafen.conversationalaicore.datasource.provider.models.toSurveyCardConfig
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

import io.ktor.client.plugins.sse.SSEClientException
import io.ktor.client.plugins.sse.sse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString

/**
 * LangGraph backend implementation of [AiProviderContract].
 *
 * Thin orchestrator: builds URLs from [LangGraphConfig], constructs request
 * bodies, executes HTTP calls, and converts LangGraph response models to
 * the shared provider models.
 *
 * `fetchCategoryPrompts` is not supported and always returns [Result.failure].
 * `fetchFeedCards` parses the backend's `AiHubFeedCardResponse` and maps each
 * item to a [FeedCardItem].
 */
class LangGraphProvider(
    internal val config: LangGraphConfig,
    internal val networkClient: NetworkClient,
) : AiProviderContract {

    /**
     * Log tag taken from the runtime class name. The class is final, so here it is always
     * LangGraphProvider.
     */
    private val TAG = this::class.simpleName

    /**
     * The returned Flow is cold, so no request is sent until it is collected, and every new
     * collection runs the request again. The shared request is converted first so the body matches
     * the LangGraph serializer.
     */
    override fun sendQuery(request: SendQueryRequest): Flow<ProviderStreamEvent> =
        sendLangGraphQuery(request.toLangGraphSendQueryRequest())

    /**
     * The mapping runs only on success. A failure from the private call, such as
     * ResourceNotFoundException on a 404, passes through map unchanged.
     */
    override suspend fun fetchConversationHistory(request: FetchHistoryRequest): Result<HistoryResponse> =
        fetchLangGraphConversationHistory(request.toLangGraphFetchHistoryRequest())
            .map { it.toHistoryResponse() }

    /**
     * Only taskId is used from the shared request; it is handed to config.stopGenerateEndpoint to
     * build the URL.
     */
    override suspend fun stopStreaming(request: StopStreamingRequest): Result<StopStreamingResponse> =
        stopLangGraphStreaming(request.taskId)
            .map { it.toStopStreamingResponse() }

    /**
     * lastItemId is the paging cursor. Null or empty sends no offset, and any other value is sent
     * as the offset query parameter.
     */
    override suspend fun fetchThreads(lastItemId: String?): Result<ThreadsResponse> =
        fetchLangGraphThreads(lastItemId).map { it.toThreadsResponse() }

    /**
     * A 404 surfaces as ResourceNotFoundException, so callers can tell a missing thread from other
     * failures.
     */
    override suspend fun renameThread(threadId: String, newName: String): Result<RenameThreadResponse> =
        renameLangGraphThread(threadId, newName).map { it.toRenameThreadResponse() }

    /**
     * threadId is also handed to the mapper, because the conversion takes it as an input besides
     * the decoded body.
     */
    override suspend fun deleteThread(threadId: String): Result<DeleteThreadResponse> =
        deleteLangGraphThread(threadId).map { it.toDeleteThreadResponse(threadId) }

    /**
     * There is no mapping step: the shared EventLogRequest is sent as is, and the shared
     * EventLogResponse is decoded directly.
     */
    override suspend fun submitLogEvent(request: EventLogRequest): Result<EventLogResponse> =
        submitLangGraphLogEvent(request)

    /**
     * The failure is returned, not thrown, so callers must inspect the Result. No network call is
     * made.
     */
    override suspend fun fetchCategoryPrompts(): Result<CategoryPromptsResponse> =
        Result.failure(UnsupportedOperationException(
            "LangGraph provider does not implement fetchCategoryPrompts (out of scope for v1)"
        ))

    /**
     * Only the cards field of the decoded response is mapped and handed to the caller.
     */
    override suspend fun fetchFeedCards(homePageId: Int?, numFeedCards: Int): Result<List<FeedCardItem>> =
        fetchLangGraphFeedCards(homePageId, numFeedCards).map { it.cards.toFeedCardItems() }

    /**
     * The three counts are forwarded unchanged, and each is always sent as a query parameter,
     * including zero.
     */
    override suspend fun fetchLatestPdqs(
        numPeerDriven: Int,
        numCurated: Int,
        numEventDriven: Int,
    ): Result<PdqLatestResponse> =
        fetchLangGraphLatestPdqs(numPeerDriven, numCurated, numEventDriven).map { it.toPdqLatestResponse() }

    /**
     * No request is made. The current value of the setting is read on every call, and the result
     * is always a success, with null meaning no card is to be shown.
     */
    override suspend fun fetchSurveyCard(): Result<SurveyCardConfig?> =
        parseSurveyCardConfig(ConversationalAISettings.aiFeedCardsJson)

    // ========== Private Operations ==========

    /**
     * Sends a query to the chat endpoint via POST with an SSE response.
     * Returns a Flow of typed [ProviderStreamEvent]s. Errors are emitted as
     * [ProviderStreamEvent.CatchException]; the client is always closed and a
     * [ProviderStreamEvent.ClientClosed] marker is emitted at the end.
     */
    private fun sendLangGraphQuery(request: LangGraphSendQueryRequest): Flow<ProviderStreamEvent> = flow {
        // The client is captured once, so the instance that opens the stream is the one closed in
        // finally. flowOn below moves this whole block, finally included, to Dispatchers.IO while
        // the collector stays in its own context.
        val client = networkClient.httpClient
        try {
            // The body is encoded to a JSON string here with jsonConfig rather than passed as an
            // object, so it does not rely on the client's content negotiation.
            client.sse(
                request = {
                    url(config.chatEndpoint)
                    method = HttpMethod.Post
                    contentType(ContentType.Application.Json)
                    setBody(jsonConfig.encodeToString(LangGraphSendQueryRequest.serializer(), request))
                },
            ) {
                // Inside the sse block, this refers to the session. The outer FlowCollector is
                // passed explicitly so collectLangGraphEvents can emit into the returned Flow.
                collectLangGraphEvents(this@flow)
            }
        } catch (e: SSEClientException) {
            // The status is null when the exception carries no response, which selects the last
            // branch below.
            val status = e.response?.status
            CoreLogger.log("Error sending query: $status", TAG)
            // Example: a 404 becomes ResourceNotFoundException, a 500 becomes
            // ApiHttpException(500, "Internal Server Error", e), and a missing status becomes a
            // plain Exception whose message ends in null.
            if (status == HttpStatusCode.NotFound) {
                emit(ProviderStreamEvent.CatchException(
                    ResourceNotFoundException("The resource doesn't exist $status")
                ))
            } else if (status != null) {
                emit(ProviderStreamEvent.CatchException(
                    ApiHttpException(status.value, status.description, e)
                ))
            } else {
                emit(ProviderStreamEvent.CatchException(
                    Exception("Failed to send query: $status", e)
                ))
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being reported as a stream error
            throw e
        } catch (e: Exception) {
            // Any other failure, including one thrown while events are being collected, is
            // reported as StreamInterruptedException with the original as its cause. It is
            // emitted, not thrown, so collectors see it as an ordinary event.
            CoreLogger.log("Error sending query: $e", TAG)
            emit(ProviderStreamEvent.CatchException(
                StreamInterruptedException("SSE stream error: ${e.message}", e)
            ))
        } finally {
            // On normal completion and on handled errors, ClientClosed follows every other event,
            // including any CatchException, so collectors can treat it as the end marker.
            client.close()
            CoreLogger.log("sendQuery -> call completed, closing client", TAG)
            emit(ProviderStreamEvent.ClientClosed)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Builds the history URL from request.threadId, adds the optional paging parameters and
     * decodes a LangGraphHistoryResponse.
     */
    private suspend fun fetchLangGraphConversationHistory(
        request: LangGraphFetchHistoryRequest,
    ): Result<LangGraphHistoryResponse> =
        try {
            // The whole exchange runs on IO. Exceptions thrown inside withContext surface to the
            // catch blocks below, which turn them into Result.failure.
            withContext(Dispatchers.IO) {
                val requestBuilder = HttpRequestBuilder().apply {
                    url(config.conversationHistoryEndpoint(request.threadId))
                    method = HttpMethod.Get
                    contentType(ContentType.Application.Json)
                    accept(ContentType.Application.Json)
                    // limit and offset arrive as strings, and an empty string leaves that
                    // parameter out. Example: limit "20" with offset "" produces only ?limit=20.
                    if (request.limit.isNotEmpty()) {
                        parameter("limit", request.limit)
                    }
                    if (request.offset.isNotEmpty()) {
                        parameter("offset", request.offset)
                    }
                }

                // use closes networkClient.httpClient once the block finishes, whether execute
                // returns or throws.
                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                // Any 2xx status is decoded. A body that does not match LangGraphHistoryResponse
                // throws from decodeFromString and is returned as Result.failure by the catch
                // below.
                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    val responseModel = jsonConfig.decodeFromString<LangGraphHistoryResponse>(responseText)
                    Result.success(responseModel)
                } else if (response.status == HttpStatusCode.NotFound) {
                    // A 404 is singled out so callers can tell a missing thread from other errors.
                    // Every other status gets a generic exception that does not carry the status
                    // code.
                    Result.failure(ResourceNotFoundException("The resource doesn't exist ${response.status}"))
                } else {
                    Result.failure(Exception("Failed to fetch conversation history"))
                }
            }
        } catch (e: CancellationException) {
            // The imported CancellationException is the same type kotlinx.coroutines uses on the
            // JVM. Rethrowing it keeps coroutine cancellation working instead of turning it into a
            // failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            // This runs on success, failure and cancellation alike. It only logs and closes
            // nothing itself.
            CoreLogger.log("fetchConversationHistory -> call completed, closing client", TAG)
        }

    /**
     * Asks the backend to stop the generation identified by taskId. Unlike the other calls, it
     * accepts a success response without a usable JSON body.
     */
    private suspend fun stopLangGraphStreaming(taskId: String): Result<LangGraphStopStreamingResponse> =
        try {
            withContext(Dispatchers.IO) {
                val requestBuilder = HttpRequestBuilder().apply {
                    // No content type is set because this POST carries no body.
                    url(config.stopGenerateEndpoint(taskId))
                    method = HttpMethod.Post
                    accept(ContentType.Application.Json)
                }

                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    // A blank or unparsable body still counts as a successful stop
                    if (responseText.isBlank()) {
                        Result.success(LangGraphStopStreamingResponse())
                    } else {
                        // Only SerializationException is absorbed here. Other exceptions raised
                        // while decoding propagate to the outer catch and become failures.
                        try {
                            Result.success(
                                jsonConfig.decodeFromString<LangGraphStopStreamingResponse>(responseText)
                            )
                        } catch (e: SerializationException) {
                            Result.success(LangGraphStopStreamingResponse())
                        }
                    }
                } else if (response.status == HttpStatusCode.NotFound) {
                    Result.failure(ResourceNotFoundException("The resource doesn't exist ${response.status}"))
                } else {
                    // Any non-2xx status other than 404 ends here. For example, a 500 yields a
                    // failure with this fixed message and no status.
                    Result.failure(Exception("Failed to stop generating"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error stopping query: $e", TAG)
            Result.failure(e)
        } finally {
            CoreLogger.log("stopStreaming -> call completed, closing client", TAG)
        }

    /**
     * Fetches a page of threads, using lastItemId as the offset cursor.
     */
    private suspend fun fetchLangGraphThreads(lastItemId: String?): Result<LangGraphThreadsResponse> =
        try {
            withContext(Dispatchers.IO) {
                val requestBuilder = HttpRequestBuilder().apply {
                    url(config.conversationThreadsEndpoint())
                    // Example: lastItemId "abc" adds ?offset=abc, while null or "" sends no offset
                    // at all.
                    if (!lastItemId.isNullOrEmpty()) {
                        parameter("offset", lastItemId)
                    }
                    method = HttpMethod.Get
                    contentType(ContentType.Application.Json)
                    accept(ContentType.Application.Json)
                }

                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    val responseModel = jsonConfig.decodeFromString<LangGraphThreadsResponse>(responseText)
                    Result.success(responseModel)
                } else {
                    // There is no 404 branch here. Every non-2xx status, 404 included, yields a
                    // generic exception whose message includes the response's string form.
                    Result.failure(Exception("Failed to fetch threads $response"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error fetching threads: $e", TAG)
            Result.failure(e)
        } finally {
            CoreLogger.log("Fetched threads completed finally", TAG)
        }

    /**
     * Requests feed cards for an optional home page, always with a limit.
     */
    private suspend fun fetchLangGraphFeedCards(
        homePageId: Int?,
        numFeedCards: Int,
    ): Result<AiHubFeedCardResponse> =
        try {
            withContext(Dispatchers.IO) {
                val requestBuilder = HttpRequestBuilder().apply {
                    url(config.feedCardsEndpoint())
                    method = HttpMethod.Get
                    accept(ContentType.Application.Json)
                    // homepage_id is sent only when it is given, while limit is always sent.
                    // Example: homePageId null with numFeedCards 5 gives ?limit=5; homePageId 3
                    // also adds homepage_id=3.
                    if (homePageId != null) {
                        parameter("homepage_id", homePageId)
                    }
                    parameter("limit", numFeedCards)
                }

                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    val responseModel = jsonConfig.decodeFromString<AiHubFeedCardResponse>(responseText)
                    Result.success(responseModel)
                } else {
                    // The status is embedded in the message, so a 503 reads "fetchFeedCards
                    // failed: 503 Service Unavailable".
                    Result.failure(Exception("fetchFeedCards failed: ${response.status}"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error fetching feed cards: $e", TAG)
            Result.failure(e)
        } finally {
            CoreLogger.log("fetchFeedCards -> call completed", TAG)
        }

    /**
     * Requests the latest PDQs with one count for each of the three kinds.
     */
    private suspend fun fetchLangGraphLatestPdqs(
        numPeerDriven: Int,
        numCurated: Int,
        numEventDriven: Int,
    ): Result<AiHubPdqLatestResponse> =
        try {
            withContext(Dispatchers.IO) {
                val requestBuilder = HttpRequestBuilder().apply {
                    url(config.pdqLatestEndpoint())
                    method = HttpMethod.Get
                    accept(ContentType.Application.Json)
                    // The values are sent as given, with no range check, so zero or negative
                    // counts reach the server unchanged.
                    parameter("num_peer_driven", numPeerDriven)
                    parameter("num_curated", numCurated)
                    parameter("num_event_driven", numEventDriven)
                }

                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    val responseModel = jsonConfig.decodeFromString<AiHubPdqLatestResponse>(responseText)
                    Result.success(responseModel)
                } else {
                    Result.failure(Exception("fetchLatestPdqs failed: ${response.status}"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error fetching latest PDQs: $e", TAG)
            Result.failure(e)
        } finally {
            CoreLogger.log("fetchLatestPdqs -> call completed", TAG)
        }

    /**
     * Renames a thread with a PATCH whose URL carries threadId and whose body carries only the new
     * name.
     */
    private suspend fun renameLangGraphThread(
        threadId: String,
        newName: String,
    ): Result<LangGraphRenameThreadResponse> =
        try {
            withContext(Dispatchers.IO) {
                val requestBody = LangGraphRenameThreadRequest(newName)
                val requestBuilder = HttpRequestBuilder().apply {
                    url(config.renameThreadEndpoint(threadId))
                    method = HttpMethod.Patch
                    contentType(ContentType.Application.Json)
                    accept(ContentType.Application.Json)
                    // Unlike sendQuery, the body here is an object, so how it is serialized
                    // depends on the serialization setup of networkClient.httpClient.
                    setBody(requestBody)
                }

                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    val responseModel = jsonConfig.decodeFromString<LangGraphRenameThreadResponse>(responseText)
                    Result.success(responseModel)
                } else if (response.status == HttpStatusCode.NotFound) {
                    // This follows the same split as history: a 404 maps to
                    // ResourceNotFoundException, and other statuses give a generic exception
                    // carrying the response's string form.
                    Result.failure(ResourceNotFoundException("The thread doesn't exist ${response.status}"))
                } else {
                    Result.failure(Exception("Failed to rename thread $response"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error renaming thread: $e", TAG)
            Result.failure(e)
        } finally {
            CoreLogger.log("Rename thread operation completed", TAG)
        }

    /**
     * Deletes a thread by id and decodes the backend's confirmation body.
     */
    private suspend fun deleteLangGraphThread(
        threadId: String,
    ): Result<LangGraphThreadDeleteResponse> =
        try {
            withContext(Dispatchers.IO) {
                val requestBuilder = HttpRequestBuilder().apply {
                    url(config.deleteThreadEndpoint(threadId))
                    method = HttpMethod.Delete
                    // A Content-Type header is set even though this DELETE sends no body.
                    contentType(ContentType.Application.Json)
                    accept(ContentType.Application.Json)
                }

                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    // A success status with an empty or non-JSON body throws during decoding and
                    // becomes a failure. By contrast, stopLangGraphStreaming treats such bodies as
                    // a success.
                    val responseModel = jsonConfig.decodeFromString<LangGraphThreadDeleteResponse>(responseText)
                    Result.success(responseModel)
                } else if (response.status == HttpStatusCode.NotFound) {
                    Result.failure(ResourceNotFoundException("The thread doesn't exist ${response.status}"))
                } else {
                    Result.failure(Exception("Failed to delete thread $response"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error deleting thread: $e", TAG)
            Result.failure(e)
        } finally {
            CoreLogger.log("Delete thread operation completed", TAG)
        }

    /**
     * Posts an analytics event and decodes the backend's reply.
     */
    private suspend fun submitLangGraphLogEvent(request: EventLogRequest): Result<EventLogResponse> =
        try {
            withContext(Dispatchers.IO) {
                val requestBuilder = HttpRequestBuilder().apply {
                    url(config.logEventEndpoint())
                    method = HttpMethod.Post
                    contentType(ContentType.Application.Json)
                    accept(ContentType.Application.Json)
                    // The caller's EventLogRequest is passed as an object, so, as with
                    // renameThread, it relies on the client's serialization setup.
                    setBody(request)
                }

                val response = networkClient.httpClient.use { client ->
                    val statement = HttpStatement(requestBuilder, client)
                    statement.execute()
                }

                if (response.status.isSuccess()) {
                    val responseText = response.bodyAsText()
                    val responseModel = jsonConfig.decodeFromString<EventLogResponse>(responseText)
                    Result.success(responseModel)
                } else {
                    // The status is not included in this failure, so callers only learn that the
                    // submission failed.
                    Result.failure(Exception("Failed to send log event"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error sending log event: $e", TAG)
            Result.failure(e)
        } finally {
            CoreLogger.log("submitLogEvent -> call completed, closing client", TAG)
        }

    /**
     * Parses the survey card config from a JSON string (typically
     * `ConversationalAISettings.aiFeedCardsJson`). Applies the suppression rules:
     * - returns null if JSON is blank, malformed, or the survey card is disabled
     * - returns null if the URI is blank or doesn't look like http(s)://host
     * - returns null if the type isn't `"survey"`
     */
    private fun parseSurveyCardConfig(json: String): Result<SurveyCardConfig?> {
        // A blank setting means there is no card, not that something went wrong.
        if (json.isBlank()) return Result.success(null)

        return try {
            // Any decode or mapping exception lands in the catch below and also yields
            // success(null), so a malformed setting never fails the call.
            val dto = jsonConfig.decodeFromString<AiHubSurveyCardResponse>(json)
            val mapped = dto.toSurveyCardConfig()

            // The checks run in a fixed order and the first one that fails wins: enabled, then a
            // non-blank URI, then URL shape, then type. A disabled card returns without logging,
            // unlike the other suppressions.
            if (!mapped.enabled) return Result.success(null)

            val uri = mapped.uri
            if (uri.isNullOrBlank()) {
                CoreLogger.log("Survey card suppressed: blank URI", TAG)
                return Result.success(null)
            }

            if (!isValidUrl(uri)) {
                CoreLogger.log("Survey card suppressed: invalid URI", TAG)
                return Result.success(null)
            }

            // The comparison is exact and case-sensitive, so a type of "Survey" is suppressed.
            if (mapped.type != "survey") {
                CoreLogger.log("Survey card suppressed: unsupported type ${mapped.type}", TAG)
                return Result.success(null)
            }

            // Reaching this line means enabled is true, the URI passed isValidUrl and type equals
            // "survey".
            Result.success(mapped)
        } catch (e: Exception) {
            CoreLogger.log("Error parsing survey card config: $e", TAG)
            Result.success(null)
        }
    }

    private fun isValidUrl(value: String): Boolean {
        if (value.any { it.isWhitespace() }) return false
        if (!value.startsWith("http://", ignoreCase = true) &&
            !value.startsWith("https://", ignoreCase = true)
        ) {
            return false
        }
        return try {
            val parsed = Url(value)
            parsed.host.isNotBlank() && parsed.host.contains(".")
        } catch (_: Exception) {
            false
        }
    }
}
