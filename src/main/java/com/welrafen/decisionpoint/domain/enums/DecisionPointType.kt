package com.welrafen.decisionpoint.domain.enums

/**
 * The specialty of a decision guide; [type] is the title of its entry in the bundled catalogue
 * (AllDecisionPointProvider), which maps it to the path of its content.
 */
enum class DecisionPointType(val type: String) {
    ONCOLOGY("Oncology"),
    DERMATOLOGY("Dermatology"),
    CARDIOLOGY("Cardiology"),
    HIV("HIV"),
    PULMONARY_MEDICINE("Pulmonology");

    companion object {
        fun default(): DecisionPointType = ONCOLOGY
    }
}
