/*
 * Applies the result of a summary generation request on the main thread. It clears the generating
 * flag, then hands failures to the shared error handler and successes to the shared success
 * handler, both tagged GENERATING.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

internal suspend fun SummaryViewModel.handleGenerateSummaryResult(
    result: DataResult<SummaryResponse, DataError.Network>
) =
    withContext(Dispatchers.Main) {
        // The flag is cleared before branching, so it is reset after both failure and success.
        _state.update { it.copy(isGeneratingSummary = false) }
        when (result) {
            is DataResult.Failure ->
                handleSummaryGenerationError(
                    error = result.error,
                    loadingType = SummaryLoadingType.GENERATING
                )
            is DataResult.Success -> {
                // Only success sends a refresh event, and it does so before the summary is
                // applied.
                sendRefreshEvent()
                handleSummaryGenerationSuccess(
                    result.data,
                    SummaryLoadingType.GENERATING
                )
            }
        }
    }
