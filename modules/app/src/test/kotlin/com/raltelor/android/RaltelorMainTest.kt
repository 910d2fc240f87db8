package com.raltelor.android

import android.app.AlarmManager
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.drugs.IndexedDrugListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The old home, started with ACTION_MAIN as the old sign-in starts it, checks the
 * content's version on the content server and shows its home page: the carousel with the user's
 * specialty feed (tblFeedDetails, type 7) and the reference rows, whose Drugs row opens the drug list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class RaltelorMainTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startsItsUpdateChainAndShowsTheHomeFeed() {
        val server = installServedDatabase()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.singleton(app).saveSetting(Constants.getUserSpecialityIDKey(app), "3")
        val home = startOldHome()

        val rows = home.findViewById<RecyclerView>(R.id.homeRecyclerView)
        idleUntil(message = { "home shows ${rows.texts()} after ${server.requests()}" }) {
            rows.texts().any { it.startsWith("New Guidance on Statin Therapy") }
        }
        assertTrue(server.requests().contains("/pi/android/app/version.xml"))
        assertTrue(server.requests().contains("/pi/android/app/feeds/home.json"))
        assertTrue(rows.texts().toString(), rows.texts().containsAll(listOf("Drugs", "Conditions", "Procedures")))

        while (shadowOf(home).nextStartedActivity != null) Unit
        rows.allViews().first { it.isClickable && "Drugs" in it.texts() }.performClick()
        assertEquals(IndexedDrugListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** The session alarm armed when the old home pauses ends its session; back on it, the sign-in opens. */
    @Test
    fun theSessionAlarmArmedOnPauseClosesTheOldHomeAndOpensTheSignIn() {
        installServedDatabase()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.singleton(app).saveSetting(Constants.getUserSpecialityIDKey(app), "3")
        val controller = oldHome().setup()
        val home = controller.get()
        val rows = home.findViewById<RecyclerView>(R.id.homeRecyclerView)
        idleUntil { rows.texts().any { it.startsWith("New Guidance on Statin Therapy") } }

        val before = System.currentTimeMillis()
        controller.pause()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime >= before + 6 * 3600_000L)
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(home).nextStartedActivity != null) Unit
        controller.resume()

        assertTrue(home.isFinishing)
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
