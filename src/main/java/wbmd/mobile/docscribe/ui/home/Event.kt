/*
 * Defines the closed set of actions the home screen sends as ViewEvent values. These include
 * refresh, search, paging, dialog, copy, delete and template choices. Each carries only the data
 * its handler needs, such as a Transcript, query or template. Because Event is sealed, a when over
 * Event must cover every Event subtype declared here.
 */
package wbmd.mobile.docscribe.ui.home

import android.content.Context
import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class Event : ViewEvent {
    data object OnRefresh : Event()
    data class OnPageLoaded(val didAppear: Boolean) : Event()
    data class OnSearchQueryChanged(val query: String) : Event()
    data object OnNewTranscript : Event()
    data object OnSettingsClicked : Event()
    data object OnHelpClicked : Event()
    data object OnBackClicked : Event()
    data class TranscriptClicked(val transcript: Transcript) : Event()
    data class OnGenerateSummary(val transcript: Transcript) : Event()
    data class OnShowDialog(val alert: Alert.Home, val type: AlertType) : Event()
    data object OnReachedEnd : Event()
    data object Retry : Event()

    data class OnCopy(val transcript: Transcript) : Event()
    data class OnDelete(val transcript: Transcript) : Event()
    data class OnChooseTemplate(
        val selectedTemplate: SummaryTemplate
    ) : Event()
    data class OnNavigateToRecordPage(val patientName: String) : Event()

    data class OnTranscriptAction(
        val context: Context,
        val transcript: Transcript,
        val action: TranscriptAction
    ) : Event()
    /**
     * Declared inside Event but implementing ViewEvent directly, so this and the next class are
     * not Event subtypes and fall outside an exhaustive when over Event.
     */
    data class OnNetworkUpdated(val context: Context, val type: Int) : ViewEvent
    data class OnNotificationReceived(val event: NotificationEvent) : ViewEvent
}
