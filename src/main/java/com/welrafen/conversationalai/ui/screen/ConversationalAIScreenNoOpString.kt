/*
 * A String callback object that accepts any value and does nothing with it.
 */
package com.welrafen.conversationalai.ui.screen

object ConversationalAIScreenNoOpString : (String) -> Unit {
    override operator fun invoke(p1: String) {
        // no-op
    }
}
