/*
 * Supplies a VoiceToTextState to a composable: an inert preview instance in inspection mode,
 * otherwise a recognizer-backed state remembered per Context. The latest onTextChange is read
 * through rememberUpdatedState, so a new lambda takes effect without recreating the recognizer.
 */
@file:JvmName("VoiceToTextStateKt")

package com.welrafen.conversationalai.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
fun rememberVoiceToTextState(onTextChange: (String) -> Unit): VoiceToTextState {
    if (LocalInspectionMode.current) {
        return remember { PreviewVoiceToTextState() }
    }

    val context = LocalContext.current
    val currentOnTextChange by rememberUpdatedState(onTextChange)
    val voiceToTextState = remember(context) {
        SpeechRecognizerVoiceToTextState(context) { currentOnTextChange(it) }
    }

    // Keyed on the instance, so a Context change or leaving composition destroys the old
    // recognizer.
    DisposableEffect(voiceToTextState) {
        onDispose { voiceToTextState.destroy() }
    }

    return voiceToTextState
}
