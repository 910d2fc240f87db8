package wbmd.mobile.nativearticles.domain.qna

/**
 * Aggregated QnA score across the current article. [correct] and [incorrect] count every
 * answered question whose selected choice is / is not correct. [percentile] is always null
 * as produced here.
 */
data class FormScore(
    val correct: Int,
    val incorrect: Int,
    val percentile: Int?,
)
