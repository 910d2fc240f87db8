/*
 * A RecyclerView adapter over a string array, in which any entry equal to "ad" (ignoring case)
 * becomes an ad row and all other entries become text rows. It supplies the hooks that
 * AdListAdapterSupport calls: creating ad view holders, returning ad parameters per position, and
 * deciding whether an inter-scroller ad fits. updateItems clears existing ads and resets the
 * inter-scroller position, then lets setupInterScrollerAd supply the new list before the whole
 * adapter is refreshed.
 */
package com.welrafen.ads.debug.sample

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.extensions.estimateContentHeight
import com.welrafen.ads.extensions.pxToDp
import com.welrafen.ads.extensions.resetInterScrollerAdPosition
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.ads.model.AdContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdDebugAdapterWithAds (
    mRecyclerView: RecyclerView,
    private var items: Array<String>,
    override val adManager: AdManager,
    private val adParams: IAdParams
) : AdListAdapterSupport<String>,
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    KoinComponent {

    private val TAG = "SampleAdapterWithAds"
    private val mContext: Context by inject()

    /**
     * Reading mContext here resolves the Koin injection during construction, so a Context must
     * already be registered with Koin when the adapter is created.
     */
    override var context: Context? = mContext
    override var recyclerView: RecyclerView? = mRecyclerView
    /**
     * This default listener only logs results and does not change the list.
     */
    override var adListener: IAdListener? = object : IAdListener {
        override fun onAdLoaded(adContainer: AdContainer) {
            Log.d(TAG, "AD Loaded")
        }

        override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
            Log.d(TAG, "AD Load Failed, Google Error code: $errorCode")
        }
    }
    override var mAdPositionMap: MutableMap<Int, AdContainer> = mutableMapOf()
    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()
    /**
     * Filled by canInsertInterScrollerAd, it maps each item index to the running content height,
     * converted with pxToDp.
     */
    override val accumulativeHeights: SparseArray<Int> = SparseArray()

    companion object {
        const val TEXT_ITEM_VIEW_TYPE = 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Support wiring happens here, once the RecyclerView the adapter is attached to is known.
        setupAdListSupport(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The ad view type is checked first. Any type that is neither the ad type nor
        // TEXT_ITEM_VIEW_TYPE throws.
        return if (viewType == adItemViewType) {
            getAdViewHolder(parent)
        } else when (viewType) {
            TEXT_ITEM_VIEW_TYPE -> AdDebugSimpleTextViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only text holders get their string here. Every holder is then passed to
        // handleBindingIfAdViewHolder, which handles ad holders.
        when (holder) {
            is AdDebugSimpleTextViewHolder -> {
                holder.update(items[position])
            }
        }

        handleBindingIfAdViewHolder(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        // "Ad", "AD" and "ad" all become ad rows, matching the marker that interScrollerAdItem
        // returns.
        return if (items[position].equals("ad", ignoreCase = true))
            adItemViewType
        else
            TEXT_ITEM_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseAdViewHolder.create(parent)
    }

    override fun interScrollerAdItem(): String {
        return "ad"
    }

    /**
     * The threshold is twice viewHeight, converted with pxToDp. Each item adds its estimated
     * height plus 50 to totalHeight; for example, estimates of 300 and 400 give 350 and then 800.
     * With a threshold of 600 the result is true. A threshold of 0, or an empty list where the
     * total is 0, gives false.
     */
    override fun canInsertInterScrollerAd(items: List<String>): Boolean {
        val maxInsertionPosition =
            mContext.pxToDp(viewHeight * 2)
        var totalHeight = 0
        // Each call overwrites the entries for indices 0 to n-1. Entries at higher indices from an
        // earlier, longer list remain.
        items.forEachIndexed { index, item ->
            totalHeight += item.estimateContentHeight() + 50
            accumulativeHeights.put(index, mContext.pxToDp(totalHeight))
        }

        return maxInsertionPosition in 1..totalHeight
    }

    /**
     * Every position is reported as a header item.
     */
    override fun isHeaderItem(position: Int): Boolean {
        return true
    }

    /**
     * The same parameters are returned for every position.
     */
    override fun getADParams(position: Int): IAdParams {
        return adParams
    }

    fun updateItems(newItems: Array<String>) {
        // Existing ads are cleared and the inter-scroller position is reset before
        // setupInterScrollerAd works out placement for the new list.
        clearAds()
        resetInterScrollerAdPosition()

        // items is replaced only inside the callback given to setupInterScrollerAd, so a null
        // recyclerView leaves the old array in place.
        recyclerView?.let { view ->
            setupInterScrollerAd(view, newItems.toList()) { newList ->
                items = newList.toTypedArray()
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Returns null for an out-of-range position, whereas onBindViewHolder and getItemViewType
     * index items directly.
     */
    fun getItem(position: Int): String? {
        if (position < 0 || position >= items.size) return null
        return items[position]
    }

}
