/*
 * Decodes a reply with an optional thread id (JSON key thread_id), name and status, each null if
 * absent.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DifyRenameThreadResponse(
    @SerialName("thread_id") val threadId: String? = null,
    val name: String? = null,
    val status: String? = null
)
