package com.welrafen.ads.analytics

import android.content.Context
import android.os.Parcelable
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import kotlinx.parcelize.Parcelize

/**
 * One ad analytics action: the module and link names, the exit URL and link text, and the page view id.
 */
@Parcelize
data class WBMDAdsAnalyticsEventData(
    val mmodule: String? = null,
    val mlink: String? = null,
    val exitURL: String? = null,
    val linkText: String? = null,
    val pvid: String? = null,
    val extras: Map<String, String>? = null
) : Parcelable {
    /** The form the JSON-UI analytics events build: the link text is read as given. */
    constructor(mlink: String?, mModule: String?, exitUrl: String?, hasLinkText: String?, extras: Map<String, String>?) :
        this(mmodule = mModule, mlink = mlink, exitURL = exitUrl, linkText = hasLinkText, extras = extras)

    companion object {
        fun buildInterScrollerAdButtonClick(mlink: String) = WBMDAdsAnalyticsEventData(
            mmodule = MModule.NATIVE_INTERSCROLLER.value,
            mlink = mlink
        )
    }

    object Builder {
        fun buildNativeHomeAdImpression(mlink: String) = WBMDAdsAnalyticsEventData(
            mmodule = MModule.NATIVE_HOME_AD_IMP.value,
            mlink = mlink
        )

        fun buildForInStreamVideo(mLink: String, adParams: IAdParams?) =
            build(adParams, MModule.INSTREAM_VIDEO.value, mLink)

        /** The form the ad web view sends on its first external link. */
        fun build(mModule: String, mLink: String, url: String?) = WBMDAdsAnalyticsEventData(
            mmodule = mModule,
            mlink = mLink,
            exitURL = url
        )

        fun build(adParams: IAdParams?, mmodule: String, mlink: String) = WBMDAdsAnalyticsEventData(
            mmodule = mmodule,
            mlink = mlink,
            pvid = adParams?.adParams?.get("pvid")
        )

        fun build(
            additionalLink: WBMDAdsAdditionalLink,
            nativeCustomFormatAd: NativeCustomFormatAd?,
            mmodule: String,
            context: Context?
        ) = WBMDAdsAnalyticsEventData(
            mmodule = mmodule,
            mlink = additionalLink.linkType.mlink,
            exitURL = additionalLink.linkURL,
            linkText = additionalLink.linkText
        )
    }
}
