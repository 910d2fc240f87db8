/*
 * Tests SpeechRecognizerVoiceToTextState against Robolectric's speech recognizer shadow. When a
 * recognition service is registered in the shadow package manager, the state reports itself
 * available, starts listening, passes each partial and final result to its callback in order, and
 * stops listening after the final result. When no service is registered, it reports itself
 * unavailable and startListening leaves it not listening.
 */
package com.welrafen.conversationalai.ui.utils

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class VoiceInputTest {

    /**
     * Registers a recognition service in three ways: a resolve entry for the RecognitionService
     * intent, the service itself, and an intent filter on its component. A lookup for handlers of
     * SERVICE_INTERFACE then finds it.
     */
    private fun installRecognitionService(app: Application) {
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.example.voice"; name = "com.example.voice.Recognizer" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), info)
        shadowOf(app.packageManager).addOrUpdateService(info.serviceInfo)
        shadowOf(app.packageManager).addIntentFilterForService(
            ComponentName("com.example.voice", "com.example.voice.Recognizer"),
            android.content.IntentFilter(RecognitionService.SERVICE_INTERFACE),
        )
    }

    /**
     * Wraps a single hypothesis under RESULTS_RECOGNITION, the key recognition listeners read
     * their results from.
     */
    private fun results(text: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    }

    @Test
    fun spokenWordsGoIntoTheQueryField() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        installRecognitionService(app)
        val typed = mutableListOf<String>()
        val voice = SpeechRecognizerVoiceToTextState(app) { typed += it }
        assertTrue(voice.isAvailable)

        voice.startListening()
        assertTrue(voice.isListening)
        // Takes the recognizer created most recently, which startListening must have created.
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnPartialResults(results("dose of"))
        recognizer.triggerOnResults(results("dose of metformin"))

        // Both partial and final results reach the callback, in the order they were triggered.
        assertEquals(listOf("dose of", "dose of metformin"), typed)
        assertFalse(voice.isListening)
    }

    @Test
    fun withoutARecognitionServiceTheMicDoesNothing() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val voice = SpeechRecognizerVoiceToTextState(app) { }
        assertFalse(voice.isAvailable)
        voice.startListening()
        assertFalse(voice.isListening)
    }
}
