/*
 * Defines the closed set of events the summary screen can send as a ViewEvent. The events cover
 * network changes and errors, feedback, navigation, editing and deleting, copying text, and dialog
 * and menu-action confirmation. Each event carries only the data its action needs, such as a
 * Context, a route or feedback choices.
 */
package wbmd.mobile.docscribe.ui.summary

import android.content.Context
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.ui.base.ViewEvent

/**
 * Because the class is sealed, a when over SummaryEvent can list every subtype and need no else
 * branch, so adding a subtype makes such a when fail to compile until it is handled.
 */
sealed class SummaryEvent : ViewEvent {
    /**
     * As a data class, its equality and hashCode include the Context, so two updates with the same
     * type but different Context objects are not equal.
     */
    data class OnNetworkUpdated(val context: Context, val type: Int) : SummaryEvent()
    data class OnError(val error: DataError.Network) : SummaryEvent()

    data object OnSummaryShown : SummaryEvent()
    data class OnFeedbackClicked(val isLiked: Boolean) : SummaryEvent()
    data class OnFeedbackPosted(val list: List<FeedbackChoice>) : SummaryEvent()
    data object OnSummaryDisclaimer : SummaryEvent()

    data class OnNavigate(val route: NavigationRoute) : SummaryEvent()
    data object OnGoToHome : SummaryEvent()
    data object OnGoBack : SummaryEvent()

    data class OnEditSummarization(val index: Int, val summarization: Summarization) : SummaryEvent()
    data class OnPatientNameChange(val patientName: String) : SummaryEvent()
    data class OnMenuAction(val action: SummaryMenuAction) : SummaryEvent()
    data object OnDelete : SummaryEvent()
    data object OnRetry : SummaryEvent()

    data class OnCopy(val content: Pair<String, String>, val context: Context) : SummaryEvent()
    /**
     * Carries a list of pairs shaped like the single pair in OnCopy; an empty list is not ruled
     * out by the type.
     */
    data class OnCopyAll(val content: List<Pair<String, String>>, val context: Context) : SummaryEvent()

    data object OnDeleteSummary : SummaryEvent()
    data object OnDismissDialog : SummaryEvent()
    /**
     * Three events carry a SummaryMenuAction: OnMenuAction, this one, and OnMenuActionConfirmed.
     */
    data class OnConfirmCancelEditing(val menuAction: SummaryMenuAction) : SummaryEvent()

    data class OnMenuActionConfirmed(val action: SummaryMenuAction) : SummaryEvent()
}
