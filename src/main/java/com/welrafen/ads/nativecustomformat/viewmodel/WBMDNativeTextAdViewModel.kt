/*
 * Reads a text-only custom-format ad's assets and derives, at construction, the spans and
 * visibility flags a layout binds to. Each flag is true when its text is non-empty, and the
 * divider needs both link texts. Construction ends by recording an impression, and taps report the
 * "Title" key to the listener, if any.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType
import com.welrafen.ads.nativecustomformat.model.WBMDNativeConnectAdModel

class WBMDNativeTextAdViewModel(
    override val nativeCustomFormatAd: NativeCustomFormatAd,
    override val listener: INativeAdEventListener?
) : WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {
    override val assetClickKey: String = "Title"

    val title = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Title)
    var label = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Label)
    /**
     * Computed once from the initial label; reassigning label later leaves this flag unchanged.
     */
    val labelVisibility = label.isNotEmpty()
    val body = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.Body)
    val ctaText = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.CallToActionText)
    /**
     * Trims the title, appends a colon and a space, then parses HTML in legacy mode; e.g. "
     * <b>Flu</b> " becomes "Flu: " with a bold span on "Flu".
     */
    val titleTrimmed: Spanned = HtmlCompat.fromHtml("${title.trim()}: ", HtmlCompat.FROM_HTML_MODE_LEGACY)
    val spannableTitleStringBuilder = SpannableStringBuilder(titleTrimmed)
    /**
     * content, referenceVisibility and referencesText start empty or false, and nothing in this
     * class changes them.
     */
    var content = SpannableStringBuilder()
    var referenceVisibility = false
    val references = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.References)
    var referencesText = SpannableStringBuilder()

    private val link1Text = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink1text)
    private val link1Url = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink1ClickURL)
    val additionalLink1 = WBMDAdsAdditionalLink(link1Text, link1Url, WBMDAdsAdditionalLinkType.PrescribingInformation)

    private val link2Text = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink2text)
    private val link2Url = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.AdditionalLink2ClickURL)
    val additionalLink2 = WBMDAdsAdditionalLink(link2Text, link2Url, WBMDAdsAdditionalLinkType.MedicationGuide)

    val additionalLink1TextVisibility = additionalLink1.linkText.isNotEmpty()
    val additionalLink2TextVisibility = additionalLink2.linkText.isNotEmpty()
    /**
     * E.g. a link 1 text of "PI" with an empty link 2 text gives false, hiding the divider.
     */
    val linkDividerVisibility = (additionalLink1TextVisibility && additionalLink2TextVisibility)
    val jobCode = nativeCustomFormatAd.string(WBMDNativeConnectAdModel.JobCode)
    val jobCodeVisibility = jobCode.isNotEmpty()

    /**
     * Declared last, so it runs after every property above has read its asset.
     */
    init {
        nativeCustomFormatAd.recordImpression()
    }

    fun onNativeAdViewTapped() {
        listener?.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
    }
}
