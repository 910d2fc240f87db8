/*
 * Reacts to lifecycle events of the screen's owner. Creation sets up the view model with the
 * interactions and gaEventName, then starts a conversation from the manager's initial query.
 * Resume is forwarded to the view model, and all other events are ignored.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.welrafen.conversationalai.data.ConversationalAIManager
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIInteractions
import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent

class ConversationalAILifecycleObserver(private val conversationalAiViewModel: ConversationalAIViewModel,
                                        private val conversationalAIInteractions: ConversationalAIInteractions?,
                                        private val gaEventName: String,
                                        private val conversationalAIManager: ConversationalAIManager):
    (LifecycleOwner, Lifecycle.Event) -> Unit {
    override operator fun invoke(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // onCreate is called before the InitiateConversation event, so the view model
                // holds the interactions and gaEventName before the event carrying the initial
                // query reaches it.
                conversationalAiViewModel.onCreate(conversationalAIInteractions, gaEventName)
                conversationalAiViewModel.onEvent(
                    ConversationalAIEvent.InitiateConversation(
                        conversationalAIManager.initialQuery
                    )
                )
            }
            Lifecycle.Event.ON_RESUME -> {
                conversationalAiViewModel.onResume()
            }
            else -> {
                // no-op
            }
        }
    }
}
