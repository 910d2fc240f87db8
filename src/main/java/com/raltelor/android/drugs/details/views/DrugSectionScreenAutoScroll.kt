/*
 * Runs one animated scroll of the section list to the first item of the section named by the
 * state's auto-scroll index, keeping isSectionBarAutoScrolling true meanwhile; the state is reread
 * after the suspending animation.
 */
package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollViewModel

/**
 * Scrolls the list to [DrugDetailsInfiniteScrollContract.State.sectionAutoScrollIndex], if present,
 * and syncs section-bar auto-scroll flags / [DrugDetailsInfiniteScrollContract.Event.SectionScrollCompleted].
 */
internal class DrugSectionScreenAutoScroll(
    private val sectionStartIndices: IntArray,
    private val sectionListState: LazyListState,
    private val viewModel: DrugDetailsInfiniteScrollViewModel,
    private val uiState: State<DrugDetailsInfiniteScrollContract.State>,
    private val isSectionBarAutoScrolling: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val autoScrollIndex = uiState.value.sectionAutoScrollIndex
        // Index -1 means no request; an index with no entry in sectionStartIndices, such as 3 when
        // only three starts exist, is ignored.
        if (autoScrollIndex == -1 || autoScrollIndex >= sectionStartIndices.size) return
        isSectionBarAutoScrolling.value = true
        val targetItemIndex = sectionStartIndices[autoScrollIndex]
        try {
            sectionListState.animateScrollToItem(targetItemIndex)
        } finally {
            val currentAutoScrollIndex = uiState.value.sectionAutoScrollIndex
            // The finally block also runs on cancellation; if a newer index replaced this one,
            // that newer run keeps the flag and reports completion itself.
            if (currentAutoScrollIndex == autoScrollIndex || currentAutoScrollIndex == -1) {
                isSectionBarAutoScrolling.value = false
                viewModel.processEvents(DrugDetailsInfiniteScrollContract.Event.SectionScrollCompleted)
            }
        }
    }
}
