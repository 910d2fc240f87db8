/*
 * Pairs a summary id with the feedback choices picked for it.
 */
package wbmd.mobile.docscribe.ui.summary

data class SummaryFeedback(
    val summaryId: Int,
    val feedback: List<FeedbackChoice>
)
