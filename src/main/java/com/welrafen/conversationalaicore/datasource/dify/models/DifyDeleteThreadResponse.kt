/*
 * Models a thread-deletion reply for kotlinx.serialization; every field defaults to null, and
 * thread_id maps to threadId.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DifyDeleteThreadResponse(
    @SerialName("thread_id") val threadId: String? = null,
    val status: String? = null,
    val message: String? = null
)
