package com.welrafen.conversationalai.data

/**
 * The kind of monograph: a condition or a procedure.
 */
enum class MonographType {
    /**
     * Only two kinds; any when over this must handle both.
     */
    CONDITION,
    PROCEDURE,
}
