package wbmd.mobile.nativearticles.domain.qna

import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAForm
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAQuestion
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnASaveResponse
import wbmd.mobile.nativearticles.domain.toast.ArticleResourceToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleToast
import wbmd.mobile.nativearticles.domain.toast.ArticleToastStyle
import kotlin.math.roundToInt

/**
 * Pure functions that map a form payload into reveal-state values:
 * discussion fallback, result-row summaries (community % + outcome), and streak-toast decisions.
 */
internal object FormResultsMapper {
    /**
     * Returns the best available discussion text for [question]: the question's own `discussion`
     * field when present, otherwise the explanation from the first choice flagged `correct`.
     * Returns null when no discussion can be derived.
     */
    fun discussionFor(question: QnAQuestion): String? =
        question.discussion?.takeIf { it.isNotBlank() }
            ?: question.choices
                .firstOrNull { it.correct == true }
                ?.explanation
                ?.takeIf { it.isNotBlank() }

    /**
     * Returns true when [choiceId] matches, within [question], a choice flagged `correct = true`.
     * Returns false when [choiceId] is null or no matching correct choice is found.
     */
    fun isChoiceCorrect(
        question: QnAQuestion,
        choiceId: Int?,
    ): Boolean = choiceId != null && question.choices.any { it.choiceId == choiceId && it.correct == true }

    /**
     * Returns true when [choiceId] matches a choice flagged `correct = true` in the question
     * identified by [questionId] within [form], or false when the question or choice cannot be found.
     */
    fun isChoiceCorrect(
        form: QnAForm,
        questionId: Int,
        choiceId: Int,
    ): Boolean {
        // Uses the first question with a matching ID.
        val question = form.questions.firstOrNull { it.questionId == questionId } ?: return false
        return isChoiceCorrect(question, choiceId)
    }

    /** Correct answers increment the streak; incorrect or skipped answers reset it to 0. */
    fun nextStreak(
        current: Int,
        wasCorrect: Boolean,
    ): Int = if (wasCorrect) current + 1 else 0

    /**
     * Maps [QnAQuestion.choices] to an ordered list of [ChoiceResultRow] values.
     *
     * - Total is derived from the sum of `totalCount` across [QnASaveResponse.PollSummaryQuestion.pollSummaryChoiceResponses]
     *   or falls back to `question.totalResponses`.
     * - [ChoiceOutcome.Correct] is assigned to choices flagged `correct = true`; if [selectedChoiceId]
     *   also matches that choice the row is marked as the user's pick. If the user picked a
     *   non-correct choice that row is [ChoiceOutcome.IncorrectUserPick]. All other rows are
     *   [ChoiceOutcome.Neutral].
     */
    fun resultRows(
        question: QnAQuestion,
        pollingSummary: QnASaveResponse.PollSummaryQuestion?,
        selectedChoiceId: Int?,
    ): List<ChoiceResultRow> {
        val summaryChoices = pollingSummary?.pollSummaryChoiceResponses
        // An empty summary list sums to 0 and does not fall back to `totalResponses`, so every
        // percent becomes 0. Null counts add 0.
        val total = summaryChoices?.sumOf { it.totalCount ?: 0 } ?: question.totalResponses?.toInt() ?: 0
        val countByChoiceId =
            summaryChoices
                ?.associate { it.choiceId to it.totalCount } ?: emptyMap()
        return question.choices.map { choice ->
            val count = countByChoiceId[choice.choiceId] ?: choice.totalAbsoluteResponseCount ?: 0
            // Percents are rounded and may not add up to 100. For example, 3 of 8 is 37.5, which
            // rounds to 38, and three equal thirds give 33 each, 99 in total.
            val pct = if (total > 0) (count * 100f / total).roundToInt() else 0
            val isUserPick = choice.choiceId == selectedChoiceId
            val outcome =
                when {
                    // Checked before the user's pick, so a correct pick stays `Correct` and has
                    // `isUserPick` set.
                    choice.correct == true -> ChoiceOutcome.Correct
                    isUserPick -> ChoiceOutcome.IncorrectUserPick
                    else -> ChoiceOutcome.Neutral
                }
            // Null choice text becomes an empty string, and other text is trimmed.
            ChoiceResultRow(
                choiceId = choice.choiceId,
                text = choice.choiceText?.trim().orEmpty(),
                percent = pct,
                outcome = outcome,
                isUserPick = isUserPick,
            )
        }
    }

    /**
     * Returns an [ArticleToast] styled [ArticleToastStyle.Streak] when
     * [streak] has reached [threshold] (≥ 1 and ≤ [streak]), or null otherwise.
     */
    fun streakToastFor(
        streak: Int,
        threshold: Int,
    ): ArticleToast? {
        // A threshold below 1 disables the toast. Every streak at or above the threshold yields
        // one, so with a threshold of 3, streaks of 3, 4 and 5 each get a toast.
        if (threshold < 1 || streak < threshold) return null
        return ArticleToast(
            message = ArticleResourceToastMessage(R.string.article_form_streak, listOf(streak)),
            style = ArticleToastStyle.Streak,
        )
    }
}
