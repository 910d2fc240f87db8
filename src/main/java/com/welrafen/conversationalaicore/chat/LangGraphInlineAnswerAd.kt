package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.CoreAdsPlacement
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.findComponentsBy
import com.welrafen.conversationalaicore.utils.insertComponentAfter
import com.welrafen.conversationalaicore.utils.insertComponentBefore
import com.welrafen.conversationalaicore.utils.updateComponent

private const val PARAGRAPH_DELIMITER = "\n\n"
/**
 * An ATX heading needs 1 to 6 '#', whitespace, then text. "#tag" does not match.
 */
private val ATX_HEADING_REGEX = Regex("^#{1,6}\\s+\\S.*$")

private fun isHeadingOnlyBlock(block: String): Boolean {
    // A heading-only block is a single line; any block spanning several lines is body content.
    if ('\n' in block) return false
    // A whole line wrapped in "**" counts as a heading. "****" and "**a** and **b**" do not.
    return ATX_HEADING_REGEX.matches(block) ||
        (block.startsWith("**") && block.endsWith("**") && block.length > 4 && !block.substring(2, block.length - 2).contains("**"))
}

private fun firstParagraphEndIndex(text: String, carriedBlock: String = ""): Int? {
    val combined = carriedBlock + text
    var searchFrom = 0
    while (true) {
        val delimiterAt = combined.indexOf(PARAGRAPH_DELIMITER, searchFrom)
        // No complete paragraph yet. The caller leaves the flag unset, so a later call can retry.
        if (delimiterAt == -1) return null
        val blockEnd = delimiterAt + PARAGRAPH_DELIMITER.length
        val block = combined.substring(searchFrom, delimiterAt).trim()
        // Empty and heading-only blocks are skipped, so the ad never lands directly under a
        // heading.
        if (block.isNotEmpty() && !isHeadingOnlyBlock(block)) {
            return blockEnd - carriedBlock.length
        }
        searchFrom = blockEnd
    }
}

internal fun findFirstParagraphBreak(components: List<UIComponent.AiMessageComponent>): ParagraphBreak? {
    // Carry the text after the last "\n\n" of the previous segments into the next one,
    // so a paragraph break spanning several segments is still found.
    var carriedBlock = ""
    for (component in components) {
        firstParagraphEndIndex(component.messageContent, carriedBlock)?.let {
            return ParagraphBreak(component, it)
        }
        // Only text after the last "\n\n" can still join a later block.
        carriedBlock = (carriedBlock + component.messageContent).substringAfterLast(PARAGRAPH_DELIMITER)
    }
    return null
}

// Inserts an inline answer ad after the first paragraph break once one exists.
// The break may span multiple AiMessageComponent chunks.
suspend fun LangGraphChatScreenStateManager.tryInsertInlineAnswerAd(context: LangGraphSendQueryContext) {
    if (context.isInlineAnswerAdInserted || context.currentQueryAdsMetrics.isEmpty()) return
    val currentConversationId = localDataSource.conversationId ?: return

    val insertion = insertInlineAnswerAd(
        replyToId = context.currentQueryId,
        adsMetrics = context.currentQueryAdsMetrics,
        conversationId = currentConversationId,
        streamingSegmentUuid = context.aiMessageComponent.uuid.takeUnless { context.didStreamEnd }
    ) ?: return

    context.isInlineAnswerAdInserted = true
    // Later streamed chunks must append to the follow-up below the ad.
    insertion.reopenedStreamingSegment?.let { context.aiMessageComponent = it }
}

// Splits the segment holding the first paragraph break: the first half keeps its uuid and,
// when needed, a new follow-on segment takes the rest. `streamingSegmentUuid` is the
// currently-live streaming segment's uuid (null if the run has finished streaming).
internal suspend fun LangGraphChatScreenStateManager.insertInlineAnswerAd(
    replyToId: String,
    adsMetrics: CoreAdsMetrics,
    conversationId: String,
    streamingSegmentUuid: String?
): InlineAnswerAdInsertion? {
    val aiMessageComponents = findComponentsBy(replyToId = replyToId)
        ?.filterIsInstance<UIComponent.AiMessageComponent>() ?: return null

    val paragraphBreak = findFirstParagraphBreak(aiMessageComponents) ?: return null
    val paragraphBreakComponent = paragraphBreak.segment
    val leadingContent = paragraphBreakComponent.messageContent.substring(0, paragraphBreak.splitIndex)
    val trailingContent = paragraphBreakComponent.messageContent.substring(paragraphBreak.splitIndex)
    val adsComponent = UIComponent.AdsComponent(
        replyToId = replyToId,
        frontendRunId = mFrontendRunId,
        adsMetrics = adsMetrics,
        position = CoreAdsPlacement.InlineAnswer,
        conversationId = conversationId
    )

    // A blank leading part means the break straddles the segment boundary, e.g. the carried text
    // ends in "\n" and this segment starts with "\n".
    if (leadingContent.isBlank()) {
        // The break is at the very start of this segment: the ad goes before it and the
        // same segment keeps the remaining content.
        updateComponent(
            uuid = paragraphBreakComponent.uuid,
            component = paragraphBreakComponent.copy(messageContent = trailingContent)
        )
        insertComponentBefore(
            uuid = paragraphBreakComponent.uuid,
            component = adsComponent
        )
        return InlineAnswerAdInsertion(null)
    }

    val isStreamingSegment = paragraphBreakComponent.uuid == streamingSegmentUuid
    // The live segment is split even when nothing follows the break, so later streamed text goes
    // into the follow-up below the ad.
    val splitOffFollowUp = trailingContent.isNotBlank()
            || isStreamingSegment

    val followUp = if (splitOffFollowUp) {
        UIComponent.AiMessageComponent(
            replyToId = replyToId,
            messageContent = trailingContent,
            feedbackType = paragraphBreakComponent.feedbackType,
            citations = paragraphBreakComponent.citations
        )
    } else null

    updateComponent(
        uuid = paragraphBreakComponent.uuid,
        component = paragraphBreakComponent.copy(
            messageContent = leadingContent,
            // When split, feedback is shown only on the follow-up half.
            feedbackType = if (followUp != null) FeedbackType.Hidden else paragraphBreakComponent.feedbackType
        )
    )

    if (followUp != null) {
        insertComponentAfter(
            uuid = paragraphBreakComponent.uuid,
            component = followUp
        )
    }

    // The ad is inserted after the follow-up so that it sits between the leading half and the
    // follow-up.
    insertComponentAfter(
        uuid = paragraphBreakComponent.uuid,
        component = adsComponent
    )

    // Only a follow-up split off the live streaming segment continues the stream.
    val reopenedStreamingSegment =
        followUp?.takeIf { isStreamingSegment }

    return InlineAnswerAdInsertion(reopenedStreamingSegment)
}
