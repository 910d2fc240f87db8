/*
 * Loads one ad into a fixed container layout and fills a recycler list beneath a nested scroll
 * view, with both driven by parameters saved in AdDebugStore. onCreate inflates the binding and
 * passes the scroll view, the container and a shared scroll listener to VideoAdScrollHandler. It
 * then builds an AdManager with toast and native-event listeners. The same manager and params feed
 * loadAd for the container and the adapter for the list. If no params are saved, the activity
 * shows a toast and stops.
 */
package com.welrafen.ads.debug.sample

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrafen.ads.IAdParams
import com.welrafen.ads.databinding.ActivityNestedScrollviewOnlyBinding
import com.welrafen.ads.debug.sample.appevent.AdDebugAppEventToaster
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.debug.sample.nativeevent.AdDebugNativeAdEvent
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.nativevideo.VideoAdScrollHandler
import com.welrafen.ads.utils.AdContainerViewBinder

class AdDebugNestedScrollAdActivity : AppCompatActivity() {

    lateinit var binding: ActivityNestedScrollviewOnlyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNestedScrollviewOnlyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The listener does nothing itself; the same instance is installed on the scroll view and
        // also passed to VideoAdScrollHandler below.
        val scrollChangeListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> }
        binding.nestedScrollView.setOnScrollChangeListener(scrollChangeListener)

        VideoAdScrollHandler(
            binding.adContainerLayout,
            binding.nestedScrollView,
            scrollChangeListener
        )

        val appEventListener = AdDebugAppEventToaster()
        val nativeAdEventListener = AdDebugNativeAdEvent()
        val adManager = AdManager(appEventListener, nativeAdEventListener)

        val params = AdDebugStore(this).getSavedParams()
        // With no saved params, the method returns before any ad is loaded or any adapter is
        // attached, so the list stays empty.
        if (params == null) {
            showToastMessage("Invalid parameters")
            return
        }

        loadAd(adManager, params)

        // Fifty labels, "Sample Item 0" through "Sample Item 49", go to the adapter along with the
        // same manager and params used for the container ad.
        val items = Array(50) { "Sample Item $it" }
        val adapter = AdDebugAdapterWithAds(
            binding.recyclerView,
            items,
            adManager,
            params
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun loadAd(adManager: AdManager, adParams: IAdParams) {
        adManager.loadAd(this, adParams, object : IAdListener {
            override fun onAdLoaded(adContainer: AdContainer) {
                // If the loaded container holds an ad, its header close action hides the container
                // layout. With no ad, the container is still bound.
                adContainer.ad?.let { wbmdAd ->
                    wbmdAd.setAdHeaderCloseClickedEvent {
                        binding.adContainerLayout.visibility = View.GONE
                    }
                }
                AdContainerViewBinder.bindAdContainerView(adContainer, binding.adContainerLayout)
            }

            override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                Log.d("", "AD Load Failed, Google Error code: $errorCode")
                // Even a failed container is bound to the layout before the toast reports the
                // error code.
                AdContainerViewBinder.bindAdContainerView(adContainer, binding.adContainerLayout)

                // The qualified this is needed because a bare this inside the anonymous
                // IAdListener refers to the listener, not the activity.
                this@AdDebugNestedScrollAdActivity.showToastMessage(
                    "AD Load Failed, Google Error code: $errorCode"
                )
            }
        })
    }

    companion object {
        const val AD = "ad"
    }
}
