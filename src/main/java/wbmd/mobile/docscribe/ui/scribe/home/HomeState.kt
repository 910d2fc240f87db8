/*
 * Holds the home state in one data class: the outcome, flags for loading, copying, refreshing and
 * paging, the transcript list, the search query, the selection and the summary template. Most
 * fields are val, so updates go through copy(). The transcripts and networkAvailable fields are
 * var, so they can also be reassigned on an existing instance.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * The defaults are page 1, flow SUCCESS, an empty transcript list and query, no error or
 * selection, and the new-transcript alert; networkAvailable starts as null.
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
    var transcripts: List<Transcript> = listOf(),
    val wasPulled: Boolean = false,
    val wasReachedEnd: Boolean = false,
    override val alertState: AlertState = AlertState(
        alert = Alert.Home.NewTranscript
    ),
    val selectedTranscript: Transcript? = null,
    val selectedSummaryId: Int? = null,
    val summaryTemplate: SummaryTemplate = SummaryTemplate.defaultTemplate,
    override var networkAvailable: Boolean? = null,
    val searchQuery:String = "",
    val isTestVisit:Boolean = false
) : ViewState
