// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the scroll view, ad container and list of activity_nested_scrollview_only, each found by
 * id once when constructed.
 */
class ActivityNestedScrollviewOnlyBinding(root: View) : AdsViewBinding(root) {
    @JvmField val nestedScrollView: androidx.core.widget.NestedScrollView = root.findViewById(R.id.nestedScrollView)
    @JvmField val adContainerLayout: android.widget.LinearLayout = root.findViewById(R.id.ad_container_layout)
    @JvmField val recyclerView: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        // With a null parent the root's layout attributes are ignored; with attachToParent true
        // the parent is returned and becomes the binding root.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityNestedScrollviewOnlyBinding =
            ActivityNestedScrollviewOnlyBinding(inflater.inflate(R.layout.activity_nested_scrollview_only, parent, attachToParent))
    }
}
