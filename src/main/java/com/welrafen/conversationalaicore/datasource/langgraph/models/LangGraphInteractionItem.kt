/*
 * Models one interaction record decoded by kotlinx.serialization: two LangGraphInteractionDrug
 * values, a severity text and numeric id, and a description.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes, and SerialName maps the
 * snake_case JSON keys onto the camelCase properties.
 */
@Serializable
data class LangGraphInteractionItem(
    @SerialName("interaction_id")
    val interactionId: Long? = null,
    val severity: String? = null,
    @SerialName("severity_id")
    val severityId: Int? = null,
    @SerialName("subject_drug")
    val subjectDrug: LangGraphInteractionDrug? = null,
    @SerialName("object_drug")
    val objectDrug: LangGraphInteractionDrug? = null,
    val description: String? = null
)
