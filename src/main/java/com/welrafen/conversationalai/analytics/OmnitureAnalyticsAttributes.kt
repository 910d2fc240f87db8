/*
 * Holds optional analytics values for one message exchange and renders them as two pipe-separated
 * strings: a fixed six-segment attribute string and a variable-length ID string. mergedWith layers
 * a newer instance over an older one, so partial updates can build up before rendering. Each
 * renderer returns null when it has nothing to report.
 */
package com.welrafen.conversationalai.analytics

import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.getAiDriver
import com.welrafen.conversationalai.data.omnitureQuerySourceValue

data class OmnitureAnalyticsAttributes(
    val messageIntent: String? = null,
    val leadConceptId: String? = null,
    val threadId: String? = null,
    val runId: String? = null,
    val frontendRunId: String? = null,
    val queryWordCount: Int? = null,
    val responseWordCount: Int? = null,
    val responseTimeFirstToken: String? = null,
    val querySource: QuerySource? = null,
    val contentId: String? = null
) {
    fun toCustomAttributesString(): String? {
        // Only these five fields gate the output, so an instance with only threadId set returns
        // null here but still produces an ID string.
        val hasAnyCustomAttribute =
            messageIntent != null ||
                queryWordCount != null ||
                responseWordCount != null ||
                responseTimeFirstToken != null ||
                querySource != null
        if (!hasAnyCustomAttribute) return null

        // Once the gate passes, all six segments appear in fixed order, with missing ones as
        // NO_VALUE; for example, only queryWordCount = 4 gives
        // "[msg-intent]no-val|[qry-wrd-cnt]4|..." and the rest no-val.
        return buildString {
            append("[msg-intent]")
            // A blank string is written as NO_VALUE here, but it still passes the null-only gate
            // above.
            append(messageIntent?.takeIf { it.isNotBlank() } ?: NO_VALUE)
            append("|[qry-wrd-cnt]")
            append(queryWordCount?.toString() ?: NO_VALUE)
            append("|[re-wrd-cnt]")
            append(responseWordCount?.toString() ?: NO_VALUE)
            append("|[res-time]")
            append(responseTimeFirstToken?.takeIf { it.isNotBlank() } ?: NO_VALUE)
            append("|[msg-sbmt]")
            append(querySource?.omnitureQuerySourceValue ?: NO_VALUE)
            append("|[ai-drvr]")
            append(querySource?.getAiDriver()?.value ?: NO_VALUE)
        }
    }

    fun toCustomIdsString(): String? {
        // Absent or blank IDs are dropped rather than padded; for example, only runId "r1" yields
        // "[run-id]r1".
        val parts = buildList {
            threadId?.takeIf { it.isNotBlank() }?.let { add("[thread-id]$it") }
            runId?.takeIf { it.isNotBlank() }?.let { add("[run-id]$it") }
            frontendRunId?.takeIf { it.isNotBlank() }?.let { add("[qid]$it") }
        }
        if (parts.isEmpty()) return null
        return parts.joinToString("|")
    }

    /**
     * Non-null values in other win, so a merge can never reset a field to null, though a blank
     * string does override.
     */
    fun mergedWith(other: OmnitureAnalyticsAttributes): OmnitureAnalyticsAttributes = copy(
        messageIntent = other.messageIntent ?: messageIntent,
        leadConceptId = other.leadConceptId ?: leadConceptId,
        threadId = other.threadId ?: threadId,
        runId = other.runId ?: runId,
        frontendRunId = other.frontendRunId ?: frontendRunId,
        queryWordCount = other.queryWordCount ?: queryWordCount,
        responseWordCount = other.responseWordCount ?: responseWordCount,
        responseTimeFirstToken = other.responseTimeFirstToken ?: responseTimeFirstToken,
        querySource = other.querySource ?: querySource,
        contentId = other.contentId ?: contentId
    )

    companion object {
        const val NO_VALUE = "no-val"
    }
}
