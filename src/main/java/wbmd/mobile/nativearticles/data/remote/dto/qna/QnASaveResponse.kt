/*
 * Holds the decoded body of a QnA save reply for kotlinx.serialization, nesting reply, data,
 * polling summary, one entry per question, then one entry per choice. Every property has a
 * default, so a missing key becomes null or an empty list instead of failing decoding.
 */
package wbmd.mobile.nativearticles.data.remote.dto.qna

import kotlinx.serialization.Serializable

@Serializable
data class QnASaveResponse(
    val ok: Boolean? = null,
    val errorMessage: String? = null,
    val type: String? = null,
    val data: Data? = null,
) {
    @Serializable
    data class Data(
        val pollingSummary: PollingSummary? = null,
    )

    @Serializable
    data class PollingSummary(
        val questionnaireId: Int? = null,
        val pollSummaryQuestionResponses: List<PollSummaryQuestion> = emptyList(),
    )

    @Serializable
    data class PollSummaryQuestion(
        val questionId: Int? = null,
        val pollSummaryChoiceResponses: List<PollSummaryChoice> = emptyList(),
        val userChoiceId: Int? = null,
        val userResponseText: String? = null,
    )

    /**
     * Every count here is nullable, so callers must choose a fallback before adding or dividing
     * them.
     */
    @Serializable
    data class PollSummaryChoice(
        val choiceId: Int? = null,
        val userResponded: Boolean? = null,
        val totalResponses: Int? = null,
        val questionSum: Int? = null,
        val totalCount: Int? = null,
        val responseText: String? = null,
    )
}
