package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "metadata" event that opens a LangGraph stream: the ids of the run and its thread.
 */
@Serializable
internal data class LangGraphMetadataResponse(
    @SerialName("run_id") val runId: String? = null,
    @SerialName("task_id") val taskId: String? = null,
    @SerialName("thread_id") val threadId: String? = null
)
