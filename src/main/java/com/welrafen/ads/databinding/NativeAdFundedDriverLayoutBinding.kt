// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the funded driver native ad layout: label, content, references, job code, two extra link
 * texts, a next arrow, and a settable view model.
 */
class NativeAdFundedDriverLayoutBinding(root: View) : AdsViewBinding(root) {
    @JvmField val label: android.widget.TextView = root.findViewById(R.id.label)
    @JvmField val content: android.widget.TextView = root.findViewById(R.id.content)
    @JvmField val references: android.widget.TextView = root.findViewById(R.id.references)
    @JvmField val jobCode: android.widget.TextView = root.findViewById(R.id.job_code)
    @JvmField val additionalLink1Text: android.widget.TextView = root.findViewById(R.id.additional_link1_text)
    @JvmField val additionalLink2Text: android.widget.TextView = root.findViewById(R.id.additional_link2_text)
    /**
     * Typed as a plain View, so only View-level calls such as visibility work on it without a
     * cast.
     */
    @JvmField val nextArrow: android.view.View = root.findViewById(R.id.next_arrow)
    /** Shows or hides the references line. */
    fun setReferenceVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden references line also gives up its space in the
        // layout.
        references.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Starts null and is only stored here; nothing in this class reads it or refreshes the views
     * when it changes.
     */
    var viewModel: com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeFundedDriverViewModel? = null

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeAdFundedDriverLayoutBinding =
            NativeAdFundedDriverLayoutBinding(inflater.inflate(R.layout.native_ad_funded_driver_layout, parent, attachToParent))
    }
}
