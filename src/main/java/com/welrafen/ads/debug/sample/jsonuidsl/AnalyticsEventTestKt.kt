/*
 * Composable entry that renders the AnalyticsEventTest ad through SDJsonUI.
 */
@file:JvmName("AnalyticsEventTestKt")

package com.welrafen.ads.debug.sample.jsonuidsl

import androidx.compose.runtime.Composable

import com.welrafen.ads.debug.serverdrivenui.DebugJsonUIAdViewModel
import com.welrafen.ads.serverdrivenui.components.SDJsonUI

@Composable
fun DefaultAnalyticsEventTest() {
    // A new view model is created each time this function runs.
    SDJsonUI(AnalyticsEventTest.getJsonUIAd(), DebugJsonUIAdViewModel()).Content()
}
