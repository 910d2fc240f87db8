/*
 * Models a JSON response of activities plus a watermark for kotlinx.serialization; every property
 * defaults to null, so keys missing from the payload decode as null instead of failing.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConversationApiResponse(
    val activities: List<Activity>? = null,
    val watermark: String? = null
) {
    @Serializable
    data class Activity(
        val channelId: String? = null,
        val from: From? = null,
        val id: String? = null,
        val text: String? = null,
        val textFormat: String? = null,
        val timestamp: String? = null,
        val type: String? = null,
        val replyToId: String? = null
    ) {
        /**
         * Sender nested inside each activity; the whole object is null when the payload omits
         * from.
         */
        @Serializable
        data class From(
            val id: String? = null,
            val name: String? = null
        )
    }
}
