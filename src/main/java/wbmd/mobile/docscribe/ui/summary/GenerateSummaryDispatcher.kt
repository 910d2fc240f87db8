/*
 * Moves a generate-summary result onto the main dispatcher and passes it to
 * generateSummaryMainHandler, which updates state there.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

suspend fun SummaryViewModel.generateSummaryDispatcher(
    result: DataResult<SummaryResponse, DataError.Network>,
) {
    withContext(Dispatchers.Main) {
        generateSummaryMainHandler(result)
    }
}
