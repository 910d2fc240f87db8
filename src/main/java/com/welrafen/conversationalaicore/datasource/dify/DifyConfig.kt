/*
 * Builds relative API paths under one versioned prefix and leaves the host to the HTTP client.
 * Most paths are built on each call from an identifier. For example,
 * conversationHistoryEndpoint("abc") gives "/conversationalapi/api/v2/Chat/threads/abc". The
 * history, rename and delete paths are identical, so the HTTP method alone tells those requests
 * apart.
 */
package com.welrafen.conversationalaicore.datasource.dify

import com.welrafen.conversationalaicore.utils.ConversationalAISettings

internal class DifyConfig {

    /**
     * Declared var but never reassigned here; chatEndpoint copies its value once, at construction.
     */
    private var path: String = "/conversationalapi/api/v2"

    val chatEndpoint: String =
        "${path}/Chat/runs/stream"

    fun conversationHistoryEndpoint(threadId: String): String =
        "${path}/Chat/threads/${threadId}"

    // StopGeneratingEndpoint
    fun stopGenerateEndpoint(taskId: String): String =
        "${path}/Chat/runs/${taskId}/stop"


    // Specialty Category Prompts Endpoint
    fun fetchCategoryPromptsEndpoint(): String =
        "${path}/Prompts/specialty/${ConversationalAISettings.specialtyId}"

    // Smart Prompts Endpoint
    fun fetchSmartPromptsEndpoint(): String =
        "${path}/Article/prompts"

    // Log Event Endpoint
    fun logEventEndpoint(): String =
        "${path}/Event"

    // ThreadsEndpoint
    fun conversationThreadsEndpoint(): String =
        "${path}/Chat/threads"

    // RenameThreadEndpoint
    fun renameThreadEndpoint(threadId: String): String =
        "${path}/Chat/threads/${threadId}"

    // DeleteThreadEndpoint
    fun deleteThreadEndpoint(threadId: String): String =
        "${path}/Chat/threads/${threadId}"
}
