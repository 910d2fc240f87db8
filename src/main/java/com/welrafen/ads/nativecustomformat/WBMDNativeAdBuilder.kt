/*
 * Builds displayable native custom-format ads by pairing each ad with a view model and a view,
 * then wrapping the ad and the resulting view in a NativeCustomFormatAdDataContainer. Two paths
 * exist: the text, funded driver, manufacturer, video and sponsored episode builders create a view
 * model and a native view at once and return the container. The connect, inter-scroller, Flutter
 * funded driver and formulary builders hand a callback to their view model and pass a container,
 * or null, to the caller's completion when the view model reports its ad view. Containers from
 * that callback path also carry a true flag and the ad view's height flow. No builder keeps state
 * between calls.
 */
package com.welrafen.ads.nativecustomformat

import android.content.Context
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.IAppEventListener
import com.welrafen.ads.list.interscroller.InterScrollerViewBinder
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.view.WBMDNativeFundedDriverAdView
import com.welrafen.ads.nativecustomformat.view.WBMDNativeManufacturerAdView
import com.welrafen.ads.nativecustomformat.view.WBMDNativeTextAdView
import com.welrafen.ads.nativecustomformat.view.WBMDNativeVideoAdView
import com.welrafen.ads.nativecustomformat.view.WBMDSponsoredEpisodeAdView
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDManufacturerAdViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeConnectViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeFlutterFundedDriverAdViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeFormularyAdViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeFundedDriverViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeInterScrollerFlutterAdViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeTextAdViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeVideoAdViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDSponsoredEpisodeAdViewModel
import java.lang.ref.WeakReference

/**
 * Has no instance members; every builder sits in the companion object, so callers invoke them on
 * the class.
 */
class WBMDNativeAdBuilder {

    companion object {

        // Binder relying entirely on the interface's default implementations
        private val interScrollerViewBinder = object : InterScrollerViewBinder { }

        /**
         * The view model is built first because the view takes it in its constructor; posValue
         * goes only to the view, and a null listener is passed through as is.
         */
        fun createTextAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                posValue:String,
                                context: Context,
                                nativeAdEventListener: INativeAdEventListener?): NativeCustomFormatAdDataContainer {
            val viewModel = WBMDNativeTextAdViewModel(nativeCustomFormatAd, nativeAdEventListener)
            val adView = WBMDNativeTextAdView(context, posValue, viewModel)
            // Uses the two-argument container form, unlike the callback builders, which also pass
            // a flag and a height flow.
            return NativeCustomFormatAdDataContainer(nativeCustomFormatAd, adView.toView())
        }

        fun createFundedDriverAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                        posValue:String,
                                        context: Context,
                                        nativeAdEventListener: INativeAdEventListener?): NativeCustomFormatAdDataContainer {
            val viewModel = WBMDNativeFundedDriverViewModel(nativeCustomFormatAd, nativeAdEventListener)
            val adView = WBMDNativeFundedDriverAdView(context, posValue, viewModel)
            return NativeCustomFormatAdDataContainer(nativeCustomFormatAd, adView.toView())
        }

        fun createNativeConnectAd(adParams: IAdParams,
                                        nativeCustomFormatAd: NativeCustomFormatAd,
                                        posValue:String,
                                        nativeAdEventListener: INativeAdEventListener?,
                                        completion: (NativeCustomFormatAdDataContainer?) -> Unit) {

            // The view model receives two callbacks: the first gets an ad view, possibly null, and
            // the second gets a ready container that is forwarded unchanged. Completion is reached
            // through whichever one the view model invokes, so callers should not assume a single
            // path.
            WBMDNativeConnectViewModel(adParams, nativeCustomFormatAd, nativeAdEventListener, posValue, { adView ->
                var container: NativeCustomFormatAdDataContainer? =  null
                val view = adView?.toFlutterView()

                // Both the ad view and its Flutter view must be non-null; if either is missing,
                // completion gets null, so callers must treat a null container as no ad.
                if(adView != null && view != null) {
                    // The true flag and the height flow from the ad view go with the Flutter view,
                    // so the host can follow the ad's height.
                    container = NativeCustomFormatAdDataContainer(nativeCustomFormatAd, view, true, adView.getAdFlutterHeightFlow())
                }

                completion(container)

            }) { container ->
                completion(container)
            }
        }

        fun createManufacturerAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                        context: Context, appEventListener: IAppEventListener?,
                                        nativeAdEventListener: INativeAdEventListener?): NativeCustomFormatAdDataContainer {
            // The view model gets a lambda that turns each name and value pair into an app event
            // with the captured context and a null last argument; with no appEventListener the
            // events are dropped silently.
            val viewModel = WBMDManufacturerAdViewModel(nativeCustomFormatAd, { name, value ->
                appEventListener?.onAppEvent(context, name, value, null)
            }, nativeAdEventListener)
            // This view takes no posValue, unlike the text and funded driver views.
            val adView = WBMDNativeManufacturerAdView(context, viewModel)
            return NativeCustomFormatAdDataContainer(nativeCustomFormatAd, adView.toView())
        }

        fun createInterScrollerAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                        posValue:String,
                                        nativeAdEventListener: INativeAdEventListener?,
                                        completion: (NativeCustomFormatAdDataContainer?) -> Unit) {

            // Follows the connect callback shape but has no second callback, so completion is
            // reached only through the ad view lambda, with null when no Flutter view is produced.
            WBMDNativeInterScrollerFlutterAdViewModel(nativeCustomFormatAd,
                nativeAdEventListener,
                posValue, { adView ->
                    var container: NativeCustomFormatAdDataContainer? =  null
                    val view = adView?.toFlutterView()

                    if(adView != null && view != null) {
                        container = NativeCustomFormatAdDataContainer(nativeCustomFormatAd, view, true, adView.getAdFlutterHeightFlow())
                    }
                    completion(container)
            })
        }

        fun createFlutterFundedDriverAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                        posValue:String,
                                        nativeAdEventListener: INativeAdEventListener?,
                                        completion: (NativeCustomFormatAdDataContainer?) -> Unit) {

            // Same callback flow as the inter-scroller builder: the container is built only when
            // both the ad view and its Flutter view are present.
            WBMDNativeFlutterFundedDriverAdViewModel(nativeCustomFormatAd,
                nativeAdEventListener,
                posValue, { adView ->
                    var container: NativeCustomFormatAdDataContainer? =  null
                    val view = adView?.toFlutterView()

                    if(adView != null && view != null) {
                        container = NativeCustomFormatAdDataContainer(nativeCustomFormatAd, view, true, adView.getAdFlutterHeightFlow())
                    }
                    completion(container)
                })
        }

        fun createFormularyAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                        posValue:String,
                                        nativeAdEventListener: INativeAdEventListener?,
                                        completion: (NativeCustomFormatAdDataContainer?) -> Unit) {

            // Same callback flow again; no Context is taken, since the result is a Flutter view
            // rather than a native one.
            WBMDNativeFormularyAdViewModel(nativeCustomFormatAd,
                nativeAdEventListener,
                posValue, { adView ->
                    var container: NativeCustomFormatAdDataContainer? =  null
                    val view = adView?.toFlutterView()

                    if(adView != null && view != null) {
                        container = NativeCustomFormatAdDataContainer(nativeCustomFormatAd, view, true, adView.getAdFlutterHeightFlow())
                    }
                    completion(container)
                })
        }



        /**
         * adParams is passed only to the view model; the view gets the context and the view model.
         */
        fun createVideoAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                 context: Context,
                                 nativeAdEventListener: INativeAdEventListener?,
                                 adParams: IAdParams): NativeCustomFormatAdDataContainer {
            val viewModel = WBMDNativeVideoAdViewModel(nativeCustomFormatAd,
                nativeAdEventListener, adParams)
            val adView = WBMDNativeVideoAdView(context, viewModel)
            return NativeCustomFormatAdDataContainer(nativeCustomFormatAd, adView.toView())
        }

        fun createSponsoredEpisodeAd(nativeCustomFormatAd: NativeCustomFormatAd,
                                                context: Context, nativeAdEventListener: INativeAdEventListener?): NativeCustomFormatAdDataContainer {
            // The view model holds the context only through a WeakReference, so that reference
            // alone does not keep it alive, while the view receives the context directly.
            val viewModel = WBMDSponsoredEpisodeAdViewModel(WeakReference(context), nativeCustomFormatAd, nativeAdEventListener)
            val adView = WBMDSponsoredEpisodeAdView(context, viewModel)
            return NativeCustomFormatAdDataContainer(nativeCustomFormatAd, adView.toView())
        }


    }
}
