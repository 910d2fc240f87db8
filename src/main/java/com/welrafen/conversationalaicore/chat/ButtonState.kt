/*
 * The chat action button is either send, or stop streaming with an enabled flag.
 */
package com.welrafen.conversationalaicore.chat

sealed class ButtonState {
    data object SendButton : ButtonState()
    data class StopStreaming(val isEnabled: Boolean) : ButtonState()
}
