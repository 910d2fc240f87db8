/*
 * Holds the home screen's view state as one data class implementing ViewState. Its defaults
 * describe a screen that has loaded nothing yet: the success flow, no error, no transcripts, page
 * 1, and a new-transcript alert.
 */
package wbmd.mobile.docscribe.ui.home

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * Most fields are vals, so updates go through copy(). The vars transcripts, summaryTemplate and
 * networkAvailable can also be changed in place, which changes this instance's equals and
 * hashCode.
 */
data class HomeState(
    val flow: HomeFlow = HomeFlow.SUCCESS,
    val didLoadedData: Boolean = false,
    val shouldRefresh: Boolean = false,
    val didCreated: Boolean = false,
    val didAppear: Boolean = false,
    val isLoading: Boolean = false,
    val isCopying: Boolean = false,
    val isRefreshing: Boolean = false,
    val endReached: Boolean = false,
    val pagination: Pagination = Pagination(1, 1, 15),

    val page: Int = 1,
    val error: DataError? = null,
    var transcripts: List<Transcript> = emptyList(),
    val wasPulled: Boolean  = false,
    val wasReachedEnd: Boolean = false,
    override val alertState: AlertState = AlertState(alertType = Alert.Home.NEW_TRANSCRIPT),
    val selectedTranscript: Transcript? = null,
    var summaryTemplate: SummaryTemplate = SummaryTemplate.defaultTemplate,
    override var networkAvailable: Boolean? = null,

    val searchQuery: String = ""
) : ViewState {

}
