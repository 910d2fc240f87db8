/*
 * Wraps the conversation backend for a chat client: HTTP calls for stream URLs, query submission,
 * history and log events, plus a websocket flow of incoming messages. generateStreamUrl must
 * succeed first, because it stores the conversation id, ignore list and agent in preferences and
 * the socket URL in streamUrl, and observeSocket, submitQuery and getConversationHistory rely on
 * those. Each HTTP method runs on Dispatchers.IO and maps the status the same way: 2xx decodes the
 * body, 404 gives ResourceNotFoundException, and anything else gives IllegalStateException. Any
 * thrown exception becomes Result.failure. Persistent values live in PreferencesStorage, while
 * streamUrl and the open socket session are held in memory.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ConversationHistoryResponse
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogResponse
import com.welrafen.conversationalaicore.datasource.network.dto.QuerySubmittedResponse
import com.welrafen.conversationalaicore.datasource.network.dto.StreamUrlResponse
import com.welrafen.conversationalaicore.datasource.network.http.NetworkClient
import com.welrafen.conversationalaicore.datasource.network.http.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.preferences.PreferencesStorage
import com.welrafen.conversationalaicore.datasource.preferences.PreferencesStorageImpl
import com.welrafen.conversationalaicore.environments.ApiEnvironment
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.logging.Logger
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

import io.ktor.client.call.body
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpStatusCode
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * This class implements the ConversationService interface.
 * It is responsible for generating stream URLs, handling conversation IDs, and submitting conversational AI log events.
 */
internal class ConversationServiceImpl : ConversationService {

    /**
     * Set only by a successful generateStreamUrl; observeSocket interpolates it into the socket
     * URL when a collector starts, so it must be set before collecting.
     */
    override var streamUrl: String? = null

    /**
     * Assigned when observeSocket connects and closed by disconnectFromWebsocket; a later
     * collection overwrites it, so only the most recent session can be closed from here.
     */
    private var webSocketSession: DefaultClientWebSocketSession? = null

    private val preferences: PreferencesStorage = PreferencesStorageImpl()

    private val client = NetworkClient()

    /**
     * Picks a key constant by ApiEnvironment at construction and turns each ", "-separated token
     * into a byte through Int, so values above 127 wrap, for example "200" becomes -56.
     */
    private val encryptionKey = if (ConversationalAISettings.apiEnvironment == ApiEnvironment.PROD)
        PROD_AES_KEY.split(", ").map { it.toInt().toByte() }.toByteArray()
    else STAG_AES_KEY.split(", ").map { it.toInt().toByte() }.toByteArray()

    /**
     * Cold flow: each collector opens its own socket client, which use closes when the session
     * ends or fails. Only text frames are decoded and other frames are skipped. A text frame that
     * does not parse as ConversationApiResponse throws into the collector and ends the flow.
     */
    override val observeSocket: Flow<ConversationApiResponse> = flow {
        client.getSocketClient().use {
            it.webSocket(urlString = "$streamUrl") {
                webSocketSession = this
                // ignoreUnknownKeys lets the server add fields to messages without breaking
                // decoding here.
                val json = Json { ignoreUnknownKeys = true }
                for (frame in incoming) {
                    val text = (frame as? Frame.Text)?.readText() ?: continue
                    emit(json.decodeFromString<ConversationApiResponse>(text))
                }
            }
        }
    }


    /**
     * Fetches a new stream for the user in fromId, sends watermark as a query parameter and, on
     * success, saves the session data the other methods read.
     */
    override suspend fun generateStreamUrl(
        fromId: String,
        watermark: String
    ): Result<StreamUrlResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val apiResponse = async {
                    client.getHttpClient().get(URLHelper.streamUrl) {
                        headers {
                            append("userId", fromId)
                        }
                        parameter("watermark", watermark)
                    }
                }
                // async followed straight by await runs the request sequentially within this IO
                // context.
                val response = apiResponse.await()
                when (response.status.value) {
                    in 200..299 -> {
                        val streamUrlResponse = response.body<StreamUrlResponse>()

                        /* Replace the stored activities to ignore */
                        streamUrlResponse.activityIdsToIgnore?.let {
                            // Replaces the list only when the field is present, so a null field
                            // keeps what was stored. It is written before the id check, so it
                            // persists even if the response is then rejected.
                            preferences.activitiesToIgnore = it.joinToString(",").trim()
                        }

                        // A missing or empty id throws here, and the catch below turns that into
                        // Result.failure with streamUrl left unchanged.
                        preferences.storedConversationId =
                            streamUrlResponse.conversationId.takeIf { !it.isNullOrEmpty() }
                                ?: throw IllegalStateException("Conversation Id not found in response")

                        // Checked after the id is stored, so a response with an id but no stream
                        // URL still updates storedConversationId.
                        if (streamUrlResponse.streamUrl.isNullOrEmpty()) {
                            throw IllegalStateException("Stream Url not found in response")
                        } else {
                            streamUrl = streamUrlResponse.streamUrl
                        }
                        // An empty agent is stored as null, so readers see one "no agent" value.
                        preferences.agent = streamUrlResponse.agent?.ifEmpty { null }
                        return@withContext Result.success(streamUrlResponse)
                    }

                    HttpStatusCode.NotFound.value -> {
                        val message = "The resource doesn't exists ${response.status}"
                        return@withContext Result.failure(
                            ResourceNotFoundException(message)
                        )
                    }

                    else -> return@withContext Result.failure(
                        IllegalStateException("Error in generating stream url ${response.status}")
                    )
                }
            }
        } catch (e: Exception) {
            // Covers network errors, body decoding errors and the IllegalStateExceptions thrown
            // above.
            return Result.failure(e)
        }
    }

    override suspend fun disconnectFromWebsocket() {
        Logger.log(message = "Disconnecting Websocket")
        // Does nothing if no socket has connected yet; closing ends the frame loop in
        // observeSocket, which completes that flow.
        webSocketSession?.close()
    }

    /**
     * Requires a stored conversation id, normally written by generateStreamUrl, and a non-empty
     * query; both are checked before any network call and fail without throwing.
     */
    override suspend fun submitQuery(query: String, fromId: String): Result<QuerySubmittedResponse> {
        if (preferences.storedConversationId.isNullOrEmpty()) {
            return Result.failure(IllegalStateException("Conversation Id is null"))
        } else if (query.isEmpty()) {
            return Result.failure(IllegalStateException("Query is Empty"))
        }

        return try {
            withContext(Dispatchers.IO) {
                val apiResponse = async {
                    client.getHttpClient().post(URLHelper.conversation) {
                        headers {
                            append("userId", fromId)
                        }
                        // The body is built by QuerySubmissionRequest from the same query and
                        // fromId used in the header.
                        setBody(QuerySubmissionRequest.create(query = query, fromId = fromId))
                    }
                }

                val response = apiResponse.await()

                when (response.status.value) {
                    in 200..299 -> {
                        val submitQueryResponse = response.body<QuerySubmittedResponse>()
                        return@withContext Result.success(submitQueryResponse)
                    }

                    HttpStatusCode.NotFound.value -> {
                        val message = "The resource doesn't exists ${response.status}"
                        return@withContext Result.failure(
                            ResourceNotFoundException(message)
                        )
                    }

                    else -> return@withContext Result.failure(
                        IllegalStateException("Error submitting query ${response.status}")
                    )
                }
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    /**
     * Returns the persisted user id, generating and storing one on the first call so later calls
     * and log events reuse the same value.
     */
    override fun conversationUserId(): String {
        if (preferences.storedConversationUserId == null) {
            preferences.storedConversationUserId = generateUUId()
            Logger.log(message = "Generating Conversation User Id")
        }
        return preferences.storedConversationUserId ?: conversationUserId()
    }

    override fun activitiesToIgnore(): Set<String> {
        // Splits the stored comma-joined string as it stands, so the leading comma left by
        // addToIgnoredActivities after a clear, as in ",a1", yields an empty entry next to "a1".
        return preferences.activitiesToIgnore.split(",").toSet()
    }

    override fun addToIgnoredActivities(activityId: String) {
        // Appends with a leading comma and no duplicate check; duplicates collapse only when
        // activitiesToIgnore builds its set.
        preferences.activitiesToIgnore += ",$activityId"
    }


    override fun clearIgnoredActivities() {
        preferences.activitiesToIgnore = ""
    }

    override fun generateUUId(): String {
        return generateUniqueId()
    }

    /**
     * Reads and writes go straight to preferences; generateStreamUrl also writes this value, and
     * it is the id that submitQuery and getConversationHistory check.
     */
    override var conversationId: String?
        get() = preferences.storedConversationId
        set(value) {
            preferences.storedConversationId = value
        }

    /**
     * Sends the event with headers built on each call: the encrypted token from the request
     * context, the persisted user id (created here if absent), two fresh unique ids, and the
     * stored conversation id, sent as empty text when none exists.
     */
    override suspend fun submitConversationalAILogEvent(requestBody: EventLogRequest): Result<EventLogResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val apiResponse = async {
                    client.getHttpClient().post(URLHelper.logEvent) {
                        headers {
                            append(ENCRYPTED_KEY, requestBody.context.encryptedToken)
                            append(USER_ID, conversationUserId())
                            append(CLIENT_REQUEST_ID, generateUniqueId())
                            append(CORELATION_ID, generateUniqueId())
                            append(CONVERSATION_ID, preferences.storedConversationId.orEmpty())
                        }
                        setBody(requestBody)
                    }
                }
                val response = apiResponse.await()
                when (response.status.value) {
                    in 200..299 -> {
                        val decodedResponse = response.body<EventLogResponse>()
                        return@withContext Result.success(decodedResponse)
                    }

                    HttpStatusCode.NotFound.value -> {
                        val message = "The resource doesn't exists ${response.status}"
                        return@withContext Result.failure(
                            ResourceNotFoundException(message)
                        )
                    }

                    else -> return@withContext Result.failure(
                        IllegalStateException("Error in generating stream url ${response.status}")
                    )
                }
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }

    }

    /**
     * Backed directly by preferences with no local copy, so every read reflects the latest stored
     * value.
     */
    override var lastReceivedMessageId: String
        get() = preferences.lastReceivedMessageId
        set(value) {
            preferences.lastReceivedMessageId = value
        }

    /**
     * Unlike the other requests, sends the conversation id header but no userId, and fails before
     * any network call when no conversation id is stored.
     */
    override suspend fun getConversationHistory(watermark: String): Result<ConversationHistoryResponse> {
        // Null is folded into empty so one isEmpty check covers both cases.
        val conversationId: String = preferences.storedConversationId ?: ""
        if (conversationId.isEmpty()) {
            return Result.failure(IllegalStateException("Conversation Id is null or Empty"))
        }

        return try {
            withContext(Dispatchers.IO) {
                val apiResponse = async {
                    client.getHttpClient().get(URLHelper.conversation) {
                        headers {
                            append(Constant.CONVERSATION_ID, conversationId)
                        }
                        parameter("watermark", watermark)
                    }
                }

                val response = apiResponse.await()

                when (response.status.value) {
                    in 200..299 -> {
                        val historyResponse = response.body<ConversationHistoryResponse>()
                        return@withContext Result.success(historyResponse)
                    }

                    HttpStatusCode.NotFound.value -> {
                        val message = "The resource doesn't exists ${response.status}"
                        return@withContext Result.failure(
                            ResourceNotFoundException(message)
                        )
                    }

                    else -> return@withContext Result.failure(
                        IllegalStateException("Error in generating stream url ${response.status}")
                    )
                }
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    /**
     * encryptionKey splits these on exactly ", ", so any other spacing or a trailing comma makes
     * toInt throw while the service is constructed.
     */
    private companion object {
        /* Comma-separated byte values of the encryption key */
        const val PROD_AES_KEY =
            "0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0"
        const val STAG_AES_KEY =
            "0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0"
    }
}
