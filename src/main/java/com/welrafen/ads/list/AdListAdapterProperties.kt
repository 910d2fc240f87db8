package com.welrafen.ads.list

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer

/**
 * The state a list adapter keeps to inject ads: the manager, the list, and the ad of each row.
 */
interface AdListAdapterProperties {
    val adManager: AdManager
    var mAdPositionMap: MutableMap<Int, AdContainer>
    var recyclerView: RecyclerView?
    var adListener: IAdListener?
}
