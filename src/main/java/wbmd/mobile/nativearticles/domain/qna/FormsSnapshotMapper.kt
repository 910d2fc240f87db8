package wbmd.mobile.nativearticles.domain.qna

/** Pure read-helpers over [FormsSnapshot]. */
object FormsSnapshotMapper {

    /** True when at least one form exists and every question on every form has a recorded result. */
    fun isComplete(snapshot: FormsSnapshot): Boolean {
        // Without this, all() on an empty order would report an empty snapshot as complete.
        if (snapshot.order.isEmpty()) return false
        return snapshot.order.all { id ->
            val ready = snapshot.states[id] as? FormState.Ready ?: return@all false
            // Results are keyed by Int, so a question with a null id never counts as recorded and
            // its form stays incomplete.
            ready.form.questions.all { q -> q.questionId in ready.results }
        }
    }

    /** Total questions across every [FormState.Ready] form; other states count as zero. */
    fun totalQuestions(snapshot: FormsSnapshot): Int =
        snapshot.order.sumOf { id -> (snapshot.states[id] as? FormState.Ready)?.form?.questions?.size ?: 0 }

    /**
     * Aggregate score across [FormState.Ready] forms by checking each result's selected choice
     * against its question. Results without a matching question are skipped.
     */
    fun score(snapshot: FormsSnapshot): FormScore {
        var correct = 0
        var incorrect = 0
        for (id in snapshot.order) {
            val ready = snapshot.states[id] as? FormState.Ready ?: continue
            for ((qid, result) in ready.results) {
                // The first question with that id is used; a result whose id has no question
                // counts toward neither total.
                val q = ready.form.questions.firstOrNull { it.questionId == qid } ?: continue
                if (FormResultsMapper.isChoiceCorrect(q, result.selectedChoiceId)) {
                    correct++
                } else {
                    incorrect++
                }
            }
        }
        return FormScore(correct = correct, incorrect = incorrect, percentile = null)
    }

    /**
     * 1-based question number across the aggregated set, or null if [formId] isn't tracked,
     * a preceding form isn't ready, or [indexInForm] is out of range for that form's questions.
     */
    fun questionNumber(snapshot: FormsSnapshot, formId: String, indexInForm: Int): Int? {
        if (indexInForm < 0) return null
        var offset = 0
        for (id in snapshot.order) {
            // A form ahead that isn't ready has an unknown question count, so no number can be
            // given.
            val ready = snapshot.states[id] as? FormState.Ready ?: return null
            if (id == formId) {
                return if (indexInForm < ready.form.questions.size) {
                    // With forms of 3 and 4 questions, index 1 in the second form gives 3 + 1 + 1
                    // = 5.
                    offset + indexInForm + 1
                } else {
                    null
                }
            }
            offset += ready.form.questions.size
        }
        return null
    }

    /**
     * Per-question dot states across the aggregated set. [currentNumber] is the 1-based
     * question currently on screen; it renders as [QuestionDot.Current], other questions with
     * recorded results as [QuestionDot.Completed], the rest as [QuestionDot.Upcoming].
     */
    fun dots(snapshot: FormsSnapshot, currentNumber: Int): List<QuestionDot> = buildList {
        var offset = 0
        for (id in snapshot.order) {
            // Unlike questionNumber, forms that aren't ready are skipped, so later numbers shift
            // down.
            val ready = snapshot.states[id] as? FormState.Ready ?: continue
            for ((i, q) in ready.form.questions.withIndex()) {
                val number = offset + i + 1
                add(
                    when {
                        // Current wins over Completed for an answered question that is on screen.
                        number == currentNumber -> QuestionDot.Current
                        q.questionId in ready.results -> QuestionDot.Completed
                        else -> QuestionDot.Upcoming
                    },
                )
            }
            offset += ready.form.questions.size
        }
    }

    /** Last form id in order, or null on an empty snapshot. */
    fun lastFormId(snapshot: FormsSnapshot): String? = snapshot.order.lastOrNull()
}
