/*
 * Holds one answer choice of a question, as decoded by kotlinx.serialization, with its
 * correctness, selection, explanation and response counts.
 */
package wbmd.mobile.nativearticles.data.remote.dto.qna

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the input decodes to null instead of
 * failing.
 */
@Serializable
data class QnAChoice(
   val choiceText: String? = null,
   val choiceId: Int? = null,
   val displayOrder: Int? = null,
   val correct: Boolean? = null,
   val selected: Boolean? = null,
   val hideLabel: Boolean? = null,
   val explanation: String? = null,
   val branchPath: String? = null,
   val totalResponses: String? = null,
   val totalAbsoluteResponseCount: Int? = null
)
