package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.lazy.LazyListState
import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.ads.component.AdParams
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollViewModel
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel

/*
 * What DrugSectionScreen and DrugSectionList call that no file held, written from those callers.
 */

/** The screen's events to its view model. */
sealed class UiEvent {
    /** The list's trailing row was composed. */
    data class OnListReachedEnd(val showActualContent: Boolean, val isLoading: Boolean) : UiEvent()
}

/** One row of DrugSectionScreen's list, in the section of order [sectionOrder]. */
data class DrugDetailItem(val sectionOrder: Int)

const val DT_FONT_SIZE = "dt_font_size"
const val DT_LINE_SPACE = "dt_line_space"

/** Loading with no section shown yet. */
val DrugDetailsInfiniteScrollContract.State.isInitialLoading: Boolean
    get() = isLoading && sections.isEmpty()

/** The list positions where a section (a new sectionOrder) starts. */
fun DrugDetailsInfiniteScrollContract.State.getSectionIndices(): IntArray {
    val items = drugDetailItemList ?: return IntArray(0)
    return items.indices.filter { it == 0 || items[it].sectionOrder != items[it - 1].sectionOrder }.toIntArray()
}

/** The screen's footer ad. */
fun getAdParamsForInfiniteScroll(adViewModel: AdViewModel): IAdParams = AdParamsBuilder.adhesiveFooterAd(hashMapOf())

/** The inline ad beside the rows, with these targeting values. */
fun IAdParams.getSideAd(): IAdParams = AdParamsBuilder.inlineAd(HashMap(getADParams()))

/** These parameters with one more targeting value. */
fun IAdParams.copy(key: String, value: String): IAdParams = AdParams(getPos(), HashMap(getADParams()).apply { put(key, value) })

/** Scrolls to the requested section's first row; [onScrolled] tells whether it did. */
suspend fun handleAutoScroll(
    viewModel: DrugDetailsInfiniteScrollViewModel,
    uiState: DrugDetailsInfiniteScrollContract.State,
    listState: LazyListState,
    sectionIndices: IntArray,
    onScrolled: (Boolean) -> Unit
) {
    val index = uiState.sectionAutoScrollIndex
    if (index !in sectionIndices.indices) {
        onScrolled(false)
        return
    }
    listState.animateScrollToItem(sectionIndices[index])
    onScrolled(true)
    viewModel.processEvents(DrugDetailsInfiniteScrollContract.Event.SectionScrollCompleted)
}

/** The carousel follows the list once it has more than [minSections] sections and rows are laid out. */
fun shouldTriggerCarouselScroll(sectionCount: Int, lastVisibleIndex: Int, minSections: Int): Boolean =
    sectionCount > minSections && lastVisibleIndex > 0
