/*
 * Renames a chat thread through the provider's HTTP client. It encodes the new name as JSON, sends
 * a PUT request to the thread's path, and maps the status to a Result. A 2xx status yields the
 * decoded response. A 404 yields ResourceNotFoundException, and any other status yields a generic
 * Exception.
 */
package com.welrafen.conversationalaicore.datasource.dify

import com.welrafen.conversationalaicore.datasource.dify.models.DifyRenameThreadRequest
import com.welrafen.conversationalaicore.datasource.dify.models.DifyRenameThreadResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 * Extension on DifyProvider that relies on its config for the path and its networkClient for
 * transport. All work runs on Dispatchers.IO.
 */
internal suspend fun DifyProvider.renameDifyThread(
    newName: String,
    threadId: String
): Result<DifyRenameThreadResponse> = withContext(Dispatchers.IO) {
    val request = DifyRenameThreadRequest(newName)
    val httpRequest = HttpRequestBuilder().apply {
        url(config.renameThreadEndpoint(threadId))
        method = HttpMethod.Put
        contentType(ContentType.Application.Json)
        accept(ContentType.Application.Json)
        // The body is serialized here by hand with jsonConfig, so the client needs no content
        // negotiation for this call.
        setBody(jsonConfig.encodeToString(DifyRenameThreadRequest.serializer(), request))
    }
    // The client is closed once the response has been received; the body is read afterwards.
    val response: HttpResponse = networkClient.httpClient.use { client ->
        client.prepareRequest(httpRequest).execute()
    }
    // A 2xx body that jsonConfig can't decode throws instead of returning a failure Result.
    if (response.status.isSuccess()) {
        Result.success(
            jsonConfig.decodeFromString<DifyRenameThreadResponse>(response.bodyAsText())
        )
    } else if (response.status == HttpStatusCode.NotFound) {
        // Callers can tell a missing thread apart from other failures by the exception type.
        Result.failure(ResourceNotFoundException("The thread doesn't exist ${response.status}"))
    } else {
        // The message embeds the response's string form, not its body.
        Result.failure(Exception("Failed to rename thread $response"))
    }
}
