package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raltelor.android.R
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.list.interscroller.InterScrollerAdItem
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel
import java.util.HashMap

/**
 * Renders the row at index by its DrugListItem type; index must lie within sectionList.
 */
@Composable
private fun LazyItemScope.drugSectionListItem(
    sectionList: List<DrugListItem>,
    sectionName: String,
    adViewModel: AdViewModel,
    sectionSize: HashMap<String, String>,
    adLoadStatus: HashMap<Int, IAdParams>,
    smartPromptViewModel: SmartPromptsViewModel,
    onClickAdHandler: (String, String, String, String?) -> Unit,
    onSectionClick: (Int) -> Unit,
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
            sectionName = sectionName,
            section = item,
            adViewModel = adViewModel,
            sectionSize = sectionSize,
            adLoadStatus = adLoadStatus,
            smartPromptViewModel = smartPromptViewModel,
            onClickAdHandler = onClickAdHandler,
            onSectionClick = { drugSectionListItemClick(onSectionClick, item, it) },
            onHeaderActionClick = onHeaderActionClick
        )

        is DrugListItem.Subsection -> DrugSubsectionItem(
            subsection = item,
            onLineItemClick = onSubsectionClick
        )

        is DrugListItem.InlineAd -> Column(
                modifier = Modifier.background(
                    colorResource(R.color.drug_section_background)
                )
            ) {
                val isAdFailed = adViewModel.isAdFailed(item.adIndex)
                // A section title missing from sectionSize yields an empty context string rather
                // than null.
                val contextString = sectionSize[item.section.title] ?: ""
                DrugSectionShowAd(
                    sectionName,
                    adViewModel,
                    adLoadStatus,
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
                Column {
                    // With showInterscroller false this slot still exists under its key but draws
                    // nothing; when the ad has not failed it gets an 8dp gap above and a 16dp
                    // white band below.
                    val isAdFailed = adViewModel.isAdFailed(item.adIndex)
                    if(!isAdFailed) Spacer(modifier = Modifier
                        .height(8.dp)
                        .fillMaxWidth())
                    InterScrollerAdItem(adViewModel, interscrollerOrigin, scrollState, item.adIndex, maxHeight)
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
    onBottomChanged: (Int) -> Unit,
    scrollState: LazyListState,
    sectionChunkedList: List<DrugListItem>,
    sectionName: String,
    adViewModel: AdViewModel,
    sectionSize: HashMap<String, String>,
    adLoadStatus: HashMap<Int, IAdParams>,
    smartPromptViewModel: SmartPromptsViewModel,
    onClickAdHandler: (String, String, String, String?) -> Unit,
    onSectionClick: (Int) -> Unit,
    onHeaderActionClick: () -> Unit,
    onSubsectionClick: (LineItem) -> Unit,
    showInterscroller: Boolean,
    interscrollerOrigin: IAdParams,
    onFormularyClick: () -> Unit,
    onPricingClick: () -> Unit,
) {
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
        // Keys come from each item's key(); LazyColumn throws if two items share a key, and stable
        // keys keep item state attached when the list changes.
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
