/*
 * Decodes a JSON payload holding a type tag and follow-up questions; each field defaults to null
 * when its key is absent.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class LangGraphFollowUpQuestionsResponse(
    @SerialName("type")
    val type: String? = null,
    @SerialName("follow_up_questions")
    val followUpQuestions: List<FollowUpQuestion>? = null
) {
    /**
     * Entries decode independently, so a question may lack its id or its text.
     */
    @Serializable
    internal data class FollowUpQuestion(
        @SerialName("fwq_id")
        val fwqId: String? = null,
        @SerialName("question")
        val question: String? = null
    )
}
