package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status Message Response
 */
@Serializable
data class LangGraphStatusMessageResponse(
    @SerialName("status_message") val statusMessage: String? = null
)
