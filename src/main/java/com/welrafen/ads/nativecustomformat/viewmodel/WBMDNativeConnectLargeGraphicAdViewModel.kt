/*
 * Builds the large-graphic ad's display state once, at construction: the title, body and call to
 * action are rendered from HTML, and the job code and two additional links get non-empty flags.
 * The two links are tagged as prescribing information and medication guide. A tap only forwards
 * the ad and its "Title" click key to the listener.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.text.SpannableStringBuilder
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType
import com.welrafen.ads.nativecustomformat.model.WBMDNativeConnectAdModel

class WBMDNativeConnectLargeGraphicAdViewModel(
    override val nativeCustomFormatAd: NativeCustomFormatAd,
    override val listener: INativeAdEventListener?
) : WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {

    override val assetClickKey: String = "Title"
    var adLabel: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdLabel)
    private var title: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Title)
    /**
     * Calling the base helper in an initializer works because the superclass is fully built before
     * this class's properties run.
     */
    val titleText: SpannableStringBuilder = setupHtmlTags(title)
    val jobCode: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.JobCode)
    val jobCodeVisibility: Boolean = jobCode.isNotEmpty()
    private val subtitleText: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Subtitle)
    private val body: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Body)
    // Falls back to the plain subtitle when there is no body
    val bodyText: CharSequence = if (body.isNotEmpty()) setupHtmlTags(body) else subtitleText
    private val link1Text: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink1text)
    private val link1Url: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink1ClickURL)
    /**
     * The link type is fixed by slot rather than read from the ad, so slot 1 is always labelled
     * prescribing information.
     */
    val additionalLink1 = WBMDAdsAdditionalLink(link1Text, link1Url, WBMDAdsAdditionalLinkType.PrescribingInformation)
    private val link2Text: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink2text)
    private val link2Url: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink2ClickURL)
    val additionalLink2 = WBMDAdsAdditionalLink(link2Text, link2Url, WBMDAdsAdditionalLinkType.MedicationGuide)
    /**
     * Visibility depends only on link text; a link with text but an empty URL is still shown.
     */
    val additionalLink1TextVisibility: Boolean = additionalLink1.linkText.isNotEmpty()
    val additionalLink2TextVisibility: Boolean = additionalLink2.linkText.isNotEmpty()
    private val ctaText: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.CallToActionText)
    val ctaHtmlText: SpannableStringBuilder = setupHtmlTags(ctaText)
    /**
     * Placed after all asset reads, so the impression is recorded only once every initializer
     * above has finished.
     */
    init {
        nativeCustomFormatAd.recordImpression()
    }
    /**
     * Does nothing when the listener is null.
     */
    fun onNativeAdViewTapped() {
        listener?.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
    }
}
