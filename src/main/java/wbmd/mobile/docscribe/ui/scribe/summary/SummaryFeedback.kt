/*
 * Groups the feedback choices given for one summary, identified by summaryId.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

data class SummaryFeedback(
    val summaryId: Int,
    val feedback: List<FeedbackChoice>,
)
