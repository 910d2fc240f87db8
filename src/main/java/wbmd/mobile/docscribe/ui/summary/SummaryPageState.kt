/*
 * Holds the summary screen's view state for one transcript: loading and edit flags, the summary
 * plus a backup slot, status, error, feedback answers, and the alert and network fields that
 * ViewState requires.
 */
package wbmd.mobile.docscribe.ui.summary

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * Five fields have no default and must be passed in; alertState starts with a COPY_SUMMARY alert.
 */
data class SummaryPageState(
    val isLoading: Boolean = false,
    val isSummarized: Boolean,
    val transcriptId: Int,
    val patientName: String,
    val summary: SummaryResponse? = null,
    val localSummaryBackup: SummaryResponse? = null,
    var status: SummaryStatus,
    var error: DataError? = null,
    val editMode: Boolean = false,
    var showFeedback: Boolean? = null,
    var isLiked: Boolean? = null,
    var feedbackChoices: List<FeedbackChoice> = emptyList(),
    override val alertState: AlertState = AlertState(alert = Alert.Summary.COPY_SUMMARY),
    override var networkAvailable: Boolean?,
) : ViewState
