/*
 * Holds the label, title and job-code fields of a sponsored-episode native ad for binding, and on
 * tap gathers every episode asset into one SponsoredEpisodeModel that it hands to the listener.
 * The impression is recorded at construction. The Context is held weakly, so a tap after it has
 * been collected does nothing. The two resource links and their analytics payloads are rebuilt on
 * each tap rather than cached.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.content.Context
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType
import com.welrafen.ads.nativecustomformat.model.WBMDSponsoredEpisodeAdModel
import java.lang.ref.WeakReference

class WBMDSponsoredEpisodeAdViewModel(
    private val context: WeakReference<Context>,
    override val nativeCustomFormatAd: NativeCustomFormatAd,
    override val listener: INativeAdEventListener?
) : WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {

    /**
     * Mutable and read at tap time, so a value assigned after construction is the one that gets
     * parsed.
     */
    var adLabel: String =
        nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.AdLabel)

    val title: String = nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.Title)
    val titleVisibility: Boolean = title.isNotEmpty()

    val jobCode: String = nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.JobCode)
    val jobCodeVisibility: Boolean = jobCode.isNotEmpty()

    /**
     * This ad reports no asset key.
     */
    override val assetClickKey: String? = null

    init {
        // Runs once per view model instance, so recreating the view model records the impression
        // again.
        nativeCustomFormatAd.recordImpression()
    }

    fun onSponsoredEpisodeAdClicked() {
        // Returns silently if the context is gone, because both AdLabel.parse and the analytics
        // builder need it.
        val context = context.get() ?: return

        val adLabelType = AdLabel.parse(context, adLabel)

        // The first PI link text and URL become a MedicationGuide link, and its analytics are
        // tagged "res-link_1".
        val resLink1 = WBMDAdsAdditionalLink(
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkText1),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkURL1),
            WBMDAdsAdditionalLinkType.MedicationGuide
        )
        val resLinkAnalyticsData1 = WBMDAdsAnalyticsEventData.Builder.build(
            resLink1,
            nativeCustomFormatAd,
            "res-link_1",
            context
        )

        // The second PI link pair becomes a PrescribingInformation link, tagged "res-link_2"
        // below.
        val resLink2 = WBMDAdsAdditionalLink(
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkText2),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkURL2),
            WBMDAdsAdditionalLinkType.PrescribingInformation
        )

        val resLinkAnalyticsData2 = WBMDAdsAnalyticsEventData.Builder.build(
            resLink2,
            nativeCustomFormatAd,
            "res-link_2",
            context
        )

        // JobCode and Title are read again from the ad rather than taken from the cached fields.
        // The arguments are positional and mostly Strings, so reordering them would silently swap
        // fields instead of failing to compile.
        val sponsoredEpisodeData = SponsoredEpisodeModel(
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.JobCode),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.AudioURL),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.Title),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.Subtitle),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PosterImage),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkText1),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkURL1),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkText2),
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.PiLinkURL2),
            adLabelType,
            resLinkAnalyticsData1,
            resLinkAnalyticsData2,
            nativeCustomFormatAd.string(WBMDSponsoredEpisodeAdModel.AudioId)
        )

        // With a null listener the model and analytics are still built but go nowhere.
        listener?.onSponsoredEpisodeAdTapped(context, sponsoredEpisodeData)
    }
}
