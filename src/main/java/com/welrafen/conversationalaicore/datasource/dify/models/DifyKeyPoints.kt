/*
 * Decodes the key_points field of a JSON object as one string, which stays null when the key is
 * absent.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DifyKeyPoints(
    @SerialName("key_points") val keyPoints: String? = null
)
