/*
 * Renders one in-list AdView inside a tagged Box and lets the real ad request run until the view
 * model reports the slot at index 0 as failed. It then checks that the slot's laid-out height is
 * zero. The SDK reset rule is outermost (order 0), so Koin stops only after the compose rule has
 * torn the activity down.
 */
package com.welrafen.ads.compose

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.ads.AdSize
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.model.AdStatus
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Compose slot: an in-list AdView requests its ad when shown; a no-fill answer collapses the slot. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class AdViewTest {
    @get:Rule(order = 0)
    val sdk = AdsSdkReset()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun noFillCollapsesTheSlotToZeroHeight() {
        val viewModel = AdViewModel()
        val params = AdDebugAdParams(adUnit = "/4312434/feed", posValue = 2005, adSizes = arrayOf(AdSize(300, 250)))

        compose.setContent {
            Box(Modifier.testTag("slot")) { AdView(adParams = params, adViewModel = viewModel, index = 0) }
        }

        // Each poll advances the main looper by 100 ms, so timers and answers posted by the ad SDK
        // run. waitUntil gives up after 30 s.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The entry for 0 matches the index passed to AdView above.
            viewModel.adStatusFlow.value[0] == AdStatus.failed
        }
        compose.onNodeWithTag("slot").assertHeightIsEqualTo(0.dp)
    }
}
