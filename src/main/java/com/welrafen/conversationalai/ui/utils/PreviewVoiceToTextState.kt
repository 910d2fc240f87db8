/*
 * Inert VoiceToTextState for inspection mode: never listens, always reports available, and ignores
 * start and stop.
 */
package com.welrafen.conversationalai.ui.utils

internal class PreviewVoiceToTextState : VoiceToTextState {
    override val isListening: Boolean = false
    override val isAvailable: Boolean = true

    override fun startListening() = Unit

    override fun stopListening() = Unit
}
