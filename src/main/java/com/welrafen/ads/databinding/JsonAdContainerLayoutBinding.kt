// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the three views of the JSON ad container layout, each found once by id when the binding is
 * built from an inflated root.
 */
class JsonAdContainerLayoutBinding(root: View) : AdsViewBinding(root) {
    @JvmField val jsonAdContainerAdRootView: android.widget.FrameLayout = root.findViewById(R.id.json_ad_container_ad_root_view)
    @JvmField val jsonAdContainerLayout: android.widget.FrameLayout = root.findViewById(R.id.json_ad_container_layout)
    /**
     * A ComposeView, so the JSON ad item is drawn with Compose inside this classic view tree.
     */
    @JvmField val jsonAdItemCompose: androidx.compose.ui.platform.ComposeView = root.findViewById(R.id.json_ad_item_compose)

    companion object {
        // attachToParent defaults to false, so the caller adds the root to a parent itself, and a
        // given parent only supplies layout params.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): JsonAdContainerLayoutBinding =
            JsonAdContainerLayoutBinding(inflater.inflate(R.layout.json_ad_container_layout, parent, attachToParent))
    }
}
