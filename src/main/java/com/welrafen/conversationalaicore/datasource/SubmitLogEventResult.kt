/*
 * Sends a conversation event log to the server as a POST request and returns the raw HTTP
 * response. The request body is serialized to JSON with the shared jsonConfig. That JSON is
 * AES-ECB encrypted with PKCS7 padding under the service's encryption key. The hash of the
 * resulting ciphertext travels in the X-Hash header beside the request body.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.encryption.AES
import com.welrafen.conversationalaicore.encryption.CipherPadding
import com.welrafen.conversationalaicore.encryption.Hash
import com.welrafen.conversationalaicore.utils.URLManager
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.core.toByteArray
import io.ktor.utils.io.core.use

internal class SubmitLogEventResult(
    private val impl: ConversationServiceImpl,
    private val requestBody: EventLogRequest
) {
    suspend fun invoke(): HttpResponse {
        return impl.client.httpClient.use { client ->
            client.post(URLManager.LOG_CONVERSATION_EVENTS) {
                val jsonString = jsonConfig.encodeToString(EventLogRequest.serializer(), requestBody)
                val encryptedData = AES.encryptAesEcb(
                    jsonString.toByteArray(),
                    impl.encryptionKey,
                    CipherPadding.PKCS7Padding
                )

                headers {
                    append(HttpHeaders.ContentType, "application/json")
                    // The hash covers the ciphertext rather than the JSON text, so it changes with
                    // any change to the event data or to impl.encryptionKey.
                    append("X-Hash", Hash(encryptedData).base64)
                }
                setBody(requestBody)
            }
        }
    }
}
