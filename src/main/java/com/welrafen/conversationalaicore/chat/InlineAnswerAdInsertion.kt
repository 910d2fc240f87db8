package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.models.UIComponent

/**
 * Result of inserting an inline answer ad: the streaming segment reopened after the ad, if any.
 */
internal class InlineAnswerAdInsertion(
    val reopenedStreamingSegment: UIComponent.AiMessageComponent?,
)
