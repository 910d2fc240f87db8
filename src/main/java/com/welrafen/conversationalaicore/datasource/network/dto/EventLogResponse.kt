/*
 * Models a serialized reply that carries only an optional message string.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class EventLogResponse(
    val message: String? = null
)
