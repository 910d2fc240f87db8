/*
 * Renames a thread by sending a JSON PUT with the new name to the thread's endpoint. The outcome
 * is wrapped in a Result: the decoded response on any 2xx status, ResourceNotFoundException on
 * 404, and a plain Exception for every other status.
 */
package com.welrafen.conversationalaicore.datasource.langgraph

import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphRenameThreadRequest
import com.welrafen.conversationalaicore.datasource.langgraph.models.LangGraphRenameThreadResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess

suspend fun renameLangGraphThread(
    provider: LangGraphProvider,
    newName: String,
    threadId: String
): Result<LangGraphRenameThreadResponse> {

    val body = LangGraphRenameThreadRequest(newName)

    // The builder holds the URL, method, headers and body, and client.put applies them in one
    // call.
    val builder = HttpRequestBuilder().apply {
        url(provider.config.renameThreadEndpoint(threadId))
        method = HttpMethod.Put
        contentType(ContentType.Application.Json)
        accept(ContentType.Application.Json)
        // Encoded to a JSON string here with the shared jsonConfig, so a plain string is sent as
        // the body.
        setBody(jsonConfig.encodeToString(LangGraphRenameThreadRequest.serializer(), body))
    }

    // The client is closed once the request has completed
    val response = provider.networkClient.httpClient.use { client ->
        client.put(builder)
    }

    // On 2xx the body text is decoded, and a body that does not match the response type throws
    // instead of returning a failure.
    return if (response.status.isSuccess()) {
        Result.success(
            jsonConfig.decodeFromString(LangGraphRenameThreadResponse.serializer(), response.bodyAsText())
        )
    } else if (response.status == HttpStatusCode.NotFound) {
        Result.failure(ResourceNotFoundException("The thread doesn't exist ${response.status}"))
    } else {
        // Any other status, such as 500, ends here; the message embeds the response object, not
        // its body text.
        Result.failure(Exception("Failed to rename thread $response"))
    }
}
