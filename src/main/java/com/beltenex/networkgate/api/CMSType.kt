package com.beltenex.networkgate.api

/**
 * Enum for CMS types supported by NetworkGate API.
 */
enum class CMSType(val value: String) {
    /**
     * Each entry carries a short lowercase code in value, not its name.
     */
    MEDS("meds"),
    NA("n/a"),
    CONDITION("cond"),
    PROCEDURE("proc"),
    CALCULATOR("calc")
}
