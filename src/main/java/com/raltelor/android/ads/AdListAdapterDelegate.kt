/*
 * Holds the state that an ad-aware RecyclerView adapter needs: its own AdManager wired to the
 * app's ad event listeners, and the ads placed in the list.
 */
package com.raltelor.android.ads

import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.ads.component.AdAppEvents
import com.raltelor.android.ads.component.AdNativeAdEventListener
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer

class AdListAdapterDelegate : AdListAdapterProperties {
    override val adManager : AdManager = AdManager(AdAppEvents(), AdNativeAdEventListener())
    /**
     * Maps a list position to its ad, and LinkedHashMap keeps entries in insertion order.
     */
    override var mAdPositionMap: MutableMap<Int, AdContainer> = LinkedHashMap()
    override var recyclerView: RecyclerView? = null
    override var adListener: IAdListener? = null
}
