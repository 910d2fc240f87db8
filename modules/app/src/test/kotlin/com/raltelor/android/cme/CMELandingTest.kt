/*
 * Drives the CME landing screen under Robolectric through a failed load, a retry and two taps. The
 * feed server is started once for the class before any test and shared by its tests, so its
 * request log is cleared first and the include check sees only this test's calls. The next feed
 * request is made to fail so that a Retry text appears; tapping it refetches, and the list must
 * then show the served CME titles in order. The test then taps the first row and the tracker menu
 * action, reading each started intent through startedBy.
 */
package com.raltelor.android.cme

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.raltelor.android.R
import com.raltelor.android.StopKoin
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.activity.cme.views.CMELandingActivity
import com.raltelor.android.allViews
import com.raltelor.android.homescreen.startFeedBeforeTheProgram
import com.raltelor.android.homescreen.startedBy
import com.raltelor.android.idleUntil
import com.raltelor.android.texts
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The CME landing page (its manifest entry; no first-commit screen routes to it): it lists the
 * CME items of the served content feed (stubs/perso-feed) in the paged landing feed, offers a
 * retry when the feed fails; a tapped item opens what it names through CMEHelper, and the tracker action the
 * activity tracker.
 */
@RunWith(RobolectricTestRunner::class)
class CMELandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = startFeedBeforeTheProgram()

        /**
         * Expected titles in feed order; the check below compares the whole filtered list, so both
         * order and count matter.
         */
        private val SERVED_CME = listOf("CME: Hypertension Management Update", "CME: Melanoma Treatment in 2026")
    }

    @get:Rule
    val koin = StopKoin()

    @Test
    fun theCmePageListsTheServedCmeItemsAndOpensOne() {
        val feed = TestPersoFeed.server
        feed.clearRequests()
        // Exactly one failed request is what brings up the Retry text that the first wait looks
        // for.
        feed.failNext(1)
        ActivityScenario.launch(CMELandingActivity::class.java).use { scenario ->
            var retry: TextView? = null
            // retry is only assigned inside onActivity, so the predicate polls until some
            // TextView's text is exactly "Retry".
            idleUntil {
                scenario.onActivity { page ->
                    retry = page.window.decorView.allViews().filterIsInstance<TextView>().firstOrNull { it.text == "Retry" }
                }
                retry != null
            }
            scenario.onActivity { retry!!.performClick() }

            var list: RecyclerView? = null
            idleUntil {
                scenario.onActivity { page ->
                    list = page.findViewById<RecyclerView>(R.id.landing_feed_list).apply {
                        // Under Robolectric the RecyclerView gets no real size, so on each poll it
                        // is measured and laid out by hand at 1080 by 4000 pixels, which makes it
                        // bind rows as child views before texts() reads them.
                        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                        layout(0, 0, 1080, 4000)
                    }
                }
                list!!.texts().containsAll(SERVED_CME)
            }
            // Filtering on the CME prefix ignores other list text but still requires exactly the
            // two served titles in this order.
            assertEquals(SERVED_CME, list!!.texts().filter { it.startsWith("CME") })
            // The last request from platform mobileapp is the retried one, and its include
            // parameter must ask for CME.
            assertEquals("CME", feed.requests().last { it["platform"] == "mobileapp" }["include"])

            // getChildAt(0) is the first bound row after the manual layout; the click goes to its
            // root_container view.
            scenario.onActivity { list!!.getChildAt(0).findViewById<View>(R.id.root_container).performClick() }
            val opened = startedBy(scenario)!!
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://www.articles.example/viewarticle/100300", opened.dataString)

            // The tracker action opens the activity tracker.
            scenario.onActivity { shadowOf(it).clickMenuItem(R.id.action_cme_tracker) }
            assertEquals("https://www.raltelor.org/activitytracker", startedBy(scenario)!!.dataString)
        }
    }
}
