/*
 * Checks under Robolectric that the real application class and the manifest's startup provider
 * give the AI search settings a session delegate and a logging delegate while an activity is
 * resumed, and clear both once it pauses. The provider is started by hand before any activity is
 * built, and requireApplicationContext is checked right after that.
 */
package com.raltelor.android.conversationalai

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.RaltelorApplication
import com.welrafen.conversationalaicore.datasource.preferences.requireApplicationContext
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** AI search as the program's start joins it (RaltelorApplication.onCreate and the manifest). */
@RunWith(RobolectricTestRunner::class)
class AiSearchJoinTest {

    /**
     * stopKoin clears the global Koin context after each test, so no context carries into the next
     * test in the same JVM.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theStartHooksAiSearchSessionAndLoggingToTheResumedActivity() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Guards that Robolectric created the manifest's application class and not a plain
        // Application.
        assertTrue(app is RaltelorApplication)
        startManifestStartupProvider()
        assertSame(app, requireApplicationContext())

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertNotNull(ConversationalAISettings.sessionAuthenticationDelegate)
        assertNotNull(ConversationalAISettings.firebaseLoggingDelegate)

        // pause() takes the activity out of the resumed state, and both delegates must be null
        // right after that.
        controller.pause()
        assertNull(ConversationalAISettings.sessionAuthenticationDelegate)
        assertNull(ConversationalAISettings.firebaseLoggingDelegate)
    }
}
