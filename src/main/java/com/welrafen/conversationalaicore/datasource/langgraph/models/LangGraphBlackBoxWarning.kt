package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Black box warning item.
 */
@Serializable
data class LangGraphBlackBoxWarning(
    @SerialName("warning_id") val warningId: String? = null,
    val title: String? = null,
    val severity: String? = null,
    @SerialName("body_html") val bodyHtml: String? = null,
    val source: LangGraphMonographSource? = null
)
