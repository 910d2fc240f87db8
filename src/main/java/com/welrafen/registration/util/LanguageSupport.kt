package com.welrafen.registration.util

object LanguageSupport {
    /**
     * Convert language code to supported language
     * @param languageCode - user's language code e.g. "en", "fr", "ar".
     * @return either supported language or "en" English by default.
     * */
    fun getLanguageByCode(languageCode: String?): String {
        val supportedLanguages: Set<String> = setOf(
            "de", "en", "es", "fr", "it", "pt"
        )
        // The match is exact and case-sensitive, so "EN", "en-US" and null all fall back to "en".
        return languageCode?.takeIf { supportedLanguages.contains(it) } ?: "en"
    }
}
