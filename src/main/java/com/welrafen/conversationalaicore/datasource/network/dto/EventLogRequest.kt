/*
 * Pairs an event name with string-valued properties, and both must be present.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class EventLogRequest(
    val eventName: String,
    val eventProperties: Map<String, String>
)
