/*
 * Holds the recycler view, the listener and the ad position map that list adapter code reads
 * through AdListAdapterProperties, and builds its AdManager once from the global ad values.
 */
package com.welrafen.podcasts.ads

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer

class AdListAdapterDelegate : AdListAdapterProperties {
    override var recyclerView: RecyclerView? = null
    override var adListener: IAdListener? = null
    override val adManager: AdManager

    override var mAdPositionMap: MutableMap<Int, AdContainer> = mutableMapOf()

    init {
        GlobalAdValues.instance.globalNativeAdEventListener.let {
            // The native ad event listener is passed only when it is set; otherwise the
            // one-argument AdManager constructor is used.
            adManager = if (it != null) {
                AdManager(GlobalAdValues.instance.globalAppEventListener, it)
            } else {
                AdManager(GlobalAdValues.instance.globalAppEventListener)
            }
        }
    }
}
