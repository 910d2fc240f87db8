/*
 * Helpers shared by the live events tests. startServer launches a LiveEventsServer and makes it
 * the single, active environment of the live events module. addEvent and cardiologyEvent seed the
 * server with an event. idleUntil pumps the main looper until a condition holds.
 */
package com.beltenex.raltelor.live.explorelivevents

import android.content.Context
import android.os.Looper
import com.beltenex.raltelor.live.explorelivevents.data.api.LiveEventsEnvironment
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.raltelor.stubs.liveevents.LiveEventsServer
import com.welrafen.environment.EnvironmentManager
import com.welrafen.environment.IEnvironmentConfig
import com.welrafen.environment.data.Environment
import com.welrafen.environment.data.Module
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime

/** Starts the stand-in server and selects it as the module_live_events environment. */
fun startServer(context: Context): LiveEventsServer {
    val server = LiveEventsServer()
    // Replaces the shared EnvironmentManager config before LiveEventsEnvironment.apply runs with
    // the context.
    EnvironmentManager.config = object : IEnvironmentConfig {
        override fun getModules(): ArrayList<Module> = arrayListOf(
            Module(
                LiveEventsEnvironment.MODULE_ID, "Live events",
                arrayListOf(Environment("environment_qa", "QA", server.baseUrl(), isActive = true))
            )
        )
    }
    LiveEventsEnvironment.apply(context)
    return server
}

/**
 * Copies eight LiveEvent fields into the map the server stores, so any other field, such as
 * eventPresence, does not reach the server.
 */
fun LiveEventsServer.addEvent(event: LiveEvent) = addEvent(
    mapOf(
        "id" to event.id, "aventriId" to event.aventriId, "title" to event.title,
        "startDate" to event.startDate, "endDate" to event.endDate, "registerLink" to event.registerLink,
        "specialty" to event.specialty, "eventSource" to event.eventSource
    )
)

/**
 * By default the event starts two days from now and ends one hour after its start, both written as
 * ZonedDateTime strings.
 */
fun cardiologyEvent(start: ZonedDateTime = ZonedDateTime.now().plusDays(2)) = LiveEvent(
    id = "E1", aventriId = "A1", title = "Cardiology update", specialty = "Cardiology",
    startDate = start.toString(), endDate = start.plusHours(1).toString(),
    registerLink = "https://events.example/register/A1", eventSource = "AVENTRI"
)

/** Runs the main looper until [done] holds; network answers arrive from OkHttp threads. */
fun idleUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        // Checked before each pass. With the default 30000 ms and 20 ms sleeps, at most about 1500
        // passes run before this throws.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // One last idle runs main-thread work posted after the condition first held.
    shadowOf(Looper.getMainLooper()).idle()
}
