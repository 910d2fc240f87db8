/*
 * Builds a debug list screen that mixes sample rows with ad rows through AdDebugAdapterWithAds.
 * onCreate creates an AdManager with toast and native-event listeners, then loads the saved params
 * from AdDebugStore. If no params are saved, it shows a toast and stops. For inter-scroller params
 * it fills 200 plain rows; otherwise it fills 21 rows, and every adListItemInterval-th index
 * becomes the AD marker. Pull-to-refresh pushes the same array back into the adapter.
 */
package com.welrafen.ads.debug.sample

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrafen.ads.databinding.AdDebugActivityListWithAdsBinding
import com.welrafen.ads.debug.sample.appevent.AdDebugAppEventToaster
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.debug.sample.nativeevent.AdDebugNativeAdEvent
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.model.Features

class AdDebugListActivityWithAds : AppCompatActivity(),Features {

    companion object {
        /**
         * Marker string put in the row array in place of sample text; the correlator screen
         * imports it to build its rows the same way.
         */
        const val AD = "ad"
    }

    private lateinit var binding: AdDebugActivityListWithAdsBinding
    private lateinit var adDebugStore: AdDebugStore


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdDebugActivityListWithAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val adEventListener = AdDebugAppEventToaster()
        val nativeAdEventListener = AdDebugNativeAdEvent()
        val adManager = AdManager(adEventListener,nativeAdEventListener)

        adDebugStore = AdDebugStore(this)
        // Returning here leaves the inflated layout on screen with no adapter attached to the
        // list.
        val params = adDebugStore.getSavedParams() ?: run {
            showToastMessage("Invalid parameters")
            return
        }
        val isInterScrollerAd = isInterScrollerAd(params)

        if (isInterScrollerAd) {
            // These rows carry no AD marker; only this branch calls updateItems right after
            // attaching the adapter.
            val dataList = Array(200) {
              "Sample Data $it"
            }
            val adapter = AdDebugAdapterWithAds(
                binding.sampleList,
                dataList,
                adManager,
                params
            )
            binding.sampleList.adapter = adapter
            binding.sampleList.layoutManager = LinearLayoutManager(this)
            adapter.updateItems(dataList)
            val pullToRefresh =  binding.swipeRefreshLayout

            pullToRefresh.setOnRefreshListener {
                adapter.updateItems(dataList)
                // Cleared right after updateItems so the spinner stops once the rows are
                // resubmitted.
                pullToRefresh.isRefreshing = false
            }
        }
        else{
            val dataList = Array(21) {
                // Example: with an interval of 5, indices 0, 5, 10, 15 and 20 become AD, leaving
                // 16 data rows.
                val ad = if (it % adDebugStore.adListItemInterval == 0) AD else "Sample Data $it"
                ad
            }
            val adapter = AdDebugAdapterWithAds(
                binding.sampleList,
                dataList,
                adManager,
                params
            )
            binding.sampleList.adapter = adapter
            binding.sampleList.layoutManager = LinearLayoutManager(this)

            val pullToRefresh =  binding.swipeRefreshLayout
            pullToRefresh.setOnRefreshListener {
                adapter.updateItems(dataList)
                pullToRefresh.isRefreshing = false
            }
        }
    }
}
