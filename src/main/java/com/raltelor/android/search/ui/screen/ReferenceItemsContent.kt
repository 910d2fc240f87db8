/*
 * Draws one reference row of a lazy list, either as the external-search entry or as a reference
 * item, then a divider between rows.
 */
package com.raltelor.android.search.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.search.ui.component.BucketSearchExternalSearchDriverItem
import com.raltelor.android.search.ui.component.BucketSearchItemDivider
import com.raltelor.android.search.ui.component.BucketSearchReferenceItem

private class ReferenceItemsContent(
    private val items: List<CRData>,
    private val query: String,
    private val onExternalSearchClick: () -> Unit,
    private val onReferenceClicked: (index: Int, CRData) -> Unit,
    private val referenceItems: List<CRData>
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // A driver entry shows the query and calls onExternalSearchClick with no arguments, while
        // other entries pass their index and data to onReferenceClicked.
        if (item.isExternalSearchDriver) {
            BucketSearchExternalSearchDriverItem(
                query = query,
                onClick = onExternalSearchClick
            )
        } else {
            BucketSearchReferenceItem(
                item = item,
                onClick = { onReferenceClicked(index, item) }
            )
        }

        // With three referenceItems lastIndex is 2, so rows 0 and 1 get a divider and row 2 does
        // not.
        if (index < referenceItems.lastIndex) {
            BucketSearchItemDivider()
        }
    }
}
