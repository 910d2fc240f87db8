/*
 * Deserializes a feed reply into optional metadata and cards kept as raw JSON objects, both
 * defaulting when absent.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AiHubFeedCardResponse(
    val metadata: FeedMetadataDto? = null,
    val cards: List<JsonObject> = emptyList()
)
