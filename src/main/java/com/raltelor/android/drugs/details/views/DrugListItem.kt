/*
 * Flattens a list of drug detail sections into one ordered list of items for a scrolling list.
 * buildDrugListItems walks the sections in order and adds a header for each. It then adds the
 * section's subsections, an inline ad after each subsection index that AdHelper.resolveAdPosition
 * picks, and, when ads are allowed, a footer ad. Each ad item records the list position it was
 * added at as adIndex. buildFlatItemsWithInterscroller can then insert one interscroller and add
 * one to the adIndex of each later inline and footer ad. The layout metric overrides supply text
 * styles and padding.
 */
package com.raltelor.android.drugs.details.views

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.drugs.details.datamodels.InlineAdLineItem
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import android.content.Context
import com.raltelor.android.drugs.details.util.AdHelper

/**
 * Flattened list item for drug details infinite scroll.
 */
sealed class DrugListItem {
    /**
     * adIndex is result.size at the moment the header is added, so it equals the header's own
     * position in the list built by buildDrugListItems.
     */
    data class SectionHeader(
        val section: DrugDetailsInfiniteScrollContract.DrugSectionData,
        val sectionIdx: Int,
        val isInteractionCheckerTabSelected: Boolean,
        val adIndex: Int
    ) : DrugListItem(), com.raltelor.android.drugs.details.views.DrugListItemLayoutMetrics {
        override val fontSize get() = 28.sp
        override val lineHeight get() = 32.sp
        override val fontWeight get() = FontWeight.W700

        /**
         * The section title is the only text offered for measuring, styled 28sp with 32sp line
         * height and bold weight.
         */
        override fun measurableText(): String? = section.title

        override val topPadding get() = 24.dp
        override val bottomPadding get() = 24.dp
        override val horizontalPadding get() = 16.dp
    }

    data class Subsection(
        val section: DrugDetailsInfiniteScrollContract.DrugSectionData,
        val sectionIdx: Int,
        val lineItem: com.raltelor.android.drugs.details.datamodels.LineItem,
        val itemIdx: Int,
        val isFirstInSection: Boolean,
        val isInteractionCheckerTabSelected: Boolean,
        val followedByInlineAd: Boolean = false
    ) : DrugListItem(), com.raltelor.android.drugs.details.views.DrugListItemLayoutMetrics {
        /**
         * Header is checked before subheader, so an item flagged as both gets 20sp.
         */
        override val fontSize get() = when {
            lineItem.isHeader -> 20.sp
            lineItem.isSubheader -> 15.sp
            else -> 16.sp
        }

        override val lineHeight get() = (if (lineItem.isHeader) 28 else 24).sp

        /**
         * isNestedSubHeader is compared with true, so a null value gives normal weight.
         */
        override val fontWeight get() = if (lineItem.isHeader || lineItem.isSubheader || lineItem.isNestedSubHeader == true) FontWeight.W700 else FontWeight.Normal

        /**
         * Next-section markers, error messages and inline ad line items return null, so no text is
         * offered for them.
         */
        override fun measurableText(): String? =
            if (lineItem.isNextSection || lineItem.isErrorMessage || lineItem is InlineAdLineItem) null else lineItem.text.toString()

        /**
         * The first item of a section, or any header, gets 16dp top padding; any other item, for
         * example index 3 that is not a header, gets 0dp.
         */
        override val topPadding get() = (if (isFirstInSection || lineItem.isHeader) 16 else 0).dp
        override val bottomPadding get() = 16.dp
    }

    data class InlineAd(
        val section: DrugDetailsInfiniteScrollContract.DrugSectionData,
        val sectionIdx: Int,
        val afterItemIdx: Int,
        val isLastInSection: Boolean,
        val adIndex: Int,
        val showHeaderDividerAfter: Boolean = false
    ) : DrugListItem()

    /**
     * adIndex is the split index the interscroller was inserted at, which is its own position.
     */
    data class InterScroller(val adIndex: Int) : DrugListItem()

    data class InteractionCheckerFooterAd(
        val section: DrugDetailsInfiniteScrollContract.DrugSectionData,
        val sectionIdx: Int,
        val adIndex: Int
    ) : DrugListItem()

    object FormularySection : DrugListItem(), com.raltelor.android.drugs.details.views.DrugListItemLayoutMetrics {
        override val topPadding get() = 16.dp
        override val bottomPadding get() = 16.dp
    }

    object PricingSection : DrugListItem(), com.raltelor.android.drugs.details.views.DrugListItemLayoutMetrics {
        override val topPadding get() = 16.dp
        override val bottomPadding get() = 16.dp
    }

    /**
     * Stable, unique key for list items.
     */
    fun key(): Any {
        // Keys combine a type prefix with section and item indices. A section header is "hdr_2",
        // and subsection 4 of section 2 is "sub_2_4". The interscroller, formulary and pricing
        // keys are fixed strings, so each is unique only while that item appears at most once in a
        // list.
        return when (this) {
            is SectionHeader -> "hdr_$sectionIdx"
            is Subsection -> "sub_${sectionIdx}_${itemIdx}"
            is InlineAd -> "iad_${sectionIdx}_${afterItemIdx}"
            is InteractionCheckerFooterAd -> "icf_${sectionIdx}"
            is InterScroller -> "interscroller"
            FormularySection -> "formulary"
            PricingSection -> "pricing"
        }
    }
}

fun buildDrugListItems(
    sections: List<DrugDetailsInfiniteScrollContract.DrugSectionData>,
): List<DrugListItem> {
    val result = mutableListOf<DrugListItem>()

    sections.forEachIndexed { sectionIndex, section ->
        val isInteraction = section.title == "Interactions"
        // canShowAds becomes the items' isInteractionCheckerTabSelected flag and decides whether
        // the footer ad is added; adPositions holds the subsection indices followed by an inline
        // ad.
        val (canShowAds, adPositions) = AdHelper.resolveAdPosition(
            isInteraction,
            section
        )
        result.add(
            DrugListItem.SectionHeader(
                section = section,
                sectionIdx = sectionIndex,
                isInteractionCheckerTabSelected = canShowAds,
                adIndex = result.size
            )
        )

        val subSections = section.subSections
        if (subSections != null) {
            subSections.forEachIndexed { itemIndex, item ->
                val shouldShowAd = adPositions.contains(itemIndex)
                result.add(
                    DrugListItem.Subsection(
                        section = section,
                        sectionIdx = sectionIndex,
                        lineItem = item,
                        itemIdx = itemIndex,
                        isFirstInSection = itemIndex == 0,
                        isInteractionCheckerTabSelected = canShowAds,
                        followedByInlineAd = shouldShowAd
                    )
                )

                if (shouldShowAd) {
                    // The subsection was just added, so result.size is this ad's own position. For
                    // example, with header 0 at 0 and subsections at 1 and 2, an ad after item 1
                    // gets adIndex 3.
                    result.add(
                        DrugListItem.InlineAd(
                            section = section,
                            sectionIdx = sectionIndex,
                            afterItemIdx = itemIndex,
                            isLastInSection = itemIndex == subSections.lastIndex,
                            adIndex = result.size,
                            showHeaderDividerAfter = item.headerDivider
                        )
                    )
                }
            }
        }

        // The footer ad is added after all subsections, even when subSections is null.
        if (canShowAds) {
            result.add(
                DrugListItem.InteractionCheckerFooterAd(
                    section = section,
                    sectionIdx = sectionIndex,
                    adIndex = result.size
                )
            )
        }
    }
    return result
}


fun computePharmacologyIndex(sections: List<DrugDetailsInfiniteScrollContract.DrugSectionData>): Int? {
    // Only the first section titled exactly "Pharmacology" counts; no match gives null instead of
    // -1.
    val index = sections.indexOfFirst { it.title == "Pharmacology" }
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
    // An index equal to the list size appends at the end. A null or larger index returns the base
    // list unchanged.
    return interScrollerIdx?.takeIf { it <= baseFlatItems.size }?.let { splitIdx ->
        baseFlatItems
            .toMutableList()
            .also { list ->
                list.add(splitIdx, DrugListItem.InterScroller(splitIdx))
                // Every item after the insertion point moved down by one. For example, with a
                // split at 5, an ad formerly at 7 with adIndex 7 now sits at 8 and gets adIndex 8.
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
