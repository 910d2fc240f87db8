/*
 * Applies the result of loading an existing summary on the main thread. It uses the same error and
 * success handlers as generation, but tags them LOADING instead of GENERATING.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

internal suspend fun SummaryViewModel.handleLoadSummaryResult(
        result: DataResult<SummaryResponse, DataError.Network>
) =
        withContext(Dispatchers.Main) {
            // Both the delete confirmation and the generating flag are reset in one state update
            // before the result is handled, so neither stays set after a load, whatever its
            // outcome.
            _state.update { it.copy(showDeleteConfirmation = false, isGeneratingSummary = false) }
                // Unlike the generate and save handlers, a successful load sends no refresh event.
                when (result) {
                        is DataResult.Failure ->
                                handleSummaryGenerationError(
                                        error = result.error,
                                        loadingType = SummaryLoadingType.LOADING
                                )
                        is DataResult.Success ->
                                handleSummaryGenerationSuccess(
                                        result.data,
                                        SummaryLoadingType.LOADING
                                )
                    }
            }
