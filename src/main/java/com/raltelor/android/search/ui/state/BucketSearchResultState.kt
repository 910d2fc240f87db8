/*
 * Sealed state for bucketed search results, so an exhaustive when covers loading, no matches,
 * failure, or loaded results.
 */
package com.raltelor.android.search.ui.state

import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article

sealed class BucketSearchResultState {
    /**
     * Each bucket defaults to an empty list, so a Success can omit any bucket.
     */
    data class Success(
        val drugsAndDiseases: List<CRData> = emptyList(),
        val news: List<Article> = emptyList(),
        val education: List<Article> = emptyList()
    ) : BucketSearchResultState()

    data object Loading : BucketSearchResultState()
    data class EmptyResultBucket(val message: String) : BucketSearchResultState()
    data class Error(val message: String) : BucketSearchResultState()
}
