/*
 * Maps snake_case run, task and thread ids onto nullable Kotlin properties.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let missing keys still decode.
 */
@Serializable
data class DifyStreamInfoResponse(
    @SerialName("run_id") val runId: String? = null,
    @SerialName("task_id") val taskId: String? = null,
    @SerialName("thread_id") val threadId: String? = null
)
