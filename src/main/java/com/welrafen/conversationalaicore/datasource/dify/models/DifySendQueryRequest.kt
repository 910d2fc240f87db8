/*
 * Defines the JSON body for sending a query with kotlinx.serialization, mapping properties to
 * snake_case keys and nesting optional article and user context.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * threadId and promptId are nullable but have no default, so callers must pass them, while
 * contextualInfo may be omitted.
 */
@Serializable
internal data class DifySendQueryRequest(
    @SerialName("thread_id") val threadId: String?,
    @SerialName("query") val query: String,
    @SerialName("prompt_id") val promptId: String?,
    @SerialName("contextual_info") val contextualInfo: ContextualInfo? = null
) {
    /**
     * Every field defaults to null, so callers can supply any subset; article_guid and
     * content_type_guid map to properties named articleId and contentTypeId.
     */
    @Serializable
    internal data class ContextualInfo(
        @SerialName("article_guid") val articleId: String? = null,
        @SerialName("article_title") val articleTitle: String? = null,
        @SerialName("content_type_guid") val contentTypeId: String? = null,
        @SerialName("user_country") val userCountry: String? = null,
        @SerialName("user_specialty") val userSpecialty: String? = null,
        @SerialName("user_channel") val userChannel: String? = null,
        @SerialName("user_platform") val userPlatform: String? = null
    )
}
