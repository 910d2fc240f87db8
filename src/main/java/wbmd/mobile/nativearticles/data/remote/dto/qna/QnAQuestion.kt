package wbmd.mobile.nativearticles.data.remote.dto.qna

import kotlinx.serialization.Serializable

/**
 * A single QnA question from the backend.
 */
@Serializable
data class QnAQuestion(
    val questionId: Int? = null,
    val questionText: String? = null,
    val displayType: Int? = null,
    val poll: Boolean? = null,
    val required: Boolean? = null,
    val score: Boolean? = null,
    val displayOrder: Int? = null,
    val discussion: String? = null,
    val introduction: String? = null,
    val choices: List<QnAChoice> = emptyList(),
    val showAnsTable: Boolean? = null,
    val showQuestion: Boolean? = null,
    val showResult: Boolean? = null,
    val responseText: String? = null,
    val answered: Boolean? = null,
    val answeredCorrectly: Boolean? = null,
    val questionTypeId: Int? = null,
    val mutuallyExclusive: Boolean? = null,
    val totalResponses: Double? = null,
    val viewResults: Boolean? = null,
    val horizontal: Boolean? = null,
    val branch: Boolean? = null
)
