package com.welrafen.conversationalai.data

/**
 * Driver value identifying where a conversation query originates.
 *
 * isMonograph indicates the driver is tied to a monograph page.
 */
enum class AiDriver(val value: String) {
    /**
     * Every driver except AI_HUB and AI_ANSWER counts as a monograph driver.
     */
    AI_HUB("ai-hub"),
    AI_ANSWER("ai-answer"),

    // Disease monograph
    CONDITION_MONOGRAPH_TOC("condition-monograph-toc"),
    CONDITION_MONOGRAPH_SECTION("condition-monograph-sec"),

    // Drug monograph
    DRUG_MONOGRAPH_TOC("drug-monograph-toc"),

    // Procedure monograph
    PROCEDURE_MONOGRAPH_TOC("procedure-monograph-toc"),
    /**
     * Procedure section pages map here; this value has no section suffix, unlike the condition
     * section driver.
     */
    PROCEDURE_MONOGRAPH("procedure-monograph"),
    ;

    /**
     * Whether this driver is rooted in a disease/drug/procedure monograph context,
     * i.e. anything other than ai-hub or ai-answer.
     */
    val isMonograph: Boolean get() = this != AI_HUB && this != AI_ANSWER
}
