/*
 * Appends a JSON content type and X-Hash, the Base64 text of Hash over the encrypted body, when
 * passed to Ktor's headers block for a history request.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.encryption.Hash

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

internal class ConversationHistoryHeaders(private val encryptedData: ByteArray) :
    (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        headers.append(HttpHeaders.ContentType, "application/json")
        headers.append("X-Hash", Hash(encryptedData).base64)
    }
}
