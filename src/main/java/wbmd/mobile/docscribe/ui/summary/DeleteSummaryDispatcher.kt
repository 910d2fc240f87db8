/*
 * Switches to the main dispatcher before handing a delete result to deleteSummaryMainHandler, so
 * its state updates and navigation run on the main thread.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.EmptyResponse

suspend fun SummaryViewModel.deleteSummaryDispatcher(
    result: DataResult<EmptyResponse, DataError.Network>,
) {
    withContext(Dispatchers.Main) {
        deleteSummaryMainHandler(result)
    }
}
