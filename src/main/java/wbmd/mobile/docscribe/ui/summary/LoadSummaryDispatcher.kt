/*
 * Runs loadSummaryMainHandler on the main dispatcher so the loaded summary, or its error, reaches
 * state from the main thread.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

suspend fun SummaryViewModel.loadSummaryDispatcher(
    result: DataResult<SummaryResponse, DataError.Network>,
) {
    withContext(Dispatchers.Main) {
        loadSummaryMainHandler(result)
    }
}
