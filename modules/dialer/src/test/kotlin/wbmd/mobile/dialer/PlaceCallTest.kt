/*
 * Places calls from the dial pad against the server that TokenServerRule starts, and checks both
 * the token request and the call. Each test types a number, taps Call and then waits on
 * Voice.calls() or the delegate's expand reports. The server's grants() then shows what the dialer
 * asked the token for. The tests cover a full call (token, mute, speaker, keypad digit, timer,
 * end), the caller id chosen in the office dialog, a refused token and a number too short to dial.
 */
package wbmd.mobile.dialer

import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.twilio.audioswitch.AudioDevice
import com.twilio.voice.Call
import com.twilio.voice.Voice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowSensor
import wbmd.mobile.dialer.domain.managers.ProximitySensorManager
import wbmd.mobile.dialer.domain.managers.TwilioCallManager
import wbmd.mobile.dialer.domain.models.OfficeNumber

/** Place a call from the dial pad: token, connect, mute, speaker, DTMF, timer, end. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PlaceCallTest {
    /**
     * The rule starts a new server for each test, so grants() holds only this test's requests.
     */
    @get:Rule
    val tokenServer = TokenServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        // A phone: the earpiece is there besides the speaker.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        // The proximity sensor lets ProximitySensorManager run during the call; the first test
        // checks that it runs and then stops.
        shadowOf(app.getSystemService(SensorManager::class.java))
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY))
    }

    @After
    fun tearDown() = stopKoin()

    private fun dial(number: String) {
        compose.typeOnPad(number)
        compose.tapIcon("Call")
    }

    @Test
    fun aCallIsPlacedWithAFreshTokenMutedRoutedKeyedTimedAndEnded() {
        saveOfficeNumber()
        launchDialer().use {
            compose.waitForIdle()
            // Counting calls first lets the wait look only at calls this test made.
            val callsBefore = Voice.calls().size
            dial("3105550123")
            // waitFor runs the looper, timers included, until a new call is CONNECTED.
            compose.waitFor { Voice.calls().drop(callsBefore).any { it.state == Call.State.CONNECTED } }
            val call = Voice.calls().last()

            // single() requires exactly one token request for this call.
            val grant = tokenServer.server.grants().single()
            assertEquals(prefs.deviceUUID, grant.deviceId)
            // The saved 3105550100 reaches the server as +13105550100, with the plus and country
            // code added.
            assertEquals("+13105550100", grant.callerId)
            assertEquals("api.dialerhost.example", grant.host)
            assertEquals("+13105550123", call.to)
            assertTrue(KoinPlatform.getKoin().get<ProximitySensorManager>().isRunning())
            compose.onNode(hasText("Connected", substring = true)).assertExists()

            compose.tapIcon("Mute")
            assertTrue(call.isMuted)
            assertTrue(KoinPlatform.getKoin().get<TwilioCallManager>().isMuted())

            val manager = KoinPlatform.getKoin().get<TwilioCallManager>()
            // With telephony on, the earpiece is the starting route; tapping Speaker moves the
            // audio to the speakerphone.
            assertTrue(manager.getCurrentAudioDevice() is AudioDevice.Earpiece)
            compose.tapIcon("Speaker")
            assertTrue(manager.getCurrentAudioDevice() is AudioDevice.Speakerphone)

            compose.tapIcon("Keypad")
            compose.tap("7")
            // sentDigits records the tones the call sent; one tap of 7 gives "7".
            assertEquals("7", call.sentDigits)

            // Waits until the timer shows one second.
            compose.waitFor { compose.onAllNodes(hasText("Connected 00:01")).fetchSemanticsNodes().isNotEmpty() }

            compose.tapIcon("End call")
            // Both conditions must hold before the expand reports are read below.
            compose.waitFor { call.state == Call.State.DISCONNECTED && prefs.firstDialerCall }
            assertFalse(KoinPlatform.getKoin().get<ProximitySensorManager>().isRunning())
            // The call expanded the dialer to full screen; its end gave the screen back.
            assertTrue(true in RecordingSupportDelegate.expanded)
            // The last report must be false, not just one of them.
            assertEquals(false, RecordingSupportDelegate.expanded.last())
        }
    }

    @Test
    fun theOfficeChosenInTheDialogIsTheCallerId() {
        val main = saveOfficeNumber()
        prefs.officeNumbers = listOf(main, OfficeNumber(officeName = "Second office", phoneNumber = "3105550111"))
        launchDialer().use {
            compose.waitForIdle()
            compose.tap("Main office")
            // The dialog's list is scrolled to index 1 so the second office's row exists before it
            // is tapped.
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(1)
            compose.tap("Second office")
            val callsBefore = Voice.calls().size
            dial("3105550123")
            compose.waitFor { Voice.calls().drop(callsBefore).any { it.state == Call.State.CONNECTED } }
            // Choosing the second office turns 3105550111 into the caller id +13105550111.
            assertEquals("+13105550111", tokenServer.server.grants().single().callerId)
            compose.tapIcon("End call")
            compose.waitFor { Voice.calls().last().state == Call.State.DISCONNECTED }
        }
    }

    @Test
    fun withoutATokenNoCallIsPlacedAndThePadComesBack() {
        saveOfficeNumber()
        // Token requests are set to be refused before the dialer opens.
        tokenServer.server.setRefusing(true)
        launchDialer().use {
            compose.waitForIdle()
            val callsBefore = Voice.calls().size
            dial("3105550123")
            // No call appears, so the wait is on the expand reports: a true and then a final false
            // mean the dialer expanded for the attempt and then gave the screen back.
            compose.waitFor { RecordingSupportDelegate.expanded.lastOrNull() == false && RecordingSupportDelegate.expanded.contains(true) }
            compose.waitForIdle()
            // The call count is unchanged, and the pad below still shows the typed number and its
            // Call button.
            assertEquals(callsBefore, Voice.calls().size)
            compose.onNodeWithText("(310) 555-0123").assertExists()
            compose.onNodeWithContentDescription("Call").assertExists()
        }
    }

    @Test
    fun aNumberOfTheWrongLengthIsNotCalled() {
        saveOfficeNumber()
        launchDialer().use {
            compose.waitForIdle()
            // Three digits: the dialer must not even request a token.
            dial("555")
            compose.waitForIdle()
            assertTrue(tokenServer.server.grants().isEmpty())
            compose.onNodeWithContentDescription("Call").assertExists()
        }
    }
}
