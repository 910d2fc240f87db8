/*
 * Adjusts a received banner's size: the view's current size is passed to convertIfNeeded, and any
 * non-null result replaces the view's ad sizes.
 */
package com.welrafen.ads.manager.worker

import android.content.Context

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.IAdManagerEventListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.Features
import com.welrafen.ads.model.WBMDAdRequest

class SizeOverrideWorker : IAdManagerEventListener, Features {

    override fun onBannerAdReceived(
        adRequest: WBMDAdRequest,
        adView: AdManagerAdView,
        adContainer: AdContainer,
        listener: IAdListener,
        context: Context
    ) {
        // A banner with no size, or one for which convertIfNeeded returns null, keeps its sizes
        // unchanged.
        adView.adSize?.let {
            convertIfNeeded(it)?.let { newSize ->
                adView.setAdSizes(newSize)
            }
        }
    }
}
