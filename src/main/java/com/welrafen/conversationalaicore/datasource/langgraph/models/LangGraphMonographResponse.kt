/*
 * Holds a monograph response decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties that become null when absent.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without a drug object, since it alone has no default value.
 */
@Serializable
data class LangGraphMonographResponse(
    @SerialName("schema_version") val schemaVersion: String? = null,
    @SerialName("response_type") val responseType: String? = null,
    val drug: LangGraphMonographDrug,
    @SerialName("black_box_warnings") val blackBoxWarnings: List<LangGraphBlackBoxWarning>? = null,
    val sections: List<LangGraphMonographSection>? = null
)
