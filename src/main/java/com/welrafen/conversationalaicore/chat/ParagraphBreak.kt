package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.models.UIComponent

/**
 * Describes a paragraph break position within a streamed AI message segment.
 */
internal class ParagraphBreak(
    /** The segment being split. */
    val segment: UIComponent.AiMessageComponent,
    /** Character index at which the segment is split. */
    val splitIndex: Int,
)
