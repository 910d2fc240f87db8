/*
 * Describes the request body for sending a query, serialized with kotlinx.serialization: only the
 * query is required, and the thread, prompt, qid, context and stub-mode fields are optional and
 * default to null.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LangGraphSendQueryRequest(
    val query: String,
    @SerialName("thread_id") val threadId: String? = null,
    @SerialName("prompt_id") val promptId: String? = null,
    val qid: String? = null,
    @SerialName("contextual_info") val contextualInfo: ContextualInfo? = null,
    @SerialName("stub_mode") val stubMode: Boolean? = null
) {
    /**
     * Holds optional context about the article and the user. Each property is written under a
     * snake_case key, and the id properties go out as article_guid and content_type_guid.
     */
    @Serializable
    data class ContextualInfo(
        @SerialName("article_guid") val articleId: String? = null,
        @SerialName("article_title") val articleTitle: String? = null,
        @SerialName("content_type_guid") val contentTypeId: String? = null,
        @SerialName("user_specialty") val userSpecialty: String? = null,
        @SerialName("user_channel") val userChannel: String? = null,
        @SerialName("user_platform") val userPlatform: String? = null,
        @SerialName("user_country") val userCountry: String? = null
    )
}
