/*
 * Holds the ad state a list adapter reads through AdListAdapterProperties. This state is an
 * AdManager built from the global ad values, a map from Int keys to ad containers, the
 * RecyclerView and an optional listener.
 */
package com.welrafen.qxcalculator.ads

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer

class AdListAdapterDelegate() : AdListAdapterProperties {

    override var adListener: IAdListener? = null

    /**
     * Built once per delegate, when it is constructed. The native ad event listener is passed only
     * if the global one is non-null.
     */
    override val adManager: AdManager =
        GlobalAdValues.instance.getGlobalNativeAdEventListener().let { nativeAdEventListener ->
            if (nativeAdEventListener != null) {
                AdManager(
                    GlobalAdValues.instance.getGlobalAppEventListener(),
                    nativeAdEventListener
                )
            } else {
                // No global native ad event listener; AdManager keeps its default one.
                AdManager(GlobalAdValues.instance.getGlobalAppEventListener())
            }
        }

    /**
     * Starts empty for each delegate.
     */
    override var mAdPositionMap: MutableMap<Int, AdContainer> = mutableMapOf()

    override var recyclerView: RecyclerView? = null
}
