/*
 * Handles a load-summary result with SummaryLoadingType.LOADING. Unlike the generate and save
 * handlers, it sends no refresh event on success.
 */
package wbmd.mobile.docscribe.ui.summary

import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

internal suspend fun SummaryViewModel.loadSummaryMainHandler(
    response: DataResult<SummaryResponse, DataError.Network>,
) {
    // isLoading is cleared first for both outcomes, before either shared handler runs.
    _state.update { it.copy(isLoading = false) }

    when (response) {
        is DataResult.Failure -> {
            handleSummaryGenerationError(response.error, SummaryLoadingType.LOADING)
        }

        is DataResult.Success -> {
            handleSummaryGenerationSuccess(response.data, SummaryLoadingType.LOADING)
        }
    }
}
