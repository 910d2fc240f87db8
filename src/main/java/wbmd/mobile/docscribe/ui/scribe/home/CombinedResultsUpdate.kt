/*
 * Passes an already merged transcript list, the page number to record and the pagination of the
 * last fetched page to HomeViewModel.updateStateWithResponse.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import kotlinx.coroutines.CoroutineScope
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.model.Transcript

/**
 * Helper class for updating state with combined results
 */
internal class CombinedResultsUpdate(
    private val model: HomeViewModel,
    private val combinedResults: List<Transcript>,
    private val newPage: Int,
    private val lastPagination: Pagination
) {
    /**
     * The scope argument is unused; invoking only forwards the three stored values.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        model.updateStateWithResponse(
            combinedResults,
            newPage,
            lastPagination
        )
    }
}
