// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the views of activity_complex_nested_scroll_with_ads, found by id once when constructed;
 * each id must name a view of the declared class, or construction fails with a cast error.
 */
class ActivityComplexNestedScrollWithAdsBinding(root: View) : AdsViewBinding(root) {
    @JvmField val nestedScrollView: androidx.core.widget.NestedScrollView = root.findViewById(R.id.nestedScrollView)
    @JvmField val dynamicContentContainer: android.widget.LinearLayout = root.findViewById(R.id.dynamic_content_container)
    @JvmField val recyclerView: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        // If attachToParent is true and a parent is given, inflate returns the parent, so the
        // views are looked up inside it.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityComplexNestedScrollWithAdsBinding =
            ActivityComplexNestedScrollWithAdsBinding(inflater.inflate(R.layout.activity_complex_nested_scroll_with_ads, parent, attachToParent))
    }
}
