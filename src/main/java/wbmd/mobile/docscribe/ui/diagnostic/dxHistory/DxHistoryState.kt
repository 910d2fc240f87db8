/*
 * Holds the diagnosis history screen's state as an immutable ViewState data class that is updated
 * through copy. It keeps the full item list and a separately filtered list next to the search
 * query, along with paging, loading and refresh flags.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * By default the state starts on page 1, empty, with no error and a new-transcript alert;
 * networkAvailable is a var, so it can change without a copy.
 */
data class DxHistoryState(
    val isLoading: Boolean = false,
    val wasLoaded: Boolean = false,
    val isRefreshing: Boolean = false,
    val endReached: Boolean = false,
    val pagination: Pagination = Pagination(1, 1, 100),
    val page: Int = 1,
    val error: DataError? = null,
    val historyItems: List<DiagnosisHistoricItem> = emptyList(),
    val filteredHistoryItems: List<DiagnosisHistoricItem> = emptyList(),
    val wasPulled: Boolean = false,
    val wasReachedEnd: Boolean = false,
    override val alertState: AlertState = AlertState(alert = Alert.Home.NewTranscript),
    val selectedHistory: DiagnosisHistoricItem? = null,
    override var networkAvailable: Boolean? = null,
    val searchQuery: String = "",
    val stateFlow: HistoryStateFlow = HistoryStateFlow.NO_CONTENT
) : ViewState
