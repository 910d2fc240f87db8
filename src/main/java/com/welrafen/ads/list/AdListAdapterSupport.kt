/*
 * Gives a RecyclerView adapter ad slots. It decides which positions use the ad layout and
 * registers each bound ad position with a needsLoading container. It then loads those ads one at a
 * time through adManager. Positions reach mAdPositionMap and the sorted adPlacementPositions list
 * through binding or inter-scroller insertion, and their order in that list sets each ad's pg
 * value. Each finished load, whether it succeeds or fails, calls loadNextVisibleAd, which starts
 * the next pending load, so requests form a chain. setupAdListSupport must run first, because
 * binding and loading read recyclerView.
 */
package com.welrafen.ads.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.AdInjectionScrollSpeedLimitSupport
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.R
import com.welrafen.ads.ScrollSpeedRecyclerViewScrollListener.ScrollDirection
import com.welrafen.ads.extensions.setupInterScrollerAdHandlerAndReturnItems
import com.welrafen.ads.handlers.AdTouchHandler
import com.welrafen.ads.handlers.StickyBannerAdHandler
import com.welrafen.ads.handlers.VideoAdHandler
import com.welrafen.ads.list.interscroller.InterScrollerAdSupport
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.Pos
import com.welrafen.ads.utils.AdTargetingSDKManager

interface AdListAdapterSupport<T> : AdInjectionScrollSpeedLimitSupport, AdTouchHandler,
    AdListAdapterProperties, VideoAdHandler, InterScrollerAdSupport<T> {

    val adItemViewType: Int
        get() = R.layout.ad_container_layout

    fun getADParams(position: Int): IAdParams

    /**
     * A position that already holds an ad container, or that is the inter-scroller slot, gets the
     * ad layout. Otherwise the pos value of that position's params decides: the listed values map
     * to the ad layout and every other value gives -1.
     */
    fun getItemViewType(position: Int): Int {
        return when {
            mAdPositionMap.contains(position) -> adItemViewType
            position == interScrollerAdManager.interScrollerAdPosition -> adItemViewType
            else -> when (getADParams(position).pos.posValue) {
                1006,
                2005,
                2022,
                2420,
                2520,
                2523,
                2620,
                2800,
                2900 -> adItemViewType
                else -> -1
            }
        }
    }

    fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun notifyDataSetChanged()

    fun notifyItemChanged(position: Int)

    /**
     * A fresh map replaces the old one. The pg counter, the placement list and the label states
     * are cleared, and the list is then dropped from the companion map. The rebind comes last, so
     * binding re-registers positions from an empty state. AdLabelStateManager is a single object,
     * so its states clear for every adapter.
     */
    fun clearAds() {
        mAdPositionMap = LinkedHashMap()

        AdPgCounterStore.resetCounter(this)  // reset the pg counter kept for this adapter
        adPlacementPositions.clear()
        AdLabelStateManager.clearState()
        removePlannedPositions(this)
        notifyDataSetChanged()
    }

    /**
     * Each read looks up the companion map by this instance's hashCode and creates an empty list
     * on first use. After removePlannedPositions, the next read yields a new list.
     */
    val adPlacementPositions: MutableList<Int>
        get() = getOrPutDefaultPlannedPositions(this)

    /**
     * Once any ad is registered, this is true only for index 0 and the last index; with 10 items,
     * positions 0 and 9 qualify.
     */
    private fun isFirstOrLastAdInTheList(currentIndex: Int, totalItemCount: Int): Boolean {
        if (mAdPositionMap.isEmpty()) return false
        return (currentIndex == 0 || currentIndex == totalItemCount - 1)
    }

    /**
     * Returns null unless the holder is an ad holder and targeting is on. The first bind of a
     * position registers it as needsLoading and inserts it into the sorted placement list, which
     * fixes its pg value. The ad is bound only when recyclerView has an adapter, but the holder is
     * returned either way.
     */
    fun handleBindingIfAdViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ): BaseAdViewHolder? {

        return if (holder is BaseAdViewHolder && AdTargetingSDKManager.isAdTargetingEnabled()) {

            if (mAdPositionMap[position] == null) {
                adPlacementPositions.addIfAbsent(position)
                adPlacementPositions.sort()
                mAdPositionMap[position] = AdContainer(AdStatus.needsLoading)
            }


            var isLastItem = false
            recyclerView?.adapter?.let {
                isLastItem = isFirstOrLastAdInTheList(position, it.itemCount)
                holder.bindAd(
                    adContainer = mAdPositionMap[position],
                    enablePlaceHolder = isPlaceHolderEnabled(getADParams(position)),
                    isFirstOrLastAdInTheList = isLastItem,
                    position = position
                )
            }
            holder
        } else {
            return null
        }
    }

    /**
     * A repeated entry would shift the indexOf-based pg numbers of later positions, so duplicates
     * are kept out.
     */
    private fun MutableList<Int>.addIfAbsent(element: Int) {
        if (!this.contains(element)) {
            this.add(element)
        }
    }

    fun setupInterScrollerAd(
        recyclerView: RecyclerView, items: List<T>, newList: (List<T>) -> Unit
    ) {
        // Worked example: 10 items with ads at 3 and 7 and the inter-scroller at 5 become 11
        // items. This gives 3, then 7 shifted to 8, then 5 appended, which sorts to 3, 5, 8,
        // provided each shifted index still reports the ad view type.
        val returnedItems = setupInterScrollerAdHandlerAndReturnItems(
            recyclerView, items
        ) { newItems ->

            /**
             * Sync ad placeholders from original to updated list.
             * When listener returns updated list with ad-inserted, this logic:
             * 1. Identifies where to insert ads based on control positions.
             * 2. Compares list sizes to detect if ads were added.
             * 3. Shifts ad indexes up if the new item was inserted before them.
             * 4. Ensures final placeholder list:
             *    - Is sorted
             *    - Contains only valid ad indexes
             *    - No duplicates
             */
            val originalAdIndices = items.indices.mapNotNull { index ->
                if (getItemViewType(index) == adItemViewType) index else null
            }.toSet()

            adPlacementPositions.clear()

            originalAdIndices.forEach { index ->
                val adjustedIndex = if (
                    newItems.size > items.size &&
                    index >= interScrollerAdManager.interScrollerAdPosition
                ) {
                    index + 1
                } else index

                if (getItemViewType(adjustedIndex) == adItemViewType) {
                    adPlacementPositions.add(adjustedIndex)
                }
            }

            // An inter-scroller position of -1 is never added.
            if (newItems.size > items.size &&
                interScrollerAdManager.interScrollerAdPosition != -1
            ) {
                adPlacementPositions.add(
                    interScrollerAdManager.interScrollerAdPosition
                )
            }
            adPlacementPositions.sort()

            newList(newItems)
        }
        if (returnedItems.size > items.size) {
            // an inter-scroller item was inserted, pre-load its ad
            context?.let { preLoadAdIfPossible(it, interScrollerAdManager.interScrollerAdPosition) }
        }
    }

    /**
     * pg is the 1-based index of the position in the sorted placement list. With placements 3, 5,
     * 8, position 8 gets pg 3, and an unregistered position gets 0 because indexOf returns -1. If
     * the original params have no map, the result carries an empty map with no pg key.
     */
    fun getAdParamsWithPgCounter(position: Int): IAdParams {
        val pgValue = adPlacementPositions.indexOf(position) + 1
        val originalParams = getADParams(position)

        // Always create a new map so that each caller's parameter
        // instance is varied by its own `pg` value, avoiding
        // shared references.
        var adParamsWithPgCounter: HashMap<String, String> = hashMapOf()
        originalParams.getADParams()?.let {
            adParamsWithPgCounter = hashMapOf()
            adParamsWithPgCounter.putAll(it)
            val key = "pg"
            val value = pgValue.toString()
            adParamsWithPgCounter[key] = value
        }

        // The wrapper forwards the ad unit ID and pos to the original params and leaves isValid to
        // the interface's default.
        return object : IAdParams {

            override fun isValid(): Boolean {
                return super.isValid()
            }

            override fun getAdUnitID(): String {
                return originalParams.getAdUnitID()
            }

            override fun getADParams(): HashMap<String, String> {
                return adParamsWithPgCounter
            }

            override fun getPos(): Pos {
                return originalParams.pos
            }
        }
    }

    /**
     * The status is set to loading before the request, so neither scan starts this position twice.
     * If the position has no container, the request is still sent.
     */
    private fun loadAD(context: Context, position: Int) {
        mAdPositionMap[position]?.status = AdStatus.loading // mark state status as loading

        val adParamsWithPgCounter = getAdParamsWithPgCounter(position)
        adManager.loadAd(context, adParamsWithPgCounter, object : IAdListener {
            override fun onAdLoaded(adContainer: AdContainer) {
                this@AdListAdapterSupport.mAdPositionMap[position] = adContainer
                adListener?.onAdLoaded(adContainer)
                handleIfVideoAd(adContainer, position)
                notifyItemChanged(position)
                loadNextVisibleAd()  // when ad is loaded try to load the next available ad for other position
            }

            // The failed container is stored with status failed, so the position is no longer
            // needsLoading and the scans never retry it. The chain still moves on.
            override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                this@AdListAdapterSupport.mAdPositionMap[position] = adContainer
                mAdPositionMap[position]?.status = AdStatus.failed
                adListener?.onAdFailed(adContainer, errorCode)
                notifyItemChanged(position)
                loadNextVisibleAd() // when ad is failed try to load the next available ad for other position
            }
        }, correlator = getCorrelator()
        )
    }

    fun getCorrelator(): String? = null  // override this method when want to use same correlator ID for all the ads.

    /**
     * The scanned range includes itemCount itself, one past the last item index.
     */
    override fun loadAds(
        context: Context,
        itemCount: Int,
        scrollDirection: ScrollDirection
    ) {
        val indexRange = (0..itemCount)
        if (scrollDirection == ScrollDirection.DOWN) {
            loadFirstAdDownwards(context, indexRange)
        } else {
            loadFirstAdUpwards(context, indexRange)
        }
    }

    /**
     * Starts the load for the lowest index whose container is needsLoading and then returns. Each
     * call therefore issues at most one request, and later requests come from the load callbacks.
     */
    private fun loadFirstAdDownwards(context: Context, visibleRange: IntRange) {
        val intRange = (visibleRange.first..visibleRange.last)
        for (position in intRange) {
            mAdPositionMap[position]?.let { status ->
                if (status.status == AdStatus.needsLoading) {
                    loadAD(context, position)
                    return
                }
            }
        }
    }

    /**
     * Works like the downward scan but picks the highest pending index.
     */
    private fun loadFirstAdUpwards(context: Context, visibleRange: IntRange) {
        val intRange = (visibleRange.last downTo visibleRange.first)
        for (position in intRange) {
            mAdPositionMap[position]?.let { status ->
                if (status.status == AdStatus.needsLoading) {
                    loadAD(context, position)
                    return
                }
            }
        }
    }

    /**
     * Always scans downward and falls back to an item count of 1 when the adapter is missing.
     * Nothing runs until recyclerView is set.
     */
    fun loadNextVisibleAd() {
        recyclerView?.let {
            loadAds(
                it.context,
                recyclerView?.adapter?.itemCount ?: 1,
                scrollDirection = ScrollDirection.DOWN
            )
        }
    }

    /**
     * recyclerView is assigned first because binding and loadNextVisibleAd read it. The pg counter
     * restarts at 0.
     */
    fun setupAdListSupport(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        AdPgCounterStore.resetCounter(this)
        setupAdInjectionOnScroll(recyclerView)
        setupVideoAdHandler(recyclerView)
        setupAdTouchHandler(recyclerView)
        StickyBannerAdHandler.instance.setStickyBannerAdHeight(recyclerView)
    }

    /**
     * Registers the position the same way binding does. It loads only if the slot is still
     * needsLoading and preloading is enabled for its params, so a slot that is loading or already
     * loaded is left alone.
     */
    private fun preLoadAdIfPossible(
        context: Context, position: Int
    ) {
        if (mAdPositionMap[position] == null) {
            adPlacementPositions.addIfAbsent(position)
            adPlacementPositions.sort()
            mAdPositionMap[position] = AdContainer(AdStatus.needsLoading)
        }
        mAdPositionMap[position]?.let {
            if (it.status == AdStatus.needsLoading && isAdPreloadEnabled(getADParams(position))) {
                loadAD(context, position)
            }
        }
    }

    companion object {
        /**
         * Placement lists are keyed by the adapter's hashCode as a string and stay until
         * removePlannedPositions runs.
         */
        private val adPlacementPositionsMap = LinkedHashMap<String, MutableList<Int>>()

        fun <T> getOrPutDefaultPlannedPositions(instance: AdListAdapterSupport<T>): MutableList<Int> {
            val id = instance.hashCode().toString()
            return adPlacementPositionsMap.getOrPut(id) { mutableListOf() }
        }

        fun <T> removePlannedPositions(instance: AdListAdapterSupport<T>) {
            val id = instance.hashCode().toString()
            adPlacementPositionsMap.remove(id)
        }
    }
}
