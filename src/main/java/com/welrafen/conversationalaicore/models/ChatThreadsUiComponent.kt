/*
 * Models chat-thread list rows as thread entries or month headers, each with a uuid defaulting to
 * a new generated id.
 */
package com.welrafen.conversationalaicore.models

import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.utils.YearMonthKey

/**
 * Each subclass redeclares uuid in its constructor, so uuid takes part in equals, hashCode and
 * copy.
 */
sealed class ChatThreadsUiComponent(open val uuid: String) {

    data class ChatThreadsUiInfo(
        override val uuid: String = generateUniqueId(),
        val conversationId: String,
        val conversationTitle: String,
        val updatedAt: Long,
    ) : ChatThreadsUiComponent(uuid)

    data class Header(
        override val uuid: String = generateUniqueId(),
        val content: String,
        val yearMonthKey: YearMonthKey,
        val isCurrentMonth: Boolean,
    ) : ChatThreadsUiComponent(uuid)
}
