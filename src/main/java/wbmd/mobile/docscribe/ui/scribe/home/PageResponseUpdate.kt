/*
 * Passes one fetched page's transcripts and its own pagination, with the given page number, to
 * HomeViewModel.updateStateWithResponse; the scope argument is unused.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import kotlinx.coroutines.CoroutineScope
import wbmd.mobile.docscribe.model.TranscriptResponse

/**
 * Helper class for updating state with a single page response
 */
internal class PageResponseUpdate(
    private val model: HomeViewModel,
    private val response: TranscriptResponse,
    private val newPage: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.updateStateWithResponse(
            response.result,
            newPage,
            response.pagination
        )
    }
}
