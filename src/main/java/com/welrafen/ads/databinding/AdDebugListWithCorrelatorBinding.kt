// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the list, its refresh wrapper and the correlator id and timer texts of
 * ad_debug_list_with_correlator, each found by id once when constructed.
 */
class AdDebugListWithCorrelatorBinding(root: View) : AdsViewBinding(root) {
    @JvmField val sampleList: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.sampleList)
    @JvmField val swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
    /**
     * These are plain TextViews that nothing here updates, so callers set their text.
     */
    @JvmField val correlatorIdValue: android.widget.TextView = root.findViewById(R.id.correlatorIdValue)
    @JvmField val correlatorTimer: android.widget.TextView = root.findViewById(R.id.correlatorTimer)

    companion object {
        // Absent from AdsBindingMapper, so it is built only through this inflate or the
        // constructor.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): AdDebugListWithCorrelatorBinding =
            AdDebugListWithCorrelatorBinding(inflater.inflate(R.layout.ad_debug_list_with_correlator, parent, attachToParent))
    }
}
