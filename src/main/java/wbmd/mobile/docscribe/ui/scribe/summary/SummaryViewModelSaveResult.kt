/*
 * Switches to the main dispatcher, then passes the save result and this view model to
 * saveResultOnMain.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

internal suspend fun SummaryViewModel.handleSaveResult(
    result: DataResult<SummaryResponse, DataError.Network>,
) {
    // The caller may be on any dispatcher, but the result is handled on the main one.
    withContext(Dispatchers.Main) {
        saveResultOnMain(
            result = result,
            viewModel = this@handleSaveResult,
        )
    }
}
