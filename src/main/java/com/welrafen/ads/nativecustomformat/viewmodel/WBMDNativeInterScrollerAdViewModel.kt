/*
 * Reads the interscroller custom-format ad's text assets into properties once, at construction,
 * for a view to bind. Because it extends the JSON UI base, building it also reads the jsonUI asset
 * and records an impression before these properties are filled. Taps go through the inherited
 * handler, which reports the "Title" key set here. Each additional link pairs a text asset with
 * its click URL.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType
import com.welrafen.ads.nativecustomformat.model.WBMDNativeInterScrollerAdModel

class WBMDNativeInterScrollerAdViewModel(
    nativeCustomFormatAd: NativeCustomFormatAd,
    listener: INativeAdEventListener?
) : WBMDNativeJsonUIAdViewModel(nativeCustomFormatAd, listener) {
    override val assetClickKey: String = "Title"
    override val fallbackAssetFilename: String = "interscroller_ad.json"

    val title = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.Title)
    /**
     * label and subtitle are vars, so code holding this model may replace the values read here
     * afterwards.
     */
    var label = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.Label)
    var subtitle = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.Subtitle)
    val primaryCTA = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.PrimaryCTA)

    private val link1Text = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.AdditionalLink1text)
    private val link1Url = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.AdditionalLink1ClickURL)
    /**
     * Link 1 is always tagged as prescribing information and link 2 as medication guide, whatever
     * their text says.
     */
    val additionalLink1 = WBMDAdsAdditionalLink(link1Text, link1Url, WBMDAdsAdditionalLinkType.PrescribingInformation)

    private val link2Text = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.AdditionalLink2text)
    private val link2Url = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.AdditionalLink2ClickURL)
    val additionalLink2 = WBMDAdsAdditionalLink(link2Text, link2Url, WBMDAdsAdditionalLinkType.MedicationGuide)

    val jobCode = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.JobCode)
    val promoId = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.PromoId)
}
