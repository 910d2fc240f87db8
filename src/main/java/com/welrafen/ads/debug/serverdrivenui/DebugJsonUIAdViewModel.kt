/*
 * Builds a JSON UI ad view model from the debug in-memory ad and the logging event listener, so it
 * runs without a served ad.
 */
package com.welrafen.ads.debug.serverdrivenui

import com.welrafen.ads.debug.sample.nativeevent.AdDebugNativeAdEvent
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeJsonUIAdViewModel

class DebugJsonUIAdViewModel(
    override val fallbackAssetFilename: String = ""
) : WBMDNativeJsonUIAdViewModel(
    DebugNativeCustomFormatAd(), AdDebugNativeAdEvent()
) {

}
