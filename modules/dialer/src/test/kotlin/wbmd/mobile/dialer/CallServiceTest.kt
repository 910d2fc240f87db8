/*
 * Drives the call manager from the Koin graph to a connected call, then checks what surrounds that
 * call: the service the manager starts and the notification it posts, the receiver's mute and end
 * actions, the elapsed-time broadcast and the proximity service's wake lock. The call tests call
 * connectedCall first and then act on the call it returns. stopKoin after each test clears the
 * graph that the test application's onCreate builds through DialerConfig.initialize, so every test
 * starts from a fresh one.
 */
package wbmd.mobile.dialer

import android.app.NotificationManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.twilio.voice.Call
import com.twilio.voice.Voice
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSensor
import wbmd.mobile.dialer.domain.managers.TwilioCallManager
import wbmd.mobile.dialer.domain.receivers.CallActionReceiver
import wbmd.mobile.dialer.domain.service.TwilioCallService
import wbmd.mobile.dialer.service.ProximitySensorService

/** The parts around a call: the ongoing-call service, its actions and the proximity lock. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CallServiceTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Returns the manager with the newest call. The CONNECTED check makes a test fail here, rather
     * than later, if the call never connected.
     */
    private fun connectedCall(): Pair<TwilioCallManager, Call> {
        val manager = KoinPlatform.getKoin().get<TwilioCallManager>()
        // The manager gets the application, then an access token and a caller number in E.164
        // form, before makeCall dials.
        manager.setActivityAndStart(app)
        manager.setupAccess("token-1", "+13105550123")
        manager.makeCall()
        // idleFor moves the main looper's clock on by one second and runs the work posted to it in
        // that time, delayed tasks included, before the state check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // last() takes the newest entry; the list is not taken to hold only this call.
        val call = Voice.calls().last()
        assertEquals(Call.State.CONNECTED, call.state)
        return manager to call
    }

    @Test
    fun theOngoingCallNotificationActsOnTheCall() {
        val (manager, call) = connectedCall()
        manager.startCallService()
        // nextStartedService returns the intent the shadow application recorded for the service
        // start; the check is that the intent targets TwilioCallService.
        val started = shadowOf(app).nextStartedService
        assertEquals(TwilioCallService::class.java.name, started.component?.className)

        // The service is built from that same intent and given a start command with flags 0 and
        // start id 1; after that, exactly one notification must exist.
        val service = Robolectric.buildService(TwilioCallService::class.java, started).create().startCommand(0, 1).get()
        // single() fails if there is no notification or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(android.app.Notification.CATEGORY_CALL, notification.category)
        assertNotNull(shadowOf(service).lastForegroundNotification)

        // The receiver is called directly with the action strings, not through a sent broadcast,
        // so no intent filter is involved.
        CallActionReceiver().onReceive(app, Intent("action_mute_call"))
        assertTrue(call.isMuted)
        CallActionReceiver().onReceive(app, Intent("action_end_call"))
        // The main looper must run before the call reads DISCONNECTED and the service stop is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Call.State.DISCONNECTED, call.state)
        assertFalse(manager.isActiveCall())
        assertEquals(TwilioCallService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test
    fun theOngoingCallNotificationsMuteButtonMutesTheCall() {
        val (manager, call) = connectedCall()
        manager.startCallService()
        Robolectric.buildService(TwilioCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Unlike the first test, the mute goes through the notification's own PendingIntent, found
        // by its action title, so the intent the service built is what gets sent.
        notification.actions.single { it.title.toString() == "Mute" }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(call.isMuted)
    }

    @Test
    fun theCallTimerBroadcastIsAddressedToTheApp() {
        val (manager, _) = connectedCall()
        // setFormattedTime is called by hand instead of waiting on the timer. The broadcast must
        // name the app's package, which limits delivery to that package.
        manager.setFormattedTime()
        val sent = shadowOf(app).broadcastIntents.last { it.action == "wbmd.mobile.dialer.ELAPSED_TIME_UPDATE" }
        assertEquals(app.packageName, sent.`package`)
        // Ends the call this test started.
        manager.endCall()
    }

    @Test
    fun theProximityLockTurnsTheScreenOffWhileNear() {
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        // With a maximum range of 5, a reading of 0 is the near case and a reading equal to the
        // range (5) is the far case in the two events below.
        shadowOf(sensor).setMaximumRange(5f)
        shadowOf(sensorManager).addSensor(sensor)
        val controller = Robolectric.buildService(ProximitySensorService::class.java).create().startCommand(0, 1)
        val service = controller.get()

        service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f)).build())
        // getLatestWakeLock returns the last wake lock the shadow power manager saw created; the
        // near reading must have acquired it.
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        service.onSensorChanged(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(sensor.maximumRange)).build()
        )
        assertFalse(lock.isHeld)
        // destroy runs onDestroy, so the service's lifecycle ends within the test.
        controller.destroy()
    }
}
