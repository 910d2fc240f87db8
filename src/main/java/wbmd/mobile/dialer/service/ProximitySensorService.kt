/*
 * Keeps the screen off while something is near the proximity sensor. onCreate looks up the sensor
 * and creates a proximity screen-off wake lock. onStartCommand then registers this service as the
 * sensor listener, and each reading acquires or releases the lock. Holding the lock blanks the
 * screen and releasing it lets the screen come back on. onDestroy unregisters the listener and
 * releases the lock if it is held.
 */
package wbmd.mobile.dialer.service

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

class ProximitySensorService : Service(), SensorEventListener {
    private val TAG = "ProximitySensorService"

    private lateinit var sensorManager: SensorManager
    private lateinit var powerManager: PowerManager

    private var proximitySensor: Sensor? = null
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate() {
        initializeSensors()
    }

    private fun initializeSensors() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        powerManager = getSystemService(POWER_SERVICE) as PowerManager

        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)

        // Without a sensor the service stops itself and wakeLock stays null, so onStartCommand
        // registers nothing and later wakeLock?. calls do nothing.
        if (proximitySensor == null) {
            Log.w(TAG, "Proximity sensor not available on this device")
            stopSelf()
            return
        }

        wakeLock = powerManager.newWakeLock(
            PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
            "Dialer:ProximityWakeLock"
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        proximitySensor?.let { sensor ->
            sensorManager.registerListener(
                this,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }

        return START_STICKY
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        if (event.sensor?.type == Sensor.TYPE_PROXIMITY) {
            // A reading below the sensor's maximum range counts as near; for example, with
            // maximumRange 5.0, a value of 0.0 is near and 5.0 is far.
            val isNear = event.values[0] < event.sensor.maximumRange
            handleProximityChange(isNear)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Not used for proximity sensor
    }

    private fun handleProximityChange(isNear: Boolean) {
        try {
            if (isNear) {
                // The isHeld checks stop acquire or release from running twice when several
                // readings in a row report the same state.
                if (wakeLock?.isHeld == false) {
                    wakeLock?.acquire()
                }

            } else {

                if (wakeLock?.isHeld == true) {
                    wakeLock?.release()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling proximity change", e)
        }
    }

    override fun onDestroy() {
        sensorManager.unregisterListener(this)
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
