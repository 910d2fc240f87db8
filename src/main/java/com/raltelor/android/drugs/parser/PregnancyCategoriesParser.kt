package com.raltelor.android.drugs.parser

import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.drugs.model.DrugMonographSection

/**
 * Reads the pregnancy category definitions shown under a monograph's pregnancy section (the app's
 * res/raw/pregnancy_categories.txt: the title, then one definition a line). Written from its callers.
 */
class PregnancyCategoriesParser {

    fun parse(): DrugMonographSection? {
        val lines = RaltelorApplication.get().resources.openRawResource(R.raw.pregnancy_categories)
            .bufferedReader().use { it.readLines() }.filter { it.isNotBlank() }
        if (lines.isEmpty()) return null
        return DrugMonographSection().apply {
            title = lines.first()
            subsections = ArrayList()
            listItems2 = lines.drop(1).map { line -> DrugMonographSection.subSection().also { it.item = line } }.toMutableList()
        }
    }
}
