/*
 * Serializable one-field body; with no @SerialName, its JSON key stays currentTaskId by default.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.Serializable

@Serializable
internal data class DifyStopStreamingRequest(
    val currentTaskId: String
)
