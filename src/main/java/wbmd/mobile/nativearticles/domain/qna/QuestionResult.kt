/*
 * Holds one answered question's selected choice id and optional poll summary, stored per question
 * id.
 */
package wbmd.mobile.nativearticles.domain.qna

import wbmd.mobile.nativearticles.data.remote.dto.qna.QnASaveResponse

data class QuestionResult(
    val pollingSummary: QnASaveResponse.PollSummaryQuestion?,
    val selectedChoiceId: Int?,
)
