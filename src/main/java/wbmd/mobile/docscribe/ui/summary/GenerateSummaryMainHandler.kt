/*
 * Routes a generate-summary result by outcome. Both paths pass SummaryLoadingType.GENERATING so
 * the shared handlers know which request finished.
 */
package wbmd.mobile.docscribe.ui.summary

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.SummaryResponse

internal suspend fun SummaryViewModel.generateSummaryMainHandler(
    response: DataResult<SummaryResponse, DataError.Network>,
) {
    when (response) {
        is DataResult.Failure -> {
            handleSummaryGenerationError(response.error, SummaryLoadingType.GENERATING)
        }

        is DataResult.Success -> {
            // Unlike loading, a successful generation also sends a refresh event before the
            // summary is handled.
            sendRefreshEvent()
            handleSummaryGenerationSuccess(response.data, SummaryLoadingType.GENERATING)
        }
    }
}
