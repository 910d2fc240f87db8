/*
 * Starts and stops a proximity sensor service for the dialer, and keeps a local flag so that
 * repeated start or stop calls do nothing. A start first checks that the device has a proximity
 * sensor, then sends the service intent. A stop sends an intent built the same way. The flag
 * belongs to this instance only, so another instance cannot see a service that this one started.
 */
package wbmd.mobile.dialer.domain.managers

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log

import wbmd.mobile.dialer.service.ProximitySensorService

class ProximitySensorManager(private val context: Context) {

    private val TAG = "ProximitySensorManager"
    /**
     * Set true only after startService returns without throwing, and false only after stopService
     * does, so it records this instance's requests rather than the service's real state.
     */
    private var isServiceRunning = false

    fun startProximitySensor() {
        if (isServiceRunning) {
            Log.d(TAG, "Proximity sensor service is already running")
            return
        }

        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // On a device without the sensor, the flag stays false, so a later stopProximitySensor
        // just logs and returns.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null) {
            Log.w(TAG, "Device does not have a proximity sensor")
            return
        }

        try {
            val intent = getProximityServiceIntent()
            context.startService(intent)
            isServiceRunning = true
            Log.d(TAG, "Started proximity sensor service")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start proximity sensor service", e)
        }
    }

    fun stopProximitySensor() {
        if (!isServiceRunning) {
            Log.d(TAG, "Proximity sensor service is not running")
            return
        }

        try {
            val intent = getProximityServiceIntent()
            context.stopService(intent)
            isServiceRunning = false
            Log.d(TAG, "Stopped proximity sensor service")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to stop proximity sensor service", e)
        }
    }

    /**
     * Start and stop share this intent, so stopService targets the same service component.
     */
    fun getProximityServiceIntent(): Intent {
        return Intent(context, ProximitySensorService::class.java)
    }

    fun isRunning(): Boolean {
        return isServiceRunning
    }
}
