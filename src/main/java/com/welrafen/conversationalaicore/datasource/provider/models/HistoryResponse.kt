/*
 * Holds one page of conversation history as immutable data: the entries, plus optional hasMore and
 * limit values. Each entry pairs a query with its answer and status, along with its attachments.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

import com.welrafen.conversationalaicore.models.Citation
import com.welrafen.conversationalaicore.models.DrugMonograph
import com.welrafen.conversationalaicore.models.FollowUpQuestion
import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.models.Reference

data class HistoryResponse(
    val historyData: List<HistoryItem> = emptyList(),
    val hasMore: Boolean? = null,
    val limit: Int? = null
) {
    /**
     * Every property has a default, so an item can be built with no arguments. Lists default to
     * empty instead of null, while the other fields, including the drug monograph and error,
     * default to null.
     */
    data class HistoryItem(
        val threadId: String? = null,
        val runId: String? = null,
        val createdAt: Int? = null,
        val query: String? = null,
        val answer: String? = null,
        val status: String? = null,
        val summary: String? = null,
        val references: List<Reference> = emptyList(),
        val followUpQuestions: List<String> = emptyList(),
        val inlineFollowUpQuestions: List<FollowUpQuestion> = emptyList(),
        val grayAreaModules: List<GrayAreaModule> = emptyList(),
        val citations: List<Citation> = emptyList(),
        val drugMonograph: DrugMonograph? = null,
        val error: HistoryItemError? = null
    )
}
