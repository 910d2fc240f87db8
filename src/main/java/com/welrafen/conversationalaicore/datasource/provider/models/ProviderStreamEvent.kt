/*
 * Defines the closed set of events that a provider's streamed response can produce, each subtype
 * carrying its own payload: start identifiers, answer chunks, sources, citations, follow-ups,
 * progress, metrics and end or failure markers. Because the hierarchy is sealed, a when over these
 * events can be exhaustive without an else branch.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

import com.welrafen.conversationalaicore.models.Citation
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.DrugMonograph
import com.welrafen.conversationalaicore.models.FollowUpQuestion
import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.models.Reference

sealed class ProviderStreamEvent {
    data class QuickSummary(val summary: String?) : ProviderStreamEvent()
    /**
     * Each identifier is nullable, so consumers must handle any of them being missing.
     */
    data class StreamingStarted(val runId: String?, val taskId: String?, val threadId: String?) :
        ProviderStreamEvent()

    data class AnswerChunk(val content: String?) : ProviderStreamEvent()

    /**
     * As data objects, every end or close signal is one shared instance, and equality is by type
     * alone.
     */
    data object StreamingEnded : ProviderStreamEvent()

    data object ClientClosed : ProviderStreamEvent()

    /**
     * Keeps the Throwable itself, whereas StreamError carries only a message string.
     */
    data class CatchException(val error: Throwable) : ProviderStreamEvent()
    data class StreamSources(val references: List<Reference>) : ProviderStreamEvent()
    data class StreamCitation(val citation: Citation?) : ProviderStreamEvent()

    data class FollowUpQuestions(
        val type: FollowUpQuestionType, val questions: List<FollowUpQuestion>
    ) : ProviderStreamEvent()

    data class StreamDrugMonograph(val monograph: DrugMonograph) : ProviderStreamEvent()

    data class StreamError(val message: String) : ProviderStreamEvent()

    /**
     * Unlike AnswerChunk, its content is non-null.
     */
    data class Undefined(val content: String) : ProviderStreamEvent()

    /**
     * All three fields are nullable, so each one may be absent from a progress event.
     */
    data class AnswerGenerationProgress(
        val step: String?,
        val name: String?,
        val status: String?
    ) : ProviderStreamEvent()

    data class AdsMetrics(val metrics: CoreAdsMetrics) : ProviderStreamEvent()

    data class StreamGrayAreaModules(val modules: List<GrayAreaModule>) : ProviderStreamEvent()
}
