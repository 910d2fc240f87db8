package com.raltelor.android.drugs.details.views

import android.content.Context

import com.raltelor.android.drugs.details.util.AdHelper
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract

fun buildDrugListItems(
    sections: List<DrugDetailsInfiniteScrollContract.DrugSectionData>,
): List<DrugListItem> {
    val result = mutableListOf<DrugListItem>()

    // Title matches are exact and case-sensitive, so only a section titled exactly "Interactions"
    // counts as the interaction section.
    sections.forEachIndexed { sectionIndex, section ->
        val isInteraction = section.title == "Interactions"
        val (canShowAds, adPositions) = AdHelper.resolveAdPosition(
            isInteraction,
            section
        )
        result.add(
            DrugListItem.SectionHeader(
                section = section,
                sectionIndex = sectionIndex,
                isInteractionSection = canShowAds,
                rosterIndex = result.size
            )
        )

        val subSections = section.subSections
        if (subSections != null) {
            subSections.forEachIndexed { itemIndex, item ->
                val shouldShowAd = adPositions.contains(itemIndex)
                result.add(
                    DrugListItem.Subsection(
                        section = section,
                        sectionIndex = sectionIndex,
                        lineItem = item,
                        itemIndex = itemIndex,
                        isFirstItem = itemIndex == 0,
                        isInteractionsSection = canShowAds,
                        shouldShowAd = shouldShowAd
                    )
                )

                // An inline ad always comes directly after the subsection that asked for it.
                if (shouldShowAd) {
                    result.add(
                        DrugListItem.InlineAd(
                            section = section,
                            sectionIndex = sectionIndex,
                            itemIndex = itemIndex,
                            isLastItem = itemIndex == subSections.lastIndex,
                            adIndex = result.size,
                            isHeaderDivider = item.isHeaderDivider
                        )
                    )
                }
            }
        }

        // The footer ad comes after every subsection of its section.
        if (canShowAds) {
            result.add(
                DrugListItem.InteractionCheckerFooterAd(
                    section = section,
                    sectionIndex = sectionIndex,
                    adIndex = result.size
                )
            )
        }
    }
    return result
}


fun computePharmacologyIndex(sections: List<DrugDetailsInfiniteScrollContract.DrugSectionData>): Int? {
    val index = sections.indexOfFirst { it.title == "Pharmacology" }
    // A missing title gives null instead of -1.
    return if (index >= 0) index else null
}

fun computeAdministrationIndex(sections: List<DrugDetailsInfiniteScrollContract.DrugSectionData>): Int? {
    val index = sections.indexOfFirst { it.title == "Administration" }
    return if (index >= 0) index else null
}




fun buildFlatItemsWithInterscroller(
    baseFlatItems: List<DrugListItem>,
    interScrollerIdx: Int?,
): List<DrugListItem> {
    // A null index or one past the end returns the input unchanged. An index equal to the size
    // appends the interscroller at the end.
    return interScrollerIdx?.takeIf { it <= baseFlatItems.size }?.let { splitIdx ->
        baseFlatItems
            .toMutableList()
            .also { list ->
                list.add(splitIdx, DrugListItem.InterScroller(splitIdx))
                // Every ad after the insert point moves down one slot. For example, with the split
                // at 2, an ad at position 3 moves to 4, so its adIndex changes from 3 to 4.
                for (i in (splitIdx + 1) until list.size) {
                    val shifted = when (val existing = list[i]) {
                        is DrugListItem.InlineAd -> existing.copy(adIndex = existing.adIndex + 1)
                        is DrugListItem.InteractionCheckerFooterAd -> existing.copy(adIndex = existing.adIndex + 1)
                        else -> existing
                    }
                    list[i] = shifted
                }
            }
    } ?: baseFlatItems
}

fun logFlatItemsAsJson(context: Context, label: String, flatItems: List<DrugListItem>) {
}
