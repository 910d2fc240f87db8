/*
 * Holds the latest PDQ items in three lists: peer-driven, curated and event-driven. Each list and
 * each element in it may be null, so readers must null-check both.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class PdqLatestResponse(
    val peerDriven: List<PdqItem?>? = null,
    val curated: List<PdqItem?>? = null,
    val eventDriven: List<PdqItem?>? = null
) {
    data class PdqItem(
        val pdqId: String? = null,
        val question: String? = null,
        val order: Int? = null,
        val threadId: String? = null,
        val keyPoints : String? = null,
        val thumbnailUrl : String? = null
    )
}
