/*
 * Parses a server-driven layout of a vertical group that holds two text components. It draws the
 * layout with SDJsonUI and the debug view model, then checks that each braced placeholder was
 * replaced. The expected strings are the texts DebugJsonUIAdViewModel supplies for the Label and
 * PrimaryCTA assets.
 */
package com.welrafen.ads.debug

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.debug.serverdrivenui.DebugJsonUIAdViewModel
import com.welrafen.ads.serverdrivenui.JsonUIHelper
import com.welrafen.ads.serverdrivenui.components.SDJsonUI
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The JSON-UI debug ad: a server-driven layout is drawn with the debug creative's texts. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class DebugJsonUIAdTest {
    @get:Rule(order = 0)
    val sdk = AdsSdkReset()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun layoutResolvesItsTextsFromTheDebugCreative() {
        val ad = JsonUIHelper.fromString(
            """{"components":[{"type":"vertical","data":{"components":[
                {"type":"text","data":{"text":"{Label}","fontSize":10}},
                {"type":"text","data":{"text":"{PrimaryCTA}","fontSize":12}}]}}]}"""
        )

        compose.setContent { SDJsonUI(ad, DebugJsonUIAdViewModel()).Content() }

        // onNodeWithText matches the whole text by default, so a node still showing "{Label}"
        // would fail here.
        compose.onNodeWithText("INFORMATION FROM INDUSTRY").assertExists()
        compose.onNodeWithText("Find out more").assertExists()
    }
}
