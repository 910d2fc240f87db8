/*
 * Connects the core's AI provider contract to a Dify backend over Ktor HTTP. Each contract method
 * converts its domain request to a Dify model and calls a private method that builds a request
 * against an endpoint taken from config. That method decodes the reply with the shared jsonConfig,
 * and the caller maps it back to a domain model inside a Result. Chat replies arrive instead as a
 * cold Flow: the server-sent event body is read line by line, and each "data:" payload is decoded
 * into an Event, emitted as a DifySSEEventType and mapped to ProviderStreamEvent. One-shot calls
 * turn errors into Result.failure and rethrow cancellation, while the stream turns errors into
 * CatchException events and emits ClientClosed from its finally block.
 */
package com.welrafen.conversationalaicore.datasource.dify

import com.welrafen.conversationalaicore.datasource.dify.models.DifyDeleteThreadResponse
import com.welrafen.conversationalaicore.datasource.dify.models.DifyFetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.dify.models.DifyHistoryResponse
import com.welrafen.conversationalaicore.datasource.dify.models.DifyRenameThreadResponse
import com.welrafen.conversationalaicore.datasource.dify.models.DifySSEEventType
import com.welrafen.conversationalaicore.datasource.dify.models.DifySendQueryRequest
import com.welrafen.conversationalaicore.datasource.dify.models.DifyStopGeneratingResponse
import com.welrafen.conversationalaicore.datasource.dify.models.DifyStopStreamingRequest
import com.welrafen.conversationalaicore.datasource.dify.models.DifyThreadsResponse
import com.welrafen.conversationalaicore.datasource.dify.models.Event
import com.welrafen.conversationalaicore.datasource.dify.models.toDifyFetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.dify.models.toDifySendQueryRequest
import com.welrafen.conversationalaicore.datasource.dify.models.toDifyStopStreamingRequest
import com.welrafen.conversationalaicore.datasource.dify.models.toDeleteThreadResponse
import com.welrafen.conversationalaicore.datasource.dify.models.toHistoryResponse
import com.welrafen.conversationalaicore.datasource.dify.models.toProviderStreamEvent
import com.welrafen.conversationalaicore.datasource.dify.models.toRenameThreadResponse
import com.welrafen.conversationalaicore.datasource.dify.models.toStopStreamingResponse
import com.welrafen.conversationalaicore.datasource.dify.models.toThreadsResponse
import com.welrafen.conversationalaicore.datasource.network.dto.CategoryPromptsResponse
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.network.dto.SmartPromptsRequest
import com.welrafen.conversationalaicore.datasource.network.dto.SmartPromptsResponse
import com.welrafen.conversationalaicore.datasource.network.dto.StreamInterruptedException
import com.welrafen.conversationalaicore.datasource.network.http.NetworkClient
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.datasource.provider.models.DeleteThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.HistoryResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.datasource.provider.models.RenameThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.SendQueryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse
import com.welrafen.conversationalaicore.logging.CoreLogger

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.cancel
import io.ktor.utils.io.readUTF8Line

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Dify provider implementation.
 *
 * Implements [AiProviderContract] and maps between core domain models
 * and Dify-specific request/response models.
 *
 * @param config Dify-specific configuration (endpoints, etc.).
 * @param networkClient Ktor HTTP client.
 */
internal class DifyProvider(
    internal val config: DifyConfig,
    internal val networkClient: NetworkClient,
) : AiProviderContract {

    /**
     * Simple class name used as the tag argument of every CoreLogger.log call in this class.
     */
    private val logClassName = this::class.simpleName

    // ─── Chat ────────────────────────────────────────────────────────────────

    override fun sendQuery(request: SendQueryRequest): Flow<ProviderStreamEvent> =
        sendDifyQuery(request.toDifySendQueryRequest()).map { event -> event.toProviderStreamEvent() }

    // ─── History & Threads ───────────────────────────────────────────────────

    override suspend fun fetchConversationHistory(
        request: FetchHistoryRequest,
    ): Result<HistoryResponse> =
        fetchDifyConversationHistory(request.toDifyFetchHistoryRequest())
            .map(DifyHistoryResponse::toHistoryResponse)

    /**
     * The Dify stop request carries the task id that stopDifyStreaming places in the endpoint
     * path. Result.map converts only a success, so a failure, including ResourceNotFoundException
     * for a 404, reaches the caller unchanged.
     */
    override suspend fun stopStreaming(
        request: StopStreamingRequest,
    ): Result<StopStreamingResponse> =
        stopDifyStreaming(request.toDifyStopStreamingRequest())
            .map(DifyStopGeneratingResponse::toStopStreamingResponse)

    /**
     * lastItemId is sent as the "offset" query parameter only when it is non-null and non-blank;
     * otherwise the request carries no offset.
     */
    override suspend fun fetchThreads(lastItemId: String?): Result<ThreadsResponse> =
        fetchDifyThreads(lastItemId).map(DifyThreadsResponse::toThreadsResponse)

    /**
     * Only a successful Dify rename response is converted to the domain model; failures pass
     * through Result.map untouched.
     */
    override suspend fun renameThread(
        threadId: String,
        newName: String,
    ): Result<RenameThreadResponse> =
        renameDifyThread(threadId, newName).map(DifyRenameThreadResponse::toRenameThreadResponse)

    /**
     * A 404 from the delete endpoint arrives as ResourceNotFoundException inside the failure, so
     * callers can tell a missing thread apart from other errors.
     */
    override suspend fun deleteThread(threadId: String): Result<DeleteThreadResponse> =
        deleteDifyThread(threadId).map(DifyDeleteThreadResponse::toDeleteThreadResponse)

    /**
     * Unlike the chat and thread calls, there is no Dify-specific model here: the shared network
     * DTO is serialized as it is, and the response is decoded into the shared DTO.
     */
    override suspend fun fetchSmartPrompts(
        request: SmartPromptsRequest
    ): Result<SmartPromptsResponse> {
        // The try wraps the whole withContext block, so errors from building, sending or decoding
        // all end up as Result.failure rather than thrown exceptions.
        return try {
            // Blocking-prone network and decoding work is moved onto the IO dispatcher; the
            // caller's context is restored when the block returns its Result.
            withContext(Dispatchers.IO) {
                // Written fully qualified, but this is the same Ktor HttpRequestBuilder that is
                // imported above.
                val requestBuilder =
                    io.ktor.client
                        .request
                        .HttpRequestBuilder()
                        .apply {
                            url(config.fetchSmartPromptsEndpoint())
                            method = HttpMethod.Post
                            contentType(ContentType.Application.Json)
                            accept(ContentType.Application.Json)
                            // The body is encoded to a JSON string up front with the request's
                            // generated serializer, so the client sends plain text with a JSON
                            // content type.
                            setBody(jsonConfig.encodeToString(SmartPromptsRequest.serializer(), request))
                        }

                // execute() without a block downloads the whole response into memory before
                // returning, which is what lets bodyAsText be called after this statement.
                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.preparePost(requestBuilder).execute()
                    }

                // Any non-2xx status becomes a failure whose message includes the status; the
                // error body is not read.
                if (response.status.isSuccess()) {
                    // A malformed or mismatched body throws SerializationException here, which the
                    // catch below turns into Result.failure.
                    Result.success(jsonConfig.decodeFromString<SmartPromptsResponse>(response.bodyAsText()))
                } else {
                    Result.failure(Exception("Failed to fetch smart prompts: ${response.status}"))
                }
            }
        } catch (e: CancellationException) {
            // Cancellation must be rethrown so the calling coroutine is cancelled instead of
            // receiving a failed Result; this catch sits before the Exception catch because
            // CancellationException is itself an Exception.
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error fetching smart prompts: $e", logClassName)
            Result.failure(e)
        } finally {
            // The finally block logs on success, on failure and on cancellation alike.
            CoreLogger.log("fetchSmartPrompts -> call completed", logClassName)
        }
    }

    // ─── Events ──────────────────────────────────────────────────────────────

    override suspend fun submitLogEvent(request: EventLogRequest): Result<EventLogResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val requestBuilder =
                    io.ktor.client
                        .request
                        .HttpRequestBuilder()
                        .apply {
                            url(config.logEventEndpoint())
                            method = HttpMethod.Post
                            contentType(ContentType.Application.Json)
                            accept(ContentType.Application.Json)
                            // The request object is passed as it is, not as a pre-encoded string
                            // as in fetchSmartPrompts, so its encoding is left to the client's
                            // body handling.
                            setBody(request)
                        }

                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.preparePost(requestBuilder).execute()
                    }

                if (response.status.isSuccess()) {
                    Result.success(jsonConfig.decodeFromString<EventLogResponse>(response.bodyAsText()))
                } else {
                    // The failure message does not include the HTTP status, unlike
                    // fetchSmartPrompts.
                    Result.failure(Exception("Failed to send log event"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error sending log event: $e", logClassName)
            Result.failure(e)
        } finally {
            CoreLogger.log("submitLogEvent -> call completed, closing client", logClassName)
        }
    }

    /**
     * A plain GET with no body; the JSON Content-Type header is still set, as in the other
     * requests.
     */
    override suspend fun fetchCategoryPrompts(): Result<CategoryPromptsResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val requestBuilder =
                    io.ktor.client
                        .request
                        .HttpRequestBuilder()
                        .apply {
                            url(config.fetchCategoryPromptsEndpoint())
                            // GET request; the decoded CategoryPromptsResponse is returned without
                            // any Dify-specific mapping.
                            method = HttpMethod.Get
                            contentType(ContentType.Application.Json)
                            accept(ContentType.Application.Json)
                        }

                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.prepareGet(requestBuilder).execute()
                    }

                if (response.status.isSuccess()) {
                    Result.success(jsonConfig.decodeFromString<CategoryPromptsResponse>(response.bodyAsText()))
                } else {
                    Result.failure(Exception("Failed to fetch category prompts"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error fetch category prompts: $e", logClassName)
            Result.failure(e)
        } finally {
            CoreLogger.log("fetchCategoryPrompts -> call completed, closing client", logClassName)
        }
    }

    // ─── Private Dify implementations ────────────────────────────────────────

    private fun sendDifyQuery(request: DifySendQueryRequest): Flow<DifySSEEventType> =
        flow {
            // The builder lives inside the flow block, so nothing is sent until the flow is
            // collected, and each collection sends a fresh request.
            val requestBuilder =
                HttpRequestBuilder().apply {
                    // Asks the server for an event stream rather than a single JSON reply;
                    // streamEventsFrom only logs a warning if a different type comes back.
                    accept(ContentType.Text.EventStream)
                    url(config.chatEndpoint)
                    this.method = HttpMethod.Post
                    contentType(ContentType.Application.Json)
                    setBody(jsonConfig.encodeToString(DifySendQueryRequest.serializer(), request))
                }

            val client = networkClient.httpClient

            try {
                // execute with a block keeps the response streaming, and its body channel is
                // usable only inside the block, so every event is read and emitted before execute
                // returns.
                client.preparePost(requestBuilder).execute { response -> streamEventsFrom(response) }
            } catch (
                @Suppress("TooGenericExceptionCaught") e: Exception  // terminal catch in Flow builder
            ) {
                CoreLogger.log("Error sending query: $e", logClassName)
                // Connection and request errors reach the collector as a CatchException event
                // instead of an exception thrown out of the flow.
                emit(DifySSEEventType.CatchException(e))
            } finally {
                client.close()
                CoreLogger.log("sendQuery -> call completed, closing client", logClassName)
                // ClientClosed is emitted after cleanup, as the last event of the stream.
                emit(DifySSEEventType.ClientClosed)
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Declared on FlowCollector so it can emit straight into the flow built by sendDifyQuery while
     * the response is still open.
     */
    private suspend fun FlowCollector<DifySSEEventType>.streamEventsFrom(response: HttpResponse) {
        val channel: ByteReadChannel = response.bodyAsChannel()
        val currentEvent = Event()

        val status = response.status
        val contentType = response.headers["Content-Type"]
        CoreLogger.log("Starting SSE stream processing. Response status: $status, Content-Type: $contentType", logClassName)

        try {
            // Check if we got the expected content type
            val contentTypeHeader = response.headers["Content-Type"]
            // A missing or unexpected Content-Type only produces a log line; parsing goes on
            // regardless, and a null header also triggers the warning.
            if (contentTypeHeader?.contains("text/event-stream") != true) {
                CoreLogger.log("Warning: Unexpected content type for SSE: $contentTypeHeader", logClassName)
            }

            // Process the SSE stream as chunks are received
            while (coroutineContext.isActive) {
                // read until next line break
                val line = channel.readUTF8Line() ?: break

                // skip empty and non-data lines
                if (line.isEmpty()) continue
                // Only "data:" lines carry payloads; other SSE fields such as "event:" or ":"
                // comment lines are skipped without decoding.
                if (!line.startsWith("data:")) {
                    continue
                }

                // Strips the field name and surrounding spaces, for example "data: {"a":1}"
                // becomes "{"a":1}".
                val dataPart = line.removePrefix("data:").trim()

                // The try covers one line at a time, so a payload that fails to decode is logged
                // and skipped while the stream keeps going.
                try {
                    val event = jsonConfig.decodeFromString<Event>(dataPart)
                    // The decoded Event and jsonConfig are handed to fromEventName, which picks
                    // the DifySSEEventType to emit.
                    emit(DifySSEEventType.fromEventName(event, jsonConfig))
                } catch (e: SerializationException) {
                    CoreLogger.log("Error parsing SSE event: ${e.message}", logClassName)
                }
            }
        } catch (e: CancellationException) {
            CoreLogger.log("SSE stream cancelled: ${e.message}", logClassName)
            // Cancellation is logged and rethrown so the collector's scope ends normally; the
            // finally block below still releases the channel.
            throw e // Re-throw to properly handle cancellation
        } catch (
            @Suppress("TooGenericExceptionCaught") e: Exception  // outer SSE stream boundary
        ) {
            CoreLogger.log("Error reading SSE stream: ${e.message}", logClassName)
            // Read failures are wrapped in StreamInterruptedException and emitted as an event, so
            // the method returns normally and sendDifyQuery's finally block runs next.
            emit(
                DifySSEEventType.CatchException(
                    StreamInterruptedException("SSE stream error: ${e.message}", e),
                ),
            )
        } finally {
            try {
                // Cancelling the channel releases the response body whether the loop ended at end
                // of stream, on cancellation or on error.
                channel.cancel()
            } catch (
                @Suppress("TooGenericExceptionCaught") e: Exception  // cleanup boundary
            ) {
                // Cleanup errors are only logged, so they cannot replace the exception or result
                // of the read loop.
                CoreLogger.log("Error closing SSE channel: ${e.message}", logClassName)
            }
        }
    }

    /**
     * Fetches one thread's message history and reports a 404 as ResourceNotFoundException so the
     * caller can tell a missing thread apart.
     */
    private suspend fun fetchDifyConversationHistory(
        request: DifyFetchHistoryRequest,
    ): Result<DifyHistoryResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val requestBuilder =
                    HttpRequestBuilder().apply {
                        // The thread id goes into the URL path through the config helper, not into
                        // a query parameter.
                        url(config.conversationHistoryEndpoint(request.threadId))
                        method = HttpMethod.Get
                        contentType(ContentType.Application.Json)
                        accept(ContentType.Application.Json)
                        // limit and offset are strings and are sent only when non-blank; for
                        // example limit "20" with offset "" yields only limit=20.
                        if (request.limit.isNotBlank()) parameter("limit", request.limit)
                        if (request.offset.isNotBlank()) parameter("offset", request.offset)
                    }

                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.prepareGet(requestBuilder).execute()
                    }
                if (response.status.isSuccess()) {
                    Result.success(jsonConfig.decodeFromString<DifyHistoryResponse>(response.bodyAsText()))
                } else if (response.status == HttpStatusCode.NotFound) {
                    Result.failure(ResourceNotFoundException("The resource doesn't exist ${response.status}"))
                } else {
                    Result.failure(Exception("Failed to fetch conversation history"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Unlike the other one-shot calls, this path returns the failure without logging the
            // exception.
            Result.failure(e)
        } finally {
            CoreLogger.log("fetchConversationHistory -> call completed, closing client", logClassName)
        }
    }

    /**
     * Asks the server to stop the generation identified by the request's task id and reports a 404
     * as ResourceNotFoundException.
     */
    private suspend fun stopDifyStreaming(request: DifyStopStreamingRequest): Result<DifyStopGeneratingResponse> {
        try {
            // The return sits inside the try, and the labelled return@withContext statements below
            // give the block its Result value.
            return withContext(Dispatchers.IO) {
                val requestBuilder =
                    HttpRequestBuilder().apply {
                        // The current task id from the stream is placed in the endpoint path.
                        url(config.stopGenerateEndpoint(request.currentTaskId))
                        method = HttpMethod.Post
                        contentType(ContentType.Application.Json)
                        accept(ContentType.Application.Json)
                        // The request object itself is set as the body, so its encoding is left to
                        // the client's body handling.
                        setBody(request)
                    }

                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.preparePost(requestBuilder).execute()
                    }

                if (response.status.isSuccess()) {
                    return@withContext Result.success(jsonConfig.decodeFromString<DifyStopGeneratingResponse>(response.bodyAsText()))
                } else if (response.status == HttpStatusCode.NotFound) {
                    return@withContext Result.failure(ResourceNotFoundException("The resource doesn't exist ${response.status}"))
                } else {
                    return@withContext Result.failure(Exception("Failed to stop generating"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error stopping query: $e", logClassName)
            return Result.failure(e)
        } finally {
            CoreLogger.log("stopStreaming -> call completed, closing client", logClassName)
        }
    }

    /**
     * Fetches one page of conversation threads; lastItemId is the paging cursor and is sent as
     * "offset".
     */
    private suspend fun fetchDifyThreads(lastItemId: String?): Result<DifyThreadsResponse> {
        try {
            return withContext(Dispatchers.IO) {
                val requestBuilder =
                    HttpRequestBuilder().apply {
                        url(config.conversationThreadsEndpoint())
                        // For example lastItemId "abc" adds offset=abc, while null or "  " adds no
                        // parameter.
                        lastItemId?.takeIf { it.isNotBlank() }?.let { parameter("offset", it) }
                        method = HttpMethod.Get
                        contentType(ContentType.Application.Json)
                        accept(ContentType.Application.Json)
                    }

                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.prepareGet(requestBuilder).execute()
                    }

                return@withContext if (response.status.isSuccess()) {
                    Result.success(jsonConfig.decodeFromString<DifyThreadsResponse>(response.bodyAsText()))
                } else {
                    // The failure message embeds the response's string form rather than only its
                    // status.
                    Result.failure(Exception("Failed to fetch threads $response"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error fetching threads: $e", logClassName)
            return Result.failure(e)
        } finally {
            CoreLogger.log("Fetched threads completed finally", logClassName)
        }
    }

    /**
     * Renames a thread by posting the new name to a thread-specific endpoint; this method applies
     * no special 404 handling.
     */
    private suspend fun renameDifyThread(
        threadId: String,
        newName: String,
    ): Result<DifyRenameThreadResponse> {
        try {
            return withContext(Dispatchers.IO) {
                val requestBuilder =
                    HttpRequestBuilder().apply {
                        url(config.renameThreadEndpoint(threadId))
                        method = HttpMethod.Post
                        contentType(ContentType.Application.Json)
                        accept(ContentType.Application.Json)
                        // buildJsonObject gives {"name": newName} with proper escaping, so quotes
                        // or backslashes in the name keep the JSON valid.
                        setBody(buildJsonObject { put("name", newName) }.toString())
                    }

                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.preparePost(requestBuilder).execute()
                    }

                return@withContext if (response.status.isSuccess()) {
                    Result.success(jsonConfig.decodeFromString<DifyRenameThreadResponse>(response.bodyAsText()))
                } else {
                    Result.failure(Exception("Failed to rename thread ${response.status}"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error renaming thread: $e", logClassName)
            return Result.failure(e)
        } finally {
            CoreLogger.log("Rename thread operation completed", logClassName)
        }
    }

    /**
     * Deletes a thread by its id and reports a 404 as ResourceNotFoundException, separate from
     * other failed statuses.
     */
    private suspend fun deleteDifyThread(threadId: String): Result<DifyDeleteThreadResponse> {
        try {
            return withContext(Dispatchers.IO) {
                val requestBuilder =
                    HttpRequestBuilder().apply {
                        url(config.deleteThreadEndpoint(threadId))
                        // DELETE without a body; the thread to delete is identified only by the id
                        // in the endpoint path.
                        method = HttpMethod.Delete
                        contentType(ContentType.Application.Json)
                        accept(ContentType.Application.Json)
                    }

                val response: HttpResponse =
                    networkClient.httpClient.use { client ->
                        client.prepareDelete(requestBuilder).execute()
                    }

                if (response.status.isSuccess()) {
                    return@withContext Result.success(
                        jsonConfig.decodeFromString<DifyDeleteThreadResponse>(response.bodyAsText()),
                    )
                } else if (response.status == HttpStatusCode.NotFound) {
                    return@withContext Result.failure(ResourceNotFoundException("The thread doesn't exist ${response.status}"))
                } else {
                    // Other non-2xx statuses give a generic failure that embeds the response's
                    // string form.
                    return@withContext Result.failure(Exception("Failed to delete thread $response"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CoreLogger.log("Error deleting thread: $e", logClassName)
            return Result.failure(e)
        } finally {
            // Logged whether the delete succeeded, failed or was cancelled, since it runs in
            // finally.
            CoreLogger.log("Delete thread operation completed", logClassName)
        }
    }
}
