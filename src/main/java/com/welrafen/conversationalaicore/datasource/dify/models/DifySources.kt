/*
 * Decodes the JSON sources array into references; both the list and each entry may be null.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DifySources(
    @SerialName("sources") val references: List<DifyReference?>? = null
)
