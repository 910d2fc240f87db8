/*
 * Models a stop-streaming reply; result is null when the JSON omits it.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

@Serializable
data class LangGraphStopStreamingResponse(
    val result: String? = null
)
