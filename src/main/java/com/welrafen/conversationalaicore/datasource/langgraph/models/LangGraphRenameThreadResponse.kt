package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response from renaming a thread.
 */
@Serializable
data class LangGraphRenameThreadResponse(
    @SerialName("thread_id")
    val threadId: String,
    val name: String,
    @SerialName("created_at")
    val createdAt: Int,
    @SerialName("updated_at")
    val updatedAt: Int
)
