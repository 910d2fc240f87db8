/*
 * Defines the actions the diagnosis history screen can raise as ViewEvent values, covering paging,
 * refresh, retry, search, network changes and item selection or deletion; the class is sealed, so
 * a when over it can be exhaustive.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

import android.content.Context
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class DxHistoryEvent : ViewEvent {
    data class OnPageLoaded(val didAppear: Boolean) : DxHistoryEvent()
    data class OnNetworkUpdated(val context: Context, val type: Int) : DxHistoryEvent()
    /**
     * Actions with no payload are data objects, so each exists as a single instance.
     */
    data object OnReachedEnd: DxHistoryEvent()
    data class HistoryClicked(val history: DiagnosisHistoricItem) : DxHistoryEvent()
    data class OnDeleteHistory(val history: DiagnosisHistoricItem) : DxHistoryEvent()
    data object OnRefresh : DxHistoryEvent()
    data object Retry: DxHistoryEvent()
    data class OnSearchQueryChanged(val query: String): DxHistoryEvent()
}
