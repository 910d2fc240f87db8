/*
 * Serializable model of a citations response: a string-keyed map of citation groups, decoded
 * through LangGraphCitationsMapSerializer, and null when absent.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

@Serializable
data class LangGraphCitationsResponse(
    @Serializable(LangGraphCitationsMapSerializer::class)
    val citations: Map<String, CitationGroup>? = null
) {
    /**
     * Each group pairs an optional anchor with its sources, and either one is null when omitted.
     */
    @Serializable
    data class CitationGroup(
        val anchor: String? = null,
        val sources: List<LangGraphCitationSource>? = null
    )
}
