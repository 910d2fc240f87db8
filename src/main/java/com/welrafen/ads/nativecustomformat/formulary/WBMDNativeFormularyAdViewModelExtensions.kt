/*
 * Chooses the formulary ad layout from the ad's style config string, falling back to the random
 * style when that field is absent or unrecognised.
 */
package com.welrafen.ads.nativecustomformat.formulary

import com.welrafen.ads.extensions.string
import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.nativecustomformat.model.WBMDCustomNativeAdModelEnumSupport
import com.welrafen.ads.nativecustomformat.model.WBMDNativeFormularyAdModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeFormularyAdViewModel

internal fun WBMDNativeFormularyAdViewModel.formularyAdType(): AdType {
    // The value is lowercased and then trimmed, so " In-Line " becomes "in-line" and selects
    // Inline. A null field yields the Random value.
    val config = nativeCustomFormatAd
        .string(WBMDNativeFormularyAdModel.StyleConfig)
        ?.lowercase()?.trim() ?: FormularyStyleConfig.Random.value
    // Any string that matches no style, such as "full", also falls back to Random.
    val formularyStyle = FormularyStyleConfig.values().firstOrNull { it.value == config } ?: FormularyStyleConfig.Random
    return when(formularyStyle) {
        // "even" style picks one of the two formats at random
        FormularyStyleConfig.Random -> listOf(AdType.FORMULARY345X160, AdType.FORMULARY300X500).randomOrNull() ?: AdType.FORMULARY300X500
        FormularyStyleConfig.Inline -> AdType.FORMULARY345X160
        FormularyStyleConfig.FullSize -> AdType.FORMULARY300X500
    }
}
