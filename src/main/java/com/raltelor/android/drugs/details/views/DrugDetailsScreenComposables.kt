/*
 * Builds the Compose UI for a drug monograph screen in two forms. One renders a flat item list
 * from view-model state, with rows drawn by a caller-supplied lambda. The other flattens loaded
 * sections into DrugListItem rows under a section carousel, with banner, inline and inter-scroller
 * ads. Scroll position lives in a rememberSaveable LazyListState, and a snapshotFlow over that
 * state maps scrolling to the active section, which callbacks turn into view-model events and
 * section-view reports. Flags shared by the carousel and the list are MutableState holders created
 * by the screen and passed down, while ad-parameter and page-view-id maps are remembered once per
 * screen and filled lazily by the rows.
 */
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
import android.app.Activity
import androidx.compose.foundation.layout.ColumnScope
import com.raltelor.android.activity.interactions.InteractionsMainActivity
import com.raltelor.android.activity.calc.CalcArticleActivity
import com.raltelor.android.activity.calc.model.CalcArticle
import android.content.Intent
import androidx.compose.runtime.DisposableEffect
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.drugs.details.listeners.DrugSectionListeners
import kotlin.jvm.functions.Function4
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.rememberUpdatedState
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract.DrugSectionData
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.welrafen.ads.list.interscroller.InterScrollerAdItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.welrafen.conversationalai.ui.components.SmartPromptsComponent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.drugs.details.datamodels.InlineAdLineItem
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.model.AdStatus

/**
 * Renders the item-list form: it remembers ad params, a saveable list state and two maps, then
 * hands them to DrugSectionsContent inside an AdBannerColumn and draws LoadingIndicator over it
 * while uiState.isLoading is true. onEvent must be the DrugDetailsInfiniteScrollViewModel instance
 * itself, because it is cast to that type for the auto-scroll handler and the cast throws for any
 * other lambda.
 */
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

    // Delegated read, so every use of uiState reads state.value and recomposition follows state
    // changes.
    val uiState by state

    // Get section indices from uiState
    val sectionIndices = remember(uiState.drugDetailItemList) {
        // Recomputed only when the item list reference changes; the same IntArray feeds both the
        // auto-scroll handler and the section tracker in DrugSectionsContent.
        uiState.getSectionIndices()
    }

    // Get the ad view model
    val adViewModel = koinViewModel<AdViewModel>()

    // Memoize AdParams to avoid recreating on every recomposition
    val adParams = remember { getAdParamsForInfiniteScroll(adViewModel) }

    // The saver stores the first visible index and its pixel offset as a two-element list, and
    // restore reads them back by position 0 and 1, so the scroll position survives configuration
    // changes and saved-state restoration.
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
        // Used only when nothing was saved, so a fresh screen starts at the top of the list.
        LazyListState()
    }

    // Construct HashMaps once at roots so they don't change address on each recomposition
    val firstMap = remember { hashMapOf<String, Int>(DT_FONT_SIZE to 16, DT_LINE_SPACE to 22) }
    // Passed to renderItem as sectionOrderMap; the section tracker and the per-item section-name
    // lookup read whatever entries it holds at that moment, falling back to order 0 or an empty
    // name.
    val secondMap = remember { hashMapOf<String, Int>() }

    // Use stable list reference to prevent unnecessary recomposition
    val items = uiState.drugDetailItemList

    // Get sideAdParams once at the top to ensure it's the same instance across recompositions
    val sideAdParams = remember(adParams) {
        // Keyed on adParams, which is itself remembered without keys, so getSideAd runs once and
        // every row copies the same instance.
        adParams.getSideAd()
    }

    // Get current context
    val context = LocalContext.current

    var listBottom by remember { mutableStateOf(0) }


    // Ads variables
    val isExpanded = remember { mutableStateOf(true) }
    // Both start true and are passed down as MutableState so child composables can write them.
    val isBannerLoaded = remember { mutableStateOf(true) }

    val viewModel = onEvent as DrugDetailsInfiniteScrollViewModel

    Box(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.drug_list_bg))
            .onGloballyPositioned {
                listBottom = it.boundsInWindow().bottom.toInt()
            },
        contentAlignment = Alignment.TopStart
    ) {
        var isScrolled by remember { mutableStateOf(false) }
        var isFirstLoad by remember { mutableStateOf(false) }
        var isFirstLoadPreRollAdDisplayed by remember { mutableStateOf(false) }

        // Scroll to the requested section
        LaunchedEffect(uiState.sectionAutoScrollIndex) {
            // Restarts whenever sectionAutoScrollIndex changes, which cancels any scroll still
            // running for the previous key; the callback writes isScrolled, which is passed on to
            // DrugSectionsContent.
            handleAutoScroll(viewModel, uiState, listState, sectionIndices) { isScrolled = it }
        }
        AdBannerColumn(
            adParams = adParams
        ) {
            // A null item list becomes an empty one, and showActualContent stays false during the
            // initial load so the skeleton is drawn instead of the list.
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
        // Placed after the banner column inside the same Box, so the spinner overlays the top of
        // the content rather than replacing it.
        if (uiState.isLoading) {
            LoadingIndicator()
        }
    }
}

/**
 * While initial loading runs it draws a skeleton; afterwards it draws a LazyColumn of the items
 * and, through a snapshotFlow, reports the section of the first visible item via onSectionChange.
 */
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
        // Returning early ends this run of the coroutine; because showActualContent is a key, the
        // effect starts again once content is shown.
        if (!showActualContent) return@LaunchedEffect

        // snapshotFlow emits only when firstVisibleItemIndex changes, and collect keeps running
        // until a key change or leaving composition cancels the effect.
        snapshotFlow { listState.firstVisibleItemIndex }.collect { firstVisibleItem ->
            if (firstVisibleItem < indices.size) {
                // The value stored at the first visible position in indices becomes the section
                // name and the key into the order map; a position at or past indices.size reports
                // nothing. Example: indices [0, 0, 1] with first visible item 2 reports name "1".
                val currentSectionName = indices[firstVisibleItem].toString()
                // A name with no entry in the map is reported with order 0.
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
            // Keys come from hashCode, and LazyColumn requires every key in the list to be unique,
            // so no two items may hash alike.
            items(items, key = { it.hashCode() }) { item ->
                val sectionName =
                    allSectionsOrderHashMap.filterValues { it == item.sectionOrder }.keys.firstOrNull() ?: ""
                // For each item, the whole order map is scanned for the first name whose order
                // equals item.sectionOrder, with an empty string when none matches; the copy of
                // sideAdParams is remembered per name, so it is copied again only when that name
                // changes.
                val adParams = remember(sectionName) {
                    sideAdParams.copy(sectionName, sectionName)
                }

                // renderItem draws the row and receives the shared order map together with this
                // item's ad params.
                renderItem(
                    item,
                    adViewModel,
                    allSectionsOrderHashMap,
                    adParams
                )
            }

            // This trailing slot is composed only when LazyColumn lays it out near the end of the
            // list, so OnListReachedEnd is sent from its composition at that point.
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
        // Uses the fixed prefetch distance of 2 passed in by DrugSectionScreen.
        DrugSectionsSkeletonLoadingContent(
            prefetchDistance = prefetchDistance,
            title = title
        )
    }
}

/**
 * The monograph as the host shows it: the section carousel over [DrugSectionList] (every section's rows),
 * the skeleton until the sections load. Written for the host DrugDetailsActivity.
 */
@Composable
fun DrugSectionListScreen(
    state: State<DrugDetailsInfiniteScrollContract.State>,
    smartPromptsViewModel: SmartPromptsViewModel,
    onEvent: (DrugDetailsInfiniteScrollContract.Event) -> Unit,
    onSectionChange: (String, Int) -> Unit,
    title: String = "Drug Details",
    onSmartPromptClick: ((String, DrugSection, DrugTab, Int) -> Unit)? = null
) {

    val uiState by state

    // Get the ad view model
    val adViewModel = koinViewModel<AdViewModel>()

    // Memoize AdParams to avoid recreating on every recomposition
    val adParams = remember { getAdParamsForInfiniteScroll(adViewModel) }
    // Built once from an empty map and shared by every InterScroller row in the list.
    val interScrollerAdParams = remember { AdParamsBuilder.interScrollerAd(hashMapOf()) }

    // The same index-and-offset saver as in DrugSectionScreen.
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
    val pvidMap = remember { hashMapOf<String, String>() }
    // pvidMap receives one page view id per section title, written by DrugSectionHeaderItem and
    // read by ads and section-view reports; inlineAdParamsCache holds one IAdParams per ad index,
    // filled by DrugSectionShowAd, so each index keeps reusing its first params.
    val inlineAdParamsCache = remember { hashMapOf<Int, IAdParams>() }

    // The rows of every section, and the row each section starts at.
    val flatItems = remember(uiState.sections.toList()) { buildDrugListItems(uiState.sections) }
    // The key is a fresh copy of the sections, but remember compares keys with equals, so the rows
    // are rebuilt only when the section list compares unequal. The start indices are the positions
    // of SectionHeader rows: [Header, Sub, Sub, Header, Ad] gives [0, 3], and DrugSectionList
    // scrolls to entry k for carousel index k.
    val sectionStartIndices = remember(flatItems) {
        flatItems.indices.filter { flatItems[it] is DrugListItem.SectionHeader }.toIntArray()
    }

    // Get current context
    val context = LocalContext.current

    // onEvent must be the view-model instance, because the cast throws otherwise; the instance is
    // needed for processEvents and section-view reports below.
    val viewModel = onEvent as DrugDetailsInfiniteScrollViewModel

    // Shared flags: isAutoScrolling is set on a carousel click and cleared when the scroll
    // completes, sectionViewPending flags the next section view as coming from a tab switch,
    // hasScrolled stays false until the first section view is reported, and selectedIndexState
    // receives the list's bottom edge.
    val isAutoScrolling = remember { mutableStateOf(false) }
    val sectionViewPending = remember { mutableStateOf(false) }
    val isSectionReady = remember { mutableStateOf(false) }
    val hasScrolled = remember { mutableStateOf(false) }
    val selectedIndexState = remember { mutableStateOf(0) }

    // Scroll to the requested section
    LaunchedEffect(uiState.sectionAutoScrollIndex) {
        // Restarts whenever the requested auto-scroll index changes; DrugSectionScreenAutoScroll
        // returns a function, which is invoked at once inside this coroutine.
        DrugSectionScreenAutoScroll(sectionStartIndices, listState, viewModel, state, isAutoScrolling)()
    }
    // Keyed on the view model, so the disposal it returns runs when that instance changes or when
    // the screen leaves composition.
    DisposableEffect(viewModel) { DrugSectionScreenDisposable(context, viewModel) }

    Box(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.drug_list_bg)),
        contentAlignment = Alignment.TopStart
    ) {
        AdBannerColumn(
            adParams = adParams
        ) {
            // An empty section list keeps the skeleton on screen, and the carousel and list appear
            // only once at least one section exists.
            if (uiState.sections.isEmpty()) {
                DrugSectionsSkeletonLoadingContent(prefetchDistance = 2, title = title)
            } else {
                // The section-view callback forwards the section index and title and drops the tab
                // index. The item callback starts the calculator only for a LineItem that has a
                // crossLink, and it does nothing for any other item.
                drugSectionAdBannerContent(
                    state, viewModel, listState, adViewModel, pvidMap, inlineAdParamsCache, flatItems,
                    interScrollerAdParams, sectionStartIndices, smartPromptsViewModel, onSmartPromptClick, context,
                    { index, sectionTitle -> onSectionChange(sectionTitle, index.first) },
                    { item ->
                        // A calculator link opens the calculator, as on the older section page.
                        (item as? LineItem)?.crossLink?.let { link ->
                            context.startActivity(
                                Intent(context, CalcArticleActivity::class.java)
                                    .putExtra("article", CalcArticle().apply { calcId = link.ref; this.title = viewModel.getDrugArticleTitle() })
                                    .putExtra("query", null as String?)
                            )
                        }
                    },
                    viewModel.getDrugArticleGuid(), isAutoScrolling, sectionViewPending, isSectionReady, hasScrolled,
                    selectedIndexState
                )
            }
        }
        // Like the other screen, the spinner overlays the top of the content while loading.
        if (uiState.isLoading) {
            LoadingIndicator()
        }
    }
}


/**
 * A 24 dp spinner centred at the top of a full-width box padded by 16 dp; it adds no click
 * handling, so touches still reach the content beneath it.
 */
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

/**
 * Content of the drug section ad banner column: the section carousel followed by the section list.
 */
@Composable
@Suppress("LongMethod")
private fun ColumnScope.drugSectionAdBannerContent(
    uiState: androidx.compose.runtime.State<DrugDetailsInfiniteScrollContract.State>,
    viewModel: DrugDetailsInfiniteScrollViewModel,
    listState: LazyListState,
    adViewModel: AdViewModel,
    sectionAnchors: HashMap<String, String>,
    secondaryMap: HashMap<Int, IAdParams>,
    extraList: List<DrugListItem>,
    adParams: IAdParams,
    intArray: IntArray,
    smartPromptsViewModel: SmartPromptsViewModel,
    contentBuilder: ((String, DrugSection, DrugTab, Int) -> Unit)?,
    context: android.content.Context,
    onSectionViewedCallback: (Pair<Int, Int>, String) -> Unit,
    onSectionSelected: (Any?) -> Unit,
    label: String,
    isAutoScrolling: MutableState<Boolean>,
    sectionViewPending: MutableState<Boolean>,
    isSectionReady: MutableState<Boolean>,
    hasScrolled: MutableState<Boolean>,
    selectedIndexState: MutableState<Int>
) {
    // A carousel click sets isAutoScrolling and sectionViewPending before sending
    // SelectCarouselItem with true. Section views passed during the jump are then filtered out,
    // and the next accepted one is flagged as a tab switch.
    DrugSectionCarousel(
        selectedSection = uiState.value.selectedCarouselIndex,
        carouselList = { uiState.value.carouselList },
        onCarouselCellClick = {
            isAutoScrolling.value = true
            sectionViewPending.value = true
            viewModel.processEvents(
                DrugDetailsInfiniteScrollContract.Event.SelectCarouselItem(
                    it,
                    true
                )
            )
        },
    )
    // These values are read during composition so that DrugSectionList recomposes when they
    // change, while the other parts of the state are passed as lambdas and read only when called.
    val selectedIndex = uiState.value.selectedCarouselIndex
    val isSectionReady = isSectionReady.value
    DrugSectionList(
        sectionListState = listState,
        selectedCarouselIndex = selectedIndex,
        adViewModel = adViewModel,
        pvidMap = sectionAnchors,
        inlineAdParamsCache = secondaryMap,
        flatItems = extraList,
        interScrollerAdParams = adParams,
        interScrollerRevealed = isSectionReady,
        sectionStartIndices = intArray,
        sectionAutoScrollIndex = { uiState.value.sectionAutoScrollIndex },
        sections = { uiState.value.sections },
        smartPromptsVm = smartPromptsViewModel,
        onSmartPromptClick = contentBuilder,
        isLoading = { uiState.value.isLoading },
        onTabClick = { index ->
            viewModel.processEvents(
                DrugDetailsInfiniteScrollContract.Event.ChangeTab(index)
            )
            val currentSection =
                uiState.value.sections.getOrNull(index.first)

            if (context is BaseActivity) {
                // After ChangeTab has been sent, the view is reported only when the host is a
                // BaseActivity and the section index exists, with markDeferred set and the title's
                // page view id, or an empty string when the title has none yet.
                if (currentSection != null) {
                    viewModel.onSectionViewed(
                        context as Activity,
                        currentSection.title,
                        index,
                        isSelectedFromTab = true,
                        markDeferred = true,
                        pvid = sectionAnchors[currentSection.title] ?: ""
                    )
                    // Passes the (section, tab) pair and the title up to the screen's
                    // onSectionChange wrapper.
                    onSectionViewedCallback(
                        index,
                        currentSection.title
                    )
                }
            }
        },
        onSectionScroll = { id: Int ->
            viewModel.processEvents(
                DrugDetailsInfiniteScrollContract.Event.SelectCarouselItem(
                    index = id
                )
            )
        },
        onInteractionCheckerClick = {
            context.startActivity(Intent(context, InteractionsMainActivity::class.java).putExtra("drug", viewModel.getDrugForInteraction()))
        },
        onSectionScrollCompleted = {
            isAutoScrolling.value = false
            viewModel.processEvents(DrugDetailsInfiniteScrollContract.Event.SectionScrollCompleted)
        },
        onCalculatorClick = { section ->
            onSectionSelected.invoke(section)
        },
        onSectionViewed = { drugSectionData: DrugDetailsInfiniteScrollContract.DrugSectionData ->
            // Ignore sections passed during an auto-scroll unless it is the selected one
            val allowSectionEvents = !isAutoScrolling.value || !listState.isScrollInProgress
            val viewedSectionIsSelected =
                drugSectionData.id == uiState.value.selectedCarouselIndex

            if (context is BaseActivity && (allowSectionEvents || viewedSectionIsSelected)) {
                // Reached when no auto-scroll is active, or the list has stopped moving, or the
                // viewed section is the selected one. Example: during a carousel jump from section
                // 0 to 4, section 2 passed while the list is moving is dropped, and section 4 is
                // reported.
                val sectionTabInfo = Pair(
                    drugSectionData.id,
                    drugSectionData.tab?.selectedIndex ?: 0
                )

                // fireFromTabSwitch is true only for the first report after a carousel click, and
                // firedFromManualSelection is also true for the very first report on the screen,
                // before hasScrolled is set.
                val fireFromTabSwitch = sectionViewPending.value
                val firedFromManualSelection =
                    sectionViewPending.value || !hasScrolled.value

                viewModel.onSectionViewed(
                    context as Activity,
                    drugSectionData.title,
                    sectionTabInfo,
                    firedFromManualSelection,
                    fireFromTabSwitch,
                    sectionAnchors[drugSectionData.title] ?: ""
                )

                onSectionViewedCallback(sectionTabInfo, drugSectionData.title)

                // Cleared after reporting, so only one report per carousel click carries the
                // tab-switch flag; hasScrolled stays true for the rest of the screen's life.
                sectionViewPending.value = false
                hasScrolled.value = true
            }
        },
        onFormularyClick = {
            // Open Formulary Section
            (context as? DrugSectionListeners)?.onFormularySelected(viewModel.getContentId())
        },
        onPricingClick = {
            (context as? DrugSectionListeners)?.onPricingSavingsSelected()
        },
        articleId = label,
        onContentBottomChanged = { newIndex ->
            selectedIndexState.value = newIndex
        }
    )
}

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
    // The position of the first formulary or pricing row in flatItems, or flatItems.size when
    // neither exists; recomputed per flatItems and read through rememberUpdatedState so the
    // long-running collector sees the latest value. Example: 40 rows with a FormularySection at 37
    // give 37.
    val latestTerminalZoneStart by rememberUpdatedState(
        remember(flatItems) {
            flatItems.indexOfFirst {
                it is DrugListItem.FormularySection || it is DrugListItem.PricingSection
            }.takeIf { it >= 0 } ?: flatItems.size
        }
    )
    // Because the collector below is keyed only on the list state, these wrappers let it call the
    // current callbacks and read current values without being restarted.
    val latestIsLoading by rememberUpdatedState(isLoading)
    val latestSelectedCarouselIndex by rememberUpdatedState(selectedCarouselIndex)
    val latestOnSectionViewed by rememberUpdatedState(onSectionViewed)
    val latestOnSectionScroll by rememberUpdatedState(onSectionScroll)
    val latestOnSectionScrollCompleted by rememberUpdatedState(onSectionScrollCompleted)

    // hasFiredInitialTrackerEmission lets the collector treat its first change differently;
    // hasPerformedInitialScroll limits the jump to the selected section to a single time.
    var hasFiredInitialTrackerEmission by remember { mutableStateOf(false) }
    var hasPerformedInitialScroll by remember { mutableStateOf(false) } // Tracks if we performed the auto-start scroll

    // lastReported is local to the coroutine, so it resets to -1 whenever the list state changes
    // and the effect restarts.
    LaunchedEffect(sectionListState) {
        var lastReported = -1
        
        // Emits when the first visible index, canScrollForward or the last visible row changes;
        // debounce waits until 100 ms pass with no change, and collectLatest cancels a run that is
        // still in progress when a newer value arrives.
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
            // Sections are read fresh on each emission, and nothing is computed until some exist.
            if (currentSections.isEmpty()) return@collectLatest

            // Calculate current active section.
            val currentSectionIndex = if (!canScrollForward) {
                // True bottom of the list reached.
                currentSections.lastIndex
            } else {
                // Distance-based max progression.
                val terminalZoneStart = latestTerminalZoneStart
                // With more than one section, the result is kept at 1 or above while the list can
                // still scroll forward, so section 0 is picked there only when it is the sole
                // section.
                val lowerBound = if (currentSections.size == 1) 0 else 1

                // Sums the first max(1, terminalZoneStart) entries of sectionStartIndices.
                // Example: entries [0, 120, 300, 520] with terminalZoneStart 30 sum to 940.
                val informativeItemsHeight = latestSectionStartIndices
                    .take(maxOf(1, terminalZoneStart))
                    .sum()

                // 400 is subtracted and the result halved: 940 gives 540 and a threshold of 270,
                // while a sum of 27 gives -373, which sends the code to the plain first-visible
                // branch.
                val effectiveHeight = (informativeItemsHeight - 400).toFloat()
                val halfwayThreshold = effectiveHeight / 2f

                // Before the terminal zone the section is picked by the loop or by the first
                // visible index; at or past it, the last section before the zone is used, never
                // below lowerBound.
                when {
                    firstVisibleIndex < terminalZoneStart -> {
                        if (effectiveHeight > 0 && firstVisibleIndex >= lowerBound) {
                            var currentHeight = 0
                            var activeIdx = firstVisibleIndex
                            // Adds entries from firstVisibleIndex until the running sum exceeds
                            // the threshold, stopping at the section count, the terminal zone and
                            // the array size. Example with [0, 120, 300, 520], threshold 270 and
                            // first visible 1: i=1 gives 120, so active is 1; i=2 gives 420 > 270,
                            // so active is 2.
                            for (i in firstVisibleIndex until minOf(currentSections.size, terminalZoneStart)) {
                                if (i >= latestSectionStartIndices.size) break
                                currentHeight += latestSectionStartIndices[i]
                                if (currentHeight > halfwayThreshold) {
                                    activeIdx = i
                                    break
                                }
                                activeIdx = i
                            }
                            // Keeps the choice below the terminal zone, or at 0 when the zone
                            // starts at row 0.
                            if (activeIdx >= terminalZoneStart) {
                                activeIdx = (terminalZoneStart - 1).coerceAtLeast(0)
                            }
                            // Clamped into [lowerBound, lastIndex]; with five sections, 0 becomes
                            // 1 and 9 becomes 4.
                            activeIdx.coerceIn(lowerBound, currentSections.lastIndex)
                        } else {
                            // Example: first visible 0 with five sections gives 1.
                            firstVisibleIndex.coerceIn(lowerBound, currentSections.lastIndex)
                        }
                    }
                    else -> {
                        (terminalZoneStart - 1).coerceAtLeast(lowerBound)
                    }
                }
            }

            // Acts only when the computed section changes. lastReported is updated afterwards even
            // when no report is sent, so a skipped section is not retried until the index moves
            // away and back.
            if (currentSectionIndex != lastReported) {
                // The requested auto-scroll index is read at this moment through the lambda, not
                // captured when the effect started.
                val currentSelected = sectionAutoScrollIndex()

                // Priority and Handover logic to prevent redundancy.
                val shouldReportViaTracker = when {
                    // The first change is reported only if it differs from the carousel selection,
                    // since the initial-tracking effect below already reports the selected
                    // section.
                    !hasFiredInitialTrackerEmission -> {
                        hasFiredInitialTrackerEmission = true
                        currentSectionIndex != latestSelectedCarouselIndex
                    }
                    // Later changes are skipped when they land on the section an auto-scroll asked
                    // for.
                    currentSectionIndex != currentSelected -> true
                    else -> false
                }

                // Also held back while loading, and whenever the index falls outside the current
                // section list.
                if (shouldReportViaTracker &&
                    !latestIsLoading() &&
                    currentSectionIndex < currentSections.size &&
                    currentSectionIndex != lastReported
                ) {
                    // Reports the section through the latest onSectionViewed, which the screen
                    // filters by its own auto-scroll flags.
                    latestOnSectionViewed(currentSections[currentSectionIndex])
                    
                    // ID-based carousel scroll (only if triggered by user/screen scroll, not already at that position)
                    if (shouldTriggerCarouselScroll(currentSections.size, lastVisibleIndex, 1)) {
                        // Moves the carousel to this section only when shouldTriggerCarouselScroll
                        // allows it for this section count and last visible row.
                        latestOnSectionScroll(currentSectionIndex)
                    }

                    // When the scroll settles into a non-drug section (formulary/pricing),
                    // clear any leftover tab-click state so the carousel doesn't stay
                    // highlighted on the section the user scrolled past.
                    if (currentSectionIndex != lastReported &&
                        currentSections[currentSectionIndex] !is DrugSectionData.Drug) {
                        // Sends the scroll-completed callback when the chosen section is not a
                        // DrugSectionData.Drug.
                        latestOnSectionScrollCompleted()
                    }
                }

                // Records the section whether or not it was reported.
                lastReported = currentSectionIndex
            }
        }
    }

    // Initial tracking for the first section once data is ready.
    LaunchedEffect(sections().size, isLoading()) {
        // Keyed on the section count and the loading flag. Once sections exist and loading has
        // finished, the selected carousel section is reported: selectedCarouselIndex 7 with five
        // sections reports section 4.
        val currentSections = sections()
        if (currentSections.isNotEmpty() && !isLoading()) {
            val firstIdx = selectedCarouselIndex.coerceIn(0, currentSections.size - 1)
            currentSections.getOrNull(firstIdx)?.let { latestOnSectionViewed(it) }
        }
    }

    // BoxWithConstraints supplies maxHeight, which is handed on to inter-scroller rows.
    BoxWithConstraints {
        drugSectionListContent(
            onBottomChanged = onContentBottomChanged,
            scrollState = sectionListState,
            sectionChunkedList = flatItems,
            sectionName = articleId,
            adViewModel = adViewModel,
            sectionSize = pvidMap,
            adLoadStatus = inlineAdParamsCache,
            smartPromptViewModel = smartPromptsVm,
            onClickAdHandler = onSmartPromptClick,
            onSectionClick = onTabClick,
            onHeaderActionClick = onInteractionCheckerClick,
            onSubsectionClick = onCalculatorClick,
            showInterscroller = interScrollerRevealed,
            interscrollerOrigin = interScrollerAdParams,
            onFormularyClick = onFormularyClick,
            onPricingClick = onPricingClick
        )
    }

    // ── One-time initial scroll to the selected section ───────────────────
    LaunchedEffect(sections().size) {
        // Runs when the section count changes. It jumps once to the header row of the selected
        // section and sets the flag, so later count changes do not jump again. If the index is
        // past the header array, no scroll happens and the flag stays false, so a later count
        // change tries again.
        if (!hasPerformedInitialScroll && sections().isNotEmpty()) {
            if (selectedCarouselIndex < sectionStartIndices.size) {
                // scrollToItem jumps without animation, and it suspends until the list has been
                // laid out at the new position.
                sectionListState.scrollToItem(sectionStartIndices[selectedCarouselIndex])
                hasPerformedInitialScroll = true
            }
        }
    }
}

/**
 * Draws the row at index according to its DrugListItem type, inside the LazyColumn item scope;
 * formulary and pricing rows get fixed titles.
 */
@Composable
private fun LazyItemScope.drugSectionListItem(
    sectionList: List<DrugListItem>,
    sectionName: String,
    adViewModel: AdViewModel,
    sectionSize: HashMap<String, String>,
    adLoadStatus: HashMap<Int, IAdParams>,
    smartPromptViewModel: SmartPromptsViewModel?,
    onClickAdHandler: ((String, DrugSection, DrugTab, Int) -> Unit)?,
    onSectionClick: (Pair<Int, Int>) -> Unit,
    onHeaderActionClick: () -> Unit,
    onSubsectionClick: (LineItem) -> Unit,
    showInterscroller: Boolean,
    interscrollerOrigin: IAdParams,
    scrollState: LazyListState,
    maxHeight: Dp,
    onFormularyClick: () -> Unit,
    onPricingClick: () -> Unit,
    index: Int
) {
    when (val item = sectionList[index]) {
        is DrugListItem.SectionHeader -> DrugSectionHeaderItem(
            articleId = sectionName,
            item = item,
            adViewModel = adViewModel,
            pvidMap = sectionSize,
            inlineAdParamsCache = adLoadStatus,
            smartPromptsVm = smartPromptViewModel,
            onSmartPromptClick = onClickAdHandler,
            onTabClick = { drugSectionListItemClick(onSectionClick, item, it) },
            onInteractionCheckerClick = onHeaderActionClick
        )

        is DrugListItem.Subsection -> DrugSubsectionItem(
            subsection = item,
            onClick = onSubsectionClick
        )

        is DrugListItem.InlineAd -> Column(
                modifier = Modifier.background(
                    colorResource(R.color.drug_section_background)
                )
            ) {
                // Spacers are added only while the ad has not failed, so a failed ad leaves no 8
                // dp gap.
                val isAdFailed = adViewModel.isAdFailed(item.adIndex)
                // The page view id of the row's section, empty until that section's header has
                // stored one.
                val contextString = sectionSize[item.section.title] ?: ""
                DrugSectionShowAd(
                    sectionName,
                    adViewModel,
                    adLoadStatus,
                    contextString,
                    item.adIndex
                )
            if(!isAdFailed) Spacer(modifier = Modifier
                .height(8.dp)
                .fillMaxWidth())

            // An extra 8 dp band in the list background colour separates this ad from the
            // following header when the item asks for it.
            if (item.showHeaderDividerAfter) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(colorResource(R.color.drug_list_bg))
                )
            }
        }

        is DrugListItem.InteractionCheckerFooterAd -> {
            // Footer ads share the inline cache keyed by adIndex, so an index used here reuses any
            // params already stored for that index.
            val contextString = sectionSize[item.section.title] ?: ""
            DrugSectionShowAd(
                sectionName,
                adViewModel,
                adLoadStatus,
                contextString,
                (item).adIndex
            )
        }

        is DrugListItem.InterScroller -> if (showInterscroller) {
                // Composed only when showInterscroller is true; otherwise this row draws nothing
                // and takes no height.
                Column {
                    val isAdFailed = adViewModel.isAdFailed(item.adIndex)
                    if(!isAdFailed) Spacer(modifier = Modifier
                        .height(8.dp)
                        .fillMaxWidth())
                    // maxHeight is the height available to the list container, taken from
                    // BoxWithConstraints.
                    InterScrollerAdItem(adViewModel, interscrollerOrigin, scrollState, item.adIndex, maxHeight)
                    // A white 16 dp strip below the ad, drawn only when the ad has not failed.
                    if(!isAdFailed)  Spacer(
                        modifier = Modifier
                            .height(16.dp)
                            .background(Color.White)
                            .fillMaxWidth()
                    )
                }
            }

        is DrugListItem.FormularySection -> DrugActionSectionRow(
            title = "Formulary",
            onClick = onFormularyClick
        )

        is DrugListItem.PricingSection -> DrugActionSectionRow(
            title = "Pricing & Savings",
            onClick = onPricingClick
        )
    }
}

/**
 * Hosts the section rows in a LazyColumn with 60 dp of bottom content padding, giving each row the
 * container's maxHeight for inter-scroller ads.
 */
@Composable
private fun BoxWithConstraintsScope.drugSectionListContent(
    onBottomChanged: (Int) -> Unit,
    scrollState: LazyListState,
    sectionChunkedList: List<DrugListItem>,
    sectionName: String,
    adViewModel: AdViewModel,
    sectionSize: HashMap<String, String>,
    adLoadStatus: HashMap<Int, IAdParams>,
    smartPromptViewModel: SmartPromptsViewModel?,
    onClickAdHandler: ((String, DrugSection, DrugTab, Int) -> Unit)?,
    onSectionClick: (Pair<Int, Int>) -> Unit,
    onHeaderActionClick: () -> Unit,
    onSubsectionClick: (LineItem) -> Unit,
    showInterscroller: Boolean,
    interscrollerOrigin: IAdParams,
    onFormularyClick: () -> Unit,
    onPricingClick: () -> Unit,
) {
    // That bottom value reaches selectedIndexState through onContentBottomChanged.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            // Reports the list's bottom edge in window coordinates
            .onGloballyPositioned { onBottomChanged((it.boundsInWindow().bottom).toInt()) },
        state = scrollState,
        contentPadding = PaddingValues(
            bottom = 60.dp
        ),
    ) {
        // Row keys come from each item's key() and must be unique; stable keys let the list keep
        // its position when rows are inserted above.
        items(
            count = sectionChunkedList.size,
            key = { index ->
                sectionChunkedList[index].key()
            }
        ) { index ->
            drugSectionListItem(
                sectionList = sectionChunkedList,
                sectionName = sectionName,
                adViewModel = adViewModel,
                sectionSize = sectionSize,
                adLoadStatus = adLoadStatus,
                smartPromptViewModel = smartPromptViewModel,
                onClickAdHandler = onClickAdHandler,
                onSectionClick = onSectionClick,
                onHeaderActionClick = onHeaderActionClick,
                onSubsectionClick = onSubsectionClick,
                showInterscroller = showInterscroller,
                interscrollerOrigin = interscrollerOrigin,
                scrollState = scrollState,
                maxHeight = maxHeight,
                onFormularyClick = onFormularyClick,
                onPricingClick = onPricingClick,
                index = index
            )
        }
    }
}

// Forwards a tab click inside a section header as (section index, tab index).
private fun drugSectionListItemClick(
    onClick: (Pair<Int, Int>) -> Unit,
    item: DrugListItem,
    idx: Int
) = onClick((item as DrugListItem.SectionHeader).sectionIdx to idx)

/** Section header row: title, interaction checker, tab selector, smart prompts and ad. */
@Composable
private fun DrugSectionHeaderItem(
    articleId: String,
    item: DrugListItem.SectionHeader,
    adViewModel: AdViewModel,
    pvidMap: HashMap<String, String>,
    inlineAdParamsCache: HashMap<Int, IAdParams>,
    smartPromptsVm: SmartPromptsViewModel? = null,
    onSmartPromptClick: ((String, DrugSection, DrugTab, Int) -> Unit)? = null,
    onTabClick: (Int) -> Unit,
    onInteractionCheckerClick: () -> Unit
) {
    // Assigns a page view id to this section once per title
    remember(item.section.title) {
        // getOrPut keeps the first id stored for a title, and remember keyed on the title repeats
        // the lookup only when this row shows a different title.
        pvidMap.getOrPut(item.section.title) {
            RaltelorOmnitureHelper().getCurrentPvid(null)
        }
    }
    // The interaction checker is matched on a literal title, while the smart-prompt sections below
    // are matched on string resources.
    val showInteractions = item.section.title == "Interactions"
    val dosageTitle = stringResource(R.string.drug_monograph_sections_dosage)
    val effectsTitle = stringResource(R.string.drug_monograph_sections_effects)
    // Smart prompts appear only for the dosage and effects sections, and only when a view model
    // was supplied.
    val showSmartPrompts = smartPromptsVm != null &&
        (item.section.title == dosageTitle || item.section.title == effectsTitle)

    // When prompts show, bottom padding shrinks by 16 dp, so item.bottomPadding must then be at
    // least 16 dp, since Compose padding rejects negative values; spacedBy adds 16 dp between
    // children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = item.topPadding,
                bottom = if (showSmartPrompts) item.bottomPadding - 16.dp else item.bottomPadding
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        var title = item.section.title
        Text(
            title,
            modifier = Modifier.padding(horizontal = item.horizontalPadding),
            style = TextStyle(
                color = colorResource(R.color.drug_section_title),
                fontSize = item.fontSize,
                fontWeight = item.fontWeight,
                lineHeight = item.lineHeight,
                textAlign = TextAlign.Center
            )
        )

        if (showInteractions) {
            InteractionChecker(onInteractionCheckerClick)
        }

        if (item.section.tab != null) {
            // Tab clicks pass the tab index to onTabClick, which pairs it with the section index.
            TabSubSection(item.section.tab!!, onTabClick)
        }

        // Smart Prompts Component - shown below subsections when applicable
        if (showSmartPrompts && smartPromptsVm != null) {
            // The effects title maps to ADVERSE_EFFECTS; any other title reaching here, which can
            // only be the dosage one, maps to DOSAGE_AND_INDICATIONS.
            val drugSection = when (item.section.title) {
                effectsTitle -> DrugSection.ADVERSE_EFFECTS
                else -> DrugSection.DOSAGE_AND_INDICATIONS
            }
            
            val tabIndex = item.section.tab?.selectedIndex ?: 0
            // The tab index is matched to DrugTab entries by position; a negative index or one
            // past the last entry falls back to ADULT.
            val drugTab = if (tabIndex >= 0 && tabIndex < DrugTab.entries.size) {
                DrugTab.entries[tabIndex]
            } else {
                DrugTab.ADULT
            }
            
            val hasOwnSmartPrompts = rememberHasOwnSmartPrompts(smartPromptsVm, drugSection, drugTab)
            
            // Content counts as available only when the section has subsections and the section
            // and tab have prompts of their own.
            val showGlobalPrompts = !item.section.subSections.isNullOrEmpty() && hasOwnSmartPrompts
            
            // The click lambda is remembered per section, tab and callback, so the component
            // receives the same lambda across recompositions.
            com.welrafen.conversationalai.ui.components.SmartPromptsComponent(
                viewModel = smartPromptsVm,
                section = drugSection,
                tab = drugTab,
                onPromptClick = remember(drugSection, drugTab, onSmartPromptClick) {
                    { promptText: String, selectedIndex: Int ->
                        onSmartPromptClick?.invoke(promptText, drugSection, drugTab, selectedIndex)
                    }
                },
                isContentAvailable = showGlobalPrompts
            )
        }

        // The inline ad appears only while the interaction-checker tab is selected, and it uses
        // this section's page view id.
        if (item.isInteractionCheckerTabSelected) {
            DrugSectionShowAd(articleId,adViewModel, inlineAdParamsCache, pvidMap[item.section.title] ?: "", item.adIndex)
        }
    }
}

/**
 * Branches are tested in order and the first true one wins, so an item flagged both header and
 * expandable draws as a header. Next-section, error-message and InlineAdLineItem entries leave
 * only the padded background box.
 */
@Composable
private fun DrugSubsectionItem(subsection: DrugListItem.Subsection, onClick: (LineItem) -> Unit) {
    val item = subsection.lineItem
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.drug_section_background))
            .padding(
                start = 0.dp,
                top = subsection.topPadding,
                end = 0.dp,
                bottom = subsection.bottomPadding
            ),
        contentAlignment = Alignment.TopStart
    ) {
        when {
            item.isHeader -> {
                DrugSectionHeader(item)
            }
            item.isSubheader -> {
                DrugSectionSubHeader(item)
            }
            item.isNestedSubHeader == true -> {
                DrugSectionNestedSubHeader(item)
            }
            item.isExpandable -> {
                // followedByInlineAd is passed so the row can adjust itself when an ad comes right
                // after it.
                DrugSectionExpandable(item, subsection.followedByInlineAd)
            }
            item.isNextSection -> {
                // Nothing is drawn for next-section items in this row.
            }
            item.isErrorMessage -> {
                // Nothing is drawn for error-message items in this row.
            }
            item is InlineAdLineItem -> {
                // Nothing is drawn for inline ad items in this row.
            }
            else -> {
                // Plain content rows receive onClick, which the screen uses to open the calculator
                // for cross-linked items.
                DrugSectionContent(item, onClick, subsection.followedByInlineAd)
            }
        }
    }
}

/**
 * Collects adStatusFlow as lifecycle-aware state, so the calling composable recomposes when
 * statuses change; an index with no entry counts as not failed.
 */
@Composable
fun AdViewModel.isAdFailed(index: Int): Boolean {
    val statusMap = this.adStatusFlow.collectAsStateWithLifecycle().value
    return statusMap[index] == AdStatus.failed
}

/**
 * Displays an inline advertisement within the drug details screen.
 *
 * It uses the `AdView` component to display the ad.
 *
 * @param articleId The ID of the current article being viewed.
 * @param adViewModel The ViewModel that manages ad loading and state.
 * @param inlineAdParamsCache Cache of ad parameters to avoid recreating the same object.
 * @param headerPVID The page view id sent with the ad request.
 * @param index The current index of the section in the article.
 */
@Composable
fun DrugSectionShowAd(
    articleId: String?,
    adViewModel: AdViewModel,
    inlineAdParamsCache: HashMap<Int, IAdParams>,
    headerPVID: String,
    index: Int
) {
    // Load ad params from cache or calculate and store
    val adParams = inlineAdParamsCache.getOrPut(index) {
        // Built only the first time an index is seen, so a page view id that changes later does
        // not alter params already cached for that index.
        AdParamsBuilder.inlineAd(
            hashMapOf(
                "tex" to "inf_on",
                "pvid" to headerPVID,
                "art" to (articleId ?: ""),
            )
        )
    }
    // The index is passed on as well, the same one used to look up load status in isAdFailed.
    AdView(
        adParams = adParams,
        adViewModel = adViewModel,
        index = index
    )
}

/**
 * Emits a divider and then the row as two sibling nodes in the caller's layout.
 */
@Composable
private fun DrugActionSectionRow(title: String, onClick: () -> Unit) {

    HorizontalDivider(
        color = colorResource(id = R.color.drug_section_divider)
    )
    // clickable comes before padding, so the whole padded area, including the 20 dp vertical
    // padding, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.drug_section_background))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = colorResource(id = R.color.drug_section_title),
                fontSize = 16.sp,
                fontWeight = FontWeight.W700
            )
        )
        // The arrow has a null content description, so accessibility services skip it and read
        // only the title text.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = colorResource(id = R.color.drug_section_divider)
        )
    }
}
