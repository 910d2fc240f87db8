/*
 * Fakes the running-process list so that the app's process reports a cached importance, creates
 * ProcessService, and polls until the service has stopped itself. It then checks that the
 * appBackground setting moved from its "0" default to "1". tearDown stops Koin and resets the ads
 * Koin flag, so the next test starts with a fresh container.
 */
package com.raltelor.android.receiver

import android.app.ActivityManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.Settings
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The manifest's ProcessService marks the app as in the background once its process is, and stops. */
@RunWith(AndroidJUnit4::class)
class ProcessServiceTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun aBackgroundProcessIsMarkedAndTheServiceStops() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo().apply {
                // The entry carries the app's package name as its process name, with
                // IMPORTANCE_CACHED, a background importance.
                processName = "com.raltelor.android"
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            }))
        val service = Robolectric.buildService(ProcessService::class.java).create().get()
        // Polls until the service has called stopSelf; the message lambda renders the setting's
        // current value for a failed wait.
        idleUntil(message = { "appBackground: ${Settings.singleton(app).getSetting("appBackground", "0")}" }) {
            shadowOf(service).isStoppedBySelf
        }
        assertEquals("1", Settings.singleton(app).getSetting("appBackground", "0"))
    }
}
