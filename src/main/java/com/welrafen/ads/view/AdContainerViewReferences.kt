/*
 * Holds nullable references to the labels, the shimmer and the ad container found in an inflated
 * ad layout, and switches their visibility between a loading state, a fully hidden state and an ad
 * state with labels. Callers build it with from() on the root layout, then call showLoadingState
 * while the ad loads, updateLabelsVisibility once an ad is available, or hideAllViews. Any view
 * missing from the layout is null, and every method skips it.
 */
package com.welrafen.ads.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.appearance.WBMDAdContentViewType
import com.welrafen.ads.extensions.stopShimmerAndHide
import com.welrafen.ads.extensions.updateTextAppearance
import com.welrafen.ads.list.AdLabelStateManager
import com.welrafen.ads.model.WBMDAd

data class AdContainerViewReferences(
    val topLabel: TextView?,
    val bottomLabel: TextView?,
    val shimmerLayout: ShimmerFrameLayout?,
    val adContainerLayout: FrameLayout?
) {
    companion object {
        /**
         * findViewById returns null when the id is absent from this layout, so each field may be
         * null.
         */
        fun from(rootLayout: ViewGroup): AdContainerViewReferences {
            return AdContainerViewReferences(
                topLabel = rootLayout.findViewById(R.id.top_label),
                bottomLabel = rootLayout.findViewById(R.id.bottom_label),
                shimmerLayout = rootLayout.findViewById(R.id.ad_shimmer_container),
                adContainerLayout = rootLayout.findViewById(R.id.ad_container_ad_root_view)
            )
        }
    }

    /**
     * Leaves the shimmer as the only visible part of the ad slot.
     */
    fun showLoadingState() {
        hideLabels()
        shimmerLayout?.apply {
            visibility = View.VISIBLE
            startShimmer()
        }
        adContainerLayout?.visibility = View.GONE
    }

    fun hideAllViews() {
        hideLabels()
        adContainerLayout?.visibility = View.GONE
        shimmerLayout?.stopShimmerAndHide()
    }

    internal fun hideLabels() {
        topLabel?.visibility = View.GONE
        bottomLabel?.visibility = View.GONE
    }

    fun updateLabelsVisibility(
        context: Context,
        ad: WBMDAd,
        isFirstOrLastAdInTheList: Boolean,
        height: Int,
        adPosition: Int
    ) {
        // A stored state for this position overrides the ad's own rule. Only when it is null does
        // the ad decide, using its list position and height. The bottom label ignores the stored
        // state.
        val labelState = AdLabelStateManager.getLabelState(adPosition)
        labelState?.let { shouldShowTopLabel ->
            topLabel?.visibility = if (shouldShowTopLabel) View.VISIBLE else View.GONE
        } ?: run {
            topLabel?.visibility = if (ad.shouldShowTopLabel(isFirstOrLastAdInTheList, height)) View.VISIBLE else View.GONE
        }

        bottomLabel?.visibility = if (ad.shouldShowBottomLabel()) View.VISIBLE else View.GONE

        updateLabelTextAppearance(context, ad)
    }

    fun updateLabelTextAppearance(context: Context, ad: WBMDAd) {
        // A position value of 1006 selects the sticky banner appearance, and every other value
        // selects the inline appearance.
        val type = if (ad.posValue == 1006) WBMDAdContentViewType.StickyBanner else WBMDAdContentViewType.Inline
        val contentAppearance = when (type) {
            WBMDAdContentViewType.Inline -> WBMDAdAppearance.shared(context).inlineContentViewAppearance
            WBMDAdContentViewType.StickyBanner -> WBMDAdAppearance.shared(context).stickyContentViewAppearance
        }

        topLabel?.updateTextAppearance(contentAppearance, null)
        bottomLabel?.updateTextAppearance(contentAppearance, null)
    }
}
