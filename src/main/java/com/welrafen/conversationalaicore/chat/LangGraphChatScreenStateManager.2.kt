package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.models.Citation
import com.welrafen.conversationalaicore.models.resolveCitationTokens
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.FollowUpQuestion
import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.stripUnhandledInlineTokens
import com.welrafen.conversationalaicore.utils.inlineSplitTokenRegex

/**
 * Splits an answer into text segments and inline components at each token. For example, text, a
 * token, then text gives three components, and only the second text shows feedback.
 */
internal fun buildHistoryAnswerComponents(
    answer: String,
    replyToId: String,
    citations: List<Citation>,
    grayAreaModules: List<GrayAreaModule>,
    inlineFollowUpQuestions: List<FollowUpQuestion>
): List<UIComponent> {
    val cleaned = stripUnhandledInlineTokens(answer.resolveCitationTokens(citations))
    val matches = inlineSplitTokenRegex.findAll(cleaned).toList()
    // With no tokens, the answer stays a single message with feedback shown.
    if (matches.isEmpty()) {
        return listOf(
            UIComponent.AiMessageComponent(
                replyToId = replyToId,
                messageContent = cleaned,
                feedbackType = FeedbackType.Na,
                citations = citations
            )
        )
    }

    val components = mutableListOf<UIComponent>()
    var cursor = 0

    // Text segments between inline tokens start with feedback hidden
    fun addText(text: String) {
        // Adjacent tokens, or a token at either end, would otherwise add empty messages.
        if (text.isEmpty()) return
        components += UIComponent.AiMessageComponent(
            replyToId = replyToId,
            messageContent = text,
            feedbackType = FeedbackType.Hidden,
            citations = citations
        )
    }

    matches.forEach { match ->
        val token = match.groupValues[1]
        val before = cleaned.substring(cursor, match.range.first)
        addText(before)
        // A token with no matching question, no matching module, or a blank module adds nothing.
        // Its text is still dropped because the cursor moves past it.
        val replacement: UIComponent? = when {
            token.startsWith("fwq") -> {
                inlineFollowUpQuestions.firstOrNull { it.id == token }?.let { followUpQuestion ->
                    UIComponent.InLineFollowUpQuestionComponent(
                        replyToId = replyToId,
                        id = followUpQuestion.id,
                        question = followUpQuestion.question
                    )
                }
            }

            token.startsWith("g_area") -> {
                grayAreaModules.firstOrNull { it.anchor == token }
                    ?.takeIf { it.hasRenderableContent() }
                    ?.let { module ->
                        UIComponent.GrayAreaComponent(
                            replyToId = replyToId,
                            module = module
                        )
                    }
            }

            else -> null
        }
        if (replacement != null) {
            components += replacement
        }
        cursor = match.range.last + 1
    }

    addText(cleaned.substring(cursor))

    // Only the last text segment of the answer shows the feedback controls
    val lastAiMessageIndex = components.indexOfLast { it is UIComponent.AiMessageComponent }
    // This is -1 when the answer is only tokens, and then no component shows feedback.
    if (lastAiMessageIndex != -1) {
        val lastAiMessage = components[lastAiMessageIndex] as UIComponent.AiMessageComponent
        components[lastAiMessageIndex] = lastAiMessage.copy(feedbackType = FeedbackType.Na)
    }

    return components
}

internal fun GrayAreaModule.hasRenderableContent(): Boolean {
    return content.isNotBlank()
}
