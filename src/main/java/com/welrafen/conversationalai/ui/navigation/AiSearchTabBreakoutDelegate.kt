package com.welrafen.conversationalai.ui.navigation

import com.welrafen.conversationalai.data.QuerySource

/**
 * Only onOpenExistingThreadRequested has a default body, which does nothing; implementers that
 * skip it silently ignore thread taps, while the other three events must be handled.
 */
interface AiSearchTabBreakoutDelegate {

    /**
     * Event indicating that the row in the chat threads list was clicked and we should open that chat thread (and history)
     * in the chat screen.
     * @param conversationId the ID of the conversation chat thread to open.
     */
    fun onOpenExistingThreadRequested(conversationId: String){}

    /**
     * Event indicating the user has requested to open the chat screen.
     * @param querySource the type of query that should be available in the new chat
     */
    fun onOpenChatScreenRequested(querySource : QuerySource)

    /**
     * Event indicating the user has requested access to their list of chat threads
     */
    fun onOpenChatThreadsRequested()

    /**
     * Event indicating the user has requested access to their personal profile information
     */
    fun onProfileButtonClicked()

}
