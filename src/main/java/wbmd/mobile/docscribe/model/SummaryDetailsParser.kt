package wbmd.mobile.docscribe.model

/**
 * Utility class to parse API response into DynamicSummaryDetails
 */
object SummaryDetailsParser {

    /**
     * Parse from API Summarization object to DynamicSummaryDetails
     */
    fun parse(summarization: Summarization, patientName: String = ""): DynamicSummaryDetails {
        // The summary map is passed on as the sections without copying.
        return DynamicSummaryDetails(
            sections = summarization.summary,
            patientName = patientName,
            template = summarization.template
        )
    }

    /**
     * Convert DynamicSummaryDetails back to API format
     */
    fun toApiFormat(details: DynamicSummaryDetails): Map<String, String> {
        // Returns the same sections map, so it mirrors parse exactly.
        return details.sections
    }

    /**
     * Parse from API SummaryResponse to DynamicSummaryDetails
     */
    fun parse(summaryResponse: SummaryResponse): DynamicSummaryDetails? {
        // Only the first summarization is used. An empty list yields null instead of throwing.
        return summaryResponse.summarization.firstOrNull()?.let { summarization ->
            parse(summarization, summaryResponse.patientName)
        }
    }
}
