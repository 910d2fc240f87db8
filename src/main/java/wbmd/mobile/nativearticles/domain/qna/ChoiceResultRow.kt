package wbmd.mobile.nativearticles.domain.qna

/** One answer choice's reveal row: community % and how it should be highlighted. */
data class ChoiceResultRow(
    val choiceId: Int?,
    val text: String,
    val percent: Int,
    val outcome: ChoiceOutcome,
    val isUserPick: Boolean,
) {
    /** Correct but not picked by the user. */
    val isMissedCorrect: Boolean get() = outcome == ChoiceOutcome.Correct && !isUserPick
}
