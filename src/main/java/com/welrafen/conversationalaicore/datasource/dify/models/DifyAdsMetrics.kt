/*
 * Models an ads metrics payload for kotlinx.serialization, wrapping an optional nested metrics
 * object.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DifyAdsMetrics(
    val metrics: Metrics? = null
) {
    /**
     * All fields default to null, so missing keys still decode; concept_id maps to conceptId.
     */
    @Serializable
    data class Metrics(
        val concept: String? = null,
        @SerialName("concept_id") val conceptId: String? = null,
        val intent: String? = null
    )
}
