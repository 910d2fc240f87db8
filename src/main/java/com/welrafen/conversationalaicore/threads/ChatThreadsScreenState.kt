/*
 * Holds an immutable snapshot of the threads screen: a loading flag, whether more pages remain, an
 * optional error message, and the loaded threads.
 */
package com.welrafen.conversationalaicore.threads

import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent

data class ChatThreadsScreenState(
    val isLoading: Boolean,
    val hasMore: Boolean,
    val error: String?,
    val threads: List<ChatThreadsUiComponent>
) {
    companion object {
        /**
         * This is a getter, so each read builds a new instance. The screen starts out loading,
         * with no threads and no further pages.
         */
        val initialState: ChatThreadsScreenState
            get() = ChatThreadsScreenState(
                isLoading = true,
                hasMore = false,
                error = null,
                threads = listOf()
            )
    }
}
