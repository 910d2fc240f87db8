package wbmd.mobile.nativearticles.domain.qna

import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAForm
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnASaveResponse

/**
 * Pure transformations between [QnAForm] / [QnASaveResponse] and [FormState].
 */
object FormStateMapper {

    /**
     * Already-answered questions (`answered == true`) with a question id seed
     * [FormState.Ready.results], using the first selected choice as the selected choice id.
     *
     * `pollingSummary` is left null because the question doesn't carry a summary payload.
     */
    fun initialResults(form: QnAForm): Map<Int, QuestionResult> =
        form.questions.mapNotNull { q ->
            if (q.answered != true) return@mapNotNull null
            // Questions without an id are dropped because results are keyed by id.
            val qid = q.questionId ?: return@mapNotNull null
            // Null when the question is marked answered but no choice is flagged selected.
            val selectedChoiceId = q.choices.firstOrNull { it.selected == true }?.choiceId
            // toMap keeps the last entry if two questions share an id.
            qid to QuestionResult(
                pollingSummary = null,
                selectedChoiceId = selectedChoiceId,
            )
        }.toMap()

    /**
     * Matches [questionId] exactly against [QnASaveResponse.PollSummaryQuestion.questionId].
     * Returns null when the response has no summary for that question.
     */
    fun pollSummaryFor(response: QnASaveResponse, questionId: Int?): QnASaveResponse.PollSummaryQuestion? =
        response.data?.pollingSummary?.pollSummaryQuestionResponses?.firstOrNull {
            // A null questionId also matches a summary whose questionId is null.
            it.questionId == questionId
        }
}
