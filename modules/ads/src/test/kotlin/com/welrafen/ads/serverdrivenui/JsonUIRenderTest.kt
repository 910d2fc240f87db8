/*
 * Renders a native creative's JSON_UI asset through WBMDNativeJsonUIAdView inside a Compose test
 * activity and inspects what appears. The creative's other assets fill in {Name} placeholders in
 * component fields. This is shown for text and for an htmlText background. Plain text components
 * are found as Compose nodes. htmlText ends up in a WebView, found by walking the activity's view
 * tree, and its background colour and loaded HTML are read through the Robolectric shadow.
 */
package com.welrafen.ads.serverdrivenui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.viewinterop.AndroidView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.TestCreative
import com.welrafen.ads.nativecustomformat.view.WBMDNativeJsonUIAdView
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeJsonUIAdViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A creative's server-driven JSON is drawn as Compose components, its text resolved from the ad's assets. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class JsonUIRenderTest {
    /**
     * Order 0 makes the SDK reset rule the outer rule, so it wraps the Compose rule's activity
     * launch and teardown.
     */
    @get:Rule(order = 0)
    val sdk = AdsSdkReset()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun creativeJsonRendersItsTextsWithTheAdsAssets() {
        // The first text is the {Title} placeholder and the second is a literal.
        val creative = TestCreative(
            "11905570",
            mapOf(
                "Title" to "Dosing guide",
                "JSON_UI" to """{"components":[{"type":"vertical","data":{"components":[
                    {"type":"text","data":{"text":"{Title}","fontSize":14,"fontColor":"#000000"}},
                    {"type":"text","data":{"text":"Learn more","fontSize":12}}]}}]}"""
            )
        )
        // The view model is subclassed only to set fallbackAssetFilename to an empty string.
        val viewModel = object : WBMDNativeJsonUIAdViewModel(creative, null) {
            override val fallbackAssetFilename: String = ""
        }

        compose.setContent {
            // The ad view is converted by toFlutterView and hosted in Compose through AndroidView.
            AndroidView(factory = { context -> WBMDNativeJsonUIAdView(context, null, viewModel).toFlutterView() })
        }

        // {Title} was resolved from the creative's Title asset.
        compose.onNodeWithText("Dosing guide").assertExists()
        compose.onNodeWithText("Learn more").assertExists()
    }

    @Test
    fun htmlTextTakesItsBackgroundFromTheAdsAssetsAndItsFontColourAsCss() {
        val webView = render(
            mapOf("Tint" to "#336699"),
            """{"type":"htmlText","data":{"text":"<b>Dosing guide</b>","background":"{Tint}","fontColor":"#FF0000"}}"""
        )

        // {Tint} resolved to #336699 from the assets and became the web view's background. It
        // reads back as 0xFF336699, with full alpha added.
        assertEquals(0xFF336699.toInt(), shadowOf(webView).backgroundColor)
        // fontColor #FF0000 is written into the loaded page as the CSS colour rgba(255, 0, 0, 1.0)
        // rather than set on the view.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("color: rgba(255, 0, 0, 1.0);"))
    }

    /** Draws a creative holding [component] with [assets] and returns the web view it made. */
    private fun render(assets: Map<String, String>, component: String): WebView {
        // The component becomes the sole entry of a components array, added as JSON_UI next to the
        // given assets.
        val creative = TestCreative("11905570", assets + ("JSON_UI" to """{"components":[$component]}"""))
        val viewModel = object : WBMDNativeJsonUIAdViewModel(creative, null) {
            override val fallbackAssetFilename: String = ""
        }
        compose.setContent {
            AndroidView(factory = { context -> WBMDNativeJsonUIAdView(context, null, viewModel).toFlutterView() })
        }
        // Lets composition and the AndroidView factory run before the view tree is searched.
        compose.waitForIdle()
        // Throws if no WebView was created.
        return findWebView(compose.activity.window.decorView)!!
    }

    /**
     * Depth-first search that returns the first WebView met, or null if there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
