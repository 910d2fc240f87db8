/*
 * Posts a user's query to the conversation service and returns the raw HTTP response. A
 * QueryConversationRequest is built from the global ConversationalAISettings, the stored
 * conversation id and the call's arguments. It is then serialized with jsonConfig and AES-ECB
 * encrypted under impl.encryptionKey to derive the X-Hash header. Each invoke builds a fresh
 * request, so the timestamp marks when that call was made.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.QueryConversationRequest
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.encryption.AES
import com.welrafen.conversationalaicore.encryption.CipherPadding
import com.welrafen.conversationalaicore.encryption.Hash
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.URLManager
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.core.toByteArray
import io.ktor.utils.io.core.use
import kotlinx.datetime.Clock

internal class SubmitQueryResult(
    private val impl: ConversationServiceImpl,
    private val query: String,
    private val fromId: String
) {
    suspend fun invoke(): HttpResponse {
        return impl.client.httpClient.use { client ->
            client.post(URLManager.SEND_QUERY) {
                // The conversation id is read from preferences on every call, so a newly stored id
                // takes effect on the next query. Clock.System.now() renders as an ISO-8601 UTC
                // instant string.
                val requestBody = QueryConversationRequest(
                    regId = ConversationalAISettings.regId,
                    conversationId = impl.preferences.storedConversationId.toString(),
                    text = query,
                    context = ConversationalAISettings.specialty,
                    clientVersion = ConversationalAISettings.appVersion,
                    answerID = fromId,
                    clientTimeStamp = Clock.System.now().toString()
                )

                val jsonString = jsonConfig.encodeToString(QueryConversationRequest.serializer(), requestBody)
                val encryptedData = AES.encryptAesEcb(
                    jsonString.toByteArray(),
                    impl.encryptionKey,
                    CipherPadding.PKCS7Padding
                )

                headers {
                    append(HttpHeaders.ContentType, "application/json")
                    // The scheme matches the event log: the header carries the hash of the
                    // encrypted JSON, not of the plain text.
                    append("X-Hash", Hash(encryptedData).base64)
                }
                setBody(requestBody)
            }
        }
    }
}
