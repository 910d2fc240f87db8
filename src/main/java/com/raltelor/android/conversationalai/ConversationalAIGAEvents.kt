package com.raltelor.android.conversationalai

/** Enum containing all conv search GA trackable events */
internal enum class ConversationalAIGAEvents(val value: String) {
    /**
     * The value is the string sent to GA. The hub also uses this one as the full-screen compose
     * title.
     */
    CONV_SEARCH_INTERACTION("ConvSearchInteraction"),
    AI_SEARCH_BAR("AISearchBar"),
    AI_SEARCH_CONDITIONS("AISearchConditions")
}
