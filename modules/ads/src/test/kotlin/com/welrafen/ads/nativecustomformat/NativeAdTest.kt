/*
 * Checks how a native custom format creative is turned into views. A headline creative goes
 * through WBMDNativeAdAssembler, which hands the built container to a callback once the main
 * looper is idled. The tests read that view's link text and the creative's impression count.
 * Another test builds the text ad view directly from a view model to see how a linked call to
 * action is appended to the body. The last one puts the assembled container into AdDialogFragment
 * and checks that a loaded ad's view fills the dialog's slot, while a failed container leaves the
 * dialog view hidden.
 */
package com.welrafen.ads.nativecustomformat

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdDialogFragment
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.R
import com.welrafen.ads.TestCreative
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.WBMDAd
import com.welrafen.ads.nativecustomformat.view.WBMDNativeTextAdView
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeTextAdViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.view.View

/** A served native custom format becomes the ad's view, also for the full-screen ad. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class NativeAdTest {

    @get:Rule
    val sdk = AdsSdkReset()

    /** A headline creative. */
    private val creative = TestCreative(
        "11864416",
        mapOf(
            "Title" to "Dosing guide",
            "Body" to "See the updated dosing table",
            "AdditionalLinksText1" to "Prescribing Information",
            "AdditionalLinksURL1" to "https://pi.example/label",
        )
    )

    /**
     * Drives a plain AppCompatActivity through create, start and resume. It then sets the raltelor
     * theme on the activity that later tests build their views from.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        .also { it.setTheme(R.style.raltelor) }

    /**
     * The assembler delivers its result through a callback. Idling the main looper lets any posted
     * work finish, so built is set before it is returned.
     */
    private fun assemble(activity: AppCompatActivity): NativeCustomFormatAdDataContainer {
        var built: NativeCustomFormatAdDataContainer? = null
        // Passes the creative with position 1520, the activity, two nulls and matching debug
        // params. The trailing lambda captures the built container.
        WBMDNativeAdAssembler.nativeAdView(
            creative, "1520", activity, null, null, AdDebugAdParams(adUnit = "/4312434/test", posValue = 1520)
        ) { built = it }
        shadowOf(Looper.getMainLooper()).idle()
        // Throws a null pointer exception if the assembler never called back during the idle.
        return built!!
    }

    @Test
    fun headlineCreativeBecomesTheTextAdViewAndCountsItsImpression() {
        val container = assemble(activity())

        // AdditionalLinksText1 from the creative shows up in the first additional-link text view.
        val link = container.buildView.findViewById<TextView>(R.id.additional_link1_text)
        assertEquals("Prescribing Information", link.text.toString())
        // One assembly records exactly one impression on the creative.
        assertEquals(1, creative.impressions)
    }

    @Test
    fun aCallToActionWithALinkFollowsTheTextAdsBody() {
        // Same format id, but with CTAText holding an HTML anchor instead of additional links.
        val linked = TestCreative(
            "11864416",
            mapOf(
                "Title" to "Dosing guide",
                "Body" to "See the updated dosing table",
                "CTAText" to "<a href=\"https://pi.example/label\">Learn more</a>",
            )
        )
        // Built directly, bypassing the assembler, with a null second argument.
        val viewModel = WBMDNativeTextAdViewModel(linked, null)

        // The returned view is not kept. Only the view model's content is checked after
        // construction.
        WBMDNativeTextAdView(activity(), "1520", viewModel)

        // The anchor's text, not its markup or URL, follows the body after one space: "See the
        // updated dosing table Learn more".
        assertTrue(viewModel.content.toString().endsWith("See the updated dosing table Learn more"))
    }

    @Test
    fun fullScreenDialogShowsALoadedAdAndHidesAFailedOne() {
        val activity = activity()
        val container = assemble(activity)
        // Wraps the assembled container in a loaded WBMDAd at position 1520, so the dialog has a
        // view to show.
        val loaded = AdContainer(adStatus = AdStatus.loaded, ad = WBMDAd(null, container, null, 1520))

        val shown = AdDialogFragment.newInstance(loaded)
        shown.show(activity.supportFragmentManager, "ad")
        // show commits the fragment transaction on the main looper. Idling lets the dialog create
        // its view before the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val slot = shown.view!!.findViewById<LinearLayout>(R.id.adView)
        // The dialog puts the very same built view instance as the first child of its adView slot.
        assertSame(container.buildView, slot.getChildAt(0))
        assertEquals(View.VISIBLE, shown.view!!.visibility)

        val empty = AdDialogFragment.newInstance(AdContainer(adStatus = AdStatus.failed))
        empty.show(activity.supportFragmentManager, "empty")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(empty.view)
        // A failed container with no ad still gets a dialog view, but that view is set to GONE.
        assertEquals(View.GONE, empty.view!!.visibility)
    }
}
