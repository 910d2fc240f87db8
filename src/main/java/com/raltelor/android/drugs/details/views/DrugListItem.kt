package com.raltelor.android.drugs.details.views

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.drugs.details.datamodels.InlineAdLineItem
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract

/**
 * Flattened list item for drug details infinite scroll.
 */
sealed class DrugListItem {
    data class SectionHeader(
        val section: DrugDetailsInfiniteScrollContract.DrugSectionData,
        val sectionIdx: Int,
        val isInteractionCheckerTabSelected: Boolean,
        val adIndex: Int
    ) : DrugListItem(), com.raltelor.android.drugs.details.views.DrugListItemLayoutMetrics {
        override val fontSize get() = 28.sp
        override val lineHeight get() = 32.sp
        override val fontWeight get() = FontWeight.W700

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
        override val fontSize get() = when {
            // Header is checked first, so it wins over subheader.
            lineItem.isHeader() -> 20.sp
            lineItem.isSubheader() -> 15.sp
            else -> 16.sp
        }

        override val lineHeight get() = (if (lineItem.isHeader()) 28 else 24).sp

        /**
         * isNestedSubHeader() can return null, which counts as not bold.
         */
        override val fontWeight get() = if (lineItem.isHeader() || lineItem.isSubheader() || lineItem.isNestedSubHeader() == true) FontWeight.W700 else FontWeight.Normal

        /**
         * Next-section, error and inline-ad line items have no text to measure and return null.
         */
        override fun measurableText(): String? =
            if (lineItem.isNextSection() || lineItem.isErrorMessage() || lineItem is InlineAdLineItem) null else lineItem.text.toString()

        /**
         * Only the first item in a section and headers get top padding. Other items rely on the
         * previous item's 16dp bottom padding.
         */
        override val topPadding get() = (if (isFirstInSection || lineItem.isHeader()) 16 else 0).dp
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
        // The `when` is exhaustive over the sealed class, so a new subtype will not compile until
        // it gets a key here. Keys come from indices, so section 2, item 5 gives "sub_2_5". An
        // inline ad placed after that item gets "iad_2_5", and the prefix keeps the two apart.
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
