// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the 300x250 graphic driver layout: the container, label, title, body, job code and open
 * texts with an Inline suffix, and two additional link texts.
 */
class NativeAdGraphicDriver300x250Binding(root: View) : AdsViewBinding(root) {
    /**
     * The container is typed as a plain View, so any layout type can sit at this id without
     * breaking the binding.
     */
    @JvmField val adContainerLayout: android.view.View = root.findViewById(R.id.ad_container_layout)
    @JvmField val additionalLink1Text: android.widget.TextView = root.findViewById(R.id.additional_link1_text)
    @JvmField val additionalLink2Text: android.widget.TextView = root.findViewById(R.id.additional_link2_text)
    @JvmField val graphicAdLabelInline: android.widget.TextView = root.findViewById(R.id.graphic_ad_label_inline)
    @JvmField val graphicBody: android.widget.TextView = root.findViewById(R.id.graphic_body)
    @JvmField val graphicJobCodeInline: android.widget.TextView = root.findViewById(R.id.graphic_job_code_inline)
    @JvmField val graphicOpenInline: android.widget.TextView = root.findViewById(R.id.graphic_open_inline)
    @JvmField val graphicTitleInline: android.widget.TextView = root.findViewById(R.id.graphic_title_inline)
    /**
     * Null until a caller sets it; setting it only stores the reference and does not update any of
     * the bound views.
     */
    var viewModel: com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeConnectLargeGraphicAdViewModel? = null

    companion object {
        /**
         * Inflates the 300x250 layout; with the default parent of null and no attaching, the
         * caller must add the root to a view group.
         */
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeAdGraphicDriver300x250Binding =
            NativeAdGraphicDriver300x250Binding(inflater.inflate(R.layout.native_ad_graphic_driver_300x250, parent, attachToParent))
    }
}
