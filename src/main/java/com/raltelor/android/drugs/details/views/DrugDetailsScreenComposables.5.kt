package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.ui.components.SmartPromptsComponent
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel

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

        if (item.section.tab != null) {
            TabSubSection(item.section.tab, onTabClick)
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
                drugSection = drugSection,
                tabAudience = drugTab,
                onPromptClick = remember(drugSection, drugTab, onSmartPromptClick) {
                    { promptText: String, selectedIndex: Int ->
                        onSmartPromptClick?.invoke(promptText, drugSection, drugTab, selectedIndex)
                    }
                },
                showGlobalPrompts = showGlobalPrompts
            )
        }

        if (item.isInteractionCheckerTabSelected) {
            // The pvid is the one stored for this title at the top of the header.
            DrugSectionShowAd(articleId,adViewModel, inlineAdParamsCache, pvidMap[item.section.title] ?: "", item.adIndex)
        }
    }
}
