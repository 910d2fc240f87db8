package com.raltelor.android.testdrive

import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.RaltelorMain
import com.raltelor.android.activity.testdrive.TestDriveActivity
import com.raltelor.android.util.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The test drive sets its timed trial (an alarm a day ahead) and opens the old home with
 * ACTION_MAIN; once the alarm has fired the trial is over, and the test drive opens nothing more.
 * A signed-out user's old home stays open during the trial; after its end it closes on resume
 * and on relaunch.
 */
@RunWith(RobolectricTestRunner::class)
class TestDriveTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun setsTheTrialOpensTheOldHomeAndOpensNothingOnceTheTrialIsOver() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SessionManager.clear()
        val before = System.currentTimeMillis()
        val drive = Robolectric.buildActivity(TestDriveActivity::class.java).setup().get()

        assertTrue(drive.isFinishing)
        assertTrue(Util.isTestDriveTimeSet(app))
        assertFalse(Util.isTestDriveTimeFinished(app))
        val home = shadowOf(app).nextStartedActivity
        assertEquals(RaltelorMain::class.java.name, home.component!!.className)
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertEquals(1, home.getIntExtra("testDrive", 0))
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime >= before + 24 * 3600_000L)
        val trialHome = Robolectric.buildActivity(RaltelorMain::class.java, home).setup()
        assertFalse(trialHome.get().isFinishing)

        alarm.operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(Util.isTestDriveTimeFinished(app))
        trialHome.pause().resume()
        assertTrue(trialHome.get().isFinishing)
        assertTrue(Robolectric.buildActivity(RaltelorMain::class.java, home).setup().get().isFinishing)
        while (shadowOf(app).nextStartedActivity != null) Unit
        Robolectric.buildActivity(TestDriveActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
