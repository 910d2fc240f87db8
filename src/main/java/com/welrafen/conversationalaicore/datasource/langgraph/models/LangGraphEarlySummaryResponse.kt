/*
 * Decodes a JSON body whose "early_summary" key fills earlySummary, which is null when the key is
 * absent.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LangGraphEarlySummaryResponse(
    @SerialName("early_summary")
    val earlySummary: String? = null
)
