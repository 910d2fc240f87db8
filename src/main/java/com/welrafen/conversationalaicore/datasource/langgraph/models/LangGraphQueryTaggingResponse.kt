package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Top-level wrapper for the query tagging response.
 * The response JSON is: { "query_tagging": { ... } }
 *
 * All fields are nullable and default to null.
 */
@Serializable
internal data class LangGraphQueryTaggingResponse(
    @SerialName("query_tagging")
    val queryTagging: QueryTagging? = null
) {
    /**
     * Every field defaults to null, so a missing key decodes as null instead of failing; "intent"
     * needs no SerialName because its JSON key matches.
     */
    @Serializable
    data class QueryTagging(
        @SerialName("lead_concept")
        val leadConcept: String? = null,
        @SerialName("lead_concept_id")
        val leadConceptId: String? = null,
        val intent: String? = null,
        @SerialName("intent_id")
        val intentId: String? = null
    )
}
