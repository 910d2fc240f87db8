/*
 * Defines the closed set of immutable render models that a conversation screen can show, each a
 * data class under one sealed base that exposes a uuid. Every variant defaults its uuid to a fresh
 * generateUniqueId() call at construction, and most of them carry a replyToId string that ties
 * them to another item. Because the hierarchy is sealed, a when over UIComponent can be
 * exhaustive, so adding a variant forces every such when to handle it.
 */
package com.welrafen.conversationalaicore.models

import com.welrafen.conversationalaicore.generateUniqueId
import kotlin.time.Clock

// Render models for the conversation UI; every component carries a unique id.
sealed class UIComponent(open val uuid: String) {
    /**
     * Default arguments are evaluated at each construction, so each new message gets its own uuid
     * and createdAt stamp, and copy() keeps both unless they are passed explicitly. createdAt
     * holds whole epoch seconds as a string, so two messages built within the same second share
     * the same value.
     */
    data class UserMessageComponent(
        override val uuid: String = generateUniqueId(),
        val queryId: String? = null,
        val messageContent: String,
        val bubbleType: BubbleType,
        val frontendRunId: String,
        internal val createdAt: String = Clock.System.now().epochSeconds.toString(),
    ) : UIComponent(uuid)

    /**
     * Uses the same uuid and createdAt defaults as the user message, and citations defaults to an
     * empty list, so callers need not pass one.
     */
    data class AiMessageComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val messageContent: String,
        val feedbackType: FeedbackType,
        val citations: List<Citation> = emptyList(),
        internal val createdAt: String = Clock.System.now().epochSeconds.toString(),
    ) : UIComponent(uuid)

    data class TypingIndicatorComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val content: String = "",
    ) : UIComponent(uuid)

    data class ReferencesComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val references: List<Reference>,
    ) : UIComponent(uuid)

    /**
     * count is a String, so the caller formats the number before building the chip.
     */
    data class ReferenceCountChipComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val count: String,
    ) : UIComponent(uuid)

    data class AdsComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val frontendRunId: String,
        val adsMetrics: CoreAdsMetrics,
        val position: CoreAdsPlacement,
        val conversationId: String,
    ) : UIComponent(uuid)

    /**
     * Unlike AdsComponent it has no replyToId, so it is not tied to any answer.
     */
    data class AdsLabel(
        override val uuid: String = generateUniqueId(),
        val label: String,
    ) : UIComponent(uuid)

    data class EndOfAnswerFollowUpQuestionsComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val questions: List<String>,
    ) : UIComponent(uuid)

    data class FollowUpQuestionsComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val questions: List<String>,
    ) : UIComponent(uuid)

    data class InLineFollowUpQuestionComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val id: String,
        val question: String,
    ) : UIComponent(uuid)

    data class ErrorComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val message: String,
        val errorCode: String? = null,
    ) : UIComponent(uuid)

    data class DrugMonographComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val monograph: DrugMonograph,
    ) : UIComponent(uuid)

    data class EarlySummaryComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val earlySummary: String,
        val isClinical: Boolean,
        val citations: List<Citation> = emptyList(),
    ) : UIComponent(uuid)

    data class KeyPointsComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val keyPoints: String,
    ) : UIComponent(uuid)

    data class GrayAreaComponent(
        override val uuid: String = generateUniqueId(),
        val replyToId: String,
        val module: GrayAreaModule,
    ) : UIComponent(uuid)

    /**
     * With only a uuid, data-class equality between two dividers depends solely on their ids.
     */
    data class HorizontalDividerComponent(
        override val uuid: String = generateUniqueId(),
    ) : UIComponent(uuid)

    data class StopGeneratingComponent(
        override val uuid: String = generateUniqueId(),
        val sentMessageBubbleComponentId: String,
    ) : UIComponent(uuid)
}
