package com.welrafen.omniture.utils

import java.util.Locale

/** Names the calculator pages are reported under. */
object OmnitureHelper {

    /** The calculator's id as sent in page names: lower case, "" when absent. */
    @JvmStatic
    fun getCalculatorIdForOmniture(identifier: String?): String =
        identifier?.trim()?.lowercase(Locale.ROOT).orEmpty()

    /** The calculator's name as a page-name part: lower case, runs of other characters as "-". */
    @JvmStatic
    fun getCalcPageName(name: String?): String? {
        if (name.isNullOrBlank()) return null
        return name.trim().lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "-").trim('-')
    }
}
