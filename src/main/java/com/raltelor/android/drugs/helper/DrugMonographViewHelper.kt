package com.raltelor.android.drugs.helper

import com.raltelor.android.R

/**
 * The names of a monograph's sections by their number (the file's SectionNumber): 0-2 dosing (adult,
 * pediatric, geriatric), 3 interactions, 4 adverse effects, 5 warnings, 6 pregnancy and lactation,
 * 7 pharmacology, 8 administration, 9 images. Written from its callers.
 */
object DrugMonographViewHelper {

    private val sectionNames = intArrayOf(
        R.string.drug_monograph_sections_adult, R.string.drug_monograph_sections_pediatric,
        R.string.drug_monograph_sections_geriatric, R.string.drug_monograph_sections_interactions,
        R.string.drug_monograph_sections_effects, R.string.drug_monograph_sections_warnings,
        R.string.drug_monograph_sections_pregnancy, R.string.drug_monograph_sections_pharmacology,
        R.string.drug_monograph_sections_administration, R.string.drug_monograph_sections_images
    )

    /**
     * The name of section [index]: its own (a tab's), or with [isPageTitle] the title of the page that shows
     * it (the dosing tabs share one page).
     */
    @JvmStatic
    fun getSectionIndexResource(index: Int, isPageTitle: Boolean): Int =
        if (isPageTitle && index <= 2) R.string.drug_monograph_sections_dosage else sectionNames[index]

    /** The number of the section named [name], or -1. */
    @JvmStatic
    fun getSectionIndex(name: String, names: (Int) -> String): Int = sectionNames.indexOfFirst { names(it) == name }
}
