/*
 * Defines the closed set of user and system events the summary screen can emit. Each event is a
 * ViewEvent subtype, and because the class is sealed a `when` over SummaryEvent can be exhaustive
 * without an else branch. Payload-free actions are singleton objects, while data classes carry the
 * values an action needs, including an Android Context for copy, network and feedback events.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import android.content.Context
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class SummaryEvent : ViewEvent {
    data object OnGoBack : SummaryEvent()
    data class OnError(val error: DataError.Network) : SummaryEvent()
    data class OnPatientNameChange(val patientName: String) : SummaryEvent()
    /**
     * The index says which summarization the new value is paired with; nothing here checks its
     * range.
     */
    data class OnEditSummarization(
        val index: Int,
        val summarization: Summarization
    ) : SummaryEvent()

    data class OnMenuAction(val action: SummaryMenuAction) : SummaryEvent()
    data object OnRetry : SummaryEvent()

    data class OnMenuActionConfirmed(val action: SummaryMenuAction) : SummaryEvent()

    /**
     * The Pair holds two strings for one copied item, while OnCopyAll carries a map of such
     * entries.
     */
    data class OnCopy(val content: Pair<String, String>, val context: Context) : SummaryEvent()
    data class OnCopyAll(val content: Map<String, String>, val context: Context) : SummaryEvent()

    data class OnConfirmCancelEditing(val menuAction: SummaryMenuAction) : SummaryEvent()

    data class OnNetworkUpdated(val context: Context, val type: Int) : SummaryEvent()

    data object OnGoToHome : SummaryEvent()
    data object OnSummaryDisclaimer : SummaryEvent()

    data object OnSummaryShown : SummaryEvent()

    data class OnFeedbackClicked(val isLiked: Boolean, val context: Context) : SummaryEvent()

    data class OnFeedbackPosted(val list: List<FeedbackChoice>, val context: Context) :
        SummaryEvent()

    data object OnDelete : SummaryEvent()
    data object OnDeleteSummary : SummaryEvent()

    data object OnChangeTemplate : SummaryEvent()
    data object OnDismissDialog : SummaryEvent()
    data class OnNavigate(val route: NavigationRoute) : SummaryEvent()
}
