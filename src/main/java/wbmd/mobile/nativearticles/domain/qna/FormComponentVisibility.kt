/*
 * Builds the visible component list: flow breaks are dropped, and a form directly followed by a
 * flow break gates, hiding everything after it until the snapshot records an answer.
 */
package wbmd.mobile.nativearticles.domain.qna

import wbmd.mobile.nativearticles.data.model.ArticleComponent
import wbmd.mobile.nativearticles.data.model.ArticleFlowBreak
import wbmd.mobile.nativearticles.data.model.ArticleForm

/** Read-only projection that drops flow breaks and hides components after an unanswered gated form. */
object FormComponentVisibility {
    fun project(
        source: List<ArticleComponent>,
        forms: FormsSnapshot,
    ): List<ArticleComponent> =
        ArrayList<ArticleComponent>().apply {
            var index = 0
            while (index < source.size) {
                when (val current = source[index]) {
                    is ArticleFlowBreak -> index++
                    else -> {
                        add(current)
                        // Example: [form, break, text] with the form unanswered yields [form];
                        // once answered, [form, text].
                        val hasGate = current is ArticleForm && source.getOrNull(index + 1) is ArticleFlowBreak
                        if (hasGate && !isAnswered(current, forms)) break
                        index += if (hasGate) 2 else 1
                    }
                }
            }
        }

    private fun isAnswered(
        form: ArticleForm,
        forms: FormsSnapshot,
    ): Boolean {
        // Forms not yet Ready count as unanswered.
        val state = forms.states[form.formId] as? FormState.Ready ?: return false
        // A question id that parses and appears in the loaded form needs its own result; otherwise
        // any result counts.
        val questionId = form.questionId?.toIntOrNull()
        if (questionId != null && state.form.questions.any { it.questionId == questionId }) {
            return state.results.containsKey(questionId)
        }
        return state.results.isNotEmpty()
    }
}
