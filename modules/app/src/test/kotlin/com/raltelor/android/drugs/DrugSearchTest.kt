/*
 * Covers the older drug search screen. Typing a partial name lists the served drugs, and tapping
 * one finishes the screen with RESULT_OK and a result intent aimed at the monograph activity,
 * carrying the drug's content id and name. A second test pauses the screen, takes the alarm it
 * scheduled, fires it, and expects the screen to finish once resumed. Content is installed through
 * DrugPagesTest's installContent.
 */
package com.raltelor.android.drugs

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.activity.drugs.DrugSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older drug search (on the older list base) lists the served drugs for a typed
 * query and hands the tapped one back to its caller; the list base's session alarm ends the session. */
@RunWith(RobolectricTestRunner::class)
class DrugSearchTest {

    /**
     * The application context builds the launch intent and supplies the alarm service.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun installContent() = DrugPagesTest().installContent()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun start() =
        Robolectric.buildActivity(DrugSearchActivity::class.java, Intent(app, DrugSearchActivity::class.java)).setup()

    @Test
    fun aTypedQueryListsTheServedDrugsAndATapHandsThePickedDrugBack() {
        val search = start().get()
        // The partial query "war" is expected to match warfarin, and the list is read right after
        // setText without a wait.
        search.findViewById<EditText>(R.id.searchEditText).setText("war")
        val list = search.listView
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["DRUG_NAME"] }
        assertTrue(names.toString(), names.contains("warfarin"))

        list.performItemClick(null, names.indexOf("warfarin"), 0)
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        val result = shadowOf(search).resultIntent
        assertEquals(DrugMonographMainActivity::class.java.name, result.component!!.className)
        // 1001 is the content id the monograph was installed under, and a default of 0 makes a
        // missing extra fail the check.
        assertEquals(1001, result.getIntExtra("drugContentId", 0))
        assertEquals("warfarin", result.getStringExtra("drugName"))
    }

    @Test
    fun theSessionAlarmArmedOnPauseEndsTheSessionAndTheListClosesOnReturn() {
        // The time is taken before the screen starts, so the lower bound cannot be later than the
        // moment the alarm was armed.
        val before = System.currentTimeMillis()
        val screen = start().pause()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // 6 * 3600_000 ms is six hours, so the alarm must not trigger sooner than six hours after
        // the test began.
        assertTrue(alarm.triggerAtTime >= before + 6 * 3600_000L)

        // send() fires the alarm's PendingIntent by hand, and idling the main looper runs what
        // that posts before the screen resumes.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        screen.resume()
        assertTrue(screen.get().isFinishing)
    }
}
