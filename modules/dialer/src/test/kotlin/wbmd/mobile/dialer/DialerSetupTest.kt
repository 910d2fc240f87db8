/*
 * Checks the dialer as DialerTestApplication sets it up through DialerConfig.initialize with
 * RecordingSupportDelegate. With no office number saved, the opened dialer shows the set-up sheet.
 * The Koin graph resolves both delegate interfaces to that recording object.
 */
package wbmd.mobile.dialer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import wbmd.mobile.dialer.delegates.AnalyticsDelegate
import wbmd.mobile.dialer.delegates.TalsanoDelegate

/** The dialer set up as the program does it (DialerConfig.initialize), then opened. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DialerSetupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun openingTheDialerWithoutANumberOffersTheOfficeNumberSetup() {
        launchDialer().use {
            compose.waitForIdle()
            compose.onNodeWithText("Dialer").assertExists()
            compose.onNodeWithText("Use the dialer for free").assertExists()
            // The page load opens the set-up sheet and tells the host the view is not expanded.
            compose.onNodeWithText("Add office number").assertExists()
            // expanded holds every onExpand value in the order reported; false only has to be
            // among them.
            assertTrue(false in RecordingSupportDelegate.expanded)
        }
    }

    @Test
    fun theHostsDelegateIsBoundWhenTheDialerStartsKoinItself() {
        val koin = KoinPlatform.getKoin()
        // === checks identity: both lookups must return the very object passed to initialize.
        assertTrue(koin.get<AnalyticsDelegate>() === RecordingSupportDelegate)
        assertTrue(koin.get<TalsanoDelegate>() === RecordingSupportDelegate)
    }
}
