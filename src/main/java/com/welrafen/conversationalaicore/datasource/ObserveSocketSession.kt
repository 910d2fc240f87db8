/*
 * Reads frames from a websocket session and turns text frames into ConversationApiResponse values
 * emitted to the given collector. Each text frame has its record separators stripped and is parsed
 * as JSON. The object to decode is the first "arguments" element, or the whole body when it
 * carries "activities". The session is stored on the service first, and a handshake is sent only
 * for the "MVA" agent. Whether the loop ends normally or by any exception, the finally block
 * disconnects.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.logging.Logger
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import io.ktor.websocket.send
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

internal suspend fun ConversationServiceImpl.observeSocketSession(
    flow: FlowCollector<ConversationApiResponse>,
    session: DefaultClientWebSocketSession
) {
    // Assigned before any frame is read, so the service holds this session for the whole time
    // frames are being received.
    webSocketSession = session
    Logger.log("Socket isActive = ${session.isActive}")
    if (preferences.agent.toString().equals("MVA", true)) {
        // JSON protocol handshake, terminated by the record separator character
        session.send("{\"protocol\":\"json\",\"version\":1}" + '\u001E')
    }
    try {
        for (frame in session.incoming) {
            when (frame) {
                is Frame.Binary -> {
                    Logger.log("Received Binary")
                }
                is Frame.Text -> {
                    // Messages are delimited by record separator characters
                    val incomingText = frame.readText().replace("\u001E", "")
                    if (incomingText.isNotEmpty()) {
                        // Malformed JSON throws here and is not caught locally, so it ends the
                        // loop through the outer catch and disconnects the socket.
                        val jsonBody = Json.parseToJsonElement(incomingText)
                        if (jsonBody is JsonObject) {
                            // A non-array "arguments" value becomes null through the safe cast.
                            val jsonBodyArguments =
                                jsonBody["arguments"] as? JsonArray
                            val jsonActivities = jsonBody["activities"]
                            // With {"arguments":[{...}]} the first element is decoded. With
                            // {"activities":[...]} and no or empty arguments, the whole body is
                            // decoded. With neither key the frame is dropped.
                            val textFromArguments = if (!jsonBodyArguments.isNullOrEmpty())
                                jsonBodyArguments.firstOrNull() else if (jsonActivities != null) jsonBody else null
                            textFromArguments?.let {
                                // A decode failure is logged and the frame is skipped, while the
                                // loop keeps reading.
                                val responseText = try {
                                    jsonConfig
                                        .decodeFromJsonElement(ConversationApiResponse.serializer(), it)
                                } catch (e: Exception) {
                                    Logger.log("Exception while decoding the ConversationApiResponse $e")
                                    null
                                }
                                // Emitting suspends until the collector handles the response, so
                                // an exception thrown by the collector also ends the loop.
                                responseText?.let { response -> flow.emit(response) }
                            }
                        }
                    }
                }
                is Frame.Close -> {
                    // A Close frame is only logged; reading stops once the incoming channel itself
                    // closes.
                    Logger.log("Received Close")
                }
                is Frame.Ping -> {
                    Logger.log("Received Ping")
                }
                is Frame.Pong -> {
                    Logger.log("Received Pong")
                }
                else -> Logger.log("Received Else")
            }
        }
    } catch (e: ClosedReceiveChannelException) {
        Logger.log("Socket Closed by ClosedReceiveChannelException $e")
    } catch (e: Exception) {
        Logger.log("Socket Closed by Exception $e")
    } finally {
        Logger.log("Socket Closed in Finally")
        // Runs on every exit path, including a normal end of the incoming channel.
        disconnectFromWebsocket()
    }
}
