/*
 * Sends one POST for a conversation's history and returns the response, closing the client
 * afterwards. The request is serialized with jsonConfig, encrypted with AES-ECB and PKCS7 under
 * encryptionKey, and the ciphertext feeds ConversationHistoryHeaders.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationHistoryRequest
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.encryption.AES
import com.welrafen.conversationalaicore.encryption.CipherPadding
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.URLManager

import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.utils.io.core.use

import kotlinx.datetime.Clock
import kotlinx.serialization.encodeToString

/**
 * Fetches the history of the given conversation, signing the request with the X-Hash header.
 */
internal suspend fun ConversationServiceImpl.getConversationHistoryResult(
    conversationId: String,
    watermark: String
) = client.httpClient.use { httpClient ->
    httpClient.post {
        url(URLManager.FETCH_CONVERSATION)
        // Arguments are positional, so their order must match the constructor's; a single instance
        // keeps the hashed and sent timestamps equal.
        val conversationHistoryRequest =
            ConversationHistoryRequest(
                conversationId,
                ConversationalAISettings.regId,
                Clock.System.now().toString(),
                watermark
            )
        val data =
            jsonConfig.encodeToString(conversationHistoryRequest).encodeToByteArray()
        val encryptedData = AES.encryptAesEcb(
            input = data,
            key = encryptionKey,
            cipherPadding = CipherPadding.PKCS7Padding
        )
        headers(ConversationHistoryHeaders(encryptedData))
        // The hash covers jsonConfig's encoding, so the client's body serialization must produce
        // the same JSON text.
        setBody(conversationHistoryRequest)
    }
}
