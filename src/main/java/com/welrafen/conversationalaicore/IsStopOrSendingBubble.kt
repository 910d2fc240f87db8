/*
 * Predicate for transient bubbles, stop-generating or sending, which ReplaceMessages removes with
 * removeAll before inserting new items.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.UIChatItem

internal object IsStopOrSendingBubble : (UIChatItem) -> Boolean {
    override fun invoke(item: UIChatItem): Boolean = item.bubbleType == BubbleType.STOP_GENERATING || item.bubbleType == BubbleType.SENDING
}
