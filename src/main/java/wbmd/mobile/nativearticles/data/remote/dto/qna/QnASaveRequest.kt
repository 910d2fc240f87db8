/*
 * Serializable request body carrying form, questionnaire and site ids plus the selected choice for
 * each question.
 */
package wbmd.mobile.nativearticles.data.remote.dto.qna

import kotlinx.serialization.Serializable

@Serializable
data class QnASaveRequest(
    val formId: String,
    val questionnaireId: String,
    val siteId: Int,
    val questionResponses: List<QuestionResponse>,
) {
    /**
     * Pairs a question id with one selected choice id.
     */
    @Serializable
    data class QuestionResponse(
        val questionId: String,
        val choiceId: String,
    )
}
