// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the ad debug ticker layout: the ticker container, four request text views and a summary
 * line, each found once by id under the root.
 */
class LayoutAdDebugTickerBinding(root: View) : AdsViewBinding(root) {
    @JvmField val layoutTickers: android.widget.LinearLayout = root.findViewById(R.id.layout_tickers)
    /**
     * The four request lines are separate named fields rather than a list, so code filling them
     * addresses each slot by name, from textRequest1 to textRequest4.
     */
    @JvmField val textRequest1: android.widget.TextView = root.findViewById(R.id.text_request1)
    @JvmField val textRequest2: android.widget.TextView = root.findViewById(R.id.text_request2)
    @JvmField val textRequest3: android.widget.TextView = root.findViewById(R.id.text_request3)
    @JvmField val textRequest4: android.widget.TextView = root.findViewById(R.id.text_request4)
    @JvmField val textSummary: android.widget.TextView = root.findViewById(R.id.text_summary)

    companion object {
        // @JvmOverloads lets Java call inflate with one, two or three arguments, taking the
        // defaults of null parent and no attaching.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LayoutAdDebugTickerBinding =
            LayoutAdDebugTickerBinding(inflater.inflate(R.layout.layout_ad_debug_ticker, parent, attachToParent))
    }
}
