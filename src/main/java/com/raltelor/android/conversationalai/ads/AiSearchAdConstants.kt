/*
 * Groups string constants for AI Search ads: a blocked intent, invalid concept ID values, and
 * parameter and metrics keys.
 */
package com.raltelor.android.conversationalai.ads

/**
 * Shared constants for AI Search ad integration.
 */
object AiSearchAdConstants {
    object BlockedIntents {
        const val CME = "cme (continuing medical education)"
    }

    /**
     * Matched against trimmed, lowercased concept IDs.
     */
    object InvalidConceptIds {
        const val ZERO = "0"
        const val NIL = "nil"
        const val NULL = "null"
        const val NONE = "none"
    }

    object AdParamKeys {
        const val QID = "qid"
    }

    object MetricsKeys {
        const val SCG = "scg"
    }
}
