/*
 * Reply to a submitted query; both ids default to null when their keys are absent.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuerySubmittedResponse(
    val activityId: String? = null,
    val conversationId: String? = null
)
