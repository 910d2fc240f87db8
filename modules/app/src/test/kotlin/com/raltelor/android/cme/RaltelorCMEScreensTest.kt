/*
 * Checks the analytics calls made by the CME article screen and by each screen it opens, read from
 * Analytics.getTrackedCalls(). The article activity is built first, and its latest tracked call
 * must be the page view cme/article with site app-msp and the activity's own mPvid. Each button
 * label in the table is then tapped in turn: the tap must be tracked as an action named from the
 * label, it must start the listed activity, and building that activity must record its own page
 * view. The Continue screen is kept so that its tracker button can be checked last.
 */
package com.raltelor.android.cme

import android.app.Activity
import android.widget.Button
import com.adobe.mobile.Analytics
import com.raltelor.android.activity.cme.views.RaltelorCMEArticleActivity
import com.raltelor.android.activity.cme.views.RaltelorCMECongratulationsActivity
import com.raltelor.android.activity.cme.views.RaltelorCMEContinueActivity
import com.raltelor.android.activity.cme.views.RaltelorCMEImageViewerActivity
import com.raltelor.android.activity.cme.views.RaltelorCMEInfoActivity
import com.raltelor.android.activity.cme.views.RaltelorCMEPostTestActivity
import com.raltelor.android.activity.cme.views.RaltelorCMETrackerActivity
import com.raltelor.android.activity.cme.views.RaltelorCMEWebActivity
import com.raltelor.android.allViews
import com.raltelor.android.resetAdsKoinFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The RaltelorCME* screens on the CME SDK's stand-in screens (stubs/cmepulse-activities). The article
 * screen's page view goes through the app's Omniture path (its sendOmniturePageView override, which adds the
 * site and build tag and sends through RaltelorOmnitureHelper), and its intent hooks open the Raltelor screens,
 * whose page views take the same path.
 */
@RunWith(RobolectricTestRunner::class)
class RaltelorCMEScreensTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    /**
     * first throws if no Button has exactly this text, so a missing label fails the test at the
     * tap.
     */
    private fun Activity.tap(label: String) =
        window.decorView.allViews().filterIsInstance<Button>().first { it.text == label }.performClick()

    /**
     * Returns the latest tracked call and fails if it is an action, so it only passes right after
     * a page view.
     */
    private fun lastPageView() = Analytics.getTrackedCalls().last().also { assertFalse(it.isAction) }

    @Test
    fun theArticleReportsItsPageViewAndOpensTheRaltelorScreens() {
        val article = Robolectric.buildActivity(RaltelorCMEArticleActivity::class.java).setup().get()
        val pageView = lastPageView()
        assertEquals("cme/article", pageView.name)
        assertEquals("app-msp", pageView.contextData["wapp.site"])
        // The pvid must be the one this activity instance holds.
        assertEquals(article.mPvid, pageView.contextData["wapp.pvid"])

        val screens = listOf(
            Triple("Web page", RaltelorCMEWebActivity::class.java, "cme/web"),
            Triple("Image", RaltelorCMEImageViewerActivity::class.java, "cme/image-viewer"),
            Triple("Info", RaltelorCMEInfoActivity::class.java, "cme/info"),
            Triple("Post-test", RaltelorCMEPostTestActivity::class.java, "cme/post-test"),
            Triple("Continue", RaltelorCMEContinueActivity::class.java, "cme/continue"),
            Triple("Congratulations", RaltelorCMECongratulationsActivity::class.java, "cme/congratulations"),
        )
        var continued: Activity? = null
        for ((label, screen, page) in screens) {
            article.tap(label)
            // Action names join a prefix and the label, e.g. tapping "Post-test" must record
            // "cme-article_Post-test".
            assertEquals("cme-article_$label", Analytics.getTrackedCalls().last().name)
            // nextStartedActivity consumes the started intent, so each pass sees only the start
            // its own tap caused.
            val opened = shadowOf(article).nextStartedActivity
            assertEquals(screen.name, opened.component!!.className)
            // setup() runs the screen through creation and resume, which records the page view
            // checked next.
            val next = Robolectric.buildActivity(screen, opened).setup().get()
            assertEquals(page, lastPageView().name)
            // Nothing is tracked between the two lastPageView calls, so both read the same page
            // view.
            assertEquals("app-msp", lastPageView().contextData["wapp.site"])
            // Only the Continue screen is kept, for the tracker check after the loop.
            if (next is RaltelorCMEContinueActivity) continued = next
        }

        // !! fails the test if the loop never built a Continue screen.
        continued!!.tap("Activity tracker")
        assertEquals(RaltelorCMETrackerActivity::class.java.name, shadowOf(continued).nextStartedActivity.component!!.className)
    }
}
