/*
 * Voice input contract: observable listening and availability flags, plus start and stop controls.
 */
package com.welrafen.conversationalai.ui.utils

interface VoiceToTextState {
    val isListening: Boolean
    val isAvailable: Boolean

    fun startListening()
    fun stopListening()
}
