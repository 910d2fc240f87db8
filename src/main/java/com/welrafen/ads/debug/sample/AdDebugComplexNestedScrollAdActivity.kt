/*
 * Builds a debug screen that stacks text rows and native ad slots in one dynamic container inside
 * a NestedScrollView, followed by a RecyclerView whose adapter also receives ads. onCreate
 * registers a scroll listener, passes it with the container to VideoAdScrollHandler, builds one
 * AdManager and reads the saved ad parameters. With no saved parameters it shows a toast and stops
 * before any content is added. Rows and ad slots are inserted at a running child index. Each ad
 * slot starts as an empty placeholder View, which the load callback later replaces with the ad
 * view or removes.
 */
package com.welrafen.ads.debug.sample

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrafen.ads.IAdParams
import com.welrafen.ads.databinding.ActivityComplexNestedScrollWithAdsBinding
import com.welrafen.ads.debug.sample.appevent.AdDebugAppEventToaster
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.debug.sample.nativeevent.AdDebugNativeAdEvent
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.nativevideo.VideoAdScrollHandler

/**
 * An example activity where the dynamic container has inline native video ads and html content.
 * The container is inside a NestedScrollView along with a RecyclerView.
 */
class AdDebugComplexNestedScrollAdActivity : AppCompatActivity() {

    /**
     * Set first in onCreate; the ad callbacks read it later to find and swap their placeholders.
     */
    lateinit var binding: ActivityComplexNestedScrollWithAdsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityComplexNestedScrollWithAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The same listener instance is registered on the scroll view and handed to
        // VideoAdScrollHandler.
        val scrollChangeListener = NestedScrollView.OnScrollChangeListener { child, scrollX, scrollY, oldScrollX, oldScrollY -> }

        binding.nestedScrollView.setOnScrollChangeListener(scrollChangeListener)

        VideoAdScrollHandler(binding.dynamicContentContainer as ViewGroup, binding.nestedScrollView, scrollChangeListener)

        val appEventListener = AdDebugAppEventToaster()
        val nativeAdEventListener = AdDebugNativeAdEvent()
        // One manager is shared by the inline ad slots below and by the RecyclerView adapter.
        val adManager = AdManager(appEventListener, nativeAdEventListener)

        val debugStore = AdDebugStore(this)
        val adParams = debugStore.getSavedParams()

        // Returning here leaves the container empty and the RecyclerView without an adapter.
        if (adParams == null) {
            this@AdDebugComplexNestedScrollAdActivity.showToastMessage("Invalid parameters")
            return
        }

        // Running child index: each helper call below adds one child at this index, so
        // post-increment keeps rows in call order. For example, two text rows take 0 and 1 and the
        // first ad slot takes 2.
        var pos = 0

        addTextView("Dynamic Content 1", pos++)
        addTextView("Html content 1", pos++)
        requestAndAddAds(adManager, adParams, listOf("ad_position_1"), pos++)

        addTextView("Dynamic Content 2", pos++)
        addTextView("Html content 2", pos++)
        addTextView("Dynamic Content 2", pos++)
        addTextView("Html content 2", pos++)
        addTextView("Dynamic Content 2", pos++)
        addTextView("Html content 2", pos++)
        addTextView("Dynamic Content 2", pos++)
        addTextView("Html content 2", pos++)
        addTextView("Dynamic Content 2", pos++)
        addTextView("Html content 2", pos++)
        addTextView("Dynamic Content 2", pos++)
        addTextView("Html content 2", pos++)
        addTextView("Dynamic Content 2", pos++)
        addTextView("Html content 2", pos++)
        requestAndAddAds(adManager, adParams, listOf("ad_position_2"), pos++)

        addTextView("Dynamic Content 3", pos++)
        addTextView("Html content 3", pos++)
        requestAndAddAds(adManager, adParams, listOf("ad_position_3"), pos++)

        val itemsForRecyclerView = Array(50) { "Sample Item $it" }
        val recyclerAdapter = AdDebugAdapterWithAds(binding.recyclerView, itemsForRecyclerView, adManager, adParams)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = recyclerAdapter
    }

    companion object {
        const val AD = "ad"
    }

    /**
     * Inserts a fixed-height text row; children already at or after position shift one place down.
     */
    private fun addTextView(text: String, position: Int) {
        val textView = TextView(this)
        textView.text = text

        // Converts dp to px with truncation: at density 2.625, 50 becomes 131.25 and then 131
        // pixels.
        val heightInPixels = (50 * resources.displayMetrics.density).toInt() // 50dp height
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightInPixels
        )
        textView.layoutParams = layoutParams

        // Add to the dynamicContentContainer at position. it will get bumped down
        binding.dynamicContentContainer.addView(textView, position)
    }

    /**
     * Adds one placeholder per entry in adPositions, all at the same index, so with several
     * entries the later ones sit above the earlier ones while the caller advances its index by
     * only one.
     */
    private fun requestAndAddAds(
        adManager: AdManager,
        adParams: IAdParams,
        adPositions: List<String>,
        position: Int,
    ) {
        adPositions.forEach { pos ->
            val adContainer = AdContainer(AdStatus.loading)

            // An empty View marks the slot until the load callback runs.
            val placeholderView = View(this@AdDebugComplexNestedScrollAdActivity)

            binding.dynamicContentContainer.addView(placeholderView, position)

            adManager.loadAd(
                context = this@AdDebugComplexNestedScrollAdActivity,
                adParams = adParams,
                listener = object : IAdListener {
                    override fun onAdLoaded(adContainer: AdContainer) {
                        // When the loaded container holds no ad, the placeholder stays where it
                        // is.
                        adContainer.ad?.let { wbmdAd ->
                            val adView = wbmdAd.adView(this@AdDebugComplexNestedScrollAdActivity)

                            // The index is looked up at callback time because rows added after the
                            // request, or placeholders removed by other failed loads, may have
                            // moved the placeholder from position.
                            val index = binding.dynamicContentContainer.indexOfChild(placeholderView)
                            binding.dynamicContentContainer.removeView(placeholderView)
                            binding.dynamicContentContainer.addView(adView, index)
                        }
                    }

                    override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                        // pos here is the ad position name from adPositions, not the child index.
                        this@AdDebugComplexNestedScrollAdActivity.showToastMessage("Ad failed to load for position: $pos")

                        // Remove placeholder view if ad fails to load
                        binding.dynamicContentContainer.removeView(placeholderView)
                    }
                }
            )
        }
    }
}
