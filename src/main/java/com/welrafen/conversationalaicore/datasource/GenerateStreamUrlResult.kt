/*
 * Sends one POST that opens or resumes a conversation and returns the client's response, closing
 * the client when the block ends, whether the post succeeds or throws. Each branch builds one
 * request object, serializes it with jsonConfig, encrypts those bytes with AES-ECB under
 * encryptionKey, hands the ciphertext to a header builder for X-Hash, and sets the same object as
 * the body.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.RejoinConversationRequest
import com.welrafen.conversationalaicore.datasource.network.dto.StartConversationRequest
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
 * Starts a new conversation when none is stored, otherwise rejoins the stored one.
 * The request body is sent as JSON and its AES-encrypted form is hashed into the X-Hash header.
 */
internal suspend fun ConversationServiceImpl.generateStreamUrlResult(
    fromId: String,
    watermark: String
) =

    client.httpClient.use { httpClient ->
        if (preferences.storedConversationId.isNullOrEmpty()) {
            // A null or empty stored id both take this branch, so the previous chain comes from
            // fromId rather than watermark.
            httpClient.post {
                url(URLManager.START_CONVERSATION)
                // The object is built once so the hashed bytes and the sent body carry the same
                // deviceDateTime; building it twice would give two different timestamps.
                val startConversationRequest = StartConversationRequest(
                    regId = ConversationalAISettings.regId,
                    profession = ConversationalAISettings.profession,
                    specialty = ConversationalAISettings.specialty,
                    prevChainId = fromId,
                    deviceDateTime = Clock.System.now().toString()
                )
                val data =
                    jsonConfig.encodeToString(startConversationRequest).encodeToByteArray()
                // PKCS7 pads to whole 16-byte blocks, so 30 bytes of JSON encrypt to 32 bytes and
                // exactly 32 bytes encrypt to 48.
                val encryptedData =
                    AES.encryptAesEcb(
                        input = data,
                        key = encryptionKey,
                        cipherPadding = CipherPadding.PKCS7Padding
                    )
                headers(StartConversationHeaders(encryptedData))
                // The body comes from the client's own serialization of this object, so that must
                // produce the same JSON text as jsonConfig for X-Hash to describe what is sent.
                setBody(startConversationRequest)
            }
        } else {
            httpClient.post {
                url(URLManager.REJOIN_CONVERSATION)
                // Here the stored id becomes the conversation reference, and watermark, not
                // fromId, becomes prevChainId.
                val rejoinConversationRequest = RejoinConversationRequest(
                    regId = ConversationalAISettings.regId,
                    conversationReference = preferences.storedConversationId.toString(),
                    prevChainId = watermark,
                    deviceDateTime = Clock.System.now().toString()
                )
                val data =
                    jsonConfig.encodeToString(rejoinConversationRequest).encodeToByteArray()
                val encryptedData =
                    AES.encryptAesEcb(
                        input = data,
                        key = encryptionKey,
                        cipherPadding = CipherPadding.PKCS7Padding
                    )
                headers(RejoinConversationHeaders(encryptedData))

                setBody(rejoinConversationRequest)
            }
        }
    }
