/*
 * Launches the read-aloud settings activity through ActivityScenario, finds its sheet by visible
 * text, and checks two outcomes in turn: the open button starts an activity with the system
 * text-to-speech settings action, and the Close control finishes the activity.
 */
package com.raltelor.android.article

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.article.activity.TextToSpeechSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** The app's read-aloud settings screen: the article part's audio settings sheet. */
@RunWith(AndroidJUnit4::class)
class TextToSpeechSettingsTest {

    /**
     * The rule is empty because ActivityScenario starts the activity inside the test; the rule
     * only finds and drives the composed nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Koin's context is global to the JVM, so it is stopped after each test to let the next
        // test's application start it afresh.
        stopKoin()
    }

    @Test
    fun settingsSheetOpensTheSystemVoiceSettingsAndClosesTheScreen() {
        ActivityScenario.launch(TextToSpeechSettingsActivity::class.java).use { scenario ->
            compose.onNodeWithText("Change your voice settings").assertExists()

            compose.onNodeWithText("Open text-to-speech settings").performClick()
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Robolectric records started intents instead of running them, so the click's intent
            // is read back from the application's shadow.
            assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(app).nextStartedActivity.action)

            compose.onNodeWithContentDescription("Close").performClick()
            // The close click must be fully processed before the activity's state is read.
            compose.waitForIdle()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
