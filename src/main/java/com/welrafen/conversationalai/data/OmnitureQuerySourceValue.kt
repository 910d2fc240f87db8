package com.welrafen.conversationalai.data

/**
 * Identifies the source of a user query for Omniture analytics.
 */
enum class OmnitureQuerySourceValue(val value: String) {

    /**
     * The value strings are the reported values. Constant names can change freely, strings cannot.
     */
    TYPED("typed"),

    TYPED_FOLLOW_UP("typed-followup"),

    SUGGESTED_PDQ("suggested-pdq"),

    PDQ_CARD("pdq-card"),

    MARKETING_PDQ("marketing-pdq"),

    SUGGESTED_PROMPTS("suggested-prompts"),

    SUGGESTED_FOLLOW_UP("suggested-followup")
}
