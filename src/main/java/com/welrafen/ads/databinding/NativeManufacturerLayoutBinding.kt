// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the manufacturer ad layout's label, title and body texts, each looked up once, plus a view
 * model field that only stores a reference.
 */
class NativeManufacturerLayoutBinding(root: View) : AdsViewBinding(root) {
    @JvmField val label: android.widget.TextView = root.findViewById(R.id.label)
    @JvmField val title: android.widget.TextView = root.findViewById(R.id.title)
    @JvmField val body: android.widget.TextView = root.findViewById(R.id.body)
    var viewModel: com.welrafen.ads.nativecustomformat.viewmodel.WBMDManufacturerAdViewModel? = null

    companion object {
        /**
         * Inflates the manufacturer layout, not attached by default.
         */
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeManufacturerLayoutBinding =
            NativeManufacturerLayoutBinding(inflater.inflate(R.layout.native_manufacturer_layout, parent, attachToParent))
    }
}
