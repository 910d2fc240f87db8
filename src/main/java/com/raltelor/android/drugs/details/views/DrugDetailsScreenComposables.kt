package com.raltelor.android.drugs.details.views

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.raltelor.android.R
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollViewModel
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdBannerColumn
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
import org.koin.androidx.compose.koinViewModel
import java.util.HashMap

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun DrugSectionScreen(
    state: State<DrugDetailsInfiniteScrollContract.State>,
    smartPromptsViewModel: SmartPromptsViewModel,
    renderItem: @Composable (
        item: Any,
        adViewModel: AdViewModel,
        sectionOrderMap: HashMap<String, Int>,
        adParams: IAdParams
    ) -> Unit,
    onEvent: (UiEvent) -> Unit,
    onSectionChange: (String, Int) -> Unit,
    title: String = "Drug Details"
) {

    val uiState by state

    // Get section indices from uiState
    val sectionIndices = remember(uiState.drugDetailItemList) {
        // This is recomputed only when the item list reference changes, not on every state update.
        uiState.getSectionIndices()
    }

    // Get the ad view model
    val adViewModel = koinViewModel<AdViewModel>()

    // Memoize AdParams to avoid recreating on every recomposition
    val adParams = remember { getAdParamsForInfiniteScroll(adViewModel) }

    // The position is saved as [index, offset], and restore reads them back in that same order.
    val listState = rememberSaveable(
        // Save the scroll position as a List of index and offset
        saver = listSaver(
            save = { listOf(it.firstVisibleItemIndex, it.firstVisibleItemScrollOffset) },
            restore = {
                LazyListState(
                    firstVisibleItemIndex = it[0],
                    firstVisibleItemScrollOffset = it[1]
                )
            }
        )
    ) {
        LazyListState()
    }

    // Construct HashMaps once at roots so they don't change address on each recomposition
    val firstMap = remember { hashMapOf<String, Int>(DT_FONT_SIZE to 16, DT_LINE_SPACE to 22) }
    val secondMap = remember { hashMapOf<String, Int>() }

    // Use stable list reference to prevent unnecessary recomposition
    val items = uiState.drugDetailItemList

    // Get sideAdParams once at the top to ensure it's the same instance across recompositions
    val sideAdParams = remember(adParams) {
        // adParams is remembered without a key, so this runs once per composition lifetime.
        adParams.getSideAd()
    }

    // Get current context
    val context = LocalContext.current

    var listBottom by remember { mutableStateOf(0) }


    // Ads variables
    val isExpanded = remember { mutableStateOf(true) }
    val isBannerLoaded = remember { mutableStateOf(true) }

    // onEvent must be the DrugDetailsInfiniteScrollViewModel instance itself; any other function
    // value throws ClassCastException here.
    val viewModel = onEvent as DrugDetailsInfiniteScrollViewModel

    Box(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.drug_list_bg))
            .onGloballyPositioned {
                // The window-space bottom edge is stored in whole pixels, with the fraction
                // dropped.
                listBottom = it.boundsInWindow().bottom.toInt()
            },
        contentAlignment = Alignment.TopStart
    ) {
        var isScrolled by remember { mutableStateOf(false) }
        var isFirstLoad by remember { mutableStateOf(false) }
        var isFirstLoadPreRollAdDisplayed by remember { mutableStateOf(false) }

        // Scroll to the requested section
        LaunchedEffect(uiState.sectionAutoScrollIndex) {
            // The effect restarts on each new sectionAutoScrollIndex, and the callback records
            // whether the scroll happened.
            handleAutoScroll(viewModel, uiState, listState, sectionIndices) { isScrolled = it }
        }
        AdBannerColumn(
            adParams = adParams
        ) {
            DrugSectionsContent(
                listState = listState,
                adViewModel = adViewModel,
                allSectionsAdParamsHashMap = firstMap,
                allSectionsOrderHashMap = secondMap,
                items = items ?: emptyList(),
                sideAdParams = sideAdParams,
                indices = sectionIndices,
                smartPromptsViewModel = smartPromptsViewModel,
                renderItem = renderItem,
                currentContext = context,
                onSectionChange = onSectionChange,
                prefetchDistance = 2,
                showActualContent = !uiState.isInitialLoading,
                isFirstLoadPreRollAdDisplayed = isFirstLoadPreRollAdDisplayed,
                sectionsState = uiState,
                onEvent = onEvent,
                title = title,
                isScrolled = isScrolled,
                isFirstLoad = isFirstLoad,
                isExpanded = isExpanded,
                isBannerLoaded = isBannerLoaded
            )
        }
        // The indicator is declared after the content, so it draws on top of it inside the Box.
        if (uiState.isLoading()) {
            LoadingIndicator()
        }
    }
}

@Composable
private fun DrugSectionsContent(
    listState: LazyListState,
    adViewModel: AdViewModel,
    allSectionsAdParamsHashMap: HashMap<String, Int>,
    allSectionsOrderHashMap: HashMap<String, Int>,
    items: List<DrugDetailItem>,
    sideAdParams: IAdParams,
    indices: IntArray,
    smartPromptsViewModel: SmartPromptsViewModel,
    renderItem: @Composable (item: Any, adViewModel: AdViewModel, sectionOrderMap: HashMap<String, Int>, adParams: IAdParams) -> Unit,
    currentContext: Context,
    onSectionChange: (String, Int) -> Unit,
    prefetchDistance: Int,
    showActualContent: Boolean,
    isFirstLoadPreRollAdDisplayed: Boolean,
    sectionsState: DrugDetailsInfiniteScrollContract.State,
    onEvent: (UiEvent) -> Unit,
    title: String,
    isScrolled: Boolean,
    isFirstLoad: Boolean,
    isExpanded: MutableState<Boolean>,
    isBannerLoaded: MutableState<Boolean>
) {
    // Track section changes as user scrolls, but only when content is being shown
    LaunchedEffect(listState, indices, showActualContent) {
        // The effect restarts when showActualContent flips, so collection starts once real content
        // is on screen.
        if (!showActualContent) return@LaunchedEffect

        // snapshotFlow emits only when the first visible index actually changes, not on every
        // scroll pixel.
        snapshotFlow { listState.firstVisibleItemIndex }.collect { firstVisibleItem ->
            if (firstVisibleItem < indices.size) {
                val currentSectionName = indices[firstVisibleItem].toString()
                // A section missing from the order map is reported with order 0.
                val sectionOrder = allSectionsOrderHashMap.getOrDefault(currentSectionName, 0)
                onSectionChange(currentSectionName, sectionOrder)
            }
        }
    }
    // Render either the actual content or a skeleton version
    if (showActualContent) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize()
        ) {
            // Keys must be unique in the list, so two items with equal hashCode would give
            // LazyColumn a duplicate key, which it rejects.
            items(items, key = { it.hashCode() }) { item ->
                val sectionName =
                    allSectionsOrderHashMap.filterValues { it == item.sectionOrder }.keys.first()
                // The copy is made once per section name and reused while this item stays
                // composed.
                val adParams = remember(sectionName) {
                    sideAdParams.copy(sectionName, sectionName)
                }

                renderItem(
                    item,
                    adViewModel,
                    allSectionsOrderHashMap,
                    adParams
                )
            }

            // This trailing item is composed only once the list is scrolled near its end. The
            // event is sent from composition, so it fires again on each recomposition of this
            // item.
            item {
                onEvent.invoke(
                    UiEvent.OnListReachedEnd(
                        showActualContent = showActualContent,
                        isLoading = sectionsState.isInitialLoading
                    )
                )
            }
        }
    } else {
        // The skeleton is shown until the initial load finishes.
        DrugSectionsSkeletonLoadingContent(
            prefetchDistance = prefetchDistance,
            title = title
        )
    }
}


@Composable
internal fun LoadingIndicator() {
    // Display a non-blocking loading indicator
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
            color = colorResource(id = R.color.brand_primary_dark)
        )
    }
}
