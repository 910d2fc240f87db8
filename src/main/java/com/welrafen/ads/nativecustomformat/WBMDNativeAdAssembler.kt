/*
 * Routes a loaded custom format ad to the builder for its format and passes the result to a
 * completion callback. The format type is looked up from the ad's customFormatId. Funded driver
 * ads at Flutter positions, formulary, interscroller and Native Connect ads go to builders that
 * receive the completion themselves, and this method returns right after handing them off.
 * Headline, other funded driver, manufacturer, video and sponsored episode ads are built by calls
 * that return a result, which is passed to completion once at the end. A missing ID or an
 * unsupported format gives completion null.
 */
package com.welrafen.ads.nativecustomformat

import android.content.Context
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.IAppEventListener
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.fundeddriver.FlutterFundedDriverAdTypeProvider

internal class WBMDNativeAdAssembler {

    companion object {
        fun nativeAdView(
            nativeCustomFormatAd: NativeCustomFormatAd,
            posValue: String,
            context: Context,
            appEventListener: IAppEventListener?,
            nativeAdEventListener: INativeAdEventListener?,
            adParams: IAdParams,
            completion: (buildView: NativeCustomFormatAdDataContainer?) -> Unit
        ) {
            // customFormatId comes from a Java API and may be null. In that case completion is
            // invoked with null and its Unit result is returned, ending the method.
            nativeCustomFormatAd.customFormatId ?: return completion(null)
            // This is null when the ID matches neither a production nor a test format ID. That
            // case falls through to the else branch below and yields null.
            val customFormatAdType = NativeCustomFormatAdType.findSupportedAdType(nativeCustomFormatAd.customFormatId)

            // This check runs before the general when. Funded driver ads at Flutter positions take
            // the Flutter builder, and funded driver ads at other positions are built by
            // createFundedDriverAd further down.
            if (customFormatAdType == NativeCustomFormatAdType.FUNDED_DRIVER &&
                FlutterFundedDriverAdTypeProvider(posValue).isFlutterPos()) {

                WBMDNativeAdBuilder.createFlutterFundedDriverAd(
                    nativeCustomFormatAd = nativeCustomFormatAd,
                    posValue = posValue,
                    nativeAdEventListener = nativeAdEventListener,
                    completion = completion
                )
                // Each early return stops the flow from reaching the completion call at the end.
                // Without it, completion could also be invoked with the result of the when below.
                return
            }

            if (customFormatAdType == NativeCustomFormatAdType.FORMULARY_AD) {
                WBMDNativeAdBuilder.createFormularyAd(
                    nativeCustomFormatAd = nativeCustomFormatAd,
                    posValue = posValue,
                    nativeAdEventListener = nativeAdEventListener,
                    completion = completion
                )
                return
            }

            if (customFormatAdType == NativeCustomFormatAdType.INTERSCROLLER_AD) {
                WBMDNativeAdBuilder.createInterScrollerAd(
                    nativeCustomFormatAd = nativeCustomFormatAd,
                    posValue = posValue,
                    nativeAdEventListener = nativeAdEventListener,
                    completion = completion
                )
                return
            }

            // Native Connect is the only delegated builder that also receives adParams.
            if (customFormatAdType == NativeCustomFormatAdType.NATIVE_CONNECT) {
                WBMDNativeAdBuilder.createNativeConnectAd(
                    adParams = adParams,
                    nativeCustomFormatAd = nativeCustomFormatAd,
                    posValue = posValue,
                    nativeAdEventListener = nativeAdEventListener,
                    completion = completion
                )
                return
            }

            // The when yields a nullable container. Formulary, interscroller and Native Connect
            // never reach it, because they returned above. Manufacturer ads take the app event
            // listener, and video ads take adParams.
            val adView = when (customFormatAdType) {
                NativeCustomFormatAdType.HEADLINE -> {
                    WBMDNativeAdBuilder.createTextAd(
                        nativeCustomFormatAd = nativeCustomFormatAd,
                        posValue = posValue,
                        context = context,
                        nativeAdEventListener = nativeAdEventListener
                    )
                }

                NativeCustomFormatAdType.FUNDED_DRIVER -> {
                    WBMDNativeAdBuilder.createFundedDriverAd(
                        nativeCustomFormatAd = nativeCustomFormatAd,
                        posValue = posValue,
                        context = context,
                        nativeAdEventListener = nativeAdEventListener
                    )
                }

                NativeCustomFormatAdType.MANUFACTURER_SERVICES -> {
                    WBMDNativeAdBuilder.createManufacturerAd(
                        nativeCustomFormatAd = nativeCustomFormatAd,
                        context = context,
                        appEventListener = appEventListener,
                        nativeAdEventListener = nativeAdEventListener
                    )
                }

                NativeCustomFormatAdType.INSTREAM_VIDEO -> {
                    WBMDNativeAdBuilder.createVideoAd(
                        nativeCustomFormatAd = nativeCustomFormatAd,
                        context = context,
                        nativeAdEventListener = nativeAdEventListener,
                        adParams = adParams
                    )
                }

                NativeCustomFormatAdType.SPONSORED_EPISODE -> {
                    WBMDNativeAdBuilder.createSponsoredEpisodeAd(
                        nativeCustomFormatAd = nativeCustomFormatAd,
                        context = context,
                        nativeAdEventListener = nativeAdEventListener
                    )
                }

                else -> {
                    // Reached for a null type, for formats with no builder here, and for the types
                    // already handled above.
                    null
                }
            }

            // Every path through the when reaches this single call, so completion runs exactly
            // once on this route.
            completion(adView)
        }
    }

}
