package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response from LangGraph with gray area modules.
 */
@Serializable
data class LangGraphGrayAreaModulesResponse(
    @SerialName("gray_area_modules")
    val grayAreaModules: List<GrayAreaModule>? = null,
) {
    /**
     * A single gray area module with the sides of its topic.
     */
    @Serializable
    data class GrayAreaModule(
        val anchor: String? = null,
        val scope: String? = null,
        val label: String? = null,
        val topic: String? = null,
        @SerialName("why_unsettled")
        val whyUnsettled: String? = null,
        val sides: List<Side>? = null,
    ) {
        /**
         * One side of a gray area module with its position and citations.
         */
        @Serializable
        data class Side(
            val title: String? = null,
            val position: String? = null,
            // Decoded with the custom citations map serializer
            @Serializable(with = LangGraphCitationsMapSerializer::class)
            val citations: Map<String, LangGraphCitationsResponse.CitationGroup>? = null,
        )
    }
}
