package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract.DrugSectionData
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.collectLatest

// ─── Drug Section List ────────────────────────────────────────────────────────

/**
 * The main scrollable list of drug detail sections.
 *
 * Handles the initial auto-scroll to the selected section, section-view tracking
 * while the list scrolls, and the list content itself.
 */
@Composable
fun DrugSectionList(
    sectionListState: LazyListState,
    selectedCarouselIndex: Int,
    adViewModel: AdViewModel,
    pvidMap: HashMap<String, String>,
    inlineAdParamsCache: HashMap<Int, IAdParams>,
    flatItems: List<DrugListItem>,
    interScrollerAdParams: IAdParams,
    interScrollerRevealed: Boolean,
    sectionStartIndices: IntArray,
    sectionAutoScrollIndex: () -> Int,
    sections: () -> List<DrugDetailsInfiniteScrollContract.DrugSectionData>,
    smartPromptsVm: SmartPromptsViewModel? = null,
    onSmartPromptClick: ((String, DrugSection, DrugTab, Int) -> Unit)? = null,
    isLoading: () -> Boolean,
    onTabClick: (Pair<Int, Int>) -> Unit,
    onInteractionCheckerClick: () -> Unit,
    onSectionScroll: (Int) -> Unit,
    onSectionScrollCompleted: () -> Unit,
    onCalculatorClick: (drugDetailLineItem: LineItem) -> Unit,
    onSectionViewed: (DrugSectionData) -> Unit,
    onFormularyClick: () -> Unit,
    onPricingClick: () -> Unit,
    articleId: String,
    onContentBottomChanged: (Int) -> Unit = {}
) {
    // Latest-value references safe to read inside LaunchedEffect coroutines.
    val latestSectionStartIndices by rememberUpdatedState(sectionStartIndices)
    // The scan reruns only when flatItems changes. It yields the index of the first formulary or
    // pricing item, or flatItems.size if neither exists, so the terminal zone may be empty.
    val latestTerminalZoneStart by rememberUpdatedState(
        remember(flatItems) {
            flatItems.indexOfFirst {
                it is DrugListItem.FormularySection || it is DrugListItem.PricingSection
            }.takeIf { it >= 0 } ?: flatItems.size
        }
    )
    val latestIsLoading by rememberUpdatedState(isLoading)
    val latestSelectedCarouselIndex by rememberUpdatedState(selectedCarouselIndex)
    val latestOnSectionViewed by rememberUpdatedState(onSectionViewed)
    val latestOnSectionScroll by rememberUpdatedState(onSectionScroll)
    val latestOnSectionScrollCompleted by rememberUpdatedState(onSectionScrollCompleted)

    var hasFiredInitialTrackerEmission by remember { mutableStateOf(false) }
    var hasPerformedInitialScroll by remember { mutableStateOf(false) } // Tracks if we performed the auto-start scroll

    // This is keyed only on sectionListState, so recompositions don't restart the collector or
    // reset lastReported. The rememberUpdatedState values above keep its reads current.
    LaunchedEffect(sectionListState) {
        var lastReported = -1
        
        // The debounce reports only positions held for 100 ms. collectLatest drops a pending
        // handler when a newer position arrives.
        snapshotFlow {
            val info = sectionListState.layoutInfo.visibleItemsInfo.lastOrNull()
            Triple(
                sectionListState.firstVisibleItemIndex,
                sectionListState.canScrollForward,
                info?.index ?: 0
            )
        }
        .debounce(100.milliseconds)
        .collectLatest { (firstVisibleIndex, canScrollForward, lastVisibleIndex) ->
            val currentSections = sections()
            // Returning here leaves lastReported at -1, so the first position seen after data
            // arrives is still reported.
            if (currentSections.isEmpty()) return@collectLatest

            // Calculate current active section.
            val currentSectionIndex = if (!canScrollForward) {
                // True bottom of the list reached.
                currentSections.lastIndex - 1
            } else {
                // Distance-based max progression.
                val terminalZoneStart = latestTerminalZoneStart
                // With more than one section, index 0 is never reported by the distance-based
                // branch.
                val lowerBound = if (currentSections.size == 1) 0 else 1

                // The sum covers at most the first terminalZoneStart entries, and always at least
                // one. take() stops at the array end, so a larger zone start sums the whole array.
                val informativeItemsHeight = latestSectionStartIndices
                    .take(maxOf(1, terminalZoneStart))
                    .sum()

                // For example, a sum of 1400 gives an effectiveHeight of 1000 and a
                // halfwayThreshold of 500. A sum of 400 or less makes effectiveHeight non-positive
                // and falls back to firstVisibleIndex.
                val effectiveHeight = (informativeItemsHeight - 400).toFloat()
                val halfwayThreshold = effectiveHeight / 2f

                when {
                    firstVisibleIndex < terminalZoneStart -> {
                        if (effectiveHeight > 0 && firstVisibleIndex >= lowerBound) {
                            var currentHeight = 0
                            var activeIdx = firstVisibleIndex
                            // This accumulates entries from the first visible section until the
                            // running total passes the threshold. The walk is bounded by the
                            // section count, the terminal zone and the array length.
                            for (i in firstVisibleIndex until minOf(currentSections.size, terminalZoneStart)) {
                                if (i >= latestSectionStartIndices.size) break
                                currentHeight += latestSectionStartIndices[i]
                                if (currentHeight > halfwayThreshold) {
                                    activeIdx = i
                                    break
                                }
                                activeIdx = i
                            }
                            if (activeIdx >= terminalZoneStart) {
                                activeIdx = (terminalZoneStart - 1).coerceAtLeast(0)
                            }
                            activeIdx.coerceIn(lowerBound, currentSections.lastIndex)
                        } else {
                            firstVisibleIndex.coerceIn(lowerBound, currentSections.lastIndex)
                        }
                    }
                    else -> {
                        (terminalZoneStart - 1).coerceAtLeast(lowerBound)
                    }
                }
            }

            if (currentSectionIndex != lastReported) {
                val currentSelected = sectionAutoScrollIndex()

                // Priority and Handover logic to prevent redundancy.
                val shouldReportViaTracker = when {
                    // On the first emission only, nothing is reported if the section matches
                    // latestSelectedCarouselIndex. The data-ready effect below reports that
                    // section.
                    !hasFiredInitialTrackerEmission -> {
                        hasFiredInitialTrackerEmission = true
                        currentSectionIndex != latestSelectedCarouselIndex
                    }
                    // After the first emission, a section equal to sectionAutoScrollIndex() is not
                    // reported here.
                    currentSectionIndex != currentSelected -> true
                    else -> false
                }

                if (shouldReportViaTracker &&
                    !latestIsLoading() &&
                    currentSectionIndex < currentSections.size &&
                    currentSectionIndex != lastReported
                ) {
                    latestOnSectionViewed(currentSections[currentSectionIndex])
                    
                    // ID-based carousel scroll (only if triggered by user/screen scroll, not already at that position)
                    if (shouldTriggerCarouselScroll(currentSections.size, lastVisibleIndex, 1)) {
                        latestOnSectionScroll(currentSectionIndex)
                    }

                    // When the scroll settles into a non-drug section (formulary/pricing),
                    // clear any leftover tab-click state so the carousel doesn't stay
                    // highlighted on the section the user scrolled past.
                    if (currentSectionIndex != lastReported &&
                        currentSections[currentSectionIndex] !is DrugSectionData.Drug) {
                        latestOnSectionScrollCompleted()
                    }
                }

                // This updates even when the report was suppressed, for example while loading.
                // That section is not reported again until the index changes.
                lastReported = currentSectionIndex
            }
        }
    }

    // Initial tracking for the first section once data is ready.
    LaunchedEffect(sections().size, isLoading()) {
        val currentSections = sections()
        if (currentSections.isNotEmpty() && !isLoading()) {
            val firstIdx = selectedCarouselIndex.coerceIn(0, currentSections.size - 1)
            currentSections.getOrNull(firstIdx)?.let { latestOnSectionViewed(it) }
        }
    }

    BoxWithConstraints {
        drugSectionListContent(
            onContentBottomChanged = onContentBottomChanged,
            sectionListState = sectionListState,
            flatItems = flatItems,
            articleId = articleId,
            adViewModel = adViewModel,
            pvidMap = pvidMap,
            inlineAdParamsCache = inlineAdParamsCache,
            smartPromptsVm = smartPromptsVm,
            onSmartPromptClick = onSmartPromptClick,
            onTabClick = onTabClick,
            onInteractionCheckerClick = onInteractionCheckerClick,
            onCalculatorClick = onCalculatorClick,
            interScrollerRevealed = interScrollerRevealed,
            interScrollerAdParams = interScrollerAdParams,
            onFormularyClick = onFormularyClick,
            onPricingClick = onPricingClick
        )
    }

    // ── One-time initial scroll to the selected section ───────────────────
    LaunchedEffect(sections().size) {
        // The flag is set only after scrollToItem returns. An out-of-range index, or a scroll
        // cancelled by a size change, leaves it false, so a later size change retries the scroll.
        if (!hasPerformedInitialScroll && sections().isNotEmpty()) {
            if (selectedCarouselIndex < sectionStartIndices.size) {
                sectionListState.scrollToItem(sectionStartIndices[selectedCarouselIndex])
                hasPerformedInitialScroll = true
            }
        }
    }
}
