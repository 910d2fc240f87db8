package wbmd.mobile.nativearticles.domain.qna

import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAForm

/**
 * Per-form interactive state:
 *  - [Loading] — form not available yet.
 *  - [Error] — failure state. Carries an optional message for diagnostics.
 *  - [Ready] — form ready for interaction. [results] is keyed by question id, not position.
 */
sealed interface FormState {
    data object Loading : FormState
    data class Error(val message: String? = null) : FormState
    /**
     * Results and submitting default to empty, so a fresh form has no answers and nothing in
     * flight.
     */
    data class Ready(
        val form: QnAForm,
        val results: Map<Int, QuestionResult> = emptyMap(),
        /** Question ids for which a submission is currently in flight. */
        val submitting: Set<Int> = emptySet(),
    ) : FormState {
        /**
         * A null id never counts as submitting, even if the set could hold it.
         */
        fun isSubmitting(questionId: Int?): Boolean =
            questionId != null && questionId in submitting
    }
}
