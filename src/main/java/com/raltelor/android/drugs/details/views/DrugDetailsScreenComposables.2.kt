package com.raltelor.android.drugs.details.views

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.raltelor.android.R
import com.raltelor.android.activity.interactions.DrugInteractionActivity
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.drugs.details.listeners.DrugSectionListeners
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollViewModel
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
import java.util.HashMap
import kotlin.jvm.functions.Function4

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
    secondaryMap: HashMap<*, *>,
    extraList: List<*>,
    adParams: IAdParams,
    intArray: IntArray,
    smartPromptsViewModel: SmartPromptsViewModel,
    contentBuilder: Function4<*, *, *, *, *>,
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
        selectedCarouselIndex = uiState.value.selectedCarouselIndex,
        carouselItems = { uiState.value.carouselList },
        onCarouselItemSelected = {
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
        listState = listState,
        selectedCarouselIndex = selectedIndex,
        adViewModel = adViewModel,
        sectionAnchors = sectionAnchors,
        drugDataMap = secondaryMap,
        legalDisclaimers = extraList,
        adParams = adParams,
        isSectionReady = isSectionReady,
        pharmacyLinks = intArray,
        autoScrollIndex = { uiState.value.sectionAutoScrollIndex },
        sectionList = { uiState.value.sections },
        smartPromptsViewModel = smartPromptsViewModel,
        contentBuilder = contentBuilder,
        isLoading = { uiState.value.isLoading },
        onSectionSwitch = { index ->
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
                        fireFromTabSwitch = true,
                        firedFromManualSelection = true,
                        anchor = sectionAnchors[currentSection.title] ?: ""
                    )
                    onSectionViewedCallback(
                        index,
                        currentSection.title
                    )
                }
            }
        },
        onCarouselItemSelected = { id: Int ->
            viewModel.processEvents(
                DrugDetailsInfiniteScrollContract.Event.SelectCarouselItem(
                    selectedIndex = id
                )
            )
        },
        onInteractionClick = {
            DrugInteractionActivity.start(context, viewModel.drugForInteraction)
        },
        onScrollDone = {
            isAutoScrolling.value = false
            viewModel.processEvents(DrugDetailsInfiniteScrollContract.Event.SectionScrollCompleted)
        },
        onSectionSelect = { section ->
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
            (context as? DrugSectionListeners)?.onFormularySelected(viewModel.contentId)
        },
        onPricingSavingsClick = {
            (context as? DrugSectionListeners)?.onPricingSavingsSelected()
        },
        label = label,
        onSelectedIndexChanged = { newIndex ->
            selectedIndexState.value = newIndex
        }
    )
}

@Composable
fun LoadingIndicator() {
    // The spinner is centred in all the space the parent gives it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            color = colorResource(id = R.color.colorPrimary)
        )
    }
}
