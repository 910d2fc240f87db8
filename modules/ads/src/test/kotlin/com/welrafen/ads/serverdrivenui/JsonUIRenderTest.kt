package com.welrafen.ads.serverdrivenui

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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Job 4: a creative's server-driven JSON is drawn as Compose components, its text resolved from the ad's assets. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class JsonUIRenderTest {
    @get:Rule(order = 0)
    val sdk = AdsSdkReset()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun creativeJsonRendersItsTextsWithTheAdsAssets() {
        val creative = TestCreative(
            "11905570",
            mapOf(
                "Title" to "Dosing guide",
                "JSON_UI" to """{"components":[{"type":"vertical","data":{"components":[
                    {"type":"text","data":{"text":"{Title}","fontSize":14,"fontColor":"#000000"}},
                    {"type":"text","data":{"text":"Learn more","fontSize":12}}]}}]}"""
            )
        )
        val viewModel = object : WBMDNativeJsonUIAdViewModel(creative, null) {
            override val fallbackAssetFilename: String = ""
        }

        compose.setContent {
            AndroidView(factory = { context -> WBMDNativeJsonUIAdView(context, null, viewModel).toFlutterView() })
        }

        compose.onNodeWithText("Dosing guide").assertExists()
        compose.onNodeWithText("Learn more").assertExists()
    }
}
