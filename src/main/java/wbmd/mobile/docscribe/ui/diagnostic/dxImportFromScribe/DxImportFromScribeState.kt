/*
 * Holds the state of a screen that pages through transcripts, with flags for loading, refreshing
 * and end of list, the full and filtered lists, a search query, the selection and the alert.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * The defaults give a start state with nothing loaded, no error, empty lists and query, and
 * unknown network status (null).
 */
data class DxImportFromScribeState(
    val isLoading: Boolean = false,
    val wasLoaded: Boolean = false,
    val isRefreshing: Boolean = false,
    val endReached: Boolean = false,
    val pagination: Pagination = Pagination(1, 1, 10),
    val page: Int = 1,
    val error: DataError? = null,
    val transcripts: List<Transcript> = emptyList(),
    val filteredTranscripts:List<Transcript> = emptyList(),
    val wasPulled: Boolean = false,
    val wasReachedEnd: Boolean = false,
    val selectedTranscript: Transcript? = null,
    override var networkAvailable: Boolean? = null,
    override val alertState: AlertState = AlertState(alert = Alert.Home.NewTranscript),

    val searchQuery: String = "",
    ): ViewState
