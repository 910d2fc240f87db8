/*
 * Builds and queries the inter-scroller ad layout. bindInterScrollerAdView inflates
 * NativeAdInterscrollerLayoutBinding, tags the supplied ad view with adContainerTag, adds it to
 * the ConstraintLayout root and returns that root. The lookup methods later find the label,
 * header, footer, ad root and container inside such a layout. getInterScrollerAdContainer depends
 * on the bind step having set that same tag.
 */
package com.welrafen.ads.list.interscroller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.databinding.NativeAdInterscrollerLayoutBinding
import com.welrafen.ads.model.Features

internal interface InterScrollerViewBinder : Features {

    fun adContainerTag() = "com.welrafen.ads.handlers.adContainer"

    /**
     * Also recolours the top label with the shared appearance's ad label colour. The colour lookup
     * runs even when the view is missing, in which case null is returned uncoloured.
     */
    fun getScrollFOrMoreContentLabel(adItemLayout: View): TextView? {
        val view = adItemLayout.findViewById<TextView>(R.id.top_label)
        val textColor = WBMDAdAppearance.shared(adItemLayout.context)
            .inlineContentViewAppearance
            .adLabelTextColor(null)
            .toInt()
        view?.setTextColor(textColor)
        return view
    }

    fun getHeaderView(adItemLayout: View): TextView? {
        return adItemLayout.findViewById(R.id.header)
    }

    fun getFooterView(adItemLayout: View): TextView? {
        return adItemLayout.findViewById(R.id.footer)
    }

    fun getInterScrollerView(adItemLayout: View): ViewGroup? {
        return adItemLayout.findViewById(R.id.interscroller_ad_root)
    }

    fun getInterScrollerAdContainer(adItemLayout: View): ViewGroup? {
        return adItemLayout.findViewWithTag(adContainerTag())
    }

    fun bindInterScrollerAdView(nativeCustomFormatAd: NativeCustomFormatAd, view: View): View {

        // Inflated without a parent view, so the caller must attach the returned root itself.
        with(NativeAdInterscrollerLayoutBinding.inflate(LayoutInflater.from(view.context))) {
            (root as ConstraintLayout).let { constraintView ->
                view.tag = adContainerTag()
                constraintView.addView(
                    view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (view.layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
                    layoutParams.endToEnd = 0
                    // Together with endToEnd, these constraints to 0, the value of
                    // ConstraintLayout.LayoutParams.PARENT_ID, pin every edge to the root and
                    // centre the ad view.
                    layoutParams.startToStart = 0
                    layoutParams.topToTop = 0
                    layoutParams.bottomToBottom = 0
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    view.requestLayout()
                }
            }
            return this.root
        }
    }
}
