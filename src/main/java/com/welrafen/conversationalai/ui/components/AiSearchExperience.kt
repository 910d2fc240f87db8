package com.welrafen.conversationalai.ui.components

/**
 * Enum to differentiate between AI Search experience versions.
 */
enum class AiSearchExperience {
    /**
     * Chosen from AIProviderType in AdsUiComponent, one value per provider.
     */
    V1,  // Version used with the Dify provider
    V2   // Version used with the LangGraph provider
}
