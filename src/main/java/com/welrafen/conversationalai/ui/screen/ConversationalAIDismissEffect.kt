/*
 * Supplies the body of a disposable effect that does nothing on entry and, when the effect leaves
 * composition, notifies the optional interactions of a dismissal.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIInteractions

class ConversationalAIDismissEffect (private val interactions: ConversationalAIInteractions?):
    (DisposableEffectScope) -> DisposableEffectResult{
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return scope.onDispose {
            interactions?.onConversationalAIDismiss()
        }

    }
}
