/*
 * Launches the app's dialer host through ActivityScenario, with Conscrypt off and an empty Compose
 * rule that attaches to the launched activity. It first checks that the program's set-up bound
 * SupportDialerManager as the support delegate and chose the production environment. It then
 * writes an office number to the dialer's preferences, locks the keyguard and grants the audio,
 * foreground-service and notification permissions. Finally it taps each digit of a number and
 * expects the formatted number on screen.
 */
package com.raltelor.android.dialer

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import wbmd.mobile.dialer.config.DialerConfig
import wbmd.mobile.dialer.config.DialerEnvironment
import wbmd.mobile.dialer.delegates.SupportDelegate
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.models.OfficeNumber

/** The app's dialer host opens the dial pad through the program's set-up. */
@RunWith(AndroidJUnit4::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DialerBaseActivityTest {
    /**
     * createEmptyComposeRule starts no activity itself; it reads the Compose content of the
     * activity that ActivityScenario launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theAppsDialerOpensTheDialPad() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // assertSame requires the Koin binding to be the SupportDialerManager object itself, not
        // an equal copy.
        assertSame(SupportDialerManager, KoinPlatform.getKoin().get<SupportDelegate>())
        assertEquals(DialerEnvironment.PROD, DialerConfig.environment)
        val prefs = KoinPlatform.getKoin().get<DialerPrefs>()
        val number = OfficeNumber(officeName = "Main office", phoneNumber = "3105550100")
        // Both the office list and the selected number are set, and the screen is expected to show
        // the selected office's name.
        prefs.officeNumbers = listOf(number)
        prefs.selectedOfficeNumber = number
        // The dialer asks the keyguard to go away; a locked one holds the request under Robolectric.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        shadowOf(app).grantPermissions(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.POST_NOTIFICATIONS
        )

        // use closes the scenario, and with it the activity, when the block ends.
        ActivityScenario.launch(DialerBaseActivity::class.java).use {
            compose.waitForIdle()
            compose.onNodeWithText("Main office").assertExists()
            compose.onNodeWithText("Dial a number").assertExists()
            // Each character is matched to a clickable node carrying that digit's text;
            // hasClickAction keeps the match off plain text that shows the same digit.
            for (digit in "3105550123") {
                compose.onNode(hasText(digit.toString()) and hasClickAction())
                    .performSemanticsAction(SemanticsActions.OnClick)
                compose.waitForIdle()
            }
            // The ten digits 3105550123 are expected to appear as (310) 555-0123.
            compose.onNodeWithText("(310) 555-0123").assertExists()
        }
    }
}
