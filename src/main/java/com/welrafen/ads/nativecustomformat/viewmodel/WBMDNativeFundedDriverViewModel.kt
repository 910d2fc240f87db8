/*
 * Gives a funded-driver native ad to a view layer. Its title, label, body, CTA, references, two
 * additional links and job code are read into fields, along with visibility flags derived from
 * them. init records one impression per instance after these reads, and onNativeAdViewTapped sends
 * taps to the listener with the FUNDED_DRIVER click key.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType
import com.welrafen.ads.nativecustomformat.model.WBMDNativeConnectAdModel.*

class WBMDNativeFundedDriverViewModel(
    override val nativeCustomFormatAd: NativeCustomFormatAd,
    override val listener: INativeAdEventListener?
) : WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {

    override val assetClickKey: String? = NativeCustomFormatAdType.FUNDED_DRIVER.assetClickKey

    val title = nativeCustomFormatAd.string(Title)
    var label = nativeCustomFormatAd.string(Label)
    // label is a var, but this flag is computed once, so a later change to label does not update
    // it.
    val labelVisibility = !label.isNullOrEmpty()
    val body = nativeCustomFormatAd.string(Body)
    val ctaText: String = nativeCustomFormatAd.string(CallToActionText)
    // The title is trimmed and a colon is added before HTML parsing. For example, " Drug X "
    // becomes "Drug X: ".
    val titleTrimmed: Spanned = HtmlCompat.fromHtml(title.trim() + ": ", 0)
    val spannableTitleStringBuilder = SpannableStringBuilder(titleTrimmed)
    var content = SpannableStringBuilder()

    val references: String? = nativeCustomFormatAd.string(References)
    var referencesText = SpannableStringBuilder()
    var referenceVisibility = false

    val link1Text = nativeCustomFormatAd.string(AdditionalLink1text)
    val link1Url = nativeCustomFormatAd.string(AdditionalLink1ClickURL)
    // Link 1 is always typed as prescribing information and link 2 as a medication guide, whatever
    // their text says.
    val additionalLink1 = WBMDAdsAdditionalLink(
        linkText = link1Text,
        linkURL = link1Url,
        linkType = WBMDAdsAdditionalLinkType.PrescribingInformation
    )
    val link2Text = nativeCustomFormatAd.string(AdditionalLink2text)
    val link2Url = nativeCustomFormatAd.string(AdditionalLink2ClickURL)
    val additionalLink2 =
        WBMDAdsAdditionalLink(
            linkText = link2Text,
            linkURL = link2Url,
            linkType = WBMDAdsAdditionalLinkType.MedicationGuide
        )

    // Visibility depends only on the link text, so a link with a URL but no text stays hidden.
    val additionalLink1TextVisibility = additionalLink1.linkText.isNotEmpty()
    val additionalLink2TextVisibility = additionalLink2.linkText.isNotEmpty()
    // The divider shows only when both links have text. With a single link, it is hidden.
    val linkDividerVisibility: Boolean = additionalLink1TextVisibility && additionalLink2TextVisibility

    val jobCode = nativeCustomFormatAd.string(JobCode)
    val jobCodeVisibility = jobCode.isNotEmpty()

    fun onNativeAdViewTapped() {
        // If there is no listener, the tap is dropped.
        listener?.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
    }

    // This init runs after every property initializer above. If reading an asset throws first, no
    // impression is recorded.
    init {
        nativeCustomFormatAd.recordImpression()
    }
}
