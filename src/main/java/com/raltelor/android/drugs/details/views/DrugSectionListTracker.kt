package com.raltelor.android.drugs.details.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract

import kotlin.jvm.internal.Ref

/**
 * Determines which section the scroll position points to and updates
 * [lastViewedSectionIndex] accordingly.
 * Rules:
 *  1. Nothing is tracked inside the terminal zone or while loading.
 *  2. The first emission only seeds [lastViewedSectionIndex] from the selected carousel index.
 *  3. While a tab-click auto-scroll is in progress (sectionAutoScrollIndex != -1), the
 *     last-viewed section may not change until the scroll has landed on the exact section
 *     start index that was requested (or on the last section when the last section is
 *     focused); landing there reports the scroll as completed.
 *  4. Without an auto-scroll in progress, every emission reports the current section
 *     through onSectionScroll.
 */
internal class DrugSectionListTracker(
    private val sections: () -> List<DrugDetailsInfiniteScrollContract.DrugSectionData>,
    private val lastViewedSectionIndex: Ref.IntRef,
    private val sectionAutoScrollIndex: () -> Int,
    private val latestSectionStartIndices: State<IntArray>,
    private val latestTerminalZoneStart: State<Int>,
    private val latestIsLoading: State<() -> Boolean>,
    private val hasFiredInitialTrackerEmission: MutableState<Boolean>,
    private val latestSelectedCarouselIndex: State<Int>,
    private val latestOnSectionViewed: State<(DrugDetailsInfiniteScrollContract.DrugSectionData) -> Unit>,
    private val latestOnSectionScroll: State<(Int) -> Unit>,
    private val latestOnSectionScrollCompleted: State<() -> Unit>,
) {
    /**
     * trackerState holds first visible item index, the treatAsTailNearEnd flag and last item
     * index. Any emission with an empty section list or empty start indices does nothing.
     */
    operator fun invoke(
        trackerState: Triple<Int, Boolean, Int>,
    ) {
        val firstVisibleItem = trackerState.first
        val treatAsTailNearEnd = trackerState.second
        val lastItem = trackerState.third
        val sectionList = sections()
        val sectionStartList = latestSectionStartIndices.value
        if (sectionList.isNotEmpty() && sectionStartList.isNotEmpty()) {
            // Terminal-zone and loading checks run before the seeding step, so the first-emission
            // seed waits until neither applies.
            if (firstVisibleItem >= latestTerminalZoneStart.value) {
                return
            }
            if (latestIsLoading.value.invoke()) {
                return
            }
            if (!hasFiredInitialTrackerEmission.value) {
                hasFiredInitialTrackerEmission.value = true
                // The list is non-empty here, so the upper bound is at least 0. Example: selected
                // carousel index 7 with 5 sections seeds 4.
                lastViewedSectionIndex.element =
                    latestSelectedCarouselIndex.value
                        .coerceIn(0, (sectionList.size - 1).coerceAtLeast(0))
                return
            }
            val pastOtcHeader = lastItem >= sectionStartList.last()
            // The last section is focused when the tail flag is off or the last item has reached
            // the final section start.
            val focusLastSection = !treatAsTailNearEnd || pastOtcHeader
            val containedSectionIdx = if (focusLastSection) sectionList.size - 1 else {
                // indexOfLast gives -1 when firstVisibleItem precedes every start, which coerces
                // to 0. Example: starts [0, 12, 30] and first visible 15 give 1.
                sectionStartList.indexOfLast { it <= firstVisibleItem }.coerceIn(0, sectionList.size - 1)
            }
            val sectionAutoScroll = sectionAutoScrollIndex()
            val autoScrollInProgress = sectionAutoScroll != -1
            // The size check comes before indexing so an out-of-range auto-scroll index counts as
            // not at target.
            val atTargetSection = autoScrollInProgress && (
                    sectionAutoScroll < sectionStartList.size && (
                            firstVisibleItem == sectionStartList[sectionAutoScroll]
                            || (focusLastSection && sectionAutoScroll == sectionList.size - 1)
                        )
                    )
            // onSectionViewed fires only when the section actually changes.
            if (containedSectionIdx != lastViewedSectionIndex.element
                && (!autoScrollInProgress || atTargetSection)
            ) {
                lastViewedSectionIndex.element = containedSectionIdx
                sectionList.getOrNull(containedSectionIdx)
                    ?.let { latestOnSectionViewed.value.invoke(it)
                }
            }
            // Reported on every emission, even when the section is unchanged.
            if (!autoScrollInProgress)
                latestOnSectionScroll.value.invoke(containedSectionIdx)
            // Completion is reported on landing even if the section index did not change.
            if (atTargetSection)
                latestOnSectionScrollCompleted.value.invoke()
        }
    }
}
