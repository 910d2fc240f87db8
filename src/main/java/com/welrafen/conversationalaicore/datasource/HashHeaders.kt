/*
 * Builds a header-setting lambda that marks the request body as JSON and adds an X-Hash header
 * holding the base64 hash of the given bytes.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.encryption.Hash
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

internal fun hashHeaders(encryptedData: ByteArray): (HeadersBuilder) -> Unit = { headers ->
    headers.append(HttpHeaders.ContentType, "application/json")
    headers.append("X-Hash", Hash(encryptedData).base64)
}
