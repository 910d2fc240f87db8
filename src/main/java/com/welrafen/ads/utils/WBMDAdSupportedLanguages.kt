/*
 * Five ad languages, each holding a language tag that toLocale turns into a Locale without a
 * country.
 */
package com.welrafen.ads.utils

import java.util.Locale

enum class WBMDAdSupportedLanguages(private val languageTag: String) {
    English("en"),
    French("fr"),
    Italian("it"),
    German("de"),
    Spanish("es");

    fun toLocale(): Locale = Locale.forLanguageTag(languageTag)
}
