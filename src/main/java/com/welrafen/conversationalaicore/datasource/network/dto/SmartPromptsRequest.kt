package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request DTO for smart prompts API
 */
@Serializable
data class SmartPromptsRequest(
    @SerialName("contextual_info")
    val contextualInfo: ContextualInfo
) {
    /**
     * Contextual information about the current user and article
     */
    @Serializable
    data class ContextualInfo(
        @SerialName("article_guid")
        val articleGuid: String,

        @SerialName("article_title")
        val articleTitle: String,

        @SerialName("article_url")
        val articleUrl: String,

        @SerialName("content_type_guid")
        val contentTypeGuid: String,

        @SerialName("user_specialty")
        val userSpecialty: String,

        @SerialName("user_channel")
        val userChannel: String,

        @SerialName("user_platform")
        val userPlatform: String,

        @SerialName("user_country")
        val userCountry: String
    )
}
