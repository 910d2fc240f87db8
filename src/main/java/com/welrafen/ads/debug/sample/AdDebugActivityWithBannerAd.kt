/*
 * Loads a single ad from saved debug parameters and shows it through a data-bound layout. onCreate
 * inflates the binding, creates the parameter store and then requests an ad, and the reload button
 * repeats that request. Both lateinit fields must be assigned before requestAD runs, because it
 * reads both of them.
 */
package com.welrafen.ads.debug.sample

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.welrafen.ads.databinding.AdDebugActivityWithBannerAdBinding
import com.welrafen.ads.debug.sample.appevent.AdDebugAppEventToaster
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.debug.sample.nativeevent.AdDebugNativeAdEvent
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer

class AdDebugActivityWithBannerAd : AppCompatActivity() {

    /**
     * Built when the activity instance is created. It receives separate listeners for app events
     * and native ad events.
     */
    private val adManager = AdManager(
        appEventListener = AdDebugAppEventToaster(),
        nativeAdEventListener = AdDebugNativeAdEvent()
    )

    lateinit var adDebugStore: AdDebugStore
    lateinit var binding: AdDebugActivityWithBannerAdBinding
    private val TAG = "SampleAdapterWithAds"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AdDebugActivityWithBannerAdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must come before requestAD, because reading an unassigned lateinit property throws
        // UninitializedPropertyAccessException.
        adDebugStore = AdDebugStore(this)
        requestAD()

        binding.reloadAd.setOnClickListener {
            requestAD()
        }
    }

    private fun requestAD() {
        val loadParams = adDebugStore.getSavedParams()

        // When no saved parameters exist, no load is attempted and only a toast is shown.
        if (loadParams == null) {
            showToastMessage("Invalid parameters")
            return
        }
        adManager.loadAd(this, loadParams, object : IAdListener {
            override fun onAdLoaded(adContainer: AdContainer) {
                // This hands the loaded container to the layout binding, which renders the ad.
                binding.setAdmodel(adContainer)

                // When the container holds no ad, no close handler is registered.
                adContainer.ad?.apply {
                    setAdHeaderCloseClickedEvent {
                        binding.adContainerLayout.visibility = View.GONE
                    }
                }
            }

            override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                Log.d(TAG, "AD Load Failed, Google Error code: $errorCode")
                // Passing null means the binding no longer holds any previously loaded container.
                binding.setAdmodel(null)
                showToastMessage("AD Load Failed, Google Error code: $errorCode")
            }
        })
    }


}
