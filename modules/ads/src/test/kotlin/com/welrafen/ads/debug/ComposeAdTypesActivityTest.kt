/*
 * Walks every row of the Compose ad-types menu. For each label it scrolls the menu's scrollable
 * node to the text, clicks it, and uses Robolectric to check that the next started activity is the
 * expected sample class. The map pairs each visible label with its screen class, and the label is
 * the failure message, so a renamed label or a changed target points at its own entry. Rule order
 * 0 keeps the SDK reset outermost, so Koin stays alive until the activity has closed.
 */
package com.welrafen.ads.debug

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.debug.compose.ComposeAdBannerActivity
import com.welrafen.ads.debug.compose.ComposeAdListActivity
import com.welrafen.ads.debug.compose.ComposeAdTypesActivity
import com.welrafen.ads.debug.compose.ComposeMultipleAdCorrelatorActivity
import com.welrafen.ads.debug.compose.ComposePiPVideoActivity
import com.welrafen.ads.debug.sample.AdDebugActivityWithBannerAd
import com.welrafen.ads.debug.sample.AdDebugAiScreenActivity
import com.welrafen.ads.debug.sample.AdDebugComplexNestedScrollAdActivity
import com.welrafen.ads.debug.sample.AdDebugFlutterInterScrollerActivity
import com.welrafen.ads.debug.sample.AdDebugListActivityWithAds
import com.welrafen.ads.debug.sample.AdDebugListWithCorrelatorActivity
import com.welrafen.ads.debug.sample.AdDebugNestedScrollAdActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ad-types menu opens each sample screen; the samples request their ads through AdManager. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class ComposeAdTypesActivityTest {
    @get:Rule(order = 0)
    val sdk = AdsSdkReset()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComposeAdTypesActivity>()

    @Test
    fun eachRowOpensItsScreen() {
        // mapOf keeps insertion order, so rows are visited top to bottom. Labels must match the
        // menu text exactly, and each appears once as a key.
        val rows = mapOf(
            "Load Banner" to AdDebugActivityWithBannerAd::class.java,
            "Load List" to AdDebugListActivityWithAds::class.java,
            "Load Compose Banner" to ComposeAdBannerActivity::class.java,
            "Load Compose List" to ComposeAdListActivity::class.java,
            "Load Complex Nested Scroll View" to AdDebugComplexNestedScrollAdActivity::class.java,
            "Load Nested Scroll View" to AdDebugNestedScrollAdActivity::class.java,
            "Multiple Ad calls with same correlator (Compose)" to ComposeMultipleAdCorrelatorActivity::class.java,
            "Multiple Ad calls with same correlator (RecyclerView)" to AdDebugListWithCorrelatorActivity::class.java,
            "Flutter InterScroller Ad (POS 2523)" to AdDebugFlutterInterScrollerActivity::class.java,
            "PiP Native Video (Inline + Footer)" to ComposePiPVideoActivity::class.java,
            "AI Screen Ad (POS 2116)" to AdDebugAiScreenActivity::class.java,
        )
        rows.forEach { (label, screen) ->
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
            compose.onNodeWithText(label).performClick()
            // nextStartedActivity removes the intent from Robolectric's record, so each check sees
            // only the activity this row's click started.
            assertEquals(label, screen.name, shadowOf(compose.activity).nextStartedActivity.component!!.className)
        }
    }
}
