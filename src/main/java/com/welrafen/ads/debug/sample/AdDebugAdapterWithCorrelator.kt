/*
 * Shows an array of strings as text rows and turns each entry equal to "ad" in any case into an ad
 * row, leaving ad placement, binding and inter-scroller handling to AdListAdapterSupport.
 * getItemViewType picks the row type for each position, and onCreateViewHolder and
 * onBindViewHolder follow that choice. Ad support is set up once the adapter is attached to a
 * RecyclerView. getCorrelator reads from an optional CorrelatorSession and returns null while none
 * is set.
 */
package com.welrafen.ads.debug.sample

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.correlator.CorrelatorSession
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

class AdDebugAdapterWithCorrelator(
    mRecyclerView: RecyclerView,
    private var items: Array<String>,
    override val adManager: AdManager,
    private val adParams: IAdParams,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListAdapterSupport<String>, KoinComponent {

    companion object {
        private const val TAG = "AdDebugAdapterCorrelator"
        const val TEXT_ITEM_VIEW_TYPE = 1
        const val AD = "ad"
    }

    /**
     * Koin resolves this lazily on first use, and the context property below reads it during
     * construction.
     */
    private val mContext: Context by inject()

    override var adListener: IAdListener? = null
    override var mAdPositionMap: MutableMap<Int, AdContainer> = mutableMapOf()
    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()
    override val accumulativeHeights: SparseArray<Int> = SparseArray()
    override var context: Context? = mContext

    /**
     * The session that owns the correlators for this list.
     * When null, [correlator] returns null.
     */
    var correlatorSession: CorrelatorSession? = null
        set(value) {
            field = value
        }

    /**
     * Returns the shared correlator for this list session, or null when no session is set.
     */
    override fun getCorrelator(): String? = correlatorSession?.correlator()

    override var recyclerView: RecyclerView? = mRecyclerView

    init {
        adListener = object : IAdListener {
            override fun onAdLoaded(adContainer: AdContainer) {
                // Logs "none" when there is no session or the session has no active correlator.
                val cor = correlatorSession?.activeCorrelator ?: "none"
                Log.d(TAG, "AD Loaded — correlator: $cor")
            }

            override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                Log.d(TAG, "AD Load Failed, error code: $errorCode")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The ad type is checked first, so if adItemViewType equalled TEXT_ITEM_VIEW_TYPE the ad
        // holder would win.
        return if (viewType == adItemViewType) {
            getAdViewHolder(parent)
        } else when (viewType) {
            TEXT_ITEM_VIEW_TYPE -> AdDebugSimpleTextViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdDebugSimpleTextViewHolder) {
            holder.update(items[position])
        }
        // Runs for every holder, text holders included, after any text has been set.
        handleBindingIfAdViewHolder(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        // Matching ignores case, so "Ad" and "AD" both become ad rows.
        return if (items[position].equals(AD, ignoreCase = true)) {
            adItemViewType
        } else TEXT_ITEM_VIEW_TYPE
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Ad list support needs the RecyclerView this adapter is actually attached to.
        setupAdListSupport(recyclerView)
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseAdViewHolder.create(parent)

    override fun canInsertInterScrollerAd(items: List<String>): Boolean {
        // The threshold is twice viewHeight, converted to dp; for example, if the two items
        // estimate 30 and 70, the totals are 80 and 200, and accumulativeHeights gets pxToDp(80)
        // and pxToDp(200) at indices 0 and 1.
        val idealHeight = 2 * viewHeight
        val ptx = mContext.pxToDp(idealHeight)
        // running total of the estimated item heights, each with a fixed 50 added
        var total = 0
        items.indices.forEach {
            total += items[it].estimateContentHeight() + 50
            accumulativeHeights.put(it, mContext.pxToDp(total))
        }

        // Rejects a threshold below 1 dp, for example when viewHeight is 0.
        val c1 = 1 <= ptx
        val c2 = ptx <= total
        return c1 && c2
    }

    override fun interScrollerAdItem(): String = AD

    /**
     * Every position is reported as a header item.
     */
    override fun isHeaderItem(position: Int): Boolean = true

    override fun getADParams(position: Int): IAdParams = adParams

    /**
     * Ads and the inter-scroller position are cleared before the new list goes to
     * setupInterScrollerAd, whose callback replaces items. If recyclerView is null, items stay
     * unchanged.
     */
    fun updateItems(newItems: Array<String>){
        //clear current ad
        clearAds()

        //clear inter scroller if any
        resetInterScrollerAdPosition()

        //finally update the adapter items and call notifyDataSetChanged
        recyclerView?.let { view ->
            setupInterScrollerAd(view, newItems.toList()) { newList ->
                items = newList.toTypedArray()
            }
        }

        // Runs even when recyclerView is null, and refreshes everything because the list size and
        // ad rows may both have changed.
        notifyDataSetChanged()
    }
}
