/*
 * Extends the row-item adapter so that, when inline ads are switched on, one ad slot is appended
 * after all wrapped row items. The row count, view type and item id all treat the last position as
 * that ad slot only when it lies past the row items. requestForInlineAd clears old ads, sets the
 * enable flag and triggers a full rebind. Ad parameters are handed out only while ads are enabled,
 * and a load callback records that an inline ad has arrived.
 */
package com.welrafen.qxcalculator.ads.adapters

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder
import com.welrafen.qxcalculator.ads.AdListAdapterDelegate
import com.welrafen.qxcalculator.qxrecyclerview.QxRecyclerRowItemViewHolder
import com.welrafen.qxcalculator.qxrecyclerview.QxRecyclerViewAdapter
import com.welrafen.qxcalculator.qxrecyclerview.QxRecyclerViewRowItemWrapper
import java.util.HashMap

class QxRecyclerViewAdsAdapter : QxRecyclerViewAdapter(),
    AdListAdapterSupport<QxRecyclerViewRowItemWrapper>,
    AdListAdapterProperties by AdListAdapterDelegate() {

    var adParams: IAdParams? = null

    override var context: Context? = null

    /**
     * Becomes true only from adListener.onAdLoaded and is never reset within this class.
     */
    var isInlineADcallComplete: Boolean = false
        private set

    override val accumulativeHeights: SparseArray<Int> = SparseArray()
    override var adListener: IAdListener = object: IAdListener {

        override fun onAdLoaded(adContainer: AdContainer) {
            isInlineADcallComplete = true
        }

        override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {

        }
    }

    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()
    /**
     * Computed during construction, so it runs when the adapter is created rather than when it is
     * attached.
     */
    override val adPlacementPositions: MutableList<Int> = AdListAdapterSupport.getOrPutDefaultPlannedPositions(this)


    /**
     * Lazily built fallback with an empty unit id, a custom position built from zero and empty
     * arrays, and null extra parameters.
     */
    private val emptyAdParams: IAdParams by lazy {
        object : IAdParams {

            override fun getAdUnitID(): String {
                return ""
            }

            override fun getPos(): Pos {
                return PosBuilder.custom(0, emptyArray(), emptyArray());
            }

            override fun getADParams(): HashMap<String, String>? {
                return null
            }
        }
    }

    /**
     * The position argument is ignored; the configured adParams are returned only while enableAds
     * is true, otherwise the empty fallback.
     */
    override fun getADParams(position: Int): IAdParams {
        val result = adParams?.takeIf { enableAds }
        return result ?: emptyAdParams
    }

    override fun getAdViewHolder(parent: ViewGroup): BaseAdViewHolder {
        return BaseAdViewHolder.create(parent)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Runs after the base attach so ad support sees a fully attached RecyclerView.
        setupAdListSupport(recyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        val wrappedRowItems = wrappedRowItems
        // The trailing ad slot only exists past the wrapped row items
        return if (position == (itemCount - 1) && wrappedRowItems != null && position >= wrappedRowItems.size) {
            adItemViewType
        } else {
            wrappedRowItems[position].rowItem.resourceId
        }
    }

    override fun getItemCount(): Int {
        val wrappedRowItems = wrappedRowItems ?: return 0
        // With 5 row items and ads enabled this returns 6, making position 5 the ad slot; with ads
        // disabled it returns 5.
        return wrappedRowItems.size + if (enableAds) 1 else 0
    }

    override fun getItemId(position: Int): Long {
        val wrappedRowItems = wrappedRowItems ?: return 0
        return if (position == (itemCount - 1) && position >= wrappedRowItems.size) {
            // The ad slot's id is its view type widened to Long, so it stays the same across
            // rebinds.
            adItemViewType.toLong()
        } else {
            wrappedRowItems[position].rowItem.itemId
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == adItemViewType) {
            getAdViewHolder(parent)
        } else {
            // For row items the view type is a layout resource id and is inflated directly.
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            view.setOnClickListener(this)
            // The long-click listener is attached only if one is already set when the holder is
            // created, so setting it later does not affect existing views.
            if (onRecyclerViewRowItemLongClickedListener != null) {
                view.setOnLongClickListener(this)
            }

            val viewHolder = constructViewHolderClass(view, viewType)!!
            viewHolder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseAdViewHolder) {
            if(!enableAds) {
                // A recycled ad holder is hidden rather than bound once ads are turned off.
                holder.itemView.visibility = View.GONE
            } else {
                handleBindingIfAdViewHolder(holder, position)
            }
            return
        }

        val wrappedRowItems = wrappedRowItems
        // The bounds check keeps the trailing ad position from indexing past the row list.
        if (holder is QxRecyclerRowItemViewHolder && position < wrappedRowItems.size) {
            val qxRecyclerViewRowItemWrapper = wrappedRowItems[position]
            qxRecyclerViewRowItemWrapper.rowItem.onBindData(
                holder,
                position,
                qxRecyclerViewRowItemWrapper.indexPath,
                qxRecyclerViewRowItemWrapper.rowPosition,
                this
            )
        }
    }

    private var enableAds: Boolean = false

    fun requestForInlineAd(isTabVisible: Boolean) {
         // Old ads are cleared before the flag changes, and notifyDataSetChanged is needed because
         // the item count gains or loses the ad slot.
         clearAds()
         enableAds = isTabVisible
         notifyDataSetChanged()
    }
}
