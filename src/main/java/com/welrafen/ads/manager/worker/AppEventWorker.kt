/*
 * Turns app events from an ad view into ad state or a full-screen action, keyed by the event name.
 * The info payload is parsed as a JSON object and passed to AdAppEventAdInfo or
 * AdAppEventFullScreenAdModel. Ad-info events update both the container's flow and metricManager,
 * while full-screen events go to one handler kept for the worker's life.
 */
package com.welrafen.ads.manager.worker

import android.content.Context
import com.welrafen.ads.appevent.AdAppEvent
import com.welrafen.ads.appevent.AdAppEventAdInfo
import com.welrafen.ads.appevent.AdAppEventFullScreenAdModel
import com.welrafen.ads.fullscreen.FullScreenAdHandler
import com.welrafen.ads.manager.IAdManagerEventListener
import com.welrafen.ads.metric.MetricManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.WBMDAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class AppEventWorker : IAdManagerEventListener, KoinComponent {

    private val tag = "APP_EVENT_WORKER"

    /**
     * Koin resolves this on first access, so it is not looked up until an ad-info event arrives.
     */
    private val metricManager: MetricManager by inject()
    private val fullScreenAdHandler by lazy { FullScreenAdHandler() }

    override fun onAppEventReceived(adRequest: WBMDAdRequest, adView: AdManagerAdView, adContainer: AdContainer?, name: String, info: String?, context: Context) {
        // A null info drops the event before any parsing, and malformed JSON makes the JSONObject
        // constructor throw.
        info?.let { data ->
            JSONObject(data).run {
                // Any event name other than these two is ignored.
                when (name) {
                    AdAppEvent.AdInfo.value -> {
                        val adAppEventAdInfo = AdAppEventAdInfo(this)
                        // The flow is written only when the container and its ad exist, but the
                        // metric copy below is stored even when adContainer is null.
                        adContainer?.ad?.adAppEventAdInfoFlow?.value = adAppEventAdInfo
                        metricManager.adAppEventAdInfo = adAppEventAdInfo
                    }
                    AdAppEvent.OpenFullScreenAd.value -> {
                        // A missing container passes a null debugInfo instead of skipping the
                        // event.
                        fullScreenAdHandler.handle(AdAppEventFullScreenAdModel(this), context, adContainer?.debugInfo)
                    }
                }
            }
        }
    }
}
