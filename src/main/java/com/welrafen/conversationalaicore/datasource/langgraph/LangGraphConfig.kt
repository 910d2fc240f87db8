/*
 * Builds relative endpoint paths for the chat service. Chat routes hang off one base path, and
 * feed cards use a separate base. Callers such as renameLangGraphThread pass these strings
 * straight to the request URL.
 */
package com.welrafen.conversationalaicore.datasource.langgraph

class LangGraphConfig {
    private var path = "/answerengine/api/v1"
    private var feedPath = "/api/v1/feedconsolidation"

    /**
     * Computed once when the object is built, from the current value of path.
     */
    val chatEndpoint = "$path/Chat/runs/stream"

    fun stopGenerateEndpoint(taskId: String): String {
        return "$path/Chat/runs/$taskId/stop"
    }

    fun conversationHistoryEndpoint(threadId: String): String {
        return "$path/Chat/threads/$threadId"
    }

    fun conversationThreadsEndpoint(): String {
        return "$path/Chat/threads"
    }

    /**
     * Same path as the history and delete routes; renameLangGraphThread sends it with PUT.
     */
    fun renameThreadEndpoint(threadId: String): String {
        return "$path/Chat/threads/$threadId"
    }

    fun deleteThreadEndpoint(threadId: String): String {
        return "$path/Chat/threads/$threadId"
    }

    fun logEventEndpoint(): String {
        return "$path/Event"
    }

    fun feedCardsEndpoint(): String {
        return "$feedPath/cards"
    }
    /**
     * Uses the chat base path, not feedPath.
     */
    fun pdqLatestEndpoint(): String {
        return "$path/pdqs"
    }
}
