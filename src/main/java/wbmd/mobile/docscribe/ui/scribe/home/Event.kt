/*
 * Defines the closed set of home-screen events that a view sends through the ViewEvent contract:
 * navigation and dialog requests, transcript copy, delete and summary actions, search, paging and
 * refresh. Data objects carry no payload. Data classes carry the transcript, template, query or
 * context that the handler needs.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import android.content.Context
import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.ViewEvent

/**
 * Because Event is sealed, a when over Event can be exhaustive without an else branch.
 */
sealed class Event: ViewEvent{
    data object OnBackClicked : Event()
    data object Retry : Event()
    data object OnHelpClicked : Event()
    data object OnSettingsClicked : Event()
    data object OnStartRecording : Event()
    data class OnShowDialog(val alert: Alert.Home, val type: AlertType) : Event()
    data class OnNavigateToRecordPage(val patientName: String) : Event()
    data class OnCopy(val transcript: Transcript) : Event()
    /**
     * summaryId defaults to null, so callers may leave it out.
     */
    data class OnDelete(val transcript: Transcript,val summaryId: Int? = null) : Event()
    data class OnGenerateSummary(val transcript: Transcript) : Event()
    data class OnChooseTemplate(val selectedTemplate: SummaryTemplate) : Event()
    data class OnSearchQueryChanged(val query: String) : Event()
    data class OnNewTranscript(val isTestVisit: Boolean) : Event()
    data class OnPageLoaded(val didAppear: Boolean) : Event()
    data object OnRefresh : Event()
    data object OnReachedEnd : Event()

    data class TranscriptClicked(
        val transcript: Transcript,
        val summaryId: Int? = null
    ) : Event()
    /**
     * This class and OnNetworkUpdated implement ViewEvent directly rather than extending Event, so
     * an exhaustive when over Event does not match them.
     */
    data class OnNotificationReceived(val event: NotificationEvent):ViewEvent
    data class OnNetworkUpdated(val context: Context,val type:Int):ViewEvent
    data class OnTranscriptAction(
        val context: Context,
        val transcript: Transcript,
        val action: TranscriptAction,
        val summaryId: Int? = null
    ) : Event()
}
