package com.welrafen.ads.flutter.debug

import android.app.Activity
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugInfoApi
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugParameters
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugParametersApi

/**
 * Answers the Flutter ad-debug screen for its host activity: saves the debug parameters the
 * screen sends into the ad debug store, and closes the screen on Continue.
 */
class AdDebugInfoFlutterManager(private val activity: Activity) : AdDebugInfoApi, AdDebugParametersApi {

    override fun onContinueButtonTapped() {
        activity.finish()
    }

    override fun requestAppToSaveParameters(parameters: AdDebugParameters) {
        val store = AdDebugStore(activity)
        store.areDebugButtonsEnabled = parameters.isDebugButtonsActive
        store.adUnitOverridden = parameters.isAdUnitOverridden
        store.adParametersOverridden = parameters.isParametersOverridden
        store.adBannerSizeOverridden = parameters.isBannerAdSizeOverridden
        store.adCustomFormatIdsOverridden = parameters.isCustomFormatIdsOverridden
        store.adUnit = parameters.adUnitValue
        store.adParameters = parameters.parametersValue
        store.adBannerSize = parameters.bannerAdSizeValue
        store.adCustomFormatIds = parameters.customFormatIdsValue
    }
}
