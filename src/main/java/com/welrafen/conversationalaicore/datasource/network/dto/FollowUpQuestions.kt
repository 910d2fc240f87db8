/*
 * Serializable wrapper for follow-up questions read from the JSON key follow_up_questions.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowUpQuestions(
    @SerialName("follow_up_questions")
    val followUpQuestions: List<FollowUpQuestion?>?
) {
    /**
     * The question text, like the list and each entry in it, is nullable, so readers need a null
     * check at every level.
     */
    @Serializable
    data class FollowUpQuestion(
        val question: String?
    )
}
