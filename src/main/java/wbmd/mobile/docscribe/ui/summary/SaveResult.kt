/*
 * Applies the outcome of a save request on the main thread. An error clears the loading flag and
 * raises an error event carrying the network error. Success raises a save-success event and then a
 * next-page event, in that order.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

private suspend fun SummaryViewModel.saveResult(result: DataResult<SummaryResponse, DataError.Network>) {
    withContext(Dispatchers.Main) {
        when (result) {
            is DataResult.Error -> {
                updateState { it.copy(isLoading = false) }
                onEvent(SummaryEvent.OnError(result.error))
            }

            is DataResult.Success -> {
                onEvent(SummaryEvent.OnSaveSuccess)
                onEvent(SummaryEvent.OnNextPage)
            }
        }
    }
}
