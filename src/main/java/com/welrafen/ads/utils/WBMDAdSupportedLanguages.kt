package com.welrafen.ads.utils

enum class WBMDAdSupportedLanguages {
    English,
    French,
    Italian,
    German,
    Spanish
}
