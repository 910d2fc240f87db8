/*
 * Holds one snapshot of the summary screen: the loaded summary and a local backup of it, plus
 * loading, editing, processing, feedback, alert and network fields, with the status and error.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * Only isSummarized, transcriptId, patientName, status and networkAvailable have no default, so
 * each must be supplied; alertState starts on the copy-summary alert, and the var fields can still
 * change in place after copy().
 */
data class SummaryPageState(
    val isLoading: Boolean = false,
    val isSummarized: Boolean,
    val transcriptId: Int,
    val patientName: String,
    val summary: SummaryResponse? = null,
    val selectedSummaryId: Int? = null,
    val localSummaryBackup: SummaryResponse? = null,
    var status: SummaryStatus,
    var error: DataError? = null,
    val editMode: Boolean = false,
    var showFeedback: Boolean? = null,
    var isLiked: Boolean? = null,
    val isProcessingSummary: Boolean = false,
    var feedbackChoices: List<FeedbackChoice> = emptyList(),
    override val alertState: AlertState = AlertState(alert = Alert.Summary.CopySummary),
    override var networkAvailable: Boolean?,
) : ViewState
