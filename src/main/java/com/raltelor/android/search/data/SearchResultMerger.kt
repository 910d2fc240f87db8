package com.raltelor.android.search.data

import com.raltelor.android.activity.search.model.CRData

/**
 * Merges local and external search results.
 */
object SearchResultMerger {
    /**
     * Merge local and external search results with proper grouping logic.
     *
     * Rules for merging:
     * 0. If there are no local results, the external results are returned as they are
     * 1. Essential suggestion (`searchSuggestionMsg`) appears at top
     * 2. External search driver comes from existing adapter (local) and is placed last
     * 3. Regular results (not suggestion/driver) are grouped by source:
     *    - If local exists: order is Local results, then External results
     *    - Otherwise: only External results
     * 4. De-duplication: External results matching local results (by cid + genericId) are removed
     */
    fun mergeLocalAndExternalResults(
        existingResults: List<CRData>,
        externalResults: List<CRData>,
        shouldShowExternalDriver: Boolean
    ): List<CRData> {
        // With no local results the external list is returned untouched, so several suggestions or
        // external drivers may pass through and shouldShowExternalDriver has no effect here.
        if (existingResults.isEmpty()) return externalResults


        /**----------- Get the essential suggestion -----------**/
        val essentialResult = externalResults.firstOrNull { it.searchSuggestionMsg != null }
            ?: existingResults.firstOrNull { it.searchSuggestionMsg != null }
        // At most one suggestion is kept, taken from the external results before the local ones;
        // any other suggestion rows are dropped.
        val essentialSuggestions = listOfNotNull(essentialResult)
        /**---------- Get an external search driver for existing results ----------**/
        val localExternalDrivers = if (shouldShowExternalDriver) {
            // Drivers come only from the local results; the regular-result filters drop any driver
            // rows, so an external driver never reaches the output.
            existingResults.filter { it.isExternalSearchDriver }
        } else {
            emptyList()
        }
        /**----------- Get regular results (exclude suggestion and driver) -----------**/
        val regularLocalResults =
            existingResults.filter { it.searchSuggestionMsg == null && !it.isExternalSearchDriver }
        val regularExternalResults =
            externalResults.filter { it.searchSuggestionMsg == null && !it.isExternalSearchDriver }

        /**
         * Build the final list based on the rules:
         * Case 1: Local exists + External exists -> Local results first, then External (deduplicated)
         * Case 2: No regular local results -> External results only
         */
        return if (regularLocalResults.isNotEmpty()) {
            /**-------- Case 1: Local results exist - prioritize internal first --------**/
            // Build a set of local result identifiers for deduplication
            val localResultIds = regularLocalResults.map { "${it.cid}_${it.genericId}" }.toSet()

            // Filter out external results that duplicate local results (by cid + genericId)
            val deduplicatedExternal = regularExternalResults.filter { externalData ->
                val externalResultId = "${externalData.cid}_${externalData.genericId}"
                // The key joins cid and genericId with "_", e.g. cid 5 and genericId 12 give
                // "5_12". Only external rows are removed; repeats within either list stay.
                !localResultIds.contains(externalResultId)
            }

            // Final order is suggestion, local results, remaining external results, then drivers.
            essentialSuggestions + regularLocalResults + deduplicatedExternal + localExternalDrivers
        } else {
            /**----- Case 2: Only external results - show external first -----**/
            essentialSuggestions + regularExternalResults + localExternalDrivers
        }
    }
}
