/*
 * Types into the JSON-UI editor through its view binding and checks how the screen reacts. Text
 * that does not parse disables both preview buttons and shows the error text. A valid
 * one-component layout enables the buttons and hides the error. The banner button starts
 * ComposeAdBannerActivity. The checks run right after setText, so validation must happen
 * synchronously on each text change.
 */
package com.welrafen.ads.debug

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.debug.compose.ComposeAdBannerActivity
import com.welrafen.ads.debug.compose.ComposeDebugActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The JSON-UI debug editor checks what is typed and opens the banner preview. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class ComposeDebugActivityTest {

    @get:Rule
    val sdk = AdsSdkReset()

    @Test
    fun editorRejectsBrokenJsonAndPreviewsAValidCreative() {
        val activity = Robolectric.buildActivity(ComposeDebugActivity::class.java).setup().get()
        val binding = activity.binding

        // An unclosed array, so parsing must fail.
        binding.editText.setText("{\"components\": [")
        assertFalse(binding.buttonShowAsBanner.isEnabled)
        assertFalse(binding.buttonShowInList.isEnabled)
        assertEquals(View.VISIBLE, binding.textError.visibility)

        binding.editText.setText("""{"components":[{"type":"text","data":{"text":"Hello","fontSize":12}}]}""")
        assertTrue(binding.buttonShowAsBanner.isEnabled)
        assertTrue(binding.buttonShowInList.isEnabled)
        assertEquals(View.GONE, binding.textError.visibility)

        // No real activity is launched. The click is checked through the intent Robolectric
        // recorded.
        binding.buttonShowAsBanner.performClick()
        assertEquals(ComposeAdBannerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
