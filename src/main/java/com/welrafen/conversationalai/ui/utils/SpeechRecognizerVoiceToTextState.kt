/*
 * Adapts the platform SpeechRecognizer to VoiceToTextState, keeping the listening flag in Compose
 * state so composables that read isListening recompose when it changes. startListening creates the
 * recognizer on first use, attaches the shared listener and starts free-form recognition in the
 * default locale with partial results. The listener sends the first candidate of each partial and
 * final result to onTextChange. A final result, an error, stopListening or destroy clears the
 * flag, and destroy also drops the recognizer so the next start builds a fresh one.
 */
package com.welrafen.conversationalai.ui.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.runtime.mutableStateOf
import java.util.Locale

@Suppress("DEPRECATION")
internal class SpeechRecognizerVoiceToTextState(
    private val context: Context,
    private val onTextChange: (String) -> Unit,
) : VoiceToTextState {
    private var speechRecognizer: SpeechRecognizer? = null
    private val listeningState = mutableStateOf(false)

    /**
     * Checked once at construction; when false, startListening returns without doing anything.
     */
    override val isAvailable: Boolean = SpeechRecognizer.isRecognitionAvailable(context)
    override val isListening: Boolean
        get() = listeningState.value

    private val recognitionListener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) = Unit

        override fun onBeginningOfSpeech() = Unit

        override fun onRmsChanged(rmsdB: Float) = Unit

        override fun onBufferReceived(buffer: ByteArray?) = Unit

        override fun onEndOfSpeech() = Unit

        override fun onError(error: Int) {
            // Every error ends the session, so isListening cannot stay true and a later
            // startListening is not blocked by the guard.
            setListening(false)
        }

        override fun onResults(results: Bundle?) {
            val text = firstResult(results)
            // The final text replaces whatever the partial results last sent, and then the session
            // ends.
            if (text != null) onTextChange(text)
            setListening(false)
        }

        override fun onPartialResults(partialResults: Bundle?) {
            val text = firstResult(partialResults)
            if (text != null) onTextChange(text)
        }

        override fun onEvent(eventType: Int, params: Bundle?) = Unit
    }

    override fun startListening() {
        if (!isAvailable || isListening) return

        // One recognizer is reused across sessions; only the first start, or the first start after
        // destroy, creates and wires a new one.
        val recognizer = speechRecognizer ?: SpeechRecognizer
            .createSpeechRecognizer(context)
            .also {
                it.setRecognitionListener(recognitionListener)
                speechRecognizer = it
            }
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        setListening(true)
        recognizer.startListening(intent)
    }

    override fun stopListening() {
        speechRecognizer?.stopListening()
        setListening(false)
    }

    fun destroy() {
        speechRecognizer?.destroy()
        speechRecognizer = null
        setListening(false)
    }

    private fun setListening(value: Boolean) {
        listeningState.value = value
    }

    /**
     * Yields null when the bundle is null, has no recognition list, or the list is empty, and
     * callers then skip onTextChange.
     */
    private fun firstResult(bundle: Bundle?): String? = bundle
        ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        ?.firstOrNull()
}
