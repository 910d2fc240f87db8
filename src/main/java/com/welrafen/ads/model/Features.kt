/*
 * Default checks that classify ads by position value, custom native format id and size; any
 * implementer inherits them. Most checks compare a Pos value with PosBuilder constants and map a
 * format id through NativeCustomFormatAdType.findSupportedAdType. Size checks look up the arrays
 * and conversion map in AdSizes. The WBMDAd overloads take the position and native ad out of the
 * ad and delegate to the (posValue, nativeCustomFormatAd) overloads, so both paths give the same
 * answer.
 */
package com.welrafen.ads.model

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

//Feature flags
interface Features {
    /**
     * Preloading is on only for inter-scroller positions, so changing isInterScrollerAd(IAdParams)
     * also changes preloading.
     */
    fun isAdPreloadEnabled(adParams: IAdParams): Boolean {
        return isInterScrollerAd(adParams)
    }

    /**
     * Every position except sticky adhesive gets a placeholder.
     */
    fun isPlaceHolderEnabled(adParams: IAdParams): Boolean {
        return adParams.pos.posValue != PosBuilder.POS_STICKY_ADHESIVE
    }

    fun isManAd(adSize: AdSize?): Boolean {
        return adSize?.let { AdSizes.popupManAdSizes.contains(it) } ?: false
    }

    fun isBlockerAd(adSize: AdSize?): Boolean {
        return adSize?.let { AdSizes.blockerSizes.contains(it) } ?: false
    }

    /**
     * A null result means no conversion applies to this size.
     */
    fun convertIfNeeded(adSize: AdSize): AdSize? {
        return AdSizes.conversionSizes()[adSize]
    }

    /**
     * adRequest is not read. The result needs both a view size from popupManAdSizes and an ad
     * already set on the container.
     */
    fun isHandledAsManAd(adRequest: WBMDAdRequest, adView: AdManagerAdView, adContainer: AdContainer): Boolean {
        return isManAd(adView.adSize) && (adContainer.ad != null)
    }

    fun isStickyAdhesiveAdPos(pos: Pos): Boolean {
        return pos.posValue == PosBuilder.POS_STICKY_ADHESIVE
    }

    fun isVideoAd(ad: WBMDAd?): Boolean {
        return isVideoAd(ad?.posValue, ad?.nativeCustomFormatAdDataContainer?.nativeCustomFormatAd)
    }

    /**
     * Returns true only when the format id maps to INSTREAM_VIDEO and the media content has a
     * video controller. posValue is not read. A null ad, format id, media content or controller
     * gives false.
     */
    fun isVideoAd(posValue: Int?, nativeCustomFormatAd: NativeCustomFormatAd?): Boolean {
        return nativeCustomFormatAd?.customFormatId?.let { customFormatId ->
            val hasVideo = nativeCustomFormatAd.mediaContent?.let { mediaContent ->
                mediaContent.videoController?.let {
                    return@let true
                } ?: false
            } ?: false
            // This return exits the whole function from inside the let.
            return NativeCustomFormatAdType.findSupportedAdType(customFormatId) == NativeCustomFormatAdType.INSTREAM_VIDEO && hasVideo
        } ?: false
    }

    fun isInterScrollerAd(ad: WBMDAd?): Boolean {
        return isInterScrollerAd(ad?.posValue, ad?.nativeCustomFormatAdDataContainer?.nativeCustomFormatAd)
    }

    /**
     * Checks the requested position rather than a loaded ad. The position must be the
     * inter-scroller value and must list INTERSCROLLER_AD among its format types.
     */
    fun isInterScrollerAd(adParams: IAdParams): Boolean {
        return adParams.pos.posValue == PosBuilder.POS_INTERSCROLLER && adParams.pos.nativeCustomFormatAdTypes.contains(NativeCustomFormatAdType.INTERSCROLLER_AD)
    }

    /**
     * Needs both a matching position and a format id that resolves to INTERSCROLLER_AD. A null
     * posValue, ad or format id gives false.
     */
    fun isInterScrollerAd(posValue: Int?, nativeCustomFormatAd: NativeCustomFormatAd?): Boolean {
        return nativeCustomFormatAd?.customFormatId?.let { customFormatId ->
            return@let (posValue?.let { it == PosBuilder.POS_INTERSCROLLER } ?: false) && (NativeCustomFormatAdType.findSupportedAdType(customFormatId) == NativeCustomFormatAdType.INTERSCROLLER_AD)
        } ?: false
    }

    /**
     * Any ad carrying a native custom format container counts, whatever its format.
     */
    fun isNativeAd(ad: WBMDAd?): Boolean {
        return ad?.nativeCustomFormatAdDataContainer != null
    }

    fun isHomeFeedAd(adRequest: WBMDAdRequest): Boolean {
        return adRequest.adParams.pos.posValue == PosBuilder.POS_HOMEFEED
    }

    /**
     * Example: a format id resolving to FORMULARY_AD gives true at POS_INLINE. The same id at
     * POS_STICKY_ADHESIVE gives false here but true in isFormularyStickyAd.
     */
    fun isFormularyDynamicAd(customFormatId: String?, posValue: Int?): Boolean {
        customFormatId ?: return false
        return (posValue?.let {
            when (it) {
                PosBuilder.POS_HOMEFEED, PosBuilder.POS_INLINE -> {
                    return@let (NativeCustomFormatAdType.findSupportedAdType(customFormatId) == NativeCustomFormatAdType.FORMULARY_AD)
                }
                else -> false
            }
        } ?: false)
    }

    /**
     * Same test as isFormularyDynamicAd, but for the sticky adhesive position only. A null id or
     * position gives false.
     */
    fun isFormularyStickyAd(customFormatId: String?, posValue: Int?): Boolean {
        customFormatId ?: return false
        return (posValue?.let {
            when (it) {
                PosBuilder.POS_STICKY_ADHESIVE -> {
                    return@let (NativeCustomFormatAdType.findSupportedAdType(customFormatId) == NativeCustomFormatAdType.FORMULARY_AD)
                }
                else -> false
            }
        } ?: false)
    }
}
