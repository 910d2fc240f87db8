/*
 * Source plugin whose only action is at recording start, where it looks up a bridge class by
 * reflection and, if the class exists, passes the application to its notify method. All other
 * callbacks do nothing, and both pageview queries return null.
 */
package io.heap.core.telemetry

import android.app.Application

import com.solraren.core.statemanager.model.PaConfig

import io.heap.core.api.contract.ActivityInfo
import io.heap.core.api.plugin.contract.Source
import io.heap.core.api.plugin.model.Pageview
import io.heap.core.logs.HeapLogger

import java.util.Date

class TelemetrySource(val application: Application) : Source {
    override val name = "telemetry"
    override val version = "0.9.2"

    override suspend fun onStartRecording(paConfig: PaConfig) {
        try {
            val telemetryInterface = Class.forName("com.solraren.android.api.bridge.telemetry.TelemetryInterface")
            val notifyPAisStarted = telemetryInterface.getDeclaredMethod("notifyPAisStarted", Application::class.java)
            // A new instance is created through the no-argument constructor on every call.
            notifyPAisStarted.invoke(telemetryInterface.getDeclaredConstructor().newInstance(), application)
        } catch (t: Throwable) {
            // Catching Throwable also covers a missing class or method, and errors thrown inside
            // the invoked method, which arrive wrapped. All of these are logged only at trace
            // level.
            HeapLogger.trace("TelemetryInterface not present. Ignoring attempt to send telemetry data.", name, t)
        }
    }

    override suspend fun onStopRecording() {}

    override suspend fun onSessionStart(
        sessionId: String,
        timestamp: Date,
        foregrounded: Boolean,
    ) {}

    override suspend fun onApplicationForegrounded(timestamp: Date) {}

    override suspend fun onApplicationBackgrounded(timestamp: Date) {}

    override suspend fun onActivityForegrounded(
        activity: ActivityInfo,
        timestamp: Date,
    ) {}

    /**
     * Null means this source supplies no pageview.
     */
    override suspend fun activePageview(
        sessionId: String,
        timestamp: Date,
    ): Pageview? = null

    override suspend fun reissuePageview(
        pageview: Pageview,
        sessionId: String,
        timestamp: Date,
    ): Pageview? = null
}
