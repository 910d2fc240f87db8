/*
 * Builds the small-graphic ad's display state once, at construction. The title, call to action and
 * (when present) body are rendered from HTML, and a job-code flag is set. Unlike the large
 * variant, it has no additional links. A tap forwards the ad and its "Title" key to the listener.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.text.SpannableStringBuilder
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDNativeConnectAdModel

class WBMDNativeConnectSmallGraphicAdViewModel(override val nativeCustomFormatAd: NativeCustomFormatAd,
                                               override val listener: INativeAdEventListener?
): WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {

    override val assetClickKey: String = "Title"
    var adLabel: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdLabel)
    private val title: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Title)
    /**
     * Runs after the base class is constructed, so the inherited HTML helper is usable here.
     */
    val titleText: SpannableStringBuilder = setupHtmlTags(title)
    private val subtitleText: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Subtitle)
    private val body: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Body)
    // Falls back to the plain subtitle when there is no body
    val bodyText: CharSequence = if (body.isNotEmpty()) setupHtmlTags(body) else subtitleText
    val jobCode: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.JobCode)
    val jobCodeVisibility: Boolean = jobCode.isNotEmpty()
    private val ctaText: String = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.CallToActionText)
    val ctaHtmlText: SpannableStringBuilder = setupHtmlTags(ctaText)
    /**
     * Declared after every asset read, so one impression is recorded per instance once
     * initialization finishes.
     */
    init {
        nativeCustomFormatAd.recordImpression()
    }
    /**
     * With a null listener the tap has no effect.
     */
    fun onNativeAdViewTapped() {
        listener?.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
    }
}
