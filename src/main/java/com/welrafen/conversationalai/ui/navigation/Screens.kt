/*
 * Lists the serializable navigation destinations; only the chat destination carries arguments.
 */
package com.welrafen.conversationalai.ui.navigation

import kotlinx.serialization.Serializable

sealed class Screens {

    @Serializable
    object HomeScreen : Screens()

    @Serializable
    object HistoryScreen : Screens()

    /**
     * All three fields have defaults, so a bare ChatScreen() resolves to an existing session.
     */
    @Serializable
    data class ChatScreen(
        val isExistingSession: Boolean = false,
        // Serialized QuerySource used to start a new chat session
            val queryJson: String? = null,
            val conversationId: String? = null
        ) : Screens()

}
