package com.raltelor.android.conversationalai.ads

import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.welrafen.conversationalai.data.AiSearchAdsMetrics

import java.util.Locale

/**
 * Shared ad eligibility checks and concept ID resolution for AI Search.
 */
object AiSearchAdUtils {

    /**
     * Validates a lead concept ID.
     * Invalid values: null, blank, "0", "nil", "null", "none" (case-insensitive).
     */
    fun isValidLeadConcept(conceptId: String?): Boolean {
        // Locale.ROOT keeps lowercasing independent of the device locale. For example, " NULL "
        // normalizes to "null" and is rejected.
        val normalized = conceptId?.trim()?.lowercase(Locale.ROOT)

        return !normalized.isNullOrBlank() &&
                normalized != AiSearchAdConstants.InvalidConceptIds.ZERO &&
                normalized != AiSearchAdConstants.InvalidConceptIds.NIL &&
                normalized != AiSearchAdConstants.InvalidConceptIds.NULL &&
                normalized != AiSearchAdConstants.InvalidConceptIds.NONE
    }

    /**
     * Determines whether a request should be eligible for any ad type.
     *
    * Current blocked intent:
    * - `CME (Continuing Medical Education)`
     *
     * Also requires a valid lead concept.
     */
    fun isEligibleForAd(metrics: AiSearchAdsMetrics): Boolean {
        val normalizedIntent = metrics.intent.trim().lowercase(Locale.ROOT)

        // Only an exact match after trim and lowercase is blocked; any other wording of the CME
        // intent passes this check.
        if (normalizedIntent == AiSearchAdConstants.BlockedIntents.CME) {
            return false
        }

        // Eligibility also needs a valid lead concept, even when the intent is allowed.
        return isValidLeadConcept(metrics.leadConceptId)
    }

    /**
     * Resolves the canonical concept ID used by ad targeting.
     * Uses SCG only when present and non-blank; otherwise leadConceptId only when present and non-blank.
     */
    fun resolveConceptId(
        metrics: AiSearchAdsMetrics
    ): String? {
        // An SCG from an external link takes precedence over the metrics; a blank SCG counts as
        // absent.
        ConversationalAIHelper.getSCGForCurrentQueryFromExternalLink()
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }

        // Only blankness is checked here; a blank lead concept ID gives null.
        metrics.leadConceptId
            .takeIf { it.isNotBlank() }
            ?.let { return it }

        return null
    }
}
