/*
 * Reports banner ads to the listener and handles the legacy layer app event, both gated by the
 * isHandledAsManAd check. A banner that passes the check is not reported as loaded from here. The
 * legacy layer event reaches manAdHandler only when that same check passes.
 */
package com.welrafen.ads.manager.worker

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.welrafen.ads.appevent.AdAppEvent
import com.welrafen.ads.handlers.ManAdHandler
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.IAdManagerEventListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.Features
import com.welrafen.ads.model.WBMDAdRequest
import org.koin.core.component.KoinComponent

internal class BannerAdWorker : IAdManagerEventListener, Features, KoinComponent {

    /**
     * Created on the first handled legacy layer event and reused for later ones.
     */
    private val manAdHandler by lazy { ManAdHandler() }

    override fun onBannerAdReceived(
        adRequest: WBMDAdRequest,
        adView: AdManagerAdView,
        adContainer: AdContainer,
        listener: IAdListener,
        context: Context
    ) {
        // When the check returns true, listener.onAdLoaded is skipped on this path.
        if (!isHandledAsManAd(adRequest, adView, adContainer)) {
            listener.onAdLoaded(adContainer)
        }
    }

    override fun onAppEventReceived(adRequest: WBMDAdRequest, adView: AdManagerAdView, adContainer: AdContainer?, name: String, info: String?, context: Context) {
        // A null container ignores the event, and so does a name other than ShowLegacyManLayer.
        adContainer?.let {
            if (name == AdAppEvent.ShowLegacyManLayer.value) {
                if (isHandledAsManAd(adRequest, adView, it))
                    manAdHandler.handleManAd(it, adRequest)
            }
        }
    }
}
