/*
 * Holds one question-and-answer form as a kotlinx-serializable data class, with nullable metadata
 * and lists of questions and question ids.
 */
package wbmd.mobile.nativearticles.data.remote.dto.qna

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits any key still succeeds, with missing
 * lists becoming empty rather than null.
 */
@Serializable
data class QnAForm(
    val formId: Int? = null,
    val formTitle: String? = null,
    val formTypeId: Int? = null,
    val formType: String? = null,
    val displayOrder: Int? = null,
    val introduction: String? = null,
    val questions: List<QnAQuestion> = emptyList(),
    val isActive: Int? = null,
    val gated: Boolean? = null,
    val expirationDate: String? = null,
    val viewResults: Boolean? = null,
    val totalForScoreQuestions: Int? = null,
    val questionIds: List<Int> = emptyList(),
)
