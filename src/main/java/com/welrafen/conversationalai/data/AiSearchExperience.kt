package com.welrafen.conversationalai.data

/**
 * resolveAiProvider maps this to a provider; a BottomSheet presentation ignores it.
 */
enum class AiSearchExperience {
    /** Dify-backed AI Search. */
    V1_DIFY,

    /** LangGraph-backed AI Search. */
    V2_LANGGRAPH,
}
