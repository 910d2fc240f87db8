/*
 * Deserializes the latest items grouped under three keys; lists and entries may be null, and a
 * missing key yields null, not an empty list.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiHubPdqLatestResponse(
    @SerialName("peer_driven") val peerDriven: List<AiHubPdqListItem?>? = null,
    val curated: List<AiHubPdqListItem?>? = null,
    @SerialName("event_driven") val eventDriven: List<AiHubPdqListItem?>? = null
)
