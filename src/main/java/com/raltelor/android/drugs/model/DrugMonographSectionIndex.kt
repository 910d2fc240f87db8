package com.raltelor.android.drugs.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A monograph's table of contents: the rows its main page lists ([indexElements]) and the pages its section
 * screens move between ([navMenuElements]: the same rows less the formulary and pricing entries). Written from
 * its callers.
 */
@Parcelize
class DrugMonographSectionIndex(
    val indexElements: ArrayList<DrugMonographIndexElement>,
    val navMenuElements: ArrayList<DrugMonographIndexElement>
) : Parcelable {

    companion object {
        /** The rows a monograph has: each section row with content, and interactions when [hasInteractions]. */
        @JvmStatic
        fun create(drug: DrugMonograph, hasInteractions: Boolean): DrugMonographSectionIndex {
            val rows = listOf(
                DrugMonographIndexElement.DOSING, DrugMonographIndexElement.INTERACTIONS,
                DrugMonographIndexElement.ADVERSE_EFFECTS, DrugMonographIndexElement.WARNINGS,
                DrugMonographIndexElement.PREGNANCY, DrugMonographIndexElement.PHARMACOLOGY,
                DrugMonographIndexElement.ADMINISTRATION, DrugMonographIndexElement.IMAGES
            ).filter { row ->
                if (row == DrugMonographIndexElement.INTERACTIONS) hasInteractions
                else row.indexes.any { hasNonEmptySection(drug, it) }
            }
            return DrugMonographSectionIndex(ArrayList(rows), ArrayList(rows))
        }

        /** True when section [index] of [drug] has a line to show. */
        @JvmStatic
        fun hasNonEmptySection(drug: DrugMonograph, index: Int): Boolean =
            drug.sections[index]?.any { hasContent(it) } == true

        private fun hasContent(section: DrugMonographSection): Boolean =
            section.listItems2.any { !it.item.isNullOrEmpty() } || section.subsections?.any { hasContent(it) } == true
    }
}
