package com.raltelor.android.activity.calc

import java.util.Locale

/** Calculator analytics helpers, written from their caller (the calculator screen). */
class UtilCalc {

    /** The link of a calculator opened from a list: its category's name as a page-name segment ("calc-cardiology"). */
    fun getMLinkForOmniture(category: String?): String =
        "calc-" + category.orEmpty().trim().lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "-").trim('-')
}
