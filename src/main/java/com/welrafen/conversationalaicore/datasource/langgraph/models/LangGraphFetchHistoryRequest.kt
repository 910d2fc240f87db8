/*
 * Holds the thread id, limit and offset for a history fetch, all as strings.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

data class LangGraphFetchHistoryRequest(
    val threadId: String,
    val limit: String,
    val offset: String
)
