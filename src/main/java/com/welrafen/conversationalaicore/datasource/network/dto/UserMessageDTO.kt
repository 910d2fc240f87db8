/*
 * Carries a user query, specialty and app version, each serialized under the capitalised JSON key
 * set by its SerialName.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserMessageDTO constructor(
    @SerialName("UserMessage")
    val query: String?,
    @SerialName("UserSpecialty")
    val specialty: String?,
    @SerialName("AppVersion")
    val appVersion: String?,
)
