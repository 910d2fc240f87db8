/*
 * Drives the Flutter ad-debug activity as the Dart side would. After setup it finds the cached
 * engine and checks its entrypoint and the hosted FlutterFragment. It then sends pigeon messages
 * straight into the engine's executor, as if Dart had sent them. A save request must land in
 * AdDebugStore, the menu item must flip the network gate and show the matching toast, and the
 * continue message must finish the activity. All steps share one activity and engine, so their
 * order matters.
 */
package com.welrafen.ads.debug

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.R
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugParameters
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugParametersApi
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Flutter ad-debug screen runs its entrypoint, saves what the Dart side sends, toggles the network gate. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class AdDebugInfoFlutterActivityTest {

    @get:Rule
    val sdk = AdsSdkReset()

    @Test
    fun screenSavesParametersFromFlutterAndTogglesNetworkGate() {
        val activity = Robolectric.buildActivity(AdDebugInfoFlutterActivity::class.java).setup().get()
        // The activity must put its engine in FlutterEngineCache under this id. The !! fails the
        // test if it did not.
        val engine = FlutterEngineCache.getInstance().get("ad_debug_info_engine")!!
        assertEquals("adDebugInfoList", engine.dartExecutor.executedEntrypoint!!.dartEntrypointFunctionName)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.ad_debug_info_container) is FlutterFragment)

        // The Dart side asks the app to save the parameters it edited.
        val codec = AdDebugParametersApi.codec
        // The arguments are positional, in the order of the generated AdDebugParameters
        // constructor. The checks below expect the ad unit, the "320x50" size and two of the flags
        // to be stored.
        val parameters = AdDebugParameters(true, true, false, false, false, "/4312434/test/unit", "", "320x50", "")
        // Starts as a marker other than null, so the assertion can tell a decoded reply from no
        // reply at all.
        var reply: Any? = "none"
        engine.dartExecutor.send(
            "dev.flutter.pigeon.wbmd_flutter_ad_sdk.AdDebugParametersApi.requestAppToSaveParameters",
            codec.encodeMessage(listOf(parameters))
        ) { reply = codec.decodeMessage(it) }
        // A void pigeon method replies with a list holding a single null.
        assertEquals(listOf(null), reply)
        val store = AdDebugStore(activity)
        assertEquals("/4312434/test/unit", store.adUnit)
        assertTrue(store.adUnitOverridden)
        assertTrue(store.areDebugButtonsEnabled)
        assertEquals("320x50", store.adBannerSize)

        // The starting gate state is read rather than assumed, so the check holds whichever state
        // the gate starts in.
        val wasEnabled = NetworkGateSettings.isNetworkGateEnabled()
        shadowOf(activity).clickMenuItem(R.id.menu_toggle_network_gate)
        assertEquals(!wasEnabled, NetworkGateSettings.isNetworkGateEnabled())
        val expected = if (wasEnabled) R.string.network_gate_disabled_toast else R.string.network_gate_enabled_toast
        assertEquals(activity.getString(expected), ShadowToast.getTextOfLatestToast())

        engine.dartExecutor.send(
            "dev.flutter.pigeon.wbmd_flutter_ad_sdk.AdDebugParametersApi.onContinueButtonTapped",
            codec.encodeMessage(null)
        )
        // The continue message carries null. Finishing is checked right after the send, so the
        // handler must have run during it.
        assertTrue(activity.isFinishing)
    }
}
