/*
 * Launches each sample screen with Robolectric and lets the real ad requests run to their no-fill
 * outcome. It polls with idleUntil because the ad SDK answers on other threads. The banner screen
 * reports failure in a toast, and the list screens record each ad row's status in their adapter's
 * mAdPositionMap. The correlator screen shows its shared id and timer, and the Compose list is
 * read through its semantics tree. Each test closes its activity through pause, stop and destroy
 * before AdsSdkReset stops Koin.
 */
package com.welrafen.ads.debug

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.debug.compose.ComposeAdListActivity
import com.welrafen.ads.debug.sample.AdDebugActivityWithBannerAd
import com.welrafen.ads.debug.sample.AdDebugAdapterWithAds
import com.welrafen.ads.debug.sample.AdDebugAdapterWithCorrelator
import com.welrafen.ads.debug.sample.AdDebugListActivityWithAds
import com.welrafen.ads.debug.sample.AdDebugListWithCorrelatorActivity
import com.welrafen.ads.debug.sample.AdDebugSimpleTextViewHolder
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.databinding.AdDebugListWithCorrelatorBinding
import com.welrafen.ads.idleUntil
import com.welrafen.ads.model.AdStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The sample screens the ad-types menu opens: each requests its ads through AdManager and shows the answer. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class DebugSampleScreensTest {
    @get:Rule
    val sdk = AdsSdkReset()

    @Test
    fun bannerSampleReportsTheNoFillCode() {
        val controller = Robolectric.buildActivity(AdDebugActivityWithBannerAd::class.java).setup()
        // Waits for any toast, then checks its exact text. The test expects error code 3.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("AD Load Failed, Google Error code: 3", ShadowToast.getTextOfLatestToast())
        // Closes the screen before the reset rule runs, since lifecycle callbacks use Koin (see
        // AdsSdkReset).
        controller.pause().stop().destroy()
    }

    @Test
    fun listSampleShowsRowsWithAnAdSlotEveryFourthRow() {
        val controller = Robolectric.buildActivity(AdDebugListActivityWithAds::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(com.welrafen.ads.R.id.sampleList)
        // measure(0, 0) passes unspecified specs. The tall layout bounds let the RecyclerView
        // create holders for the rows the next lines look up.
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        val adapter = list.adapter!!
        // The count includes the ad slots as rows.
        assertEquals(21, adapter.itemCount)
        val holder = list.findViewHolderForAdapterPosition(1) as AdDebugSimpleTextViewHolder
        assertEquals("Sample Data 1", (holder.itemView as android.widget.TextView).text)
        // The saved interval (4) places the ad slots at rows 0, 4, 8, …
        assertEquals(com.welrafen.ads.R.layout.ad_container_layout, adapter.getItemViewType(4))
        // Row 3 sits between the slots at 0 and 4, so it gets a plain text holder.
        assertEquals(AdDebugSimpleTextViewHolder::class.java, list.findViewHolderForAdapterPosition(3)!!::class.java)
        // The bound ad rows are requested; no fill leaves them failed.
        val ads = (adapter as AdDebugAdapterWithAds).mAdPositionMap
        // Waits until at least one ad row is registered and every registered row has failed.
        // Without isNotEmpty, an empty map would satisfy all() at once.
        idleUntil { ads.isNotEmpty() && ads.values.all { it.status == AdStatus.failed } }
        // Every registered key must be a multiple of 4, for example 0, 4 or 8. The key list is the
        // failure message.
        assertTrue(ads.keys.toString(), ads.keys.all { it % 4 == 0 })
        assertTrue(ads.values.all { it.status == AdStatus.failed })
        controller.pause().stop().destroy()
    }

    @Test
    fun correlatorSampleShowsTheSharedCorrelatorOrDisabled() {
        val controller = Robolectric.buildActivity(AdDebugListWithCorrelatorActivity::class.java).setup()
        // Binds to the first child of the content frame, which is the layout the activity set as
        // its content.
        val binding = AdDebugListWithCorrelatorBinding(controller.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        // The timer text starts with "Expires in" while the shared correlator is active.
        idleUntil { binding.correlatorTimer.text.startsWith("Expires in") }
        // The shown correlator id must be exactly 16 digits.
        assertTrue(binding.correlatorIdValue.text.matches(Regex("\\d{16}")))

        // CorrelatorSettings is initialized with the activity before the setter is used. Turning
        // the setting off must switch the screen to its disabled texts.
        CorrelatorSettings.initialize(controller.get())
        CorrelatorSettings.setSameCorrelatorEnabled(false)
        try {
            idleUntil { binding.correlatorTimer.text == "DISABLED" }
            assertEquals("— correlator disabled —", binding.correlatorIdValue.text)
        } finally {
            // Runs even if an assertion fails, so later tests start with the same-correlator
            // setting on.
            CorrelatorSettings.setSameCorrelatorEnabled(true)
        }
        val ads = (controller.get().findViewById<RecyclerView>(com.welrafen.ads.R.id.sampleList).adapter as AdDebugAdapterWithCorrelator).mAdPositionMap
        // Waits for every registered ad row of the list to end failed before closing the screen.
        idleUntil { ads.values.all { it.status == AdStatus.failed } }
        controller.pause().stop().destroy()
    }

    @Test
    fun composeListWithoutSavedParamsShowsItsRows() {
        // Stores params holding only "pt" and no pos before the screen starts, which is the saved
        // state the test name describes.
        AdDebugStore(ApplicationProvider.getApplicationContext()).adParameters = """{"pt":"home"}"""
        val controller = Robolectric.buildActivity(ComposeAdListActivity::class.java).setup()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        // The rows are Compose text nodes, so they are found in the semantics tree rather than as
        // views.
        idleUntil { composeTexts(content).contains("content 1") }
        assertTrue(composeTexts(content).toString(), composeTexts(content).contains("content 1"))
        controller.pause().stop().destroy()
    }

    /** Texts of the Compose roots under [view], laid out first as Robolectric draws no frames. */
    private fun composeTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> { view.measureAndLayoutForTest(); semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode) }
        is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects Text values depth first: the node's own texts, then each child's in order. It uses
     * the unmerged tree, so each text is read from its own node.
     */
    private fun semanticsTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { semanticsTexts(it) }
}
