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
import kotlin.jvm.internal.Ref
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

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun DrugSectionScreen(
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
    val adParams = remember { AdParamsBuilder.adhesiveFooterAd(hashMapOf()) }
    val interScrollerAdParams = remember { AdParamsBuilder.interScrollerAd(hashMapOf()) }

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
    val pvidMap = remember { hashMapOf<String, String>() }
    val inlineAdParamsCache = remember { hashMapOf<Int, IAdParams>() }

    // The rows of every section, and the row each section starts at.
    val flatItems = remember(uiState.sections.toList()) { buildDrugListItems(uiState.sections) }
    val sectionStartIndices = remember(flatItems) {
        flatItems.indices.filter { flatItems[it] is DrugListItem.SectionHeader }.toIntArray()
    }

    // Get current context
    val context = LocalContext.current

    // onEvent must be the DrugDetailsInfiniteScrollViewModel instance itself; any other function
    // value throws ClassCastException here.
    val viewModel = onEvent as DrugDetailsInfiniteScrollViewModel

    val isAutoScrolling = remember { mutableStateOf(false) }
    val sectionViewPending = remember { mutableStateOf(false) }
    val isSectionReady = remember { mutableStateOf(false) }
    val hasScrolled = remember { mutableStateOf(false) }
    val selectedIndexState = remember { mutableStateOf(0) }

    // Scroll to the requested section
    LaunchedEffect(uiState.sectionAutoScrollIndex) {
        DrugSectionScreenAutoScroll(sectionStartIndices, listState, viewModel, state, isAutoScrolling)()
    }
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
            if (uiState.sections.isEmpty()) {
                // The skeleton is shown until the initial load finishes.
                DrugSectionsSkeletonLoadingContent(prefetchDistance = 2, title = title)
            } else {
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
        // The indicator is declared after the content, so it draws on top of it inside the Box.
        if (uiState.isLoading) {
            LoadingIndicator()
        }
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
    // Setting isAutoScrolling before dispatching the selection lets onSectionViewed drop the
    // sections passed during the scroll. onScrollDone clears it again.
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
    // These values are read here and passed as plain values, so DrugSectionList recomposes when
    // they change. The values passed as lambdas are read only when DrugSectionList calls them.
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
                // getOrNull returns null when the index is past the end of the section list.
                // Nothing is reported in that case, although ChangeTab has already been
                // dispatched.
                if (currentSection != null) {
                    viewModel.onSectionViewed(
                        context as Activity,
                        currentSection.title,
                        index,
                        isSelectedFromTab = true,
                        markDeferred = true,
                        pvid = sectionAnchors[currentSection.title] ?: ""
                    )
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
                // The pair is the section id and its selected tab index. A section with no tab
                // reports tab index 0.
                val sectionTabInfo = Pair(
                    drugSectionData.id,
                    drugSectionData.tab?.selectedIndex ?: 0
                )

                // fireFromTabSwitch is true only for the first section reported after a carousel
                // tap. firedFromManualSelection is also true for the first section reported before
                // any scroll has happened.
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

                // The callback gets the same pair and title that the view model received, and only
                // when the view model call was made.
                onSectionViewedCallback(sectionTabInfo, drugSectionData.title)

                // Clearing the pending flag and marking hasScrolled means every later section
                // reached by scrolling is reported with both flags false.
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
    val latestSectionStartIndices = rememberUpdatedState(sectionStartIndices)
    // The scan reruns only when flatItems changes. It yields the index of the first formulary or
    // pricing item, or flatItems.size if neither exists, so the terminal zone may be empty.
    val latestTerminalZoneStart = rememberUpdatedState(
        remember(flatItems) {
            flatItems.indexOfFirst {
                it is DrugListItem.FormularySection || it is DrugListItem.PricingSection
            }.takeIf { it >= 0 } ?: flatItems.size
        }
    )
    val latestIsLoading = rememberUpdatedState(isLoading)
    val latestSelectedCarouselIndex = rememberUpdatedState(selectedCarouselIndex)
    val latestOnSectionViewed = rememberUpdatedState(onSectionViewed)
    val latestOnSectionScroll = rememberUpdatedState(onSectionScroll)
    val latestOnSectionScrollCompleted = rememberUpdatedState(onSectionScrollCompleted)

    val hasFiredInitialTrackerEmission = remember { mutableStateOf(false) }
    var hasPerformedInitialScroll by remember { mutableStateOf(false) } // Tracks if we performed the auto-start scroll

    // This is keyed only on sectionListState, so recompositions don't restart the collector or
    // reset the last viewed section. The rememberUpdatedState values above keep its reads current.
    LaunchedEffect(sectionListState) {
        val tracker = DrugSectionListTracker(
            sections, Ref.IntRef().apply { element = -1 }, sectionAutoScrollIndex, latestSectionStartIndices,
            latestTerminalZoneStart, latestIsLoading, hasFiredInitialTrackerEmission, latestSelectedCarouselIndex,
            latestOnSectionViewed, latestOnSectionScroll, latestOnSectionScrollCompleted
        )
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
        .collectLatest { tracker(it) }
    }

    // Initial tracking for the first section once data is ready.
    LaunchedEffect(sections().size, isLoading()) {
        val currentSections = sections()
        if (currentSections.isNotEmpty() && !isLoading()) {
            val firstIdx = selectedCarouselIndex.coerceIn(0, currentSections.size - 1)
            currentSections.getOrNull(firstIdx)?.let { latestOnSectionViewed.value(it) }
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

/**
 * Renders the row at index by its DrugListItem type; index must lie within sectionList.
 */
@Composable
private fun LazyItemScope.drugSectionListItem(
    sectionList: List<DrugListItem>,
    articleId: String,
    adViewModel: AdViewModel,
    pvidMap: HashMap<String, String>,
    inlineAdParamsCache: HashMap<Int, IAdParams>,
    smartPromptsVm: SmartPromptsViewModel?,
    onSmartPromptClick: ((String, DrugSection, DrugTab, Int) -> Unit)?,
    onTabClick: (Pair<Int, Int>) -> Unit,
    onInteractionCheckerClick: () -> Unit,
    onCalculatorClick: (LineItem) -> Unit,
    interScrollerRevealed: Boolean,
    interScrollerAdParams: IAdParams,
    sectionListState: LazyListState,
    maxHeight: Dp,
    onFormularyClick: () -> Unit,
    onPricingClick: () -> Unit,
    index: Int
) {
    when (val item = sectionList[index]) {
        is DrugListItem.SectionHeader -> DrugSectionHeaderItem(
            articleId = articleId,
            item = item,
            adViewModel = adViewModel,
            pvidMap = pvidMap,
            inlineAdParamsCache = inlineAdParamsCache,
            smartPromptsVm = smartPromptsVm,
            onSmartPromptClick = onSmartPromptClick,
            onTabClick = { drugSectionListItemClick(onTabClick, item, it) },
            onInteractionCheckerClick = onInteractionCheckerClick
        )

        is DrugListItem.Subsection -> DrugSubsectionItem(
            subsection = item,
            onClick = onCalculatorClick
        )

        is DrugListItem.InlineAd -> Column(
                modifier = Modifier.background(
                    colorResource(R.color.drug_section_background)
                )
            ) {
                val isAdFailed = adViewModel.isAdFailed(item.adIndex)
                // A section title missing from pvidMap yields an empty context string rather
                // than null.
                val contextString = pvidMap[item.section.title] ?: ""
                DrugSectionShowAd(
                    articleId,
                    adViewModel,
                    inlineAdParamsCache,
                    contextString,
                    item.adIndex
                )
            // The gap is drawn only for an ad that has not failed, so a failed ad leaves no empty
            // band.
            if(!isAdFailed) Spacer(modifier = Modifier
                .height(8.dp)
                .fillMaxWidth())

            // Optional 8dp band in the list background color, drawn only when the item asks for a
            // divider.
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
            // Unlike inline ads, the footer ad gets no section background or spacing.
            val contextString = pvidMap[item.section.title] ?: ""
            DrugSectionShowAd(
                articleId,
                adViewModel,
                inlineAdParamsCache,
                contextString,
                (item).adIndex
            )
        }

        is DrugListItem.InterScroller -> if (interScrollerRevealed) {
                Column {
                    // With interScrollerRevealed false this slot still exists under its key but draws
                    // nothing; when the ad has not failed it gets an 8dp gap above and a 16dp
                    // white band below.
                    val isAdFailed = adViewModel.isAdFailed(item.adIndex)
                    if(!isAdFailed) Spacer(modifier = Modifier
                        .height(8.dp)
                        .fillMaxWidth())
                    InterScrollerAdItem(adViewModel, interScrollerAdParams, sectionListState, item.adIndex, maxHeight)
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
 * Uses maxHeight from the BoxWithConstraints scope so interscroller items know the available
 * height.
 */
@Composable
private fun BoxWithConstraintsScope.drugSectionListContent(
    onContentBottomChanged: (Int) -> Unit,
    sectionListState: LazyListState,
    flatItems: List<DrugListItem>,
    articleId: String,
    adViewModel: AdViewModel,
    pvidMap: HashMap<String, String>,
    inlineAdParamsCache: HashMap<Int, IAdParams>,
    smartPromptsVm: SmartPromptsViewModel?,
    onSmartPromptClick: ((String, DrugSection, DrugTab, Int) -> Unit)?,
    onTabClick: (Pair<Int, Int>) -> Unit,
    onInteractionCheckerClick: () -> Unit,
    onCalculatorClick: (LineItem) -> Unit,
    interScrollerRevealed: Boolean,
    interScrollerAdParams: IAdParams,
    onFormularyClick: () -> Unit,
    onPricingClick: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            // Reports the list's bottom edge in window coordinates
            .onGloballyPositioned { onContentBottomChanged((it.boundsInWindow().bottom).toInt()) },
        state = sectionListState,
        contentPadding = PaddingValues(
            bottom = 60.dp
        ),
    ) {
        // Keys come from each item's key(); LazyColumn throws if two items share a key, and stable
        // keys keep item state attached when the list changes.
        items(
            count = flatItems.size,
            key = { index ->
                flatItems[index].key()
            }
        ) { index ->
            drugSectionListItem(
                sectionList = flatItems,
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
                sectionListState = sectionListState,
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
        // getOrPut keeps a pvid already stored for this title, so recomposing or re-entering the
        // section reuses it instead of fetching a new one.
        pvidMap.getOrPut(item.section.title) {
            RaltelorOmnitureHelper().getCurrentPvid(null)
        }
    }
    val showInteractions = item.section.title == "Interactions"
    val dosageTitle = stringResource(R.string.drug_monograph_sections_dosage)
    val effectsTitle = stringResource(R.string.drug_monograph_sections_effects)
    // The null check is repeated below because this Boolean does not smart-cast smartPromptsVm.
    val showSmartPrompts = smartPromptsVm != null &&
        (item.section.title == dosageTitle || item.section.title == effectsTitle)

    // With smart prompts the bottom padding shrinks by 16.dp, so a 24.dp bottomPadding becomes
    // 8.dp.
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

        item.section.tab?.let {
            TabSubSection(it, onTabClick)
        }

        // Smart Prompts Component - shown below subsections when applicable
        if (showSmartPrompts && smartPromptsVm != null) {
            // Only the dosage and effects titles reach here, so every title other than effects
            // maps to dosage.
            val drugSection = when (item.section.title) {
                effectsTitle -> DrugSection.ADVERSE_EFFECTS
                else -> DrugSection.DOSAGE_AND_INDICATIONS
            }
            
            val tabIndex = item.section.tab?.selectedIndex ?: 0
            // The tab index maps by position to DrugTab.entries, so index 1 gives entries[1]. A
            // negative or too-large index falls back to ADULT.
            val drugTab = if (tabIndex >= 0 && tabIndex < DrugTab.entries.size) {
                DrugTab.entries[tabIndex]
            } else {
                DrugTab.ADULT
            }
            
            val hasOwnSmartPrompts = rememberHasOwnSmartPrompts(smartPromptsVm, drugSection, drugTab)
            
            // Global prompts appear only when the section has subsections and its own prompts for
            // this section and tab.
            val showGlobalPrompts = !item.section.subSections.isNullOrEmpty() && hasOwnSmartPrompts
            
            // The click lambda is remembered per section, tab and callback, so the component gets
            // the same instance across recompositions.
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

        if (item.isInteractionCheckerTabSelected) {
            // The pvid is the one stored for this title at the top of the header.
            DrugSectionShowAd(articleId,adViewModel, inlineAdParamsCache, pvidMap[item.section.title] ?: "", item.adIndex)
        }
    }
}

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
        // Branches are tried in order and the first match wins, so the header checks take
        // precedence over the type check for InlineAdLineItem. Any item matching none of them is
        // drawn as plain content.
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
                DrugSectionContent(item, onClick, subsection.followedByInlineAd)
            }
        }
    }
}

@Composable
fun AdViewModel.isAdFailed(index: Int): Boolean {
    // Reading the flow here recomposes the caller whenever the status map changes. An index with
    // no entry counts as not failed.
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
        // getOrPut builds params only on the first call for an index. Later calls for that index
        // reuse them even if headerPVID or articleId has changed since.
        AdParamsBuilder.inlineAd(
            hashMapOf(
                "tex" to "inf_on",
                "pvid" to headerPVID,
                "art" to (articleId ?: ""),
            )
        )
    }
    // The same index keys the params cache and the status map read by isAdFailed.
    AdView(
        adParams = adParams,
        adViewModel = adViewModel,
        index = index
    )
}

@Composable
private fun DrugActionSectionRow(title: String, onClick: () -> Unit) {

    // The divider sits above the Row rather than inside it, so it is not part of the clickable
    // area.
    HorizontalDivider(
        color = colorResource(id = R.color.drug_section_divider)
    )
    // clickable is applied before padding, so the padded area is also part of the tap target.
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
        // The icon has no content description because the title text already names the action.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = colorResource(id = R.color.drug_section_divider)
        )
    }
}
